/*
 * Runs the client side of a drop-kick with a forward and a backward variant, using static fields
 * that every method reads and writes. start commits the view facing and a horizontal direction,
 * starts the animations, lowers the hitbox and tells the server. Per-tick callers then use
 * tickActiveEnd for hit probes and landing, and applyMotion for flight. A landing moves into a
 * recovery with a slide and a get-up, while a confirmed forward hit can open an impact pause that
 * freezes the player and drives the FOV and darkness getters. resetState returns every field to
 * its idle value.
 */
package net.mcreator.cybercraft.client.animation;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.mixin.WalkAnimationStateAccessor;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;

/**
 * Holds state for the single local player only, so any caller anywhere sees the same drop-kick.
 */
public final class DropKickClient
{
	/**
	 * Forward hit probes go out on stage ticks 0 through 27 inclusive.
	 */
	public static final int FORWARD_HIT_START_TICK = 0;
	public static final int FORWARD_HIT_END_TICK = 27;
	/**
	 * Once distanceTravelled reaches this share of the cruise distance, the final probe replaces
	 * the normal one; with a 6.5 cruise that happens at 5.525 blocks.
	 */
	public static final double FORWARD_CINEMATIC_START_RATIO = 0.85D;
	public static final int BACKWARD_HIT_TICK = 11;
	/**
	 * Length of the impact freeze, counted in END-phase ticks.
	 */
	private static final int FORWARD_IMPACT_PAUSE_TICKS = 30;
	private static final double FORWARD_IMPACT_FOV_MULTIPLIER = 0.72D;
	/**
	 * The impact zoom eases from 1.0 down to this factor across the pause and is multiplied onto
	 * the base 0.72.
	 */
	private static final double FORWARD_IMPACT_PROGRESSIVE_ZOOM_END = 0.80D;
	private static final double BACKWARD_RECOIL_MIN_SPEED = 0.30D;
	private static final double FORWARD_BASE_CRUISE_DISTANCE = 6.50D;
	private static final double FORWARD_BASE_LAUNCH_SPEED = 0.90D;
	/**
	 * Normal sprint speed is taken as 1.30 times the base movement speed attribute, so a sprinting
	 * player with no other modifiers gets a scale of 1.0.
	 */
	private static final double NORMAL_SPRINT_ATTRIBUTE_MULTIPLIER = 1.30D;
	private static final double FORWARD_MIN_SPEED_SCALE = 0.05D;
	/**
	 * Per-tick speed multiplier in flight; at launch speed 0.9 the step after n ticks is
	 * 0.9*0.975^n, so 6.5 blocks are covered on the eighth tick (5.85 after seven, 6.60 after
	 * eight).
	 */
	private static final double FORWARD_FLIGHT_DECAY = 0.975D;
	/**
	 * After flight, horizontal motion is zeroed once the decaying speed falls below this value.
	 */
	private static final double FORWARD_STOP_SPEED = 0.080D;
	private static final int FORWARD_GLASS_WAIT_LIMIT_TICKS = 14;
	/**
	 * Counts consecutive ticks spent pressed against glass; it resets on a free step, a start or a
	 * reset.
	 */
	private static int forwardGlassWaitTicks = 0;
	/**
	 * Key of a boolean in the player's persistent data that marks the lowered hitbox.
	 */
	private static final String LOW_HITBOX_TAG = "cybercraft_forward_dropkick_low_hitbox";
	private static final int FORWARD_RECOVERY_SLIDE_TICKS = 10;
	private static final double FORWARD_RECOVERY_SLIDE_DISTANCE = 1.65D;
	private static final int BACKWARD_RECOVERY_SLIDE_TICKS = 12;
	private static final double BACKWARD_RECOVERY_SLIDE_DISTANCE = 1.00D;
	public static final int RECOVERY_DURATION_TICKS = 20;

	/**
	 * The get-up begins at recovery tick 11 and its visual lasts 9 ticks, so it ends at tick 20,
	 * which matches RECOVERY_DURATION_TICKS.
	 */
	public static final int RECOVERY_GET_UP_START_TICK = 11;
	public static final int RECOVERY_GET_UP_DURATION_TICKS = 9;
	public static final int AIRBORNE_MAX_TICKS = 80;
	/**
	 * A press counts as recent for 8 ticks inclusive; a press at game tick 100 still counts at
	 * tick 108.
	 */
	private static final int RECENT_JUMP_WINDOW_TICKS = 8;

	private static boolean active = false;
	private static boolean forward = false;
	private static boolean forwardPoweredFlight = false;
	private static int forwardImpactPauseTicks = 0;
	private static int forwardImpactTargetEntityId = -1;
	private static boolean recoveryActive = false;
	private static boolean recoveryForward = false;
	private static int recoverySlideTicksRemaining = 0;
	private static boolean recoveryGetUpStarted = false;
	private static boolean recoveryGetUpVisualActive = false;
	/**
	 * Long.MIN_VALUE means no get-up start tick has been recorded.
	 */
	private static long recoveryGetUpVisualStartGameTick = Long.MIN_VALUE;
	private static float committedYaw = 0.0F;
	private static float committedPitch = 0.0F;
	private static double directionX = 0.0D;
	private static double directionZ = 0.0D;
	private static double initialSpeed = 0.0D;
	private static double currentSpeed = 0.0D;
	private static double distanceTravelled = 0.0D;
	private static double forwardCruiseDistance = FORWARD_BASE_CRUISE_DISTANCE;
	private static boolean backwardRecoilActive = false;
	private static double backwardRecoilX = 0.0D;
	private static double backwardRecoilZ = 0.0D;
	private static int backwardRecoilAirTicks = 0;
	private static boolean backwardRecoilWasAirborne = false;

	private static long lastPhysicalSpacePressTick = Long.MIN_VALUE;

	/**
	 * Previous key state, kept so that only the transition from up to down records a press.
	 */
	private static boolean physicalSpaceWasDown = false;

	private DropKickClient()
	{
	}

	public static boolean isActive()
	{
		return active;
	}

	public static boolean isForward()
	{
		return forward;
	}

	public static boolean isForwardPoweredFlight()
	{
		return forwardPoweredFlight;
	}

	public static boolean isRecoveryActive()
	{
		return recoveryActive;
	}

	public static boolean isRecoveryForward()
	{
		return recoveryForward;
	}

	/*
	 * Get-up animation progress from 0.0 to 1.0, or -1.0 when the get-up
	 * visual is not running.
	 */
	public static double getRecoveryGetUpProgress(float partialTick)
	{
		// A return of -1 tells callers that no get-up visual is running.
		if (!recoveryGetUpVisualActive)
			return -1.0D;

		final Minecraft minecraft = Minecraft.m_91087_();

		// With no level or no recorded start, the visual is dropped rather than left running.
		if (minecraft.f_91073_ == null || recoveryGetUpVisualStartGameTick == Long.MIN_VALUE)
		{
			recoveryGetUpVisualActive = false;
			recoveryGetUpVisualStartGameTick = Long.MIN_VALUE;

			return -1.0D;
		}

		// Adds whole ticks and the clamped partial tick; for a start at tick 100, time 104 and
		// partial 0.5, elapsed is 4.5, which gives progress 0.5.
		final double elapsed = (minecraft.f_91073_.m_46467_() - recoveryGetUpVisualStartGameTick)
			+ Math.max(0.0F, Math.min(partialTick, 1.0F));

		double progress = elapsed / RECOVERY_GET_UP_DURATION_TICKS;
		progress = Math.max(0.0D, Math.min(progress, 1.0D));

		// The call that reaches 1.0 still returns 1.0; only later calls see -1.
		if (progress >= 1.0D)
		{
			recoveryGetUpVisualActive = false;
			recoveryGetUpVisualStartGameTick = Long.MIN_VALUE;
		}

		return progress;
	}

	public static boolean isBackwardRecoilActive()
	{
		return backwardRecoilActive;
	}

	public static boolean isBusy()
	{
		return active || recoveryActive || forwardImpactPauseTicks > 0;
	}

	public static int getRecoverySlideTicksRemaining()
	{
		return recoverySlideTicksRemaining;
	}

	public static double getDirectionX()
	{
		return directionX;
	}

	public static double getDirectionZ()
	{
		return directionZ;
	}

	public static double getDistanceTravelled()
	{
		return distanceTravelled;
	}

	public static double getForwardCruiseDistance()
	{
		return forwardCruiseDistance;
	}

	/**
	 * Once the get-up has started, this returns the live body yaw that keepCommittedFacing is
	 * turning toward the view, while getRecoveryStartYaw keeps returning the stored yaw.
	 */
	public static float getCommittedYaw()
	{
		if (recoveryActive && recoveryGetUpStarted)
		{
			final LocalPlayer player = Minecraft.m_91087_().f_91074_;

			if (player != null)
				return player.f_20883_;
		}

		return committedYaw;
	}

	public static float getRecoveryStartYaw()
	{
		return committedYaw;
	}

	public static float getCommittedPitch()
	{
		return committedPitch;
	}

	public static void setCommittedFacing(float yaw, float pitch)
	{
		committedYaw = yaw;
		committedPitch = pitch;
	}

	public static boolean shouldLockAfterimageFacing()
	{
		return active || recoveryActive || forwardImpactPauseTicks > 0;
	}

	/*
	 * Records the game tick of each fresh press of the physical space key.
	 */
	public static void trackPhysicalJumpPress(Minecraft minecraft)
	{
		// Reads the space key directly from the window handle, so the result does not depend on
		// the jump key binding. Must be called every tick for the edge detection to work.
		if (minecraft == null || minecraft.f_91073_ == null)
			return;

		final long window = minecraft.m_91268_().m_85439_();

		final boolean spaceDown = InputConstants.m_84830_(window, InputConstants.f_166294_);

		if (spaceDown && !physicalSpaceWasDown)
			lastPhysicalSpacePressTick = minecraft.f_91073_.m_46467_();

		physicalSpaceWasDown = spaceDown;
	}

	public static boolean hasRecentPhysicalJumpPress(Minecraft minecraft)
	{
		if (minecraft == null || minecraft.f_91073_ == null || lastPhysicalSpacePressTick == Long.MIN_VALUE)
			return false;

		final long age = minecraft.f_91073_.m_46467_() - lastPhysicalSpacePressTick;

		// The non-negative check rejects a stored tick that lies in the future of the current game
		// time.
		return age >= 0L && age <= RECENT_JUMP_WINDOW_TICKS;
	}

	public static boolean isStrictForwardInput(Minecraft minecraft, LocalPlayer player)
	{
		// Requires sprinting and then checks that only the forward key is held.
		if (minecraft == null || player == null || !player.m_20142_())
			return false;

		/*
		 * Only the forward key may be held; any other movement key or a
		 * missing horizontal velocity rejects the input.
		 */
		if (!minecraft.f_91066_.f_92085_.m_90857_() || minecraft.f_91066_.f_92087_.m_90857_()
			|| minecraft.f_91066_.f_92086_.m_90857_() || minecraft.f_91066_.f_92088_.m_90857_())
			return false;

		final Vec3 velocity = player.m_20184_();
		final Vec3 horizontalVelocity = new Vec3(velocity.f_82479_, 0.0D, velocity.f_82481_);

		// A squared horizontal speed below 1e-5, about 0.003 blocks per tick, counts as standing
		// still.
		if (horizontalVelocity.m_82556_() < 1.0E-5D)
			return false;

		// Uses head yaw with the facing vector (-sin, 0, cos); a dot of at least 0.85 accepts
		// motion within about 32 degrees of the view.
		final double yaw = Math.toRadians(player.f_20885_);
		final Vec3 exactCameraFacing = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));

		return horizontalVelocity.m_82541_().m_82526_(exactCameraFacing) >= 0.85D;
	}

	public static void confirmForwardHit()
	{
		final Minecraft minecraft = Minecraft.m_91087_();

		if (minecraft.f_91074_ == null || !active || !forward)
			return;

		/*
		 * A confirmed hit ends the powered flight and stops horizontal motion.
		 */
		forwardPoweredFlight = false;
		// Setting the travelled distance to the cruise distance makes the next applyMotion take
		// the non-glide branch, and with zero speed it applies no horizontal motion. Because the
		// powered flag is already false, that branch sends no cancel packet.
		distanceTravelled = forwardCruiseDistance;
		currentSpeed = 0.0D;

		final Vec3 velocity = minecraft.f_91074_.m_20184_();

		minecraft.f_91074_.m_20334_(0.0D, velocity.f_82480_, 0.0D);
	}

	public static void beginForwardImpactPause(int targetEntityId)
	{
		final Minecraft minecraft = Minecraft.m_91087_();

		if (minecraft.f_91074_ == null || !active || !forward)
			return;

		// Goes through confirmForwardHit first and then also zeroes vertical motion and fall
		// distance, so the freeze starts mid-air without falling.
		confirmForwardHit();

		forwardImpactPauseTicks = FORWARD_IMPACT_PAUSE_TICKS;
		forwardImpactTargetEntityId = targetEntityId;

		minecraft.f_91074_.m_20334_(0.0D, 0.0D, 0.0D);
		minecraft.f_91074_.f_19789_ = 0.0F;
	}

	/*
	 * While the impact pause runs, the player is held still with the
	 * committed facing. The timer counts down on the END phase.
	 */
	public static boolean handleImpactPause(LocalPlayer player, TickEvent.Phase phase)
	{
		// Returns true while a pause consumes the tick so the caller can skip its normal handling.
		// A missing player ends the pause at once.
		if (forwardImpactPauseTicks <= 0)
			return false;

		if (player == null)
		{
			forwardImpactPauseTicks = 0;
			forwardImpactTargetEntityId = -1;

			return true;
		}

		keepCommittedFacing(player);

		// START only holds the player still; the timer drops on END, so a 30-tick pause spans 30
		// END phases.
		if (phase == TickEvent.Phase.START)
		{
			player.m_20334_(0.0D, 0.0D, 0.0D);
			player.f_19789_ = 0.0F;

			return true;
		}

		keepCommittedFacing(player);

		forwardImpactPauseTicks--;

		if (forwardImpactPauseTicks <= 0)
			forwardImpactTargetEntityId = -1;

		return true;
	}

	/*
	 * Cancels and clears any leftover drop-kick state before a new action
	 * takes over.
	 */
	public static void clearResidualBeforeFreshInput(LocalPlayer player)
	{
		// Leftover state includes a committed direction that is not zero, using a 1e-7 tolerance.
		// When something remains, the server is told to cancel, then the animation stops, then the
		// state and hitbox clear, and the facing is synced last so it follows the view.
		if (player == null)
			return;

		final boolean hasResidualState = active || recoveryActive || forwardImpactPauseTicks > 0
			|| backwardRecoilActive || recoverySlideTicksRemaining > 0
			|| Math.abs(directionX) > 1.0E-7D || Math.abs(directionZ) > 1.0E-7D;

		if (!hasResidualState)
			return;

		ReaperDork.PACKET_HANDLER.sendToServer(
			StrongKickPacket.dropKickCancel()
		);

		CombatAnimationPlayer.stop(player);
		resetState(player, true);
		MobilityClient.hardSyncFacingToView(player);
	}

	/*
	 * Clears the drop-kick state and committed facing so a new mobility
	 * action starts from the current view.
	 */
	public static void clearFacingForNewAction(LocalPlayer player)
	{
		// Unlike resetState, this leaves speed, distance, recoil, the hitbox and the first-person
		// animations untouched.
		active = false;
		forward = false;
		forwardPoweredFlight = false;
		recoveryActive = false;
		recoveryForward = false;
		recoverySlideTicksRemaining = 0;
		recoveryGetUpStarted = false;
		recoveryGetUpVisualActive = false;
		recoveryGetUpVisualStartGameTick = Long.MIN_VALUE;
		forwardImpactPauseTicks = 0;
		forwardImpactTargetEntityId = -1;
		committedYaw = 0.0F;
		committedPitch = 0.0F;
		directionX = 0.0D;
		directionZ = 0.0D;

		MobilityClient.hardSyncFacingToView(player);
	}

	public static void resetState(LocalPlayer player, boolean clearHitbox)
	{
		// Read before the fields are cleared below, because the choice of ending depends on
		// whether a recovery was running.
		final boolean finishingLandingRecovery = recoveryActive;
		/*
		 * Once the get-up has started, its visual clock keeps running past
		 * this reset.
		 */
		final boolean preserveGetUpVisualClock = finishingLandingRecovery && recoveryGetUpStarted;

		if (finishingLandingRecovery)
		{
			/*
			 * The get-up already played the ending; otherwise play it now.
			 */
			if (!recoveryGetUpStarted)
				FirstPersonCombatClient.playDropKickEnding();
		}
		else
		{
			// With no recovery running, the main animation is cut instead of played out to its
			// ending.
			FirstPersonCombatClient.stopDropKickMainAnimation();
		}

		forwardGlassWaitTicks = 0;
		active = false;
		forward = false;
		forwardPoweredFlight = false;
		forwardImpactPauseTicks = 0;
		forwardImpactTargetEntityId = -1;
		recoveryActive = false;
		recoveryForward = false;
		recoverySlideTicksRemaining = 0;
		recoveryGetUpStarted = false;

		if (!preserveGetUpVisualClock)
		{
			recoveryGetUpVisualActive = false;
			recoveryGetUpVisualStartGameTick = Long.MIN_VALUE;
		}
		committedYaw = 0.0F;
		committedPitch = 0.0F;
		directionX = 0.0D;
		directionZ = 0.0D;
		initialSpeed = 0.0D;
		currentSpeed = 0.0D;
		distanceTravelled = 0.0D;
		// Restores the base cruise distance so a backward kick or getter never sees a scaled value
		// from an earlier forward kick.
		forwardCruiseDistance = FORWARD_BASE_CRUISE_DISTANCE;
		clearBackwardRecoil();

		if (clearHitbox)
			setLowHitbox(player, false);
	}

	public static void resetForFreshAction(LocalPlayer player, float viewYaw, float viewPitch)
	{
		// resetState zeroes the committed facing, so the supplied view angles are written after
		// it.
		resetState(player, true);
		committedYaw = viewYaw;
		committedPitch = viewPitch;
	}

	public static void clearCommittedFacing()
	{
		committedYaw = 0.0F;
		committedPitch = 0.0F;
	}

	public static boolean start(LocalPlayer player, boolean useForward)
	{
		if (player == null)
			return false;

		// Stamina is checked before any field changes, so a player who cannot afford 25 leaves the
		// state untouched.
		if (!CombatStaminaRuntime.canAfford(player, 25.0D))
			return false;

		CombatComboClient.prepareForDropKickStart(player);

		/*
		 * A jump press recorded before the drop-kick must not count after it.
		 */
		lastPhysicalSpacePressTick = Long.MIN_VALUE;

		MobilityClient.hardSyncFacingToView(player);
		committedYaw = player.m_146908_();
		committedPitch = player.m_146909_();

		final double yaw = Math.toRadians(committedYaw);

		// Horizontal unit vector from the committed yaw; yaw 0 gives (0, 1) along +Z and yaw 90
		// gives (-1, 0).
		directionX = -Math.sin(yaw);
		directionZ = Math.cos(yaw);

		final boolean animationStarted = useForward
			? CombatAnimationPlayer.playDropKickForward(player)
			: CombatAnimationPlayer.playDropKickBackwards(player);

		// Without a running animation the drop-kick is not marked active and the combo is reset.
		if (!animationStarted)
		{
			CombatComboClient.resetComboFromChild(player);
			return false;
		}

		FirstPersonCombatClient.playDropKick();
		CombatDashInput.beginComboFeintWindow();
		active = true;
		forward = useForward;
		forwardPoweredFlight = useForward;
		recoveryActive = false;
		recoveryForward = false;
		recoverySlideTicksRemaining = 0;
		recoveryGetUpStarted = false;
		recoveryGetUpVisualActive = false;
		recoveryGetUpVisualStartGameTick = Long.MIN_VALUE;
		distanceTravelled = 0.0D;
		forwardGlassWaitTicks = 0;
		clearBackwardRecoil();

		setLowHitbox(player, true);

		/*
		 * Forward distance and launch speed scale with the player's current
		 * movement speed attribute relative to normal sprint speed.
		 */
		if (useForward)
		{
			// With base speed 0.1 and current speed 0.195 the scale is 1.5, giving a cruise of
			// 9.75 blocks and a launch speed of 1.35.
			final double movementSpeedScale = getForwardMovementSpeedScale(player);

			forwardCruiseDistance = FORWARD_BASE_CRUISE_DISTANCE * movementSpeedScale;
			initialSpeed = FORWARD_BASE_LAUNCH_SPEED * movementSpeedScale;
			currentSpeed = initialSpeed;
		}
		else
		{
			forwardCruiseDistance = FORWARD_BASE_CRUISE_DISTANCE;
			initialSpeed = 0.0D;
			currentSpeed = 0.0D;
		}

		// Passes 27 ticks for the forward variant and 39 for the backward one.
		CombatComboClient.installDropKickAttackState(useForward ? 27 : 39);
		keepCommittedFacing(player);

		// The variant is sent as 0 for forward and 1 for backward, together with the committed
		// facing.
		ReaperDork.PACKET_HANDLER.sendToServer(
			StrongKickPacket.dropKickStart(useForward ? 0 : 1, committedYaw, committedPitch)
		);

		return true;
	}

	private static double getForwardMovementSpeedScale(LocalPlayer player)
	{
		// A base speed near zero returns a scale of 1.0 so the division below never divides by
		// zero; otherwise the scale is floored at 0.05.
		final double baseMovementSpeed = player.m_21172_(Attributes.f_22279_);

		if (baseMovementSpeed <= 1.0E-6D)
			return 1.0D;

		final double currentMovementSpeed = player.m_21133_(Attributes.f_22279_);
		final double normalSprintSpeed = baseMovementSpeed * NORMAL_SPRINT_ATTRIBUTE_MULTIPLIER;

		return Math.max(currentMovementSpeed / normalSprintSpeed, FORWARD_MIN_SPEED_SCALE);
	}

	public static void beginLandingRecovery(LocalPlayer player)
	{
		// Recoil is cleared even when no drop-kick is active.
		clearBackwardRecoil();

		if (player == null || !active)
			return;

		ReaperDork.PACKET_HANDLER.sendToServer(
			StrongKickPacket.dropKickCancel()
		);

		// Records the variant before the active flags clear, because the slide length and
		// direction depend on it.
		recoveryForward = forward;
		recoveryGetUpStarted = false;
		recoveryGetUpVisualActive = false;
		recoveryGetUpVisualStartGameTick = Long.MIN_VALUE;
		recoverySlideTicksRemaining = recoveryForward
			? FORWARD_RECOVERY_SLIDE_TICKS
			: BACKWARD_RECOVERY_SLIDE_TICKS;

		active = false;
		forwardPoweredFlight = false;
		recoveryActive = true;
		setLowHitbox(player, true);

		final boolean animationStarted = CombatAnimationPlayer.playDropKickLyingBack(player);

		// If the lying animation fails, the combo is reset and no recovery timer is installed.
		if (!animationStarted)
		{
			CombatComboClient.resetComboFromChild(player);
			return;
		}

		CombatComboClient.installDropKickRecoveryState(RECOVERY_DURATION_TICKS);
		keepCommittedFacing(player);
	}

	/*
	 * Starts the get-up animation once the recovery has run long enough.
	 */
	public static void tickRecoveryGetUpTransition(LocalPlayer player, int recoveryElapsedTicks)
	{
		// Fires at most once per recovery, on the first call at or after tick 11; if the animation
		// fails to start, the next tick tries again.
		if (player == null
			|| !recoveryActive
			|| recoveryGetUpStarted
			|| recoveryElapsedTicks < RECOVERY_GET_UP_START_TICK)
			return;

		final boolean animationStarted = CombatAnimationPlayer.playDropKickGetUp(player);

		if (!animationStarted)
			return;

		recoveryGetUpStarted = true;
		recoveryGetUpVisualActive = true;
		final Minecraft minecraft = Minecraft.m_91087_();
		// With no level the start stays unset, and getRecoveryGetUpProgress then clears the
		// visual.
		recoveryGetUpVisualStartGameTick = minecraft.f_91073_ != null
			? minecraft.f_91073_.m_46467_() : Long.MIN_VALUE;
		FirstPersonCombatClient.playDropKickEnding();
	}

	public static boolean tickActiveEnd(LocalPlayer player, int stageElapsedTicks, boolean hitSentForCurrentStage)
	{
		// Returns false only when no drop-kick is active; every other path reports that the tick
		// was handled.
		if (!active)
			return false;

		if (forward)
		{
			/*
			 * During the powered flight a hit probe is sent every tick; near
			 * the end of the cruise distance the final probe is used instead.
			 */
			if (forwardPoweredFlight && !player.m_20096_()
				&& stageElapsedTicks >= FORWARD_HIT_START_TICK
				&& stageElapsedTicks <= FORWARD_HIT_END_TICK)
			{
				final double cinematicProgress = forwardCruiseDistance > 1.0E-6D
					? distanceTravelled / forwardCruiseDistance : 1.0D;

				ReaperDork.PACKET_HANDLER.sendToServer(
					cinematicProgress >= FORWARD_CINEMATIC_START_RATIO
						? StrongKickPacket.dropKickFinalHitProbe()
						: StrongKickPacket.dropKickHitProbe()
				);
			}
		}
		else
		{
			// The backward probe is sent once, when airborne at tick 11 or later, and the cancel
			// follows right after. Marking the hit as sent makes callers pass true from then on.
			if (!hitSentForCurrentStage && !player.m_20096_()
				&& stageElapsedTicks >= BACKWARD_HIT_TICK)
			{
				ReaperDork.PACKET_HANDLER.sendToServer(
					StrongKickPacket.dropKickHitProbe()
				);

				ReaperDork.PACKET_HANDLER.sendToServer(
					StrongKickPacket.dropKickCancel()
				);

				CombatComboClient.markDropKickHitSent();
			}
		}

		// Ground contact in the first four ticks is ignored so the launch tick does not count as a
		// landing.
		if (player.m_20096_() && stageElapsedTicks > 4)
		{
			beginLandingRecovery(player);

			return true;
		}

		// Past 80 airborne ticks the combo is reset, but the drop-kick flags stay as they are
		// here.
		if (stageElapsedTicks >= AIRBORNE_MAX_TICKS)
			CombatComboClient.resetComboFromChild(player);

		return true;
	}

	public static void applyMotion(LocalPlayer player, int stageElapsedTicks, boolean hitSentForCurrentStage)
	{
		final Vec3 velocity = player.m_20184_();

		if (forward)
		{
			// Powered flight only ever turns off here; once the cruise distance is reached it
			// stays off.
			final boolean glidePhase = forwardPoweredFlight && distanceTravelled < forwardCruiseDistance;
			final boolean wasPoweredFlight = forwardPoweredFlight;

			forwardPoweredFlight = glidePhase;

			if (glidePhase)
			{
				final double nextStepX = directionX * currentSpeed;
				final double nextStepZ = directionZ * currentSpeed;

				// Tests for collision on the hitbox shifted by the next step; a blocked shift
				// counts as an obstacle.
				final boolean obstacleAhead =
					!player.m_9236_().m_45756_(
						player,
						player.m_20191_().m_82386_(nextStepX, 0.0D, nextStepZ)
					);

				if (obstacleAhead)
				{
					/*
					 * Against window glass the player waits in place for a
					 * limited number of ticks while probing for a hit. Any
					 * other obstacle ends the flight.
					 */
					if (forwardGlassWaitTicks < FORWARD_GLASS_WAIT_LIMIT_TICKS
						&& isGlassWindowInPath(player, nextStepX, nextStepZ))
					{
						forwardGlassWaitTicks++;
						// Holding still with zero motion while probing lets the server break or
						// hit through the glass for up to 14 ticks before the flight ends.
						player.m_20334_(0.0D, 0.0D, 0.0D);
						player.f_19789_ = 0.0F;

						ReaperDork.PACKET_HANDLER.sendToServer(
							StrongKickPacket.dropKickHitProbe()
						);

						return;
					}

					// Ends the flight the same way a confirmed hit does, but keeps vertical motion
					// and notifies the server.
					forwardPoweredFlight = false;
					distanceTravelled = forwardCruiseDistance;
					currentSpeed = 0.0D;

					final Vec3 obstacleStopMovement = player.m_20184_();

					player.m_20334_(0.0D, obstacleStopMovement.f_82480_, 0.0D);

					ReaperDork.PACKET_HANDLER.sendToServer(
						StrongKickPacket.dropKickCancel()
					);

					return;
				}

				forwardGlassWaitTicks = 0;

				/*
				 * Flight velocity follows the committed direction only.
				 */
				player.m_20334_(nextStepX, 0.0D, nextStepZ);

				// Distance grows by the commanded step rather than the actual displacement.
				distanceTravelled += currentSpeed;
				currentSpeed *= FORWARD_FLIGHT_DECAY;
				player.f_19789_ = 0.0F;
			}
			else
			{
				// The cancel goes out only on the tick the glide ends.
				if (wasPoweredFlight)
					ReaperDork.PACKET_HANDLER.sendToServer(
						StrongKickPacket.dropKickCancel()
					);

				// Speed falls by 18 percent per tick, much faster than the in-flight decay, until
				// it drops below the stop threshold.
				currentSpeed *= 0.82D;

				final double horizontalX = currentSpeed >= FORWARD_STOP_SPEED
					? directionX * currentSpeed : 0.0D;
				final double horizontalZ = currentSpeed >= FORWARD_STOP_SPEED
					? directionZ * currentSpeed : 0.0D;

				player.m_20334_(horizontalX, velocity.f_82480_, horizontalZ);
			}

			return;
		}

		// Before tick 11 the backward variant hangs in the air with all motion zeroed, unless its
		// hit has already been sent.
		if (stageElapsedTicks < BACKWARD_HIT_TICK)
		{
			if (!hitSentForCurrentStage)
			{
				player.m_20334_(0.0D, 0.0D, 0.0D);
				player.f_19789_ = 0.0F;
			}
		}
	}

	/*
	 * True when every block box the path collides with is window glass and
	 * at least one glass box is hit.
	 */
	private static boolean isGlassWindowInPath(LocalPlayer player, double movementX, double movementZ)
	{
		// Scans every block cell touched by the box swept along the step and compares each
		// collision box of the block against the path.
		if (player == null || player.m_9236_() == null)
			return false;

		final AABB path =
			player.m_20191_().m_82363_(movementX, 0.0D, movementZ);

		final int minX = (int) Math.floor(path.f_82288_);
		final int minY = (int) Math.floor(path.f_82289_);
		final int minZ = (int) Math.floor(path.f_82290_);
		// The tiny offset keeps a maximum edge that lies exactly on a block boundary out of the
		// next cell; a max of 3.0 gives cell 2, not 3.
		final int maxX = (int) Math.floor(path.f_82291_ - 1.0E-7D);
		final int maxY = (int) Math.floor(path.f_82292_ - 1.0E-7D);
		final int maxZ = (int) Math.floor(path.f_82293_ - 1.0E-7D);

		boolean contactingGlass = false;

		for (int x = minX; x <= maxX; x++)
		{
			for (int y = minY; y <= maxY; y++)
			{
				for (int z = minZ; z <= maxZ; z++)
				{
					final BlockPos pos =
						new BlockPos(x, y, z);
					final BlockState state =
						player.m_9236_().m_8055_(pos);

					if (state.m_60795_())
						continue;

					for (final AABB localBox :
						state.m_60812_(player.m_9236_(), pos).m_83299_())
					{
						final AABB worldBox =
							localBox.m_82386_(x, y, z);

						if (!path.m_82381_(worldBox))
							continue;

						// Any intersecting box that is not glass makes the whole check fail at
						// once.
						if (!isDropKickWindowGlass(state))
							return false;

						contactingGlass = true;
					}
				}
			}
		}

		return contactingGlass;
	}

	private static boolean isDropKickWindowGlass(
		BlockState state
	)
	{
		// Accepts three specific block constants and five Forge glass tags, and rejects air.
		return !state.m_60795_() && (
			state.m_60713_(Blocks.f_50058_)
				|| state.m_60713_(Blocks.f_50185_)
				|| state.m_60713_(Blocks.f_152498_)
				|| state.m_204336_(Tags.Blocks.GLASS)
				|| state.m_204336_(Tags.Blocks.GLASS_PANES)
				|| state.m_204336_(Tags.Blocks.STAINED_GLASS)
				|| state.m_204336_(Tags.Blocks.STAINED_GLASS_PANES)
				|| state.m_204336_(Tags.Blocks.GLASS_TINTED)
		);
	}

	public static void applyIndependentBackwardMomentum(LocalPlayer player)
	{
		// Keeps the latched horizontal velocity each tick until the player lands after more than
		// one airborne tick or enters water.
		if (!backwardRecoilActive)
			return;

		// In water the recoil and combo end and all motion is zeroed.
		if (player.m_20069_())
		{
			clearBackwardRecoil();
			CombatComboClient.resetComboFromChild(player);

			player.m_20334_(0.0D, 0.0D, 0.0D);
			player.f_19789_ = 0.0F;

			return;
		}

		if (!player.m_20096_())
		{
			backwardRecoilWasAirborne = true;
			backwardRecoilAirTicks++;
		}
		else if (backwardRecoilWasAirborne && backwardRecoilAirTicks > 1)
		{
			clearBackwardRecoil();
			return;
		}

		final Vec3 current = player.m_20184_();
		player.m_20334_(backwardRecoilX, current.f_82480_, backwardRecoilZ);
	}

	/*
	 * Latches the current horizontal velocity as recoil when it is fast
	 * enough and points away from the kick direction.
	 */
	public static void latchConfirmedBackwardRecoil(LocalPlayer player)
	{
		// Latches only when horizontal speed is at least 0.30 and the motion points against the
		// kick direction; with direction (0, 1) and movement (0.1, -0.4), speed is 0.41 and the
		// backward dot is 0.4, so it latches.
		final Vec3 movement = player.m_20184_();
		final double horizontalSpeed = Math.sqrt(movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_);

		if (horizontalSpeed < BACKWARD_RECOIL_MIN_SPEED)
			return;

		final double backwardDot = movement.f_82479_ * (-directionX) + movement.f_82481_ * (-directionZ);

		if (backwardDot <= 0.0D)
			return;

		backwardRecoilX = movement.f_82479_;
		backwardRecoilZ = movement.f_82481_;
		backwardRecoilAirTicks = 0;
		backwardRecoilWasAirborne = !player.m_20096_();
		backwardRecoilActive = true;
	}

	public static void clearBackwardRecoil()
	{
		backwardRecoilActive = false;
		backwardRecoilX = 0.0D;
		backwardRecoilZ = 0.0D;
		backwardRecoilAirTicks = 0;
		backwardRecoilWasAirborne = false;
	}

	public static void applyRecoverySlide(LocalPlayer player)
	{
		// With no slide ticks left, horizontal motion is zeroed on every call while vertical
		// motion is kept.
		if (recoverySlideTicksRemaining <= 0)
		{
			final Vec3 movement = player.m_20184_();

			player.m_20334_(0.0D, movement.f_82480_, 0.0D);
			return;
		}

		final int totalTicks = recoveryForward ? FORWARD_RECOVERY_SLIDE_TICKS : BACKWARD_RECOVERY_SLIDE_TICKS;
		final double totalDistance = recoveryForward ? FORWARD_RECOVERY_SLIDE_DISTANCE : BACKWARD_RECOVERY_SLIDE_DISTANCE;
		final double normalizedRemaining = (double) recoverySlideTicksRemaining / totalTicks;
		final double baseStep = totalDistance / totalTicks;
		// The step shrinks linearly with the ticks left; forward starts at 0.165*1.0*1.65 = 0.272
		// and sums to about 1.50 over 10 ticks, while backward sums to about 0.89 over 12.
		final double step = baseStep * normalizedRemaining * 1.65D;
		// Forward slides along the kick direction and backward slides against it.
		final double sign = recoveryForward ? 1.0D : -1.0D;

		final Vec3 movement = player.m_20184_();

		player.m_20334_(
			directionX * step * sign,
			movement.f_82480_,
			directionZ * step * sign
		);

		recoverySlideTicksRemaining--;
	}

	public static void keepCommittedFacing(LocalPlayer player)
	{
		// Outside the get-up, the body is pinned to the committed yaw through MobilityClient.
		if (player == null)
			return;

		/*
		 * During the get-up the body turns from the committed yaw toward the
		 * current view yaw.
		 */
		if (recoveryActive && recoveryGetUpStarted)
		{
			final double progress = getRecoveryFacingGetUpProgress();
			final float bodyYaw = interpolateFacingYaw(committedYaw, player.m_146908_(), progress);

			player.f_20883_ = bodyYaw;
			player.f_20884_ = bodyYaw;
			return;
		}

		MobilityClient.keepBodyFacing(player, committedYaw);
	}

	/**
	 * Measures whole ticks since the get-up visual started over an 8-tick turn, clamped to [0, 1];
	 * without a recorded start it stays at 0.
	 */
	private static double getRecoveryFacingGetUpProgress()
	{
		if (!recoveryGetUpStarted)
			return -1.0D;

		final Minecraft minecraft = Minecraft.m_91087_();

		if (minecraft.f_91073_ == null || recoveryGetUpVisualStartGameTick == Long.MIN_VALUE)
			return 0.0D;

		final long elapsed = minecraft.f_91073_.m_46467_() - recoveryGetUpVisualStartGameTick;
		final int interpolationTicks = Math.max(1, 8);

		return Mth.m_14008_(elapsed / (double) interpolationTicks, 0.0D, 1.0D);
	}

	/**
	 * Wrapping the difference takes the short way round; a start of 170 and a target of -170 give
	 * a turn of +20, not -340.
	 */
	private static float interpolateFacingYaw(float startYaw, float targetYaw, double progress)
	{
		final float delta = Mth.m_14177_(targetYaw - startYaw);

		return startYaw + delta * (float) Mth.m_14008_(progress, 0.0D, 1.0D);
	}

	public static boolean isForwardImpactPauseActive()
	{
		return forwardImpactPauseTicks > 0;
	}

	/**
	 * Returns 0 with the full 30 ticks left and 29/30 on the last tick; it returns 0 when no pause
	 * runs.
	 */
	public static float getForwardImpactProgress()
	{
		if (forwardImpactPauseTicks <= 0)
			return 0.0F;

		final float elapsed = FORWARD_IMPACT_PAUSE_TICKS - forwardImpactPauseTicks;

		return Math.min(Math.max(elapsed / FORWARD_IMPACT_PAUSE_TICKS, 0.0F), 1.0F);
	}

	public static float getForwardImpactDarkness()
	{
		// Darkness peaks just under 0.60, at 0.58 on the last tick.
		return getForwardImpactProgress() * 0.60F;
	}

	public static int getForwardImpactTargetEntityId()
	{
		return forwardImpactTargetEntityId;
	}

	/**
	 * At progress 0.5 the zoom is 1 - 0.2*0.5 = 0.9, so the multiplier is 0.72*0.9 = 0.648; with
	 * no pause it is 1.0.
	 */
	public static double getImpactFovMultiplier()
	{
		if (forwardImpactPauseTicks <= 0)
			return 1.0D;

		final double progressiveZoom = 1.0D - (1.0D - FORWARD_IMPACT_PROGRESSIVE_ZOOM_END) * getForwardImpactProgress();

		return FORWARD_IMPACT_FOV_MULTIPLIER * progressiveZoom;
	}

	public static void syncLowHitbox(LocalPlayer player)
	{
		if (player == null)
			return;

		// Backward recoil alone does not keep the hitbox low, though it does lock the limb swing
		// below.
		final boolean shouldBeLow = active || recoveryActive || forwardImpactPauseTicks > 0;
		setLowHitbox(player, shouldBeLow);

		/*
		 * The vanilla walking limb swing is held still while the drop-kick
		 * animation drives the body.
		 */
		final boolean lockVanillaLimbSwing =
			active || recoveryActive || backwardRecoilActive || forwardImpactPauseTicks > 0;

		if (lockVanillaLimbSwing)
			suppressVanillaWalkSwing(player);
	}

	private static void suppressVanillaWalkSwing(LocalPlayer player)
	{
		// Casts through Object to reach the accessor that a mixin adds to the walk animation
		// state.
		final WalkAnimationStateAccessor walkAnimation =
			(WalkAnimationStateAccessor) (Object) player.f_267362_;

		// Zeroing both the current and the previous speed keeps the value interpolated between
		// them at zero as well.
		walkAnimation.cybercraft$setSpeed(0.0F);
		walkAnimation.cybercraft$setSpeedOld(0.0F);
	}

	private static void setLowHitbox(LocalPlayer player, boolean enabled)
	{
		if (player == null)
			return;

		// Writes the flag and recomputes the player's dimensions only when the state changes, so
		// calling this every tick costs nothing while the state holds.
		final boolean currentlyEnabled = player.getPersistentData().m_128471_(LOW_HITBOX_TAG);

		if (enabled == currentlyEnabled)
			return;

		player.getPersistentData().m_128379_(LOW_HITBOX_TAG, enabled);
		player.m_6210_();
	}
}
