/*
 * Turns the local player's key presses into combat dashes and slides: double-tapped left, right or
 * back keys, a sprint-plus-jump chord with forward or back, a forward-slide key, and a dash
 * buffered during a side slide. onClientTick drives everything: it edge-detects keys, counts down
 * cooldowns, runs the active movement lock, and sends DashPacket or SlidePacket to the server when
 * a move starts or is cancelled. onMovementInputUpdate and the START phase of the tick keep input
 * and pose pinned while a lock runs. The render handlers swap the body yaw in before a frame and
 * back after it. All state is static and shared.
 */
package net.mcreator.cybercraft.client.animation;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.client.camera.MeleeCameraAnimationClient;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.client.faint.FeintSnapshotClient;
import net.mcreator.cybercraft.client.keyboard.CyberwareKeyMappings;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.DashPacket;
import net.mcreator.cybercraft.network.SlidePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the Forge bus for the client side only, so every handler here runs on the client.
 * The static state only ever describes the local player, which is why most public queries compare
 * their argument with f_91074_.
 */
@Mod.EventBusSubscriber(value = {Dist.CLIENT}, modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)

public final class CombatDashInput {
	// Largest gap in client ticks between two presses of the same key that still counts as a
	// double tap. With a first tap at tick 100, a second at tick 107 gives elapsed 7 and triggers.
	// A second at tick 108 gives elapsed 8 and is recorded as a new first tap instead.
	private static final int DOUBLE_TAP_WINDOW = 7;

	// Movement-lock lengths in ticks; movementLockTicks is set to one of these and counts down
	// once per END-phase tick. Side and front slides pass the literals 45 and 50 to
	// startMovementLock instead of a constant here.
	private static final int SIDE_DASH_DURATION_TICKS = 10;
	private static final int STORED_DASH_DURATION_TICKS = 15;
	private static final int DIRECTIONAL_DASH_DURATION_TICKS = 22;
	private static final int DIRECTIONAL_LANDING_SLIDE_TICKS = 8;
	private static final int FEINT_DASH_DURATION_TICKS = 10;
	private static final int SLIDE_RELEASE_DURATION_TICKS = 3;
	// Cooldowns counted down at the top of each END-phase tick. A forward directional dash sets
	// the forward cooldown and also raises dashCooldownTicks to at least 40, so no side or back
	// dash can follow it sooner. Evasive moves that interrupt a combo get the 80-tick values.
	private static final int NORMAL_DASH_COOLDOWN_TICKS = 10;
	private static final int FORWARD_DASH_COOLDOWN_TICKS = 40;
	private static final int COMBO_INTERRUPT_DASH_COOLDOWN_TICKS = 80;
	private static final int NORMAL_SLIDE_COOLDOWN_TICKS = 45;
	private static final int COMBO_INTERRUPT_SLIDE_COOLDOWN_TICKS = 80;
	// isForwardSlidePreparedMoveBufferOpen accepts lock values up to this. Front slides start at
	// 50, so the window is open for the whole front-slide lock and its release tail.
	private static final int FORWARD_SLIDE_PREPARED_MOVE_WINDOW_TICKS = 60;
	// Key of a boolean in the player's persistent data that setFrontSlideLowHitbox turns on for a
	// front slide and off when any slide ends.
	private static final String FRONT_SLIDE_LOW_HITBOX_TAG = "cybercraft_forward_slide_low_hitbox";
	// Final ticks of a dash in which a new dash may replace it. Feint dashes use the 8-tick window
	// in the tick handler, but canAttackInterruptEvasive checks only the 7-tick value.
	private static final int DASH_CANCEL_WINDOW_TICKS = 7;
	private static final int FEINT_DASH_CANCEL_WINDOW_TICKS = 8;
	// Ticks for which hasFeintStrongFollowup reports true after a feint dash starts, unless
	// consumeFeintStrongFollowup zeroes it first.
	private static final int FEINT_STRONG_FOLLOWUP_WINDOW_TICKS = 20;

	// Advances once per END-phase tick, and the last*Press fields hold its value at each first
	// tap. The Integer.MIN_VALUE / 2 value means no pending tap: subtracting it from clientTick
	// gives a large positive elapsed, so the next press counts as a first tap.
	private static int clientTick;
	private static int lastLeftPress = Integer.MIN_VALUE / 2;
	private static int lastRightPress = Integer.MIN_VALUE / 2;
	private static int lastForwardPress = Integer.MIN_VALUE / 2;
	private static int lastBackwardPress = Integer.MIN_VALUE / 2;

	// Ticks left in the current dash, slide or brake. While it is positive, the tick handler runs
	// the move and skips the normal start checks.
	private static int movementLockTicks;
	// Tail after a slide's lock reaches 0 in which the pose is still held before
	// finishSlideAnimation runs: 3 ticks for a side slide, 8 for a cancelled front slide.
	private static int slideReleaseTicks;
	private static int dashCooldownTicks;
	private static int forwardDashCooldownTicks;
	private static int slideCooldownTicks;
	// slideAnimationActive marks the current lock as a slide rather than a dash; frontSlideActive
	// narrows that to a front slide, so a side slide has the first flag without the second.
	private static boolean slideAnimationActive;
	private static boolean frontSlideActive;

	// frontSlideNaturalGetUpActive is set once the get-up animation has started near the end of a
	// front slide. frontSlideFpGetUpDelayTicks then waits one tick before the first-person ending
	// plays.
	private static boolean frontSlideNaturalGetUpActive;
	private static int frontSlideFpGetUpDelayTicks;
	// True only for a non-slide lock started as a feint. It widens the chain window to 8 ticks and
	// makes finishDashAnimation zero horizontal velocity and send a cancel.
	private static boolean feintDashActive;
	private static int feintStrongFollowupTicks;
	// bufferedSlideDashDirection holds a direction captured during a side slide until
	// executeBufferedSlideDash consumes it. activeSlideSide records which way the side slide went
	// and picks the stored dash's animation.
	private static DashPacket.Direction bufferedSlideDashDirection;
	private static DashPacket.Direction activeSlideSide;
	// Longest local brake used when a side slide turns into a stored dash.
	private static final int SIDE_SLIDE_DASH_MAX_BRAKE_TICKS = 32;
	// Share of the captured start velocity still applied when the brake ends; the brake eases from
	// the full captured velocity down to this share.
	private static final double SIDE_SLIDE_DASH_BRAKE_MIN_RETENTION = 0.10D;
	// The start velocity is captured once and every brake tick scales that captured value, so the
	// slowdown does not compound from tick to tick.
	private static boolean sideSlideDashBrakeActive;
	private static int sideSlideDashBrakeTicksRemaining;
	private static int sideSlideDashBrakeTotalTicks;
	private static double sideSlideDashBrakeStartX;
	private static double sideSlideDashBrakeStartZ;
	private static DashPacket.Direction sideSlideDashBrakeDirection;
	private static DashPacket.Direction sideSlideDashBrakeOriginSide;
	private static float sideSlideDashBrakeStartYaw;
	// Set when a left or right stored dash begins, it pins the body yaw to
	// lateralSlideDashFacingLockYaw until finishDashAnimation or finishSlideAnimation clears it.
	private static boolean lateralSlideDashFacingLockActive;
	private static float lateralSlideDashFacingLockYaw;
	// slideFacingYaw is the view yaw captured when a slide starts, and the body keeps that heading
	// during the slide. The saved render yaws let onPlayerRenderPost restore what
	// onPlayerRenderPre overwrote for one frame.
	private static float slideFacingYaw;
	private static boolean getUpFacingRenderOverrideActive;
	private static float savedRenderBodyYaw;
	private static float savedRenderBodyYawOld;

	// Key states from the previous tick, used to turn a held key into a single-tick press.
	// suppressJumpUntilReleased keeps jump input cleared until the jump key is let go.
	private static boolean leftWasDown;
	private static boolean rightWasDown;
	private static boolean forwardWasDown;
	private static boolean backwardWasDown;
	private static boolean forwardSlideWasDown;
	private static boolean jumpWasDown;
	private static boolean suppressJumpUntilReleased;

	// Directional dash state. The landing check waits for the player to leave the ground and then
	// land. Direction X and Z hold the unit heading at dash start, and the queued and claimed
	// flags decide whether a front slide starts on landing.
	private static boolean directionalLandingSlidePending;
	private static boolean directionalDashWasAirborne;
	private static int directionalLandingSlideTicksRemaining;
	private static double directionalLandingSlideDirectionX;
	private static double directionalLandingSlideDirectionZ;
	private static boolean directionalLandingSlideForward;
	private static double directionalLandingSlideStartSpeed;
	private static boolean forwardDashSlideQueued;
	private static boolean forwardDashShiftClaimedByAttack;
	// Set by an attack made while the f_92090_ key is held. The tick handler clears it on the
	// first tick that key is up.
	private static boolean strongKickShiftModifierActive;

	private CombatDashInput() {}

	// Shift + attack marks Shift as the strong-kick modifier and keeps a
	// queued forward-dash slide from starting.
	@SubscribeEvent(receiveCanceled = true)
	public static void onForwardDashAttackModifier(InputEvent.InteractionKeyMappingTriggered event) {
		if (!event.isAttack()) return;

		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null) return;

		// Only attacks made while the f_92090_ key is held count; the flag then lasts until the
		// tick handler sees the key released.
		if (!minecraft.f_91066_.f_92090_.m_90857_()) {
			return;
		}
		strongKickShiftModifierActive = true;

		// During a forward directional dash that has not become a slide, the attack claims the
		// key, so tickDirectionalLandingSlide will not start the queued front slide on landing.
		if (directionalLandingSlidePending
				&& directionalLandingSlideForward
				&& movementLockTicks > 0
				&& !slideAnimationActive) {
			forwardDashShiftClaimedByAttack = true;
			forwardDashSlideQueued = false;
		}
	}

	// Rewrites the local player's movement input as it is computed. During a lock it clears
	// f_108572_ and, for side slides, the movement impulses, so the move cannot be steered.
	// Outside a lock in combat mode it holds back the jump of a directional dash chord. It does
	// nothing while the guard is broken or a Sandevistan sub-ability runs.
	@SubscribeEvent
	public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null || event.getEntity() != player) return;

		if (CombatGuardClient.isGuardBroken()) {
			return;
		}
		if (CombatLockClient.isSandevistanSubAbilityActive(player)) {
			return;
		}

		// After a slide cancel or a get-up, f_108572_ stays cleared on every input update until
		// onClientTick sees the jump key released.
		if (suppressJumpUntilReleased) {
			event.getInput().f_108572_ = false;
		}

		// The brake is listed separately, though movementLockTicks also follows its remaining
		// ticks while it runs.
		if (movementLockTicks > 0 || slideReleaseTicks > 0 || sideSlideDashBrakeActive) {
			if (slideAnimationActive) {
				event.getInput().f_108572_ = false;
				// Side slides ignore movement input; front slides keep it.
				if (!frontSlideActive) {
					event.getInput().f_108566_ = 0.0F;
					event.getInput().f_108567_ = 0.0F;
					// For side slides f_108566_ and f_108567_ are zeroed and f_108573_ copies the
					// f_92090_ key, so only that edge-lock choice remains under player control.
					boolean sideSlideEdgeLock = Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
					event.getInput().f_108573_ = sideSlideEdgeLock;
					keepSlideStablePose(player, sideSlideEdgeLock);
					keepSlideBodyFacing(player);
				}
				if (frontSlideActive) {
					// Holding Shift keeps the edge lock during a front slide.
					boolean forwardSlideEdgeLock = Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
					event.getInput().f_108573_ = forwardSlideEdgeLock;
					keepSlideStablePose(player, forwardSlideEdgeLock);
				}
			} else {
				// Dashes force f_108573_ off and a standing pose on every update.
				event.getInput().f_108573_ = false;
				keepDashStanding(player);
			}
		} else {
			Minecraft minecraft = Minecraft.m_91087_();
			boolean combatMode = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
					.map(cap -> cap.Combat_mode).orElse(false);
			// Outside combat mode the chord is not intercepted and f_108572_ passes through.
			if (!combatMode) return;
			boolean forwardDown = minecraft.f_91066_.f_92085_.m_90857_();
			boolean backwardDown = minecraft.f_91066_.f_92087_.m_90857_();
			// Sprint + jump with exactly one of forward/back is a directional
			// dash, so the jump itself is held back.
			boolean directionalDashChordHeld = minecraft.f_91066_.f_92091_.m_90857_()
					&& minecraft.f_91066_.f_92089_.m_90857_()
					&& !minecraft.f_91066_.f_92090_.m_90857_()
					&& forwardDown ^ backwardDown;
			if (directionalDashChordHeld) {
				event.getInput().f_108572_ = false;
			}
		}
	}

	// Runs last among pre-render handlers and replaces the local player's body yaw, f_20883_ and
	// f_20884_, for this frame only. The first case that applies wins: the lateral stored-dash
	// lock, then the side-slide heading, then a blend from a front-slide get-up, then one from the
	// drop-kick recovery.
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onPlayerRenderPre(RenderPlayerEvent.Pre event) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Skips other players and renders another handler already cancelled, so no override is set
		// for them.
		if (!(event.getEntity() instanceof AbstractClientPlayer player) || player != minecraft.f_91074_ || event.isCanceled()) return;
		if (lateralSlideDashFacingLockActive) {
			savedRenderBodyYaw = player.f_20883_;
			savedRenderBodyYawOld = player.f_20884_;
			getUpFacingRenderOverrideActive = true;
			player.f_20883_ = lateralSlideDashFacingLockYaw;
			player.f_20884_ = lateralSlideDashFacingLockYaw;
			return;
		}
		// Side slides render with the body held at the slide's starting heading.
		if (slideAnimationActive && !frontSlideActive) {
			savedRenderBodyYaw = player.f_20883_;
			savedRenderBodyYawOld = player.f_20884_;
			getUpFacingRenderOverrideActive = true;
			player.f_20883_ = slideFacingYaw;
			player.f_20884_ = slideFacingYaw;
			return;
		}

		float partialTick = Mth.m_14036_(minecraft.m_91296_(), 0F, 1F);
		double slideProgress = getForwardSlideGetUpProgress(player, partialTick);
		double dropKickProgress = DropKickClient.getRecoveryGetUpProgress(partialTick);
		float startYaw;
		double progress;
		// Both progress sources return -1 when inactive; a front-slide get-up takes priority over
		// the drop-kick recovery.
		if (slideProgress >= 0D) {
			startYaw = slideFacingYaw;
			progress = slideProgress;
		} else if (dropKickProgress >= 0D) {
			startYaw = DropKickClient.getRecoveryStartYaw();
			progress = dropKickProgress;
		} else {
			return;
		}

		double clampedProgress = Mth.m_14008_(progress, 0D, 1D);
		// Smoothstep easing: 0.5 stays 0.5, but 0.25 becomes 0.25 * 0.25 * (3 - 0.5) = 0.15625, so
		// the turn starts and ends slowly.
		double easedProgress = clampedProgress * clampedProgress * (3D - 2D * clampedProgress);
		// The view yaw is first interpolated between f_19859_ and m_146908_() by the partial tick,
		// then the body moves from the start yaw toward it by the eased progress.
		float smoothViewYaw = interpolateFacingYaw(player.f_19859_, player.m_146908_(), partialTick);
		float smoothBodyYaw = interpolateFacingYaw(startYaw, smoothViewYaw, easedProgress);
		// The flag is set only when yaw was overwritten, which is what lets the post handler skip
		// frames where nothing changed.
		savedRenderBodyYaw = player.f_20883_;
		savedRenderBodyYawOld = player.f_20884_;
		getUpFacingRenderOverrideActive = true;
		player.f_20883_ = smoothBodyYaw;
		player.f_20884_ = smoothBodyYaw;
	}

	// Runs first among post-render handlers, so the real body yaw is back before other handlers
	// see the player. Without the flag it is a no-op.
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onPlayerRenderPost(RenderPlayerEvent.Post event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (getUpFacingRenderOverrideActive && event.getEntity() == minecraft.f_91074_) {
			event.getEntity().f_20883_ = savedRenderBodyYaw;
			event.getEntity().f_20884_ = savedRenderBodyYawOld;
			getUpFacingRenderOverrideActive = false;
		}
	}

	// Main driver. The START phase only re-applies pose and clears f_108572_ while a lock or
	// release runs. The END phase advances clientTick and cooldowns, reads key edges, handles
	// cancels and the brake, runs the active lock, and only with no lock checks for new moves in
	// this order: left and right, forward slide, back dash, chord.
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (event.phase == TickEvent.Phase.START) {
			if ((movementLockTicks > 0
					|| slideReleaseTicks > 0)
					&& minecraft.f_91074_ != null) {
				// The START-phase work repeats what the END phase applies, so the pose also holds
				// between the two phases of a tick.
				if (slideAnimationActive) {
					minecraft.f_91074_.f_108618_.f_108572_ = false;
					if (frontSlideActive
							|| movementLockTicks > 0) {
						keepSlideStablePose(minecraft.f_91074_, minecraft.f_91066_.f_92090_.m_90857_());
					}
					keepSlideBodyFacing(minecraft.f_91074_);
				} else {
					minecraft.f_91074_.f_108618_.f_108572_ = false;
					if (movementLockTicks > 0) {
						if (UnderwaterDirectionalDashClient.shouldPreserveSwimmingPose(minecraft.f_91074_)) {
							UnderwaterDirectionalDashClient.keepSwimmingPose(minecraft.f_91074_);
						} else {
							keepDashStanding(minecraft.f_91074_);
						}
					}
				}
			}
			return;
		}

		// Cooldowns count down even when there is no player or combat mode is off.
		clientTick++;
		if (feintStrongFollowupTicks > 0) feintStrongFollowupTicks--;
		if (dashCooldownTicks > 0) dashCooldownTicks--;
		if (forwardDashCooldownTicks > 0) forwardDashCooldownTicks--;
		if (slideCooldownTicks > 0) slideCooldownTicks--;

		LocalPlayer player = minecraft.f_91074_;
		boolean leftDown = minecraft.f_91066_.f_92086_.m_90857_();
		boolean rightDown = minecraft.f_91066_.f_92088_.m_90857_();
		boolean forwardDown = minecraft.f_91066_.f_92085_.m_90857_();
		boolean backwardDown = minecraft.f_91066_.f_92087_.m_90857_();
		boolean sprintKeyDown = minecraft.f_91066_.f_92091_.m_90857_();
		boolean forwardSlideKeyDown = CyberwareKeyMappings.FORWARD_SLIDE.m_90857_();
		// A press is true only on the tick the key goes from up to down. The previous states are
		// saved before any early return, so a key held through a return is not seen as a new press
		// later.
		boolean forwardSlidePressed = forwardSlideKeyDown && !forwardSlideWasDown;
		boolean shiftDown = minecraft.f_91066_.f_92090_.m_90857_();
		if (!shiftDown) {
			strongKickShiftModifierActive = false;
		}
		// Shift counts as the strong-kick modifier when an attack claimed it,
		// the use key is held, or a strong kick is already in progress.
		boolean shiftReservedForStrongKick = shiftDown && (
				strongKickShiftModifierActive
						|| minecraft.f_91066_.f_92096_.m_90857_()
						|| StrongKickClient.isBusy());
		boolean jumpDown = minecraft.f_91066_.f_92089_.m_90857_();
		boolean jumpPressed = jumpDown && !jumpWasDown;
		// During a front slide's natural get-up, a jump press is swallowed and jump stays blocked
		// until released.
		if (frontSlideActive
				&& frontSlideNaturalGetUpActive
				&& jumpPressed) {
			suppressJumpUntilReleased = true;
			jumpPressed = false;
		}
		boolean leftPressed = leftDown && !leftWasDown;
		boolean rightPressed = rightDown && !rightWasDown;
		boolean forwardPressed = forwardDown && !forwardWasDown;
		boolean backwardPressed = backwardDown && !backwardWasDown;
		// Sprint + jump press; combined with forward or back it starts a
		// directional dash.
		boolean directionalDashChordPressed = sprintKeyDown && jumpPressed;
		leftWasDown = leftDown;
		rightWasDown = rightDown;
		forwardWasDown = forwardDown;
		backwardWasDown = backwardDown;
		forwardSlideWasDown = forwardSlideKeyDown;
		jumpWasDown = jumpDown;
		if (suppressJumpUntilReleased && !jumpDown) suppressJumpUntilReleased = false;

		// Without a player or level everything is reset, ending any running move.
		if (player == null || minecraft.f_91073_ == null) {
			resetDashState(player);
			return;
		}

		boolean combatMode = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.map(cap -> cap.Combat_mode).orElse(false);
		// Leaving combat mode drops queued inputs but lets a running move finish.
		if (!combatMode) {
			forwardDashSlideQueued = false;
			clearSlideDashBuffer();
			clearDoubleTapState();
		}
		// Letting go of forward during a front slide lock ends it with a get-up.
		if (frontSlideActive
				&& slideAnimationActive
				&& movementLockTicks > 0
				&& !forwardDown) {
			cancelForwardSlideWithGetUp(player);
			return;
		}
		if (CombatLockClient.isSandevistanSubAbilityActive(player)) {
			cancelMovementForSubAbility(player);
			return;
		}
		if (CombatGuardClient.isGuardBroken()) {
			forwardDashSlideQueued = false;
			clearSlideDashBuffer();
			clearDoubleTapState();
			return;
		}
		// While shielding a carried mob, pending taps and buffers are dropped, but the tick goes
		// on and a running move continues.
		if (isShieldingCarriedMob(player)) {
			forwardDashSlideQueued = false;
			clearSlideDashBuffer();
			clearDoubleTapState();
		}
		// The one-tick delay lets the get-up animation start before the first-person ending plays.
		if (frontSlideFpGetUpDelayTicks > 0) {
			frontSlideFpGetUpDelayTicks--;
			if (frontSlideFpGetUpDelayTicks == 0
					&& frontSlideActive
					&& slideAnimationActive) {
				FirstPersonCombatClient.playDropKickEnding();
			}
		}
		// While the brake runs nothing else in this tick is handled, including new input.
		if (sideSlideDashBrakeActive) {
			tickSideSlideDashBrake(player);
			return;
		}
		if (slideAnimationActive && player.m_20069_()) {
			cancelSlideForWater(player);
			return;
		}
		// A jump press during a slide lock cancels it. A side slide skips the cancel for a
		// sprint-jump chord with exactly one of forward or back, since that chord is buffered as a
		// stored dash below. A front slide cancels on any jump unless its natural get-up has
		// started.
		if (slideAnimationActive
				&& movementLockTicks > 0
				&& jumpPressed
				&& (frontSlideActive || !directionalDashChordPressed || !(forwardDown ^ backwardDown))
				&& (!frontSlideActive || !frontSlideNaturalGetUpActive)) {
			if (frontSlideActive) {
				cancelForwardSlideWithGetUp(player);
			} else {
				cancelSideSlideWithRelease(player);
			}
			return;
		}
		// Holding sprint and the forward-slide key during a forward dash queues
		// a front slide for when the dash lands.
		if (combatMode
				&& directionalLandingSlidePending
				&& directionalLandingSlideForward
				&& movementLockTicks > 0
				&& !slideAnimationActive
				&& slideCooldownTicks <= 0
				&& forwardDown
				&& forwardSlideKeyDown
				&& sprintKeyDown
				&& !shiftReservedForStrongKick
				&& !forwardDashShiftClaimedByAttack) {
			forwardDashSlideQueued = true;
		}
		// Letting go of sprint during a forward dash drops the queued slide; the landing check
		// also re-reads the keys.
		if (!sprintKeyDown && directionalLandingSlideForward) {
			forwardDashSlideQueued = false;
		}
		// Runs before the lock block so a landing can end the dash on this tick, because it sets
		// movementLockTicks to 0.
		tickDirectionalLandingSlide(player);
		boolean comboAttackActive = CombatComboClient.isAttackAnimationActive(player);

		// The release tail holds the front-slide pose and finishes the slide when it reaches 0. A
		// side slide's tail has already stopped the animation in beginSlideRelease.
		if (slideReleaseTicks > 0) {
			if (frontSlideActive) {
				keepSlideBodyFacing(player);
				keepSlideStablePose(player, Minecraft.m_91087_().f_91066_.f_92090_.m_90857_());
			}
			slideReleaseTicks--;
			if (slideReleaseTicks == 0 && slideAnimationActive) {
				finishSlideAnimation(player);
			}
			return;
		}

		if (movementLockTicks > 0) {
			// A 22-tick directional dash can be replaced from movementLockTicks 7 down to 1, a
			// feint dash from 8 down to 1.
			int activeDashCancelWindow = feintDashActive ? FEINT_DASH_CANCEL_WINDOW_TICKS : DASH_CANCEL_WINDOW_TICKS;
			boolean dashRecoveryActive = !slideAnimationActive
					&& movementLockTicks <= activeDashCancelWindow;
			boolean canChainDash = combatMode
					&& dashRecoveryActive
					&& minecraft.f_91080_ == null
					&& !isShieldingCarriedMob(player)
					&& !minecraft.f_91066_.f_92090_.m_90857_();

			if (canChainDash) {
				boolean replacementDashStarted = false;

				// In the last ticks of a dash a new dash may replace it.
				if (leftPressed) {
					replacementDashStarted = handleLeftPress(
							player,
							minecraft.f_91066_.f_92085_.m_90857_(),
							false,
							false);
				}

				if (!replacementDashStarted && rightPressed) {
					replacementDashStarted = handleRightPress(
							player,
							minecraft.f_91066_.f_92085_.m_90857_(),
							false,
							false);
				}

				if (!replacementDashStarted && backwardPressed) {
					replacementDashStarted = handleBackwardPress(player, false);
				}

				if (!replacementDashStarted
						&& directionalDashChordPressed
						&& forwardDown ^ backwardDown) {
					replacementDashStarted = startForwardBackDash(
							player,
							forwardDown
									? DashPacket.Direction.FORWARD
									: DashPacket.Direction.BACKWARD);
				}

				if (replacementDashStarted) {
					return;
				}
			}

			if (slideAnimationActive) {
				// With 8 ticks left the get-up animation is tried. If it does not start the flag
				// stays false and it is tried again next tick.
				if (frontSlideActive
						&& !frontSlideNaturalGetUpActive
						&& movementLockTicks <= 8) {
					clearSlideDashBuffer();
					frontSlideNaturalGetUpActive = CombatAnimationPlayer.playSlideForwardGetUp(player);
					if (frontSlideNaturalGetUpActive) {
						frontSlideFpGetUpDelayTicks = 1;
					}
				}
				// Side-slide input is buffered every tick. A buffered direction fires at once if
				// cooldown and ground allow, otherwise it waits and is tried again when the lock
				// reaches 0.
				if (combatMode && !frontSlideActive && !isShieldingCarriedMob(player)) {
					captureSlideDashInput(leftPressed, rightPressed, forwardPressed, backwardPressed);
					if (directionalDashChordPressed && forwardDown ^ backwardDown) {
						bufferedSlideDashDirection = forwardDown
								? DashPacket.Direction.FORWARD
								: DashPacket.Direction.BACKWARD;
					}
					if (bufferedSlideDashDirection != null && executeBufferedSlideDash(player)) {
						return;
					}
				}
				keepSlideBodyFacing(player);
				keepSlideStablePose(player, Minecraft.m_91087_().f_91066_.f_92090_.m_90857_());
				SlideDustClient.tick(player, movementLockTicks);
			} else {
				if (UnderwaterDirectionalDashClient.shouldPreserveSwimmingPose(player)) {
					UnderwaterDirectionalDashClient.keepSwimmingPose(player);
				} else {
					keepDashStanding(player);
				}
				// Keep the stored dash on the facing that was armed when
				// the slide became interruptible instead of returning to
				// the player's new view direction.
				if (lateralSlideDashFacingLockActive) {
					applyLateralSlideDashFacingLock(player);
				} else if (SideSlideDashFacingClient.isActive(player)) {
					SideSlideDashFacingClient.tick(player);
				} else if (isForwardDashBurstActive(player)) {
					keepForwardDashHeadIndependent(player);
				} else {
					alignBodyToHead(player);
				}
			}
			// The decrement follows this tick's work, and a lock started earlier in the same tick
			// is not decremented until the next one.
			movementLockTicks--;
			if (movementLockTicks == 0) {
				if (slideAnimationActive) {
					// At lock end a side slide first tries its buffered dash. If none runs it
					// enters the 3-tick release, while a front slide finishes at once.
					boolean transformedIntoStoredDash = combatMode
							&& !frontSlideActive
							&& executeBufferedSlideDash(player);
					if (!transformedIntoStoredDash) {
						if (frontSlideActive) {
							clearSlideDashBuffer();
							if (!frontSlideNaturalGetUpActive) {
								CombatAnimationPlayer.stop(player);
							}
							finishSlideAnimation(player);
						} else {
							beginSlideRelease(player);
						}
					}
				} else {
					finishDashAnimation(player);
				}
			}
			return;
		}

		if (!combatMode) {
			clearDoubleTapState();
			return;
		}

		if (minecraft.f_91080_ != null) {
			clearDoubleTapState();
			return;
		}

		if (isShieldingCarriedMob(player)) {
			clearDoubleTapState();
			return;
		}

		boolean movingForward = minecraft.f_91066_.f_92085_.m_90857_();
		boolean slideRequested = minecraft.f_91066_.f_92090_.m_90857_();
		// With slideRequested the press can start a side slide instead of a dash. While a combo
		// attack plays it becomes an evasive feint.
		if (leftPressed) {
			handleLeftPress(player, movingForward, slideRequested, comboAttackActive);
		}
		if (rightPressed) {
			handleRightPress(player, movingForward, slideRequested, comboAttackActive);
		}
		// A left or right move started this tick stops the remaining start checks.
		if (movementLockTicks > 0) return;

		// The forward-slide key works when m_20142_ is true or the sprint key is held.
		boolean sprintingForForwardSlide = player.m_20142_() || sprintKeyDown;
		if (forwardSlidePressed
				&& !shiftDown
				&& forwardDown
				&& !backwardDown
				&& tryStartForwardSprintSlide(player, sprintingForForwardSlide, comboAttackActive)) {
			return;
		}
		if (!slideRequested && backwardPressed && handleBackwardPress(player, comboAttackActive)) {
			return;
		}
		if (!slideRequested && directionalDashChordPressed && forwardDown ^ backwardDown) {
			DashPacket.Direction tappedDirection = forwardDown
					? DashPacket.Direction.FORWARD
					: DashPacket.Direction.BACKWARD;
			// During a combo, a forward chord works only when kick recovery can be dash-cancelled
			// and the forward cooldown is 0. A backward chord becomes a feint dash only when kick
			// recovery cannot be dash-cancelled.
			if (comboAttackActive) {
				if (tappedDirection == DashPacket.Direction.FORWARD) {
					if (CombatComboClient.canDashCancelKickRecovery(player)
							&& forwardDashCooldownTicks == 0
							&& CombatComboClient.interruptKickRecoveryForDash(player)
							&& startForwardBackDash(player, DashPacket.Direction.FORWARD)) {
						return;
					}
				} else if (!CombatComboClient.canDashCancelKickRecovery(player)
						&& startBackwardFeintDash(player)) {
					return;
				}
			} else if (startForwardBackDash(player, tappedDirection)) {
				return;
			}
		}

	}

	// True only when the runtime reports shielding and the carry client reports carrying for the
	// HUD. Every start path checks this and refuses.
	private static boolean isShieldingCarriedMob(LocalPlayer player) {
		return player != null && MobCarryRuntime.isShielding(player) && MobCarryClient.isCarryingForHud(player);
	}

	// Guards for the forward-slide key path: no combo attack, sprinting, forward held, ground, and
	// no slide cooldown. startForwardSlide repeats most of them.
	private static boolean tryStartForwardSprintSlide(LocalPlayer player, boolean sprinting,
			boolean comboAttackActive) {
		if (player == null || comboAttackActive || !sprinting
				|| !Minecraft.m_91087_().f_91066_.f_92085_.m_90857_()
				|| !canStartDashFromGround(player) || slideCooldownTicks > 0) {
			return false;
		}
		return startForwardSlide(player, false);
	}

	// Starts a front slide with a 50-tick lock and a 50-tick cooldown and turns on the low hitbox.
	// boostedFromForwardDash tells the server the slide follows a forward-dash landing.
	// jumpWasDown is re-synced so a jump already held is not read as a press on the next tick.
	private static boolean startForwardSlide(LocalPlayer player, boolean boostedFromForwardDash) {
		if (player == null || player.m_20069_() || isShieldingCarriedMob(player)
				|| !Minecraft.m_91087_().f_91066_.f_92085_.m_90857_()
				|| CombatStaminaRuntime.isExhausted(player)
				|| slideCooldownTicks > 0 || !canStartDashFromGround(player)) {
			return false;
		}
		boolean animationStarted = CombatAnimationPlayer.playSlideForward(player);
		if (!animationStarted) return false;
		clearDirectionalLandingSlideState();
		frontSlideActive = true;
		FirstPersonCombatClient.playForwardSlideDropKick();
		jumpWasDown = Minecraft.m_91087_().f_91066_.f_92089_.m_90857_();
		suppressJumpUntilReleased = false;
		activeSlideSide = null;
		clearSlideDashBuffer();
		setFrontSlideLowHitbox(player, true);
		slideCooldownTicks = 50;
		startMovementLock(player, 50, true, false);
		ReaperDork.PACKET_HANDLER.sendToServer(new SlidePacket(
				SlidePacket.Direction.FORWARD,
				true,
				false,
				boostedFromForwardDash));
		return true;
	}

	// The first press records clientTick and returns false. A second within DOUBLE_TAP_WINDOW
	// clears the record and tries a move. A dash needs ground, no dash cooldown and 10 stamina; a
	// slide needs m_20069_ false, no slide cooldown and no exhaustion. Returns true only when the
	// animation started and the packet was sent.
	private static boolean handleLeftPress(LocalPlayer player, boolean movingForward, boolean slideRequested,
			boolean interruptingCombo) {
		if (isShieldingCarriedMob(player)) {
			lastLeftPress = Integer.MIN_VALUE / 2;
			return false;
		}
		int elapsed = clientTick - lastLeftPress;
		// elapsed <= 0 also covers a second press on the same tick, which records a fresh first
		// tap.
		if (elapsed <= 0 || elapsed > DOUBLE_TAP_WINDOW) {
			lastLeftPress = clientTick;
			return false;
		}

		// The record is cleared before the checks, so a double tap that fails a check needs two
		// new presses.
		lastLeftPress = Integer.MIN_VALUE / 2;
		if (!slideRequested && !canStartDashFromGround(player)) return false;
		if (!slideRequested && dashCooldownTicks > 0) return false;
		if (slideRequested) {
			if (player.m_20069_()) return false;
			if (isShieldingCarriedMob(player)) return false;
			if (slideCooldownTicks > 0) return false;
			if (CombatStaminaRuntime.isExhausted(player)) return false;
		}
		if (!slideRequested && !CombatStaminaRuntime.canAfford(player, 10.0)) {
			return false;
		}
		boolean evasiveFeint = interruptingCombo;
		if (evasiveFeint) {
			if (!CombatComboClient.canEvasiveInterruptAttack(player)) return false;
			// The snapshot is taken before the attack is interrupted.
			FeintSnapshotClient.captureLocal(player);
			if (!CombatComboClient.interruptAttackForEvasive(player)) return false;
		}
		boolean animationStarted = slideRequested
				? CombatAnimationPlayer.playSlideLeft(player)
				: CombatAnimationPlayer.playDashLeft(player);
		if (!animationStarted) return false;
		clearDirectionalLandingSlideState();
		if (slideRequested) {
			frontSlideActive = false;
			setFrontSlideLowHitbox(player, false);
			jumpWasDown = Minecraft.m_91087_().f_91066_.f_92089_.m_90857_();
			suppressJumpUntilReleased = false;
			slideCooldownTicks = evasiveFeint
					? COMBO_INTERRUPT_SLIDE_COOLDOWN_TICKS
					: NORMAL_SLIDE_COOLDOWN_TICKS;
			activeSlideSide = DashPacket.Direction.LEFT;
			startMovementLock(player, 45, true, false);
			ReaperDork.PACKET_HANDLER.sendToServer(new SlidePacket(SlidePacket.Direction.LEFT, movingForward, evasiveFeint));
		} else {
			MeleeCameraAnimationClient.playDashLeft();
				dashCooldownTicks = evasiveFeint
						? COMBO_INTERRUPT_DASH_COOLDOWN_TICKS
						: NORMAL_DASH_COOLDOWN_TICKS;
			startMovementLock(player, evasiveFeint
					? FEINT_DASH_DURATION_TICKS
					: SIDE_DASH_DURATION_TICKS, false, evasiveFeint);
			ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.LEFT, movingForward, evasiveFeint));
		}
		return true;
	}

	// Same flow as handleLeftPress, using the right-side animations, camera effect, slide side and
	// packet direction.
	private static boolean handleRightPress(LocalPlayer player, boolean movingForward, boolean slideRequested,
			boolean interruptingCombo) {
		if (isShieldingCarriedMob(player)) {
			lastRightPress = Integer.MIN_VALUE / 2;
			return false;
		}
		int elapsed = clientTick - lastRightPress;
		if (elapsed <= 0 || elapsed > DOUBLE_TAP_WINDOW) {
			lastRightPress = clientTick;
			return false;
		}

		lastRightPress = Integer.MIN_VALUE / 2;
		if (!slideRequested && !canStartDashFromGround(player)) return false;
		if (!slideRequested && dashCooldownTicks > 0) return false;
		if (slideRequested) {
			if (player.m_20069_()) return false;
			if (isShieldingCarriedMob(player)) return false;
			if (slideCooldownTicks > 0) return false;
			if (CombatStaminaRuntime.isExhausted(player)) return false;
		}
		if (!slideRequested && !CombatStaminaRuntime.canAfford(player, 10.0)) {
			return false;
		}
		boolean evasiveFeint = interruptingCombo;
		if (evasiveFeint) {
			if (!CombatComboClient.canEvasiveInterruptAttack(player)) return false;
			FeintSnapshotClient.captureLocal(player);
			if (!CombatComboClient.interruptAttackForEvasive(player)) return false;
		}
		boolean animationStarted = slideRequested
				? CombatAnimationPlayer.playSlideRight(player)
				: CombatAnimationPlayer.playDashRight(player);
		if (!animationStarted) return false;
		clearDirectionalLandingSlideState();
		if (slideRequested) {
			frontSlideActive = false;
			setFrontSlideLowHitbox(player, false);
			jumpWasDown = Minecraft.m_91087_().f_91066_.f_92089_.m_90857_();
			suppressJumpUntilReleased = false;
			slideCooldownTicks = evasiveFeint
					? COMBO_INTERRUPT_SLIDE_COOLDOWN_TICKS
					: NORMAL_SLIDE_COOLDOWN_TICKS;
			activeSlideSide = DashPacket.Direction.RIGHT;
			startMovementLock(player, 45, true, false);
			ReaperDork.PACKET_HANDLER.sendToServer(new SlidePacket(SlidePacket.Direction.RIGHT, movingForward, evasiveFeint));
		} else {
			MeleeCameraAnimationClient.playDashRight();
				dashCooldownTicks = evasiveFeint
						? COMBO_INTERRUPT_DASH_COOLDOWN_TICKS
						: NORMAL_DASH_COOLDOWN_TICKS;
			startMovementLock(player, evasiveFeint
					? FEINT_DASH_DURATION_TICKS
					: SIDE_DASH_DURATION_TICKS, false, evasiveFeint);
			ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.RIGHT, movingForward, evasiveFeint));
		}
		return true;
	}

	// Double-tap detection as in handleLeftPress, then ground and cooldown checks. During a combo
	// it starts a backward feint dash, otherwise a backward directional dash.
	private static boolean handleBackwardPress(LocalPlayer player, boolean interruptingCombo) {
		if (isShieldingCarriedMob(player)) {
			lastBackwardPress = Integer.MIN_VALUE / 2;
			return false;
		}
		int elapsed = clientTick - lastBackwardPress;
		if (elapsed <= 0 || elapsed > DOUBLE_TAP_WINDOW) {
			lastBackwardPress = clientTick;
			return false;
		}

		lastBackwardPress = Integer.MIN_VALUE / 2;
		if (!canStartDashFromGround(player) || dashCooldownTicks > 0) return false;
		return interruptingCombo
				? startBackwardFeintDash(player)
				: startForwardBackDash(player, DashPacket.Direction.BACKWARD);
	}

	// Evasive back dash: snapshots and interrupts the attack, stops the current animation, and
	// starts a 10-tick feint lock with the 80-tick cooldown. Since startMovementLock receives
	// feintDash true, the 20-tick strong follow-up window also opens. Clearing the tap records
	// stops a stray press from completing a second double tap.
	private static boolean startBackwardFeintDash(LocalPlayer player) {
		if (player == null
				|| isShieldingCarriedMob(player)
				|| !canStartDashFromGround(player)
				|| dashCooldownTicks > 0
				|| !CombatStaminaRuntime.canAfford(player, 10.0)
				|| !CombatComboClient.canEvasiveInterruptAttack(player)) return false;
		FeintSnapshotClient.captureLocal(player);
		if (!CombatComboClient.interruptAttackForEvasive(player)) return false;

		dashCooldownTicks = COMBO_INTERRUPT_DASH_COOLDOWN_TICKS;
		clearDirectionalLandingSlideState();
		CombatAnimationPlayer.stop(player);
		startMovementLock(player, FEINT_DASH_DURATION_TICKS, false, true);
		playDirectionalDashSound(player);
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.BACKWARD, false, true));
		clearDoubleTapState();
		return true;
	}

	// Directional dash, FORWARD or BACKWARD only. Forward checks its own cooldown and
	// canStartForwardDash; backward checks dashCooldownTicks and the ground. It arms the landing
	// state, starts a 22-tick lock, and sends the direction with the current m_146908_ and
	// m_146909_ values.
	private static boolean startForwardBackDash(LocalPlayer player, DashPacket.Direction direction) {
		if (player == null
				|| isShieldingCarriedMob(player)
				|| (direction == DashPacket.Direction.FORWARD
						? forwardDashCooldownTicks > 0
						: dashCooldownTicks > 0)
				|| !CombatStaminaRuntime.canAfford(player, 10.0) || (direction != DashPacket.Direction.FORWARD
							&& direction != DashPacket.Direction.BACKWARD)
				|| (direction == DashPacket.Direction.FORWARD
						? !canStartForwardDash(player)
						: !canStartDashFromGround(player))) return false;
		if (direction == DashPacket.Direction.FORWARD) {
			// With dashCooldownTicks at 5, a forward dash raises it to 40 and sets the forward
			// cooldown to 40.
			forwardDashCooldownTicks = FORWARD_DASH_COOLDOWN_TICKS;
			dashCooldownTicks = Math.max(dashCooldownTicks, FORWARD_DASH_COOLDOWN_TICKS);
		} else {
			dashCooldownTicks = NORMAL_DASH_COOLDOWN_TICKS;
		}
		armDirectionalLandingSlide(player, direction);
		UnderwaterDirectionalDashClient.beginDirectionalDash(player, direction);
		// startMovementLock aligns the body to the head unless a lateral lock is active, so the
		// body yaw is saved first and put back for forward dashes.
		float bodyYawBeforeDirectionalDash = player.f_20883_;
		float bodyYawOldBeforeDirectionalDash = player.f_20884_;
		startMovementLock(player, DIRECTIONAL_DASH_DURATION_TICKS, false, false);
		if (direction == DashPacket.Direction.FORWARD) {
			// The body keeps its original yaw; only the head follows the view.
			player.f_20883_ = bodyYawBeforeDirectionalDash;
			player.f_20884_ = bodyYawOldBeforeDirectionalDash;
			keepForwardDashHeadIndependent(player);
		}
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(
				direction, false, false, false,
				player.m_146908_(), player.m_146909_()));
		clearDoubleTapState();
		return true;
	}

	// Computes the horizontal unit heading from the view yaw, negated for backward: yaw 0 forward
	// gives X 0, Z 1; backward gives 0, -1; yaw 90 forward gives about -1, 0. Old state is cleared
	// first, so nothing stays pending for any other direction.
	private static void armDirectionalLandingSlide(LocalPlayer player, DashPacket.Direction direction) {
		clearDirectionalLandingSlideState();
		if (player == null
				|| (direction != DashPacket.Direction.FORWARD
						&& direction != DashPacket.Direction.BACKWARD)) return;
		double radians = Math.toRadians(player.m_146908_());
		double sign = direction == DashPacket.Direction.FORWARD ? 1D : -1D;
		directionalLandingSlideDirectionX = -Math.sin(radians) * sign;
		directionalLandingSlideDirectionZ = Math.cos(radians) * sign;
		directionalLandingSlideForward = direction == DashPacket.Direction.FORWARD;
		directionalLandingSlidePending = true;
		directionalDashWasAirborne = false;
		forwardDashSlideQueued = false;
		forwardDashShiftClaimedByAttack = false;
	}

	// Ends a directional dash on its first ground tick after it has been airborne; a dash that
	// never leaves the ground runs out its lock instead. On landing it stops the lock, sends
	// DashPacket.cancel(), and after a forward dash starts a boosted front slide if one was queued
	// and its keys are still held.
	private static void tickDirectionalLandingSlide(LocalPlayer player) {
		if (player == null) {
			clearDirectionalLandingSlideState();
			return;
		}
				if (!directionalLandingSlidePending) return;

		if (!player.m_20096_()) {
			directionalDashWasAirborne = true;
			return;
		}
		if (!directionalDashWasAirborne) return;

		// The dash ends on the first tick back on the ground.
		Vec3 landingMovement = player.m_20184_();
		// Speed along the dash heading as a dot product: velocity X 0.3, Z 0.4 with heading 0, 1
		// gives 0.4. Moving against the heading gives a negative value, stored as 0.
		double inheritedDirectionalSpeed = landingMovement.f_82479_ * directionalLandingSlideDirectionX
				+ landingMovement.f_82481_ * directionalLandingSlideDirectionZ;
		directionalLandingSlideStartSpeed = Math.max(inheritedDirectionalSpeed, 0D);
		boolean landedFromForwardDash = directionalLandingSlideForward;
		// Evaluated before the cleanup below, which clears the queued and claimed flags.
		boolean startQueuedForwardSlide = landedFromForwardDash
				&& forwardDashSlideQueued
				&& Minecraft.m_91087_().f_91066_.f_92091_.m_90857_()
				&& CyberwareKeyMappings.FORWARD_SLIDE.m_90857_()
				&& Minecraft.m_91087_().f_91066_.f_92085_.m_90857_()
				&& slideCooldownTicks <= 0
				&& !isShiftReservedForStrongKick()
				&& !forwardDashShiftClaimedByAttack;
		directionalLandingSlidePending = false;
		movementLockTicks = 0;
		finishDashAnimation(player);
		ReaperDork.PACKET_HANDLER.sendToServer(DashPacket.cancel());
		if (landedFromForwardDash) {
			if (startQueuedForwardSlide) {
				if (!startForwardSlide(player, true)) clearDirectionalLandingSlideState();
			} else {
				clearDirectionalLandingSlideState();
			}
			return;
		}
		clearDirectionalLandingSlideState();
	}

	// Same test as shiftReservedForStrongKick in onClientTick, read from the current key state for
	// use in the landing check.
	private static boolean isShiftReservedForStrongKick() {
		Minecraft minecraft = Minecraft.m_91087_();
		if (!minecraft.f_91066_.f_92090_.m_90857_()) return false;
		return strongKickShiftModifierActive
				|| minecraft.f_91066_.f_92096_.m_90857_()
				|| StrongKickClient.isBusy();
	}

	private static void clearDirectionalLandingSlideState() {
		directionalLandingSlidePending = false;
		directionalDashWasAirborne = false;
		directionalLandingSlideTicksRemaining = 0;
		directionalLandingSlideDirectionX = 0D;
		directionalLandingSlideDirectionZ = 0D;
		directionalLandingSlideForward = false;
		directionalLandingSlideStartSpeed = 0D;
		forwardDashSlideQueued = false;
		forwardDashShiftClaimedByAttack = false;
	}

	private static void playDirectionalDashSound(AbstractClientPlayer player) {
		UnderwaterDirectionalDashClient.playDirectionalDashSound(player);
	}

	// Forward dashes start when either m_20096_ or m_20069_ is true, unlike the ground check,
	// which needs m_20096_. Both refuse while m_21255_ is true, and forward also while m_20159_ is
	// true.
	private static boolean canStartForwardDash(LocalPlayer player) {
		return player != null
				&& (player.m_20096_() || player.m_20069_())
				&& !player.m_21255_()
				&& !player.m_20159_();
	}

	private static boolean canStartDashFromGround(LocalPlayer player) {
		return player != null && player.m_20096_() && !player.m_21255_();
	}

	// Every dash, slide and stored dash starts its lock here. It sets the length, the feint flag
	// and its follow-up window, clears the release tail and get-up state, then sets facing: slides
	// record slideFacingYaw and crouch, dashes keep a lateral lock yaw or align body to head.
	// Callers set frontSlideActive and activeSlideSide themselves.
	private static void startMovementLock(LocalPlayer player, int durationTicks, boolean slide,
			boolean feintDash) {
		movementLockTicks = durationTicks;
		feintDashActive = !slide && feintDash;
		if (feintDashActive) {
			feintStrongFollowupTicks = FEINT_STRONG_FOLLOWUP_WINDOW_TICKS;
		} else {
			feintStrongFollowupTicks = 0;
		}
		slideReleaseTicks = 0;
		slideAnimationActive = slide;
		frontSlideNaturalGetUpActive = false;
		frontSlideFpGetUpDelayTicks = 0;
		if (slide) {
			clearSlideDashBuffer();
			slideFacingYaw = player.m_146908_();
			keepSlideStablePose(player, Minecraft.m_91087_().f_91066_.f_92090_.m_90857_());
			keepSlideBodyFacing(player);
		} else if (lateralSlideDashFacingLockActive) {
			applyLateralSlideDashFacingLock(player);
		} else {
			alignBodyToHead(player);
		}
	}

	// Forces the crouching pose and copies the edge-lock state into m_20260_ and f_108573_. Slide
	// handlers call it from both tick phases and the input update.
	private static void keepSlideStablePose(LocalPlayer player, boolean edgeLockHeld) {
		if (player == null) return;
		player.m_20260_(edgeLockHeld);
		player.f_108618_.f_108573_ = edgeLockHeld;
		player.m_20124_(Pose.CROUCHING);
	}

	// Dash counterpart: standing pose with both flags off. It has no null check, so callers must
	// pass a player.
	private static void keepDashStanding(LocalPlayer player) {
		player.m_20260_(false);
		player.f_108618_.f_108573_ = false;
		player.m_20124_(Pose.STANDING);
	}

	// Holds the body at slideFacingYaw. During a front-slide get-up it turns toward the view yaw
	// by the get-up progress.
	private static void keepSlideBodyFacing(LocalPlayer player) {
		if (player == null) return;
		double getUpProgress = getForwardSlideFacingGetUpProgress();
		float bodyYaw = slideFacingYaw;
		if (frontSlideActive && getUpProgress >= 0D) {
			bodyYaw = interpolateFacingYaw(slideFacingYaw, player.m_146908_(), getUpProgress);
		}
		player.f_20883_ = bodyYaw;
		player.f_20884_ = bodyYaw;
	}

	// Returns get-up progress in 0 to 1, or -1 when no get-up runs. The get-up spans 8 ticks,
	// interpolated over 7: with the natural get-up, 8 ticks left gives 0 and 1 left gives 1; in
	// the release tail, slideReleaseTicks 8 gives 0 and 1 gives 1.
	private static double getForwardSlideFacingGetUpProgress() {
		int totalTicks = Math.max(1, 8);
		int interpolationTicks = Math.max(1, totalTicks - 1);
		if (frontSlideNaturalGetUpActive
				&& movementLockTicks > 0
				&& movementLockTicks <= totalTicks) {
			return Mth.m_14008_((double) (totalTicks - movementLockTicks)
					/ interpolationTicks, 0D, 1D);
		}
		if (frontSlideActive
				&& movementLockTicks == 0
				&& slideReleaseTicks > 0
				&& slideReleaseTicks <= totalTicks) {
			return Mth.m_14008_((double) (totalTicks - slideReleaseTicks)
					/ interpolationTicks, 0D, 1D);
		}
		return -1D;
	}

	// Adds the start yaw to the difference passed through Mth.m_14177_, scaled by progress held to
	// 0 to 1; progress 0 returns startYaw unchanged.
	private static float interpolateFacingYaw(float startYaw, float targetYaw, double progress) {
		float delta = Mth.m_14177_(targetYaw - startYaw);
		return startYaw + delta * (float) Mth.m_14008_(progress, 0D, 1D);
	}

	// Double-tap detection for all four keys during a side slide, storing a direction instead of
	// acting. If several keys complete a double tap on one tick, the later checks win: backward
	// over forward over right over left.
	private static void captureSlideDashInput(boolean leftPressed, boolean rightPressed,
			boolean forwardPressed, boolean backwardPressed) {
		if (leftPressed) {
			int elapsed = clientTick - lastLeftPress;
			if (elapsed > 0 && elapsed <= DOUBLE_TAP_WINDOW) {
				bufferedSlideDashDirection = DashPacket.Direction.LEFT;
				lastLeftPress = Integer.MIN_VALUE / 2;
			} else {
				lastLeftPress = clientTick;
			}
		}
		if (rightPressed) {
			int elapsed = clientTick - lastRightPress;
			if (elapsed > 0 && elapsed <= DOUBLE_TAP_WINDOW) {
				bufferedSlideDashDirection = DashPacket.Direction.RIGHT;
				lastRightPress = Integer.MIN_VALUE / 2;
			} else {
				lastRightPress = clientTick;
			}
		}
		if (forwardPressed) {
			int elapsed = clientTick - lastForwardPress;
			if (elapsed > 0 && elapsed <= DOUBLE_TAP_WINDOW) {
				bufferedSlideDashDirection = DashPacket.Direction.FORWARD;
				lastForwardPress = Integer.MIN_VALUE / 2;
			} else {
				lastForwardPress = clientTick;
			}
		}
		if (backwardPressed) {
			int elapsed = clientTick - lastBackwardPress;
			if (elapsed > 0 && elapsed <= DOUBLE_TAP_WINDOW) {
				bufferedSlideDashDirection = DashPacket.Direction.BACKWARD;
				lastBackwardPress = Integer.MIN_VALUE / 2;
			} else {
				lastBackwardPress = clientTick;
			}
		}
	}

	// Turns a buffered direction into a brake before the stored dash. Returns true when the buffer
	// was handled: brake already running, or stamina short, in which case the buffer is dropped.
	// Returns false, keeping the buffer, while cooldown or ground checks fail.
	private static boolean executeBufferedSlideDash(LocalPlayer player) {
		if (isShieldingCarriedMob(player)) {
			clearSlideDashBuffer();
			return false;
		}
		if (frontSlideActive) {
			clearSlideDashBuffer();
			return false;
		}
		if (sideSlideDashBrakeActive) return true;

		if (bufferedSlideDashDirection == null
				|| dashCooldownTicks > 0
				|| !canStartDashFromGround(player)) return false;
		if (!CombatStaminaRuntime.canAfford(player, 10.0)) {
			clearSlideDashBuffer();
			return true;
		}

		sideSlideDashBrakeDirection = bufferedSlideDashDirection;
		// LEFT is the fallback origin side when none was recorded, which selects the left-side
		// stored-dash animations.
		sideSlideDashBrakeOriginSide = activeSlideSide != null
				? activeSlideSide
				: DashPacket.Direction.LEFT;
		sideSlideDashBrakeStartYaw = slideFacingYaw;
		Vec3 currentVelocity = player.m_20184_();
		sideSlideDashBrakeStartX = currentVelocity.f_82479_;
		sideSlideDashBrakeStartZ = currentVelocity.f_82481_;
		// With 30 of 45 slide ticks left: progress 1/3, remaining 2/3, and 32 * 4/9 = 14.2,
		// rounded to 14 brake ticks. At 0 ticks left the product is 0, raised to the minimum of 1.
		double slideProgress = 1D - Mth.m_14008_(
				(double) movementLockTicks / Math.max(1, NORMAL_SLIDE_COOLDOWN_TICKS),
				0D, 1D);
		// The brake is longer the more slide momentum is left.
		double remainingMomentumFraction = 1D - slideProgress;
		int brakeTicks = Math.max(1, (int) Math.round(SIDE_SLIDE_DASH_MAX_BRAKE_TICKS
				* remainingMomentumFraction * remainingMomentumFraction));
		sideSlideDashBrakeTotalTicks = brakeTicks;
		sideSlideDashBrakeTicksRemaining = brakeTicks;
		sideSlideDashBrakeActive = true;
		bufferedSlideDashDirection = null;
		clearDoubleTapState();

		// movementLockTicks follows the brake so lock checks in other handlers and queries stay
		// true while it runs.
		movementLockTicks = brakeTicks;
		slideReleaseTicks = 0;
		keepSlideStablePose(player, Minecraft.m_91087_().f_91066_.f_92090_.m_90857_());
		keepSlideBodyFacing(player);
		// The residual velocity is braked locally while the server slide stops.
		ReaperDork.PACKET_HANDLER.sendToServer(SlidePacket.cancelForDashBrake(brakeTicks));
		return true;
	}

	// Each tick scales the captured start velocity and keeps vertical velocity. With 14 total
	// ticks, 14 remaining gives factor 1.0; 7 remaining gives smoothstep 0.5 and factor 0.10 +
	// 0.90 * 0.5 = 0.55. After the last tick exactly 10% remains and the stored dash starts.
	private static void tickSideSlideDashBrake(LocalPlayer player) {
		if (!sideSlideDashBrakeActive || player == null) return;
		keepSlideBodyFacing(player);
		keepSlideStablePose(player, Minecraft.m_91087_().f_91066_.f_92090_.m_90857_());
		double progress = 1D - (double) sideSlideDashBrakeTicksRemaining
				/ Math.max(1, sideSlideDashBrakeTotalTicks);
		progress = Mth.m_14008_(progress, 0D, 1D);
		double smooth = progress * progress * (3D - 2D * progress);
		double remainingFactor = SIDE_SLIDE_DASH_BRAKE_MIN_RETENTION
				+ (1D - SIDE_SLIDE_DASH_BRAKE_MIN_RETENTION) * (1D - smooth);
		Vec3 currentVelocity = player.m_20184_();
		player.m_20334_(sideSlideDashBrakeStartX * remainingFactor,
				currentVelocity.f_82480_,
				sideSlideDashBrakeStartZ * remainingFactor);
		SlideDustClient.tick(player, sideSlideDashBrakeTicksRemaining);
		sideSlideDashBrakeTicksRemaining--;
		movementLockTicks = Math.max(sideSlideDashBrakeTicksRemaining, 0);
		if (sideSlideDashBrakeTicksRemaining > 0) return;
		currentVelocity = player.m_20184_();
		player.m_20334_(sideSlideDashBrakeStartX * SIDE_SLIDE_DASH_BRAKE_MIN_RETENTION,
				currentVelocity.f_82480_,
				sideSlideDashBrakeStartZ * SIDE_SLIDE_DASH_BRAKE_MIN_RETENTION);
		finishSideSlideDashBrake(player);
	}

	// Leaves the slide and starts the stored dash. Forward and backward pick their animation from
	// the slide side, while left and right use their own direction. With no queued direction, or
	// while shielding a carried mob, the slide just finishes. If the animation fails, the slide
	// state is already cleared and no lock or packet follows.
	private static void finishSideSlideDashBrake(LocalPlayer player) {
		// Copied before clearSideSlideDashBrakeState zeroes the brake fields.
		DashPacket.Direction queuedDirection = sideSlideDashBrakeDirection;
		DashPacket.Direction slideSide = sideSlideDashBrakeOriginSide;
		float storedDashTurnStartYaw = sideSlideDashBrakeStartYaw;
		clearSideSlideDashBrakeState();
		if (queuedDirection == null || isShieldingCarriedMob(player)) {
			finishSlideAnimation(player);
			return;
		}

		slideAnimationActive = false;
		frontSlideActive = false;
		frontSlideNaturalGetUpActive = false;
		setFrontSlideLowHitbox(player, false);
		feintDashActive = false;
		clearSlideDashBuffer();
		activeSlideSide = null;
		slideReleaseTicks = 0;
		boolean animationStarted;
		if (queuedDirection == DashPacket.Direction.FORWARD) {
			animationStarted = slideSide == DashPacket.Direction.RIGHT
					? CombatAnimationPlayer.playSlideDashForwardRight(player)
					: CombatAnimationPlayer.playSlideDashForwardLeft(player);
		} else if (queuedDirection == DashPacket.Direction.BACKWARD) {
			animationStarted = slideSide == DashPacket.Direction.RIGHT
					? CombatAnimationPlayer.playSlideDashBackwardRight(player)
					: CombatAnimationPlayer.playSlideDashBackwardLeft(player);
		} else {
			animationStarted = queuedDirection == DashPacket.Direction.RIGHT
					? CombatAnimationPlayer.playDashRightFromSlide(player)
					: CombatAnimationPlayer.playDashLeftFromSlide(player);
		}
		player.m_20260_(false);
		player.f_108618_.f_108573_ = false;
		player.m_20124_(Pose.STANDING);
		if (!animationStarted) return;
		if (queuedDirection == DashPacket.Direction.FORWARD) {
			MeleeCameraAnimationClient.playSideSlideForwardDash();
		} else if (queuedDirection == DashPacket.Direction.LEFT) {
			MeleeCameraAnimationClient.playDashLeft();
		} else if (queuedDirection == DashPacket.Direction.RIGHT) {
			MeleeCameraAnimationClient.playDashRight();
		}
		clearDirectionalLandingSlideState();
		// Stored dashes get the normal 10-tick dash cooldown and the 15-tick stored lock.
		dashCooldownTicks = NORMAL_DASH_COOLDOWN_TICKS;
		// Left and right stored dashes lock the body yaw to the current view
		// for the whole dash.
		boolean lateralStoredDash = queuedDirection == DashPacket.Direction.LEFT
				|| queuedDirection == DashPacket.Direction.RIGHT;
		// The lock yaw must be set before startMovementLock, which applies it instead of aligning
		// the body to the head.
		if (lateralStoredDash) {
			lateralSlideDashFacingLockActive = true;
			lateralSlideDashFacingLockYaw = player.m_146908_();
			player.f_20883_ = lateralSlideDashFacingLockYaw;
			player.f_20884_ = lateralSlideDashFacingLockYaw;
			SideSlideDashFacingClient.finish(player);
		}
		startMovementLock(player, STORED_DASH_DURATION_TICKS, false, false);
		if (lateralStoredDash) {
			applyLateralSlideDashFacingLock(player);
		} else {
			// Forward and backward stored dashes turn from the slide heading.
			SideSlideDashFacingClient.begin(player, storedDashTurnStartYaw);
		}
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(queuedDirection, false, false, true));
	}

	private static void clearSideSlideDashBrakeState() {
		sideSlideDashBrakeActive = false;
		sideSlideDashBrakeTicksRemaining = 0;
		sideSlideDashBrakeTotalTicks = 0;
		sideSlideDashBrakeStartX = 0D;
		sideSlideDashBrakeStartZ = 0D;
		sideSlideDashBrakeDirection = null;
		sideSlideDashBrakeOriginSide = null;
		sideSlideDashBrakeStartYaw = 0F;
	}

	// Also clears all four tap records, so building a new buffer needs fresh double taps.
	private static void clearSlideDashBuffer() {
		bufferedSlideDashDirection = null;
		lastLeftPress = Integer.MIN_VALUE / 2;
		lastRightPress = Integer.MIN_VALUE / 2;
		lastForwardPress = Integer.MIN_VALUE / 2;
		lastBackwardPress = Integer.MIN_VALUE / 2;
	}

	// Starts the 3-tick side-slide tail: stops the slide animation and chooses crouch or stand
	// from the f_92090_ key.
	private static void beginSlideRelease(LocalPlayer player) {
		boolean shiftStillHeld = Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
		player.m_20260_(shiftStillHeld);
		player.f_108618_.f_108573_ = shiftStillHeld;
		player.m_20124_(shiftStillHeld ? Pose.CROUCHING : Pose.STANDING);
		CombatAnimationPlayer.stopSlide(player);
		slideReleaseTicks = SLIDE_RELEASE_DURATION_TICKS;
	}

	// Ends any slide: drops the lateral lock and brake, snaps head and body yaws and
	// slideFacingYaw to the current view yaw, resets slide flags, hitbox and buffers, and chooses
	// crouch or stand from the f_92090_ key.
	private static void finishSlideAnimation(LocalPlayer player) {
		lateralSlideDashFacingLockActive = false;
		lateralSlideDashFacingLockYaw = 0F;
		clearSideSlideDashBrakeState();
		float currentViewYaw = player.m_146908_();
		player.f_20885_ = currentViewYaw;
		player.f_20886_ = currentViewYaw;
		player.f_20883_ = currentViewYaw;
		player.f_20884_ = currentViewYaw;
		slideFacingYaw = currentViewYaw;
		slideAnimationActive = false;
		frontSlideActive = false;
		frontSlideFpGetUpDelayTicks = 0;
		setFrontSlideLowHitbox(player, false);
		clearSlideDashBuffer();
		activeSlideSide = null;
		boolean shiftStillHeld = Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
		player.m_20260_(shiftStillHeld);
		player.f_108618_.f_108573_ = shiftStillHeld;
			player.m_20124_(shiftStillHeld ? Pose.CROUCHING : Pose.STANDING);
	}

	// Sets only f_20885_ to the view yaw, leaving the body yaw where the forward dash froze it.
	private static void keepForwardDashHeadIndependent(LocalPlayer player) {
		if (player == null) return;
		player.f_20885_ = player.m_146908_();
	}

	private static void applyLateralSlideDashFacingLock(LocalPlayer player) {
		if (player == null || !lateralSlideDashFacingLockActive) return;
		player.f_20883_ = lateralSlideDashFacingLockYaw;
		player.f_20884_ = lateralSlideDashFacingLockYaw;
	}

	private static void alignBodyToHead(LocalPlayer player) {
		player.f_20883_ = player.f_20885_;
		player.f_20884_ = player.f_20886_;
	}

	// Ends a dash locally. A feint dash also zeroes horizontal velocity and sends a cancel. The
	// underwater helper may end its own dash, which then clears the landing state.
	// movementLockTicks is left to the callers.
	private static void finishDashAnimation(LocalPlayer player) {
		lateralSlideDashFacingLockActive = false;
		lateralSlideDashFacingLockYaw = 0F;
		boolean wasFeintDash = feintDashActive;
		feintDashActive = false;
		if (wasFeintDash && player != null) {
			// A feint dash stops horizontal movement when it ends but keeps
			// the vertical velocity.
			player.m_20334_(0D, player.m_20184_().f_82480_, 0D);
			ReaperDork.PACKET_HANDLER.sendToServer(DashPacket.cancel());
		}
		CombatAnimationPlayer.stop(player);
		boolean finishedUnderwaterForwardDash =
			UnderwaterDirectionalDashClient.finishDirectionalDash(player);
			if (finishedUnderwaterForwardDash) {
				clearDirectionalLandingSlideState();
			}
		SideSlideDashFacingClient.finish(player);
		alignBodyToHead(player);
	}

	// These queries report state only for the local player; any other player gets false.
	public static boolean isSlideAnimationActive(AbstractClientPlayer player) {
		return slideAnimationActive
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	public static boolean isSideSlideAnimationActive(AbstractClientPlayer player) {
		return slideAnimationActive
				&& !frontSlideActive
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	public static boolean isRightSideSlideAnimationActive(AbstractClientPlayer player) {
		return isSideSlideAnimationActive(player)
				&& activeSlideSide == DashPacket.Direction.RIGHT;
	}

	// True only during the lock itself, not during the release tail or the brake that follows a
	// side slide.
	public static boolean isSideSlideMovementActive(AbstractClientPlayer player) {
		return isSideSlideAnimationActive(player)
				&& movementLockTicks > 0
				&& slideReleaseTicks == 0;
	}

	public static boolean isSideSlideDashBrakeActive(AbstractClientPlayer player) {
		return sideSlideDashBrakeActive
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	// With 14 total ticks, 7 remaining and partial tick 0.5: 1 - 6.5 / 14, about 0.536. Returns 0
	// when the brake is inactive.
	public static double getSideSlideDashBrakeProgress(AbstractClientPlayer player, double partialTick) {
		if (!isSideSlideDashBrakeActive(player) || sideSlideDashBrakeTotalTicks <= 0) return 0D;
		double clampedPartialTick = Mth.m_14008_(partialTick, 0D, 1D);
		double interpolatedRemaining = Math.max(0D,
				sideSlideDashBrakeTicksRemaining - clampedPartialTick);
		double progress = 1D - interpolatedRemaining / sideSlideDashBrakeTotalTicks;
		return Mth.m_14008_(progress, 0D, 1D);
	}

	// Progress over the 45-tick side slide: 45 ticks left gives 0; 20 left at partial 0.5 gives
	// 25.5 / 45, about 0.567.
	public static double getSideSlideProgress(AbstractClientPlayer player, double partialTick) {
		if (!isSideSlideMovementActive(player)) return 0D;
		double clampedPartialTick = Math.max(0D, Math.min(partialTick, 1D));
		double elapsedTicks = NORMAL_SLIDE_COOLDOWN_TICKS
				- movementLockTicks + clampedPartialTick;
		return Math.max(0D, Math.min(elapsedTicks / NORMAL_SLIDE_COOLDOWN_TICKS, 1D));
	}

	public static boolean isForwardSlideActive(AbstractClientPlayer player) {
		return frontSlideActive
				&& slideAnimationActive
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	// Always true in the release tail; during the lock, true while 60 or fewer ticks remain.
	public static boolean isForwardSlidePreparedMoveBufferOpen(AbstractClientPlayer player) {
		if (!isForwardSlideActive(player)) return false;
		if (slideReleaseTicks > 0) return true;
		return movementLockTicks > 0
				&& movementLockTicks <= FORWARD_SLIDE_PREPARED_MOVE_WINDOW_TICKS;
	}

	// Render-side get-up progress, -1 when inactive. Natural get-up needs fewer than 8 ticks left:
	// 7 left at partial 0 gives 0, 1 left at partial 0.5 gives 6.5 / 7, about 0.93. In the release
	// tail the span is 8: 8 left at partial 0 gives 0, 1 left at partial 1 gives 1.
	public static double getForwardSlideGetUpProgress(AbstractClientPlayer player, float partialTick) {
		if (player == null
				|| player != Minecraft.m_91087_().f_91074_
				|| !frontSlideActive
				|| !slideAnimationActive) return -1D;

		double partial = Math.max(0D, Math.min(partialTick, 1D));
		int totalTicks = Math.max(1, 8);
		if (frontSlideNaturalGetUpActive
				&& movementLockTicks > 0
				&& movementLockTicks < totalTicks) {
			double duration = Math.max(1D, totalTicks - 1D);
			double elapsed = totalTicks - 1D - movementLockTicks + partial;
			return Math.max(0D, Math.min(elapsed / duration, 1D));
		}
		if (movementLockTicks == 0
				&& slideReleaseTicks > 0
				&& slideReleaseTicks <= totalTicks) {
			double elapsed = totalTicks - slideReleaseTicks + partial;
			return Math.max(0D, Math.min(elapsed / totalTicks, 1D));
		}
		return -1D;
	}

	public static boolean shouldLockSandevistanAfterimageFacing(LocalPlayer player) {
		return frontSlideActive
				&& slideAnimationActive
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	// Off a front slide it returns the current body yaw, or 0 for a null player.
	public static float getSandevistanAfterimageFacingYaw(LocalPlayer player) {
		if (!shouldLockSandevistanAfterimageFacing(player)) {
			return player != null ? player.f_20883_ : 0F;
		}
		// Front-slide afterimages keep the slide heading until the get-up
		// starts turning the body.
		if (getForwardSlideFacingGetUpProgress() >= 0D) return player.f_20883_;
		return slideFacingYaw;
	}

	public static boolean isMovementAnimationActive(AbstractClientPlayer player) {
		return (movementLockTicks > 0 || slideReleaseTicks > 0)
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	public static boolean hasFeintStrongFollowup(AbstractClientPlayer player) {
		return feintStrongFollowupTicks > 0
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	// Returns true at most once per window, since it zeroes the counter.
	public static boolean consumeFeintStrongFollowup(AbstractClientPlayer player) {
		if (!hasFeintStrongFollowup(player)) return false;
		feintStrongFollowupTicks = 0;
		return true;
	}

	public static boolean isFeintDashActive(AbstractClientPlayer player) {
		return feintDashActive
				&& movementLockTicks > 0
				&& !slideAnimationActive
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	public static boolean isOrdinaryDashActive(AbstractClientPlayer player) {
		return movementLockTicks > 0
				&& !slideAnimationActive
				&& slideReleaseTicks == 0
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	// A forward directional dash still in its lock and not yet landed.
	public static boolean isForwardDashBurstActive(AbstractClientPlayer player) {
		return movementLockTicks > 0
				&& !slideAnimationActive
				&& slideReleaseTicks == 0
				&& directionalLandingSlidePending
				&& directionalLandingSlideForward
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	// Ends the forward dash locally and on the server so the drop kick takes over; false when no
	// forward dash is running.
	public static boolean interruptForwardDashForDropKick(LocalPlayer player) {
		if (!isForwardDashBurstActive(player)) return false;

		// End the forward dash locally and on the server so the drop kick
		// takes over.
		movementLockTicks = 0;
		clearDirectionalLandingSlideState();
		finishDashAnimation(player);
		ReaperDork.PACKET_HANDLER.sendToServer(DashPacket.cancel());
		clearDoubleTapState();
		return true;
	}

	// Drops a pending directional landing, a queued front slide and pending taps, but leaves a
	// running lock alone.
	public static void beginComboFeintWindow() {
		if (directionalLandingSlidePending
				|| directionalLandingSlideTicksRemaining > 0
				|| forwardDashSlideQueued) {
			clearDirectionalLandingSlideState();
		}
		clearDoubleTapState();
	}

	// Limited to the last 7 ticks of a dash, including feint dashes.
	public static boolean canAttackInterruptEvasive(AbstractClientPlayer player) {
		return movementLockTicks > 0
				&& movementLockTicks <= DASH_CANCEL_WINDOW_TICKS
				&& !slideAnimationActive
				&& slideReleaseTicks == 0
				&& player != null
				&& player == Minecraft.m_91087_().f_91074_;
	}

	// Ends the dash locally and on the server so the attack can start; false outside the window.
	public static boolean interruptEvasiveForAttack(LocalPlayer player) {
		if (!canAttackInterruptEvasive(player)) return false;
		movementLockTicks = 0;
		clearDirectionalLandingSlideState();
		finishDashAnimation(player);
		ReaperDork.PACKET_HANDLER.sendToServer(DashPacket.cancel());
		clearDoubleTapState();
		return true;
	}


	// Ends a slide when m_20069_ turns true: clears everything locally, sends
	// SlidePacket.cancel(), calls m_20282_(true), sets the SWIMMING pose, zeroes horizontal
	// velocity and sets f_19812_. The brake state is cleared even if no slide runs.
	private static void cancelSlideForWater(LocalPlayer player) {
		clearSideSlideDashBrakeState();
		if (player == null || !slideAnimationActive) return;
		movementLockTicks = 0;
		slideReleaseTicks = 0;
		frontSlideFpGetUpDelayTicks = 0;
		frontSlideNaturalGetUpActive = false;
		clearSlideDashBuffer();
		activeSlideSide = null;
		ReaperDork.PACKET_HANDLER.sendToServer(SlidePacket.cancel());
		CombatAnimationPlayer.stop(player);
		setFrontSlideLowHitbox(player, false);
		slideAnimationActive = false;
		frontSlideActive = false;
		feintDashActive = false;
		suppressJumpUntilReleased = false;
		player.m_20260_(false);
		player.f_108618_.f_108573_ = false;
		player.m_20282_(true);
		player.m_20124_(Pose.SWIMMING);
		Vec3 currentVelocity = player.m_20184_();
		player.m_20334_(0D, currentVelocity.f_82480_, 0D);
		player.f_19812_ = true;
	}


	// Jump cancel for a side slide: stops the server slide, zeroes horizontal velocity, blocks
	// jump until released and enters the 3-tick release.
	private static void cancelSideSlideWithRelease(LocalPlayer player) {
		if (player == null || frontSlideActive || !slideAnimationActive) return;
		movementLockTicks = 0;
		clearSlideDashBuffer();
		ReaperDork.PACKET_HANDLER.sendToServer(SlidePacket.cancel());
		Vec3 currentVelocity = player.m_20184_();
		player.m_20334_(0D, currentVelocity.f_82480_, 0D);
		player.f_19812_ = true;
		suppressJumpUntilReleased = true;
		beginSlideRelease(player);
	}

	// Stops the front slide on the server and plays the get-up, or reuses it if already playing,
	// then holds an 8-tick release tail. If the get-up cannot start, the slide finishes at once.
	private static void cancelForwardSlideWithGetUp(LocalPlayer player) {
		if (player == null || !frontSlideActive || !slideAnimationActive) return;
		boolean getUpAlreadyPlaying = frontSlideNaturalGetUpActive;
		movementLockTicks = 0;
		frontSlideNaturalGetUpActive = false;
		clearSlideDashBuffer();
		ReaperDork.PACKET_HANDLER.sendToServer(SlidePacket.cancelForwardWithGetUp());
		boolean getUpStarted = getUpAlreadyPlaying
				|| CombatAnimationPlayer.playSlideForwardGetUp(player);
		if (!getUpStarted) {
			frontSlideFpGetUpDelayTicks = 0;
			CombatAnimationPlayer.stop(player);
			finishSlideAnimation(player);
			return;
		}
				if (!getUpAlreadyPlaying) {
					frontSlideFpGetUpDelayTicks = 1;
				}
		slideReleaseTicks = 8;
		suppressJumpUntilReleased = true;
		keepSlideBodyFacing(player);
		keepSlideStablePose(player, Minecraft.m_91087_().f_91066_.f_92090_.m_90857_());
	}

	// Writes the flag only when it changes and then calls m_6210_, so repeated calls with the same
	// value do nothing.
	private static void setFrontSlideLowHitbox(LocalPlayer player, boolean enabled) {
		if (player == null) return;
		boolean current = player.getPersistentData().m_128471_(FRONT_SLIDE_LOW_HITBOX_TAG);
		if (current == enabled) return;
		player.getPersistentData().m_128379_(FRONT_SLIDE_LOW_HITBOX_TAG, enabled);
		player.m_6210_();
	}

	// Sends a dash cancel and/or a slide cancel depending on what was running, then resets
	// everything.
	private static void cancelMovementForSubAbility(LocalPlayer player) {
		boolean hadDashMotion = !slideAnimationActive && movementLockTicks > 0
				|| directionalLandingSlidePending
				|| directionalLandingSlideTicksRemaining > 0;
		boolean hadSlideMotion = slideAnimationActive || slideReleaseTicks > 0;
		if (hadDashMotion) ReaperDork.PACKET_HANDLER.sendToServer(DashPacket.cancel());
		if (hadSlideMotion) ReaperDork.PACKET_HANDLER.sendToServer(SlidePacket.cancel());
		resetDashState(player);
	}

	// Full reset used when the player or level is missing or a sub-ability takes over. A running
	// dash or slide is finished first so its pose and yaw are restored, then every flag and
	// counter is zeroed.
	private static void resetDashState(LocalPlayer player) {
		if (!slideAnimationActive && movementLockTicks > 0 && player != null) {
			finishDashAnimation(player);
		}
		if (slideAnimationActive && player != null) {
			CombatAnimationPlayer.stop(player);
			slideReleaseTicks = 0;
			finishSlideAnimation(player);
		}
		clearDoubleTapState();
		clearDirectionalLandingSlideState();
		movementLockTicks = 0;
		slideReleaseTicks = 0;
		slideAnimationActive = false;
		feintDashActive = false;
		feintStrongFollowupTicks = 0;
		clearSlideDashBuffer();
		activeSlideSide = null;
		frontSlideActive = false;
		frontSlideNaturalGetUpActive = false;
		frontSlideFpGetUpDelayTicks = 0;
		suppressJumpUntilReleased = false;
		jumpWasDown = false;
		setFrontSlideLowHitbox(player, false);
	}

	// Unlike clearSlideDashBuffer, this keeps bufferedSlideDashDirection.
	private static void clearDoubleTapState() {
		lastLeftPress = Integer.MIN_VALUE / 2;
		lastRightPress = Integer.MIN_VALUE / 2;
		lastForwardPress = Integer.MIN_VALUE / 2;
		lastBackwardPress = Integer.MIN_VALUE / 2;
	}
}
