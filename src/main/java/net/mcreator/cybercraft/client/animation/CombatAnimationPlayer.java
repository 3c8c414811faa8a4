/*
 * Drives the combat animations for a client player and mirrors them between clients. Each public
 * play or stop method picks an animation id, a speed, a fade length and head options, then hands
 * them to one of the private builders. A builder looks up the player's layer under
 * CombatAnimationClient.COMBAT_LAYER and the keyframe animation from PlayerAnimationRegistry. It
 * wraps a KeyframeAnimationPlayer in a ModifierLayer with a SpeedModifier, sometimes inside
 * CameraHeadFollowAnimation or GuardLookFollowAnimation, installs it, and calls syncAnimation. For
 * the local player, syncAnimation sends a CombatAnimationSyncPacket tagged with an MP_ mode. On
 * other clients, playRemoteAnimation dispatches that mode back to the same builder for the remote
 * player.
 */
package net.mcreator.cybercraft.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.SpeedModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.slowmo.SandevistanFieldClientQueries;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.mcreator.cybercraft.network.CombatAnimationSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public final class CombatAnimationPlayer {

	// Playback runs at a tenth of the speed while the player is caught in a Sandevistan field.
	private static float temporalPlaybackSpeed(AbstractClientPlayer player, float requestedSpeed) {
		// The factor is applied once, when the SpeedModifier is built, so a player who enters or
		// leaves the field mid-animation keeps the old rate until the next play call. For example,
		// a charge requested at 1.25 runs at 0.125 while affected.
		return SandevistanFieldClientQueries.isAffected(player) ? requestedSpeed * 0.10F : requestedSpeed;
	}

	/**
	 * Every id uses the reaperdork namespace. If an id is not in PlayerAnimationRegistry, the play
	 * methods return false and leave the layer and network untouched.
	 */
	private static final ResourceLocation DASH_LEFT = new ResourceLocation("reaperdork", "dash_left");
	private static final ResourceLocation DASH_RIGHT = new ResourceLocation("reaperdork", "dash_right");
	private static final ResourceLocation DASH_FORWARD = new ResourceLocation("reaperdork", "dash_forward");
	private static final ResourceLocation DASH_BACK = new ResourceLocation("reaperdork", "dash_back");
	private static final ResourceLocation SLIDE_LEFT = new ResourceLocation("reaperdork", "slide_left");
	private static final ResourceLocation SLIDE_RIGHT = new ResourceLocation("reaperdork", "slide_right");
	private static final ResourceLocation SLIDE_FORWARD = new ResourceLocation("reaperdork", "slide_forward");
	private static final ResourceLocation SLIDE_FORWARD_GET_UP =
			new ResourceLocation("reaperdork", "slide_forward_get_up");
	private static final ResourceLocation SLIDE_DASH_FORWARD_LEFT =
			new ResourceLocation("reaperdork", "slide_dash_forward_left");
	private static final ResourceLocation SLIDE_DASH_FORWARD_RIGHT =
			new ResourceLocation("reaperdork", "slide_dash_forward_right");
	private static final ResourceLocation SLIDE_DASH_BACKWARD_LEFT =
			new ResourceLocation("reaperdork", "slide_dash_backward_left");
	private static final ResourceLocation SLIDE_DASH_BACKWARD_RIGHT =
			new ResourceLocation("reaperdork", "slide_dash_backward_right");
	private static final ResourceLocation JAB = new ResourceLocation("reaperdork", "jab");
	private static final ResourceLocation JAB_2 = new ResourceLocation("reaperdork", "jab2");
	private static final ResourceLocation KICK = new ResourceLocation("reaperdork", "kick");
	private static final ResourceLocation STRONG_PUNCH = new ResourceLocation("reaperdork", "strong_punch");
	private static final ResourceLocation STRONG_PUNCH_EARLY =
			new ResourceLocation("reaperdork", "strong_punch_early");
	private static final ResourceLocation STRONG_PUNCH_LONG =
			new ResourceLocation("reaperdork", "strong_punch_long");
	private static final ResourceLocation FURY_STRONG_PUNCH_LONG =
			new ResourceLocation("reaperdork", "fury_strong_punch_long");
	private static final ResourceLocation STRONG_PUNCH_UPPERCUT =
			new ResourceLocation("reaperdork", "strong_punch_uppercut");
	private static final ResourceLocation STRONG_KICK_TAP =
			new ResourceLocation("reaperdork", "strong_kick_tap");
	private static final ResourceLocation STRONG_KICK_CHARGE =
			new ResourceLocation("reaperdork", "strong_kick_charge");
	private static final ResourceLocation STRONG_KICK_RELEASE =
			new ResourceLocation("reaperdork", "strong_kick_release");
	private static final ResourceLocation DROP_KICK_FORWARD =
			new ResourceLocation("reaperdork", "drop_kick_forward");
	private static final ResourceLocation DROP_KICK_BACKWARDS =
			new ResourceLocation("reaperdork", "drop_kick_backwards");
	private static final ResourceLocation DROP_KICK_LYING_BACK =
			new ResourceLocation("reaperdork", "drop_kick_lyingback");
	private static final ResourceLocation DROP_KICK_GET_UP =
			new ResourceLocation("reaperdork", "drop_kick_get_up");
	/**
	 * All six guard paths start with "blocking", and syncAnimation uses that prefix to keep them
	 * local. GUARD_BROKEN shares the prefix too.
	 */
	private static final ResourceLocation GUARD_HAND_TO_HAND =
			new ResourceLocation("reaperdork", "blocking");
	private static final ResourceLocation GUARD_CUTTING =
			new ResourceLocation("reaperdork", "blocking_cutting");
	private static final ResourceLocation GUARD_DAMAGED =
			new ResourceLocation("reaperdork", "blocking_damaged");
	private static final ResourceLocation GUARD_HAND_TO_HAND_HOLD =
			new ResourceLocation("reaperdork", "blocking_hold");
	private static final ResourceLocation GUARD_CUTTING_HOLD =
			new ResourceLocation("reaperdork", "blocking_cutting_hold");
	private static final ResourceLocation GUARD_BROKEN =
			new ResourceLocation("reaperdork", "blocking_broken");
	private static final ResourceLocation FURY_BARRAGE =
			new ResourceLocation("reaperdork", "fury_barrage");
	private static final ResourceLocation FURY_BARRAGE_MISS_RECOVERY =
			new ResourceLocation("reaperdork", "fury_miss_recovery");
	private static final ResourceLocation FURY_BARRAGE_FINISH =
			new ResourceLocation("reaperdork", "fury_barrage_finish");

	/**
	 * The speed constants are multipliers handed to SpeedModifier, where 1.0 plays at the authored
	 * rate. Each one passes through temporalPlaybackSpeed before use.
	 */
	private static final float NORMAL_ANIMATION_SPEED = 1.0F;
	private static final float BACK_DASH_ANIMATION_SPEED = 1.08F;
	private static final float STRONG_KICK_CHARGE_ANIMATION_SPEED = 1.25F;
	/**
	 * This many ticks are appended after the charge animation's authored end, so the final charged
	 * pose stays on screen before the animation stops.
	 */
	private static final int STRONG_KICK_CHARGE_END_HOLD_TICKS = 6;
	private static final float STRONG_CHARGE_ANIMATION_SPEED = 1.25F;
	/**
	 * Combo follow-up and feint entries multiply the charge speed by this value. For example, 2.0
	 * × 1.25 gives 2.5 for both the punch and the kick charge.
	 */
	private static final float COMBO_FOLLOWUP_CHARGE_SPEED_MULTIPLIER = 2.0F;
	private static final float STRONG_EARLY_RELEASE_ANIMATION_SPEED = 1.85F;
	private static final float STRONG_FULL_RELEASE_ANIMATION_SPEED = 1.25F;
	/**
	 * After an early impact, the long punch restarts at this speed from the point it had already
	 * reached. speedUpStrongPunchLongAfterEarlyImpact converts that point using the normal
	 * full-release rate.
	 */
	private static final float STRONG_FULL_EARLY_IMPACT_ANIMATION_SPEED = 2.00F;
	private static final float FURY_STRONG_FULL_RELEASE_ANIMATION_SPEED = 1.60F;
	/**
	 * The fade lengths below are in ticks and go to AbstractFadeModifier.standardFadeIn with an
	 * INOUTSINE ease, so the new animation blends in instead of cutting.
	 */
	private static final int STRONG_RELEASE_BLEND_TICKS = 2;
	/**
	 * These two are public, so callers outside this class can read the slide rates.
	 */
	public static final float SLIDE_ANIMATION_SPEED = 1.0F;
	public static final float FORWARD_SLIDE_ANIMATION_SPEED = 1.0F;
	private static final int SLIDE_RELEASE_FADE_TICKS = 3;
private static final int SLIDE_DASH_HANDOFF_FADE_TICKS = 2;
private static final int DROP_KICK_RECOVERY_FADE_TICKS = 5;
private static final int STRONG_KICK_TAP_RELEASE_FADE_TICKS = 3;
	private static final int GUARD_BLEND_TICKS = 3;
	private static final int FURY_BARRAGE_BLEND_TICKS = 2;

	/**
	 * Mode codes carried in the sync packet. syncAnimation writes one, and playRemoteAnimation
	 * switches on the same constant to choose the builder. Changing a value changes which builder
	 * remote clients call.
	 */
	public static final int MP_HEAD = 0;
	public static final int MP_HELD_END = 1;
	public static final int MP_HEAD_PROGRESS = 2;
	public static final int MP_WEIGHT_FADE = 3;
	public static final int MP_WEIGHT = 4;
	public static final int MP_HEAD_FADE = 5;
	public static final int MP_AUTHORED_TICK = 6;
	public static final int MP_ANIMATION = 7;
	public static final int MP_ANIMATION_FADE = 8;
	public static final int MP_KICK_HOLD_END = 9;
	public static final int MP_STOP = 10;
	public static final int MP_STOP_FURY = 11;
	public static final int MP_STOP_DROP_RECOVERY = 12;
	public static final int MP_STOP_KICK_TAP = 13;
	public static final int MP_STOP_SLIDE = 14;

	/**
	 * Only static members exist, and the private constructor prevents instances.
	 */
	private CombatAnimationPlayer() {
	}

	/**
	 * heldItemGuard selects the cutting variant. Both guard ids fall into the list in
	 * playAnimationWithFade, so they play wrapped in GuardLookFollowAnimation with a three-tick
	 * blend.
	 */
	public static boolean playGuard(AbstractClientPlayer player, boolean heldItemGuard) {
		return playAnimationWithFade(player, heldItemGuard ? GUARD_CUTTING : GUARD_HAND_TO_HAND, NORMAL_ANIMATION_SPEED, GUARD_BLEND_TICKS);
	}

	public static boolean playGuardDamaged(AbstractClientPlayer player) {
		// Uses a one-tick fade, so the hit reaction replaces the current guard pose almost
		// immediately.
		return playAnimationWithFade(player, GUARD_DAMAGED, NORMAL_ANIMATION_SPEED, 1);
	}

	public static boolean playGuardHeldPose(AbstractClientPlayer player, boolean heldItemGuard) {
		return playAnimationWithFade(
				player,
				heldItemGuard ? GUARD_CUTTING_HOLD : GUARD_HAND_TO_HAND_HOLD,
				NORMAL_ANIMATION_SPEED,
				1
		);
	}


	/**
	 * GUARD_BROKEN is not in the list of ids wrapped in GuardLookFollowAnimation, so it plays as a
	 * plain speed layer. Its "blocking" prefix also keeps it from being synced.
	 */
	public static boolean playGuardBroken(AbstractClientPlayer player) {
		return playAnimationWithFade(player, GUARD_BROKEN, NORMAL_ANIMATION_SPEED, 1);
	}

	/**
	 * Passes head weight 1.0 and turns on furyTargetLockAware, with neither vertical-only tracking
	 * nor head lock. It is the only caller that sets the fury-aware flag.
	 */
	public static boolean playFuryBarrage(AbstractClientPlayer player) {
		return playHeadTrackedAnimationWithFadeAndAuthoredWeight(
				player,
				FURY_BARRAGE,
				NORMAL_ANIMATION_SPEED,
				FURY_BARRAGE_BLEND_TICKS,
				false,
				false,
				1.0F,
				true
		);
	}

	public static boolean playFuryBarrageMissRecovery(AbstractClientPlayer player, int recoveryTicks) {
		// Stretches the one-second authored recovery over the requested number of ticks.
		float recoverySpeed = 20.0F / Math.max(1, recoveryTicks);
		// For example, 40 recovery ticks give speed 0.5 and 10 give 2.0. A value of 0 or less is
		// clamped to 1 and gives 20. The recovery installs without a fade, replacing the barrage
		// outright.
		return playHeadTrackedAnimationWithAuthoredWeight(
				player,
				FURY_BARRAGE_MISS_RECOVERY,
				recoverySpeed,
				false,
				false,
				1.0F
		);
	}

	/**
	 * The finish blends in over the same two ticks the barrage uses and has no head tracking.
	 */
	public static boolean playFuryBarrageFinish(AbstractClientPlayer player) {
		return playAnimationWithFade(player, FURY_BARRAGE_FINISH, NORMAL_ANIMATION_SPEED, FURY_BARRAGE_BLEND_TICKS);
	}

	/**
	 * The dash sound plays only if the animation actually started. A missing layer or animation
	 * therefore stays silent, and so does the sync path, because remote replay calls the builder
	 * directly.
	 */
	public static boolean playDashLeft(AbstractClientPlayer player) {
		boolean animationStarted = playHeadTrackedAnimation(player, DASH_LEFT, NORMAL_ANIMATION_SPEED, true, false);
		if (animationStarted) {
			playDashSound(player);
		}
		return animationStarted;
	}

	public static boolean playDashRight(AbstractClientPlayer player) {
		boolean animationStarted = playHeadTrackedAnimation(player, DASH_RIGHT, NORMAL_ANIMATION_SPEED, true, false);
		if (animationStarted) {
			playDashSound(player);
		}
		return animationStarted;
	}

	/**
	 * Identical to playDashLeft except for the two-tick handoff fade, which blends out of the
	 * slide pose instead of cutting from it.
	 */
	public static boolean playDashLeftFromSlide(AbstractClientPlayer player) {
		boolean animationStarted = playHeadTrackedAnimationWithFade(
				player,
				DASH_LEFT,
				NORMAL_ANIMATION_SPEED,
				SLIDE_DASH_HANDOFF_FADE_TICKS,
				true,
				false
		);
		if (animationStarted) {
			playDashSound(player);
		}
		return animationStarted;
	}

	public static boolean playDashRightFromSlide(AbstractClientPlayer player) {
		boolean animationStarted = playHeadTrackedAnimationWithFade(
				player,
				DASH_RIGHT,
				NORMAL_ANIMATION_SPEED,
				SLIDE_DASH_HANDOFF_FADE_TICKS,
				true,
				false
		);
		if (animationStarted) {
			playDashSound(player);
		}
		return animationStarted;
	}

	/**
	 * Defaults to playing the sound. The flag overload lets a caller start the animation silently.
	 */
	public static boolean playDashForward(AbstractClientPlayer player) {
		return playDashForward(player, true);
	}

	public static boolean playDashForward(AbstractClientPlayer player, boolean playSound) {
		// Forward dash is the only dash that passes verticalOnly false to the head-follow wrapper.
		boolean animationStarted = playHeadTrackedAnimation(player, DASH_FORWARD, NORMAL_ANIMATION_SPEED, false, false);
		if (animationStarted && playSound) {
			playDashSound(player);
		}
		return animationStarted;
	}

	public static boolean playDashBack(AbstractClientPlayer player) {
		return playDashBack(player, true);
	}

	public static boolean playDashBack(AbstractClientPlayer player, boolean playSound) {
		// Back dash runs slightly fast, at 1.08, and keeps vertical-only head tracking.
		boolean animationStarted = playHeadTrackedAnimation(player, DASH_BACK, BACK_DASH_ANIMATION_SPEED, true, false);
		if (animationStarted && playSound) {
			playDashSound(player);
		}
		return animationStarted;
	}

	public static boolean playSlideLeft(AbstractClientPlayer player) {
		boolean animationStarted = playHeadTrackedAnimation(player, SLIDE_LEFT, SLIDE_ANIMATION_SPEED, true, false);
		if (animationStarted) {
			playSlideSound(player);
		}
		return animationStarted;
	}

	public static boolean playSlideRight(AbstractClientPlayer player) {
		boolean animationStarted = playHeadTrackedAnimation(player, SLIDE_RIGHT, SLIDE_ANIMATION_SPEED, true, false);
		if (animationStarted) {
			playSlideSound(player);
		}
		return animationStarted;
	}

	public static boolean playSlideForward(AbstractClientPlayer player) {
		// Forward slide uses the plain builder, so it has no head tracking and no fade and cuts
		// straight in.
		boolean animationStarted = playAnimation(player, SLIDE_FORWARD, FORWARD_SLIDE_ANIMATION_SPEED);
		if (animationStarted) {
			playSlideSound(player);
		}
		return animationStarted;
	}

	/**
	 * The get-up plays without a sound and without a fade.
	 */
	public static boolean playSlideForwardGetUp(AbstractClientPlayer player) {
		return playAnimation(player, SLIDE_FORWARD_GET_UP, SLIDE_ANIMATION_SPEED);
	}

	public static boolean playSlideDashForwardLeft(AbstractClientPlayer player) {
		return playSlideDashTransition(player, SLIDE_DASH_FORWARD_LEFT);
	}

	public static boolean playSlideDashForwardRight(AbstractClientPlayer player) {
		return playSlideDashTransition(player, SLIDE_DASH_FORWARD_RIGHT);
	}

	public static boolean playSlideDashBackwardLeft(AbstractClientPlayer player) {
		return playSlideDashTransition(player, SLIDE_DASH_BACKWARD_LEFT);
	}

	public static boolean playSlideDashBackwardRight(AbstractClientPlayer player) {
		return playSlideDashTransition(player, SLIDE_DASH_BACKWARD_RIGHT);
	}

	/**
	 * Shared by the four slide-dash variants. Each blends in over two ticks with vertical-only
	 * head tracking and plays the dash sound only on success.
	 */
	private static boolean playSlideDashTransition(AbstractClientPlayer player, ResourceLocation animation) {
		boolean animationStarted = playHeadTrackedAnimationWithFade(
				player,
				animation,
				SLIDE_ANIMATION_SPEED,
				SLIDE_DASH_HANDOFF_FADE_TICKS,
				true,
				false
		);
		if (animationStarted) {
			playDashSound(player);
		}
		return animationStarted;
	}

	/**
	 * Light attacks hard-cut in at normal speed, with vertical-only head tracking and no head
	 * lock.
	 */
	public static boolean playJab(AbstractClientPlayer player) {
		return playHeadTrackedAnimation(player, JAB, NORMAL_ANIMATION_SPEED, true, false);
	}

	public static boolean playJab2(AbstractClientPlayer player) {
		return playHeadTrackedAnimation(player, JAB_2, NORMAL_ANIMATION_SPEED, true, false);
	}

	public static boolean playKick(AbstractClientPlayer player) {
		return playHeadTrackedAnimation(player, KICK, NORMAL_ANIMATION_SPEED, true, false);
	}

	/**
	 * A fresh charge starts from the first authored tick at 1.25.
	 */
	public static boolean playStrongPunchCharge(AbstractClientPlayer player) {
		return playHeadTrackedAnimation(
				player,
				STRONG_PUNCH,
				STRONG_CHARGE_ANIMATION_SPEED,
				true,
				false
		);
	}

	/**
	 * Resumes the charge partway through at 2.5× speed. For example, with beginTick 0 and endTick
	 * 20, progress 0.4 starts at tick 8.
	 */
	public static boolean playStrongPunchChargeFromProgress(AbstractClientPlayer player, float progress) {
		return playHeadTrackedAnimationFromProgress(
				player,
				STRONG_PUNCH,
				COMBO_FOLLOWUP_CHARGE_SPEED_MULTIPLIER * STRONG_CHARGE_ANIMATION_SPEED,
				true,
				false,
				progress
		);
	}

	/**
	 * Same doubled speed as the progress variant, but starts from the beginning.
	 */
	public static boolean playStrongPunchChargeFromFeint(AbstractClientPlayer player) {
		return playHeadTrackedAnimation(
				player,
				STRONG_PUNCH,
				COMBO_FOLLOWUP_CHARGE_SPEED_MULTIPLIER * STRONG_CHARGE_ANIMATION_SPEED,
				true,
				false
		);
	}

	/**
	 * The early release locks the head to commit and blends over two ticks at 1.85.
	 */
	public static boolean playStrongPunchEarly(AbstractClientPlayer player) {
		return playHeadTrackedAnimationWithFade(
				player,
				STRONG_PUNCH_EARLY,
				STRONG_EARLY_RELEASE_ANIMATION_SPEED,
				STRONG_RELEASE_BLEND_TICKS,
				true,
				true
		);
	}



	/**
	 * The full release has no head tracking and blends in over two ticks at 1.25.
	 */
	public static boolean playStrongPunchLong(AbstractClientPlayer player) {
		return playAnimationWithFade(
				player,
				STRONG_PUNCH_LONG,
				STRONG_FULL_RELEASE_ANIMATION_SPEED,
				STRONG_RELEASE_BLEND_TICKS
		);
	}

	/**
	 * Gameplay ticks are converted to authored ticks at the normal full-release rate, then
	 * playback continues at 2.0. For example, 4 elapsed ticks give round(5.0) = 5 and 7 give
	 * round(8.75) = 9. Negative input counts as 0. The restart is a hard cut with no head
	 * tracking.
	 */
	public static boolean speedUpStrongPunchLongAfterEarlyImpact(AbstractClientPlayer player, int elapsedGameplayTicks) {
		int authoredTickOffset = Math.max(
				0,
				Math.round(Math.max(0, elapsedGameplayTicks) * STRONG_FULL_RELEASE_ANIMATION_SPEED)
		);
		return playAnimationFromAuthoredTick(
				player,
				STRONG_PUNCH_LONG,
				STRONG_FULL_EARLY_IMPACT_ANIMATION_SPEED,
				authoredTickOffset
		);
	}

	/**
	 * The fury variant uses its own animation at 1.6 and hard-cuts in without head tracking.
	 */
	public static boolean playStrongPunchLongFromFury(AbstractClientPlayer player) {
		return playAnimation(
				player,
				FURY_STRONG_PUNCH_LONG,
				FURY_STRONG_FULL_RELEASE_ANIMATION_SPEED
		);
	}

	public static boolean playStrongPunchUppercut(AbstractClientPlayer player) {
		return playAnimationWithFade(
				player,
				STRONG_PUNCH_UPPERCUT,
				NORMAL_ANIMATION_SPEED,
				STRONG_RELEASE_BLEND_TICKS
		);
	}

	/**
	 * The tap plays like a light attack. stopStrongKickTap later fades it out over three ticks.
	 */
	public static boolean playStrongKickTap(AbstractClientPlayer player) {
		return playHeadTrackedAnimation(
				player,
				STRONG_KICK_TAP,
				NORMAL_ANIMATION_SPEED,
				true,
				false
		);
	}

	/**
	 * Starts the charge from progress 0 and extends its end by STRONG_KICK_CHARGE_END_HOLD_TICKS.
	 * The charged pose then persists for that many ticks before the animation stops.
	 */
	public static boolean playStrongKickCharge(AbstractClientPlayer player) {
		return playHeadTrackedAnimationHoldingEndPose(
				player,
				STRONG_KICK_CHARGE,
				STRONG_KICK_CHARGE_ANIMATION_SPEED,
				true,
				false,
				0.0F,
				STRONG_KICK_CHARGE_END_HOLD_TICKS
		);
	}

	public static boolean playStrongKickChargeFromProgress(AbstractClientPlayer player, float progress) {
		return playHeadTrackedAnimationHoldingEndPose(
				player,
				STRONG_KICK_CHARGE,
				COMBO_FOLLOWUP_CHARGE_SPEED_MULTIPLIER * STRONG_KICK_CHARGE_ANIMATION_SPEED,
				true,
				false,
				progress,
				STRONG_KICK_CHARGE_END_HOLD_TICKS
		);
	}

	public static boolean playStrongKickChargeFromFeint(AbstractClientPlayer player) {
		return playHeadTrackedAnimationHoldingEndPose(
				player,
				STRONG_KICK_CHARGE,
				COMBO_FOLLOWUP_CHARGE_SPEED_MULTIPLIER * STRONG_KICK_CHARGE_ANIMATION_SPEED,
				true,
				false,
				0.0F,
				STRONG_KICK_CHARGE_END_HOLD_TICKS
		);
	}

	/**
	 * The release locks the head to commit and plays from the start at normal speed.
	 */
	public static boolean playStrongKickRelease(AbstractClientPlayer player) {
		return playHeadTrackedAnimation(
				player,
				STRONG_KICK_RELEASE,
				NORMAL_ANIMATION_SPEED,
				true,
				true
		);
	}

	/**
	 * Speed 0 freezes the release at the given progress. temporalPlaybackSpeed keeps 0 as 0, so
	 * the freeze holds inside a Sandevistan field too.
	 */
	public static boolean holdStrongKickReleaseAtProgress(AbstractClientPlayer player, float progress) {
		return playHeadTrackedAnimationFromProgress(
				player,
				STRONG_KICK_RELEASE,
				0.0F,
				true,
				true,
				progress
		);
	}

	/**
	 * Freezes the release on its last authored tick, using the same lookup and cast steps as the
	 * builders. It syncs mode MP_KICK_HOLD_END, and the receiver calls this same method for the
	 * remote player.
	 */
	public static boolean holdStrongKickReleaseEndPose(AbstractClientPlayer player) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(STRONG_KICK_RELEASE);
		if (animation == null) {
			return false;
		}

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		// The last frame sits one before endTick, clamped to beginTick for animations one tick
		// long or shorter. For example, with begin 0 and end 20 the pose is tick 19.
		int endPoseTick = Math.max(animation.beginTick, animation.endTick - 1);

		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation, endPoseTick)
		);
		speedLayer.addModifierLast(new SpeedModifier(0.0F));
		animationLayer.setAnimation(new CameraHeadFollowAnimation(player, speedLayer, true, true));
		// Only the mode matters on the receiving side. The other packet fields are filler, because
		// the receiver rebuilds the pose from the registry.
		syncAnimation(player, MP_KICK_HOLD_END, STRONG_KICK_RELEASE, 0.0F, 0.0F, 0, 0, true, true, 1.0F, false);
		return true;
	}

	/**
	 * Continues the release from a fractional position at normal speed, for example after
	 * holdStrongKickReleaseAtProgress froze it.
	 */
	public static boolean resumeStrongKickReleaseFromProgress(AbstractClientPlayer player, float progress) {
		return playHeadTrackedAnimationFromProgress(
				player,
				STRONG_KICK_RELEASE,
				NORMAL_ANIMATION_SPEED,
				true,
				true,
				progress
		);
	}

	/**
	 * The drop-kick phases use fixed speeds of 1.65, 1.15 and 1.75 and hard-cut in without head
	 * tracking.
	 */
	public static boolean playDropKickForward(AbstractClientPlayer player) {
		return playAnimation(player, DROP_KICK_FORWARD, 1.65F);
	}

	public static boolean playDropKickBackwards(AbstractClientPlayer player) {
		return playAnimation(player, DROP_KICK_BACKWARDS, 1.15F);
	}


	public static boolean playDropKickLyingBack(AbstractClientPlayer player) {
		return playAnimation(player, DROP_KICK_LYING_BACK, 1.75F);
	}

	/**
	 * The get-up fades in over one tick. The five-tick DROP_KICK_RECOVERY_FADE_TICKS applies only
	 * when stopDropKickRecovery clears it.
	 */
	public static boolean playDropKickGetUp(AbstractClientPlayer player) {
		return playAnimationWithFade(player, DROP_KICK_GET_UP, NORMAL_ANIMATION_SPEED, 1);
	}
	/**
	 * Binds the sound to the player entity so it follows them, at volume 0.85 and pitch 1.0,
	 * seeded from the player. It plays only on this client and is not part of the sync packet.
	 */
	private static void playDashSound(AbstractClientPlayer player) {
		if (player == null) {
			return;
		}

		Minecraft.m_91087_().m_91106_().m_120367_(new EntityBoundSoundInstance(
				CybercraftModSounds.DASH.get(),
				SoundSource.PLAYERS,
				0.85F,
				1.0F,
				player,
				player.m_217043_().m_188505_()
		));
	}

	/**
	 * Same as playDashSound but with the slide sound at volume 0.90.
	 */
	private static void playSlideSound(AbstractClientPlayer player) {
		if (player == null) {
			return;
		}

		Minecraft.m_91087_().m_91106_().m_120367_(new EntityBoundSoundInstance(
				CybercraftModSounds.SLIDE.get(),
				SoundSource.PLAYERS,
				0.90F,
				1.0F,
				player,
				player.m_217043_().m_188505_()
		));
	}

	/**
	 * This is the basic head-tracked builder, and the others repeat its structure. It returns
	 * false with no change when the player is null, the combat layer is absent or not a
	 * ModifierLayer, or the id is unregistered. Otherwise setAnimation replaces whatever is
	 * playing with no fade.
	 */
	private static boolean playHeadTrackedAnimation(
			AbstractClientPlayer player,
			ResourceLocation animationLocation,
			float speed,
			boolean verticalOnly,
			boolean lockHeadToCommit
	) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (animation == null) {
			return false;
		}

		// The cast is unchecked, but the instanceof test above guarantees a ModifierLayer.
		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation)
		);
		// Only the local SpeedModifier uses the field-adjusted rate.
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		animationLayer.setAnimation(new CameraHeadFollowAnimation(player, speedLayer, verticalOnly, lockHeadToCommit));
		// The unscaled speed is sent, so each receiver applies its own Sandevistan check for that
		// player.
		syncAnimation(player, MP_HEAD, animationLocation, speed, 0.0F, 0, 0, verticalOnly, lockHeadToCommit, 1.0F, false);
		return true;
	}

	/**
	 * Copies the registered animation through mutableCopy, pushes endTick out by the hold and
	 * stopTick past it, and starts at a fraction of the authored length. For example, with begin
	 * 0, end 20, stop 22, hold 6 and progress 0.5: end becomes 26, stop becomes max(28, 29) = 29,
	 * and playback starts at tick 10.
	 */
	private static boolean playHeadTrackedAnimationHoldingEndPose(
			AbstractClientPlayer player,
			ResourceLocation animationLocation,
			float speed,
			boolean verticalOnly,
			boolean lockHeadToCommit,
			float startProgress,
			int endHoldTicks
	) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation registeredAnimation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (registeredAnimation == null) {
			return false;
		}

		int originalBeginTick = registeredAnimation.beginTick;
		int originalEndTick = registeredAnimation.endTick;
		// A minimum length of 1 keeps the progress maths meaningful when beginTick equals endTick.
		int originalLength = Math.max(1, originalEndTick - originalBeginTick);

		float clampedProgress = Math.max(0.0F, Math.min(1.0F, startProgress));
		int startTick = originalBeginTick + Math.round(originalLength * clampedProgress);

		KeyframeAnimation.AnimationBuilder heldBuilder = registeredAnimation.mutableCopy();
		// A hold of 0 or less still adds one tick, so endTick always moves forward.
		int safeHoldTicks = Math.max(1, endHoldTicks);
		heldBuilder.endTick = originalEndTick + safeHoldTicks;
		// The stop tick stays at least three ticks past the new end. That leaves a gap after the
		// held pose even when the authored stopTick was close to endTick.
		heldBuilder.stopTick = Math.max(registeredAnimation.stopTick + safeHoldTicks, heldBuilder.endTick + 3);
		KeyframeAnimation heldAnimation = heldBuilder.build();

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(heldAnimation, startTick)
		);
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		animationLayer.setAnimation(new CameraHeadFollowAnimation(player, speedLayer, verticalOnly, lockHeadToCommit));
		// Raw startProgress and endHoldTicks are sent, and the receiver reapplies the same clamps.
		syncAnimation(player, MP_HELD_END, animationLocation, speed, startProgress, 0, endHoldTicks, verticalOnly, lockHeadToCommit, 1.0F, false);
		return true;
	}

	/**
	 * Starts at a clamped fraction of the authored length. For example, with begin 5 and end 25,
	 * progress 0.25 starts at tick 10 and progress 1.3 clamps to 1.0, which is tick 25.
	 */
	private static boolean playHeadTrackedAnimationFromProgress(
			AbstractClientPlayer player,
			ResourceLocation animationLocation,
			float speed,
			boolean verticalOnly,
			boolean lockHeadToCommit,
			float progress
	) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (animation == null) {
			return false;
		}

		float clampedProgress = Math.max(0.0F, Math.min(1.0F, progress));
		int authoredLength = Math.max(1, animation.endTick - animation.beginTick);
		int startTick = animation.beginTick + Math.round(authoredLength * clampedProgress);

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation, startTick)
		);
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		animationLayer.setAnimation(new CameraHeadFollowAnimation(player, speedLayer, verticalOnly, lockHeadToCommit));
		// The unclamped progress is sent, and the receiver clamps it the same way.
		syncAnimation(player, MP_HEAD_PROGRESS, animationLocation, speed, progress, 0, 0, verticalOnly, lockHeadToCommit, 1.0F, false);
		return true;
	}

	/**
	 * Blends in over fadeTicks with INOUTSINE instead of cutting. It passes the head weight and
	 * the fury-lock flag to CameraHeadFollowAnimation.
	 */
	private static boolean playHeadTrackedAnimationWithFadeAndAuthoredWeight(
		AbstractClientPlayer player,
		ResourceLocation animationLocation,
		float speed,
		int fadeTicks,
		boolean verticalOnly,
		boolean lockHeadToCommit,
		float authoredHeadWeight,
		boolean furyTargetLockAware
) {
	if (player == null) {
		return false;
	}

	IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
			.get(CombatAnimationClient.COMBAT_LAYER);
	if (!(registeredLayer instanceof ModifierLayer<?>)) {
		return false;
	}

	KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
	if (animation == null) {
		return false;
	}

	@SuppressWarnings("unchecked")
	ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
	ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
			new KeyframeAnimationPlayer(animation)
	);
	speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
	animationLayer.replaceAnimationWithFade(
			AbstractFadeModifier.standardFadeIn(fadeTicks, Ease.INOUTSINE),
			new CameraHeadFollowAnimation(
					player,
					speedLayer,
					verticalOnly,
					lockHeadToCommit,
					authoredHeadWeight,
					furyTargetLockAware
			)
	);
	// This is the only sync call that can send furyAware as true.
	syncAnimation(player, MP_WEIGHT_FADE, animationLocation, speed, 0.0F, fadeTicks, 0, verticalOnly, lockHeadToCommit, authoredHeadWeight, furyTargetLockAware);
	return true;
}



/**
 * Same as the weighted fade builder but installed with setAnimation, with no fade and without the
 * fury flag.
 */
private static boolean playHeadTrackedAnimationWithAuthoredWeight(
			AbstractClientPlayer player,
			ResourceLocation animationLocation,
			float speed,
			boolean verticalOnly,
			boolean lockHeadToCommit,
			float authoredHeadWeight
	) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (animation == null) {
			return false;
		}

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation)
		);
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		animationLayer.setAnimation(new CameraHeadFollowAnimation(
				player,
				speedLayer,
				verticalOnly,
				lockHeadToCommit,
				authoredHeadWeight
		));
		syncAnimation(player, MP_WEIGHT, animationLocation, speed, 0.0F, 0, 0, verticalOnly, lockHeadToCommit, authoredHeadWeight, false);
		return true;
	}

/**
 * This is the head-tracked builder with a fade in front. Dash handoffs, slide dashes and the early
 * punch release use it.
 */
private static boolean playHeadTrackedAnimationWithFade(
			AbstractClientPlayer player,
			ResourceLocation animationLocation,
			float speed,
			int fadeTicks,
			boolean verticalOnly,
			boolean lockHeadToCommit
	) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (animation == null) {
			return false;
		}

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation)
		);
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		animationLayer.replaceAnimationWithFade(
				AbstractFadeModifier.standardFadeIn(fadeTicks, Ease.INOUTSINE),
				new CameraHeadFollowAnimation(player, speedLayer, verticalOnly, lockHeadToCommit)
		);
		syncAnimation(player, MP_HEAD_FADE, animationLocation, speed, 0.0F, fadeTicks, 0, verticalOnly, lockHeadToCommit, 1.0F, false);
		return true;
	}

	/**
	 * Starts at beginTick plus the offset, clamped into [beginTick, endTick]. For example, with
	 * begin 0 and end 30, offset 9 starts at 9 and offset 45 starts at 30. It installs the bare
	 * speed layer with no head wrapper and no fade.
	 */
	private static boolean playAnimationFromAuthoredTick(
			AbstractClientPlayer player,
			ResourceLocation animationLocation,
			float speed,
			int authoredTickOffset
	) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (animation == null) {
			return false;
		}

		int startTick = Math.max(
				animation.beginTick,
				Math.min(animation.endTick, animation.beginTick + Math.max(0, authoredTickOffset))
		);

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation, startTick)
		);
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		animationLayer.setAnimation(speedLayer);
		// The int offset travels in the float progress slot. playRemoteAnimation casts it back, so
		// 9 is sent as 9.0F and read as 9.
		syncAnimation(player, MP_AUTHORED_TICK, animationLocation, speed, authoredTickOffset, 0, 0, false, false, 1.0F, false);
		return true;
	}

	/**
	 * This is the simplest builder, with no head tracking and no fade.
	 */
	private static boolean playAnimation(AbstractClientPlayer player, ResourceLocation animationLocation, float speed) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (animation == null) {
			return false;
		}

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation)
		);
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		animationLayer.setAnimation(speedLayer);
		syncAnimation(player, MP_ANIMATION, animationLocation, speed, 0.0F, 0, 0, false, false, 1.0F, false);
		return true;
	}

	/**
	 * Fades in like the head-tracked version but without CameraHeadFollowAnimation. Guard poses
	 * are the exception and get GuardLookFollowAnimation instead.
	 */
	private static boolean playAnimationWithFade(
			AbstractClientPlayer player,
			ResourceLocation animationLocation,
			float speed,
			int fadeTicks
	) {
		if (player == null) {
			return false;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (!(registeredLayer instanceof ModifierLayer<?>)) {
			return false;
		}

		KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationLocation);
		if (animation == null) {
			return false;
		}

		@SuppressWarnings("unchecked")
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) registeredLayer;
		ModifierLayer<IAnimation> speedLayer = new ModifierLayer<>(
				new KeyframeAnimationPlayer(animation)
		);
		speedLayer.addModifierLast(new SpeedModifier(temporalPlaybackSpeed(player, speed)));
		IAnimation animationToPlay = speedLayer;
		// Five guard ids get the look-follow wrapper. GUARD_BROKEN is not among them.
		if (GUARD_HAND_TO_HAND.equals(animationLocation)
				|| GUARD_CUTTING.equals(animationLocation)
				|| GUARD_HAND_TO_HAND_HOLD.equals(animationLocation)
				|| GUARD_CUTTING_HOLD.equals(animationLocation)
				|| GUARD_DAMAGED.equals(animationLocation)) {
			animationToPlay = new GuardLookFollowAnimation(player, speedLayer);
		}
		animationLayer.replaceAnimationWithFade(
				AbstractFadeModifier.standardFadeIn(fadeTicks, Ease.INOUTSINE),
				animationToPlay
		);
		syncAnimation(player, MP_ANIMATION_FADE, animationLocation, speed, 0.0F, fadeTicks, 0, false, false, 1.0F, false);
		return true;
	}

	/**
	 * Clears the layer at once with no fade. It sends MP_STOP even if the layer was missing, so
	 * remote copies still get cleared.
	 */
	public static void stop(AbstractClientPlayer player) {
		if (player == null) {
			return;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (registeredLayer instanceof ModifierLayer<?> animationLayer) {
			animationLayer.setAnimation(null);
		}
		syncAnimation(player, MP_STOP, null, 0.0F, 0.0F, 0, 0, false, false, 1.0F, false);
	}

	/**
	 * Fades the barrage out to nothing over FURY_BARRAGE_BLEND_TICKS rather than cutting.
	 */
	public static void stopFuryBarrage(AbstractClientPlayer player) {
		if (player == null) {
			return;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (registeredLayer instanceof ModifierLayer<?> layer) {
			layer.replaceAnimationWithFade(
					AbstractFadeModifier.standardFadeIn(FURY_BARRAGE_BLEND_TICKS, Ease.INOUTSINE),
					null
			);
		}
		syncAnimation(player, MP_STOP_FURY, null, 0.0F, 0.0F, 0, 0, false, false, 1.0F, false);
	}

	/**
	 * Fades out over the guard blend. Unlike the other stop methods it sends no sync packet.
	 */
	public static void stopGuard(AbstractClientPlayer player) {
		if (player == null) {
			return;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (registeredLayer instanceof ModifierLayer<?> animationLayer) {
			animationLayer.replaceAnimationWithFade(
					AbstractFadeModifier.standardFadeIn(GUARD_BLEND_TICKS, Ease.INOUTSINE),
					null
			);
		}
	}

/**
 * Fades out over five ticks and syncs MP_STOP_DROP_RECOVERY.
 */
public static void stopDropKickRecovery(AbstractClientPlayer player) {
	if (player == null) {
		return;
	}

	IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
			.get(CombatAnimationClient.COMBAT_LAYER);
	if (registeredLayer instanceof ModifierLayer<?> animationLayer) {
		animationLayer.replaceAnimationWithFade(
				AbstractFadeModifier.standardFadeIn(DROP_KICK_RECOVERY_FADE_TICKS, Ease.INOUTSINE),
				null
		);
	}
	syncAnimation(player, MP_STOP_DROP_RECOVERY, null, 0.0F, 0.0F, 0, 0, false, false, 1.0F, false);
}


	/**
	 * Fades the tap out over three ticks and syncs, so remote copies fade the same way.
	 */
	public static void stopStrongKickTap(AbstractClientPlayer player) {
		if (player == null) {
			return;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (registeredLayer instanceof ModifierLayer<?> animationLayer) {
			animationLayer.replaceAnimationWithFade(
				AbstractFadeModifier.standardFadeIn(STRONG_KICK_TAP_RELEASE_FADE_TICKS, Ease.INOUTSINE),
					null
			);
		}
		syncAnimation(player, MP_STOP_KICK_TAP, null, 0.0F, 0.0F, 0, 0, false, false, 1.0F, false);
	}

	/**
	 * Fades the slide out over three ticks and syncs MP_STOP_SLIDE.
	 */
	public static void stopSlide(AbstractClientPlayer player) {
		if (player == null) {
			return;
		}

		IAnimation registeredLayer = PlayerAnimationAccess.getPlayerAssociatedData(player)
				.get(CombatAnimationClient.COMBAT_LAYER);
		if (registeredLayer instanceof ModifierLayer<?> animationLayer) {
			animationLayer.replaceAnimationWithFade(
					AbstractFadeModifier.standardFadeIn(SLIDE_RELEASE_FADE_TICKS, Ease.INOUTSINE),
					null
			);
		}
		syncAnimation(player, MP_STOP_SLIDE, null, 0.0F, 0.0F, 0, 0, false, false, 1.0F, false);
	}

	/**
	 * Packs one play or stop call into a packet. Slots a mode does not use are sent as 0, false or
	 * a head weight of 1.0, and the first constructor argument is always -1.
	 */
	private static void syncAnimation(
			AbstractClientPlayer player,
			int mode,
			ResourceLocation animationId,
			float speed,
			float progress,
			int fadeTicks,
			int holdTicks,
			boolean verticalOnly,
			boolean lockHead,
			float headWeight,
			boolean furyAware
	) {
		Minecraft minecraft = Minecraft.m_91087_();
		// Sends only when the player is the same object as the client's f_91074_. Replays on
		// remote players therefore call into here but never send, so a received animation is not
		// echoed back.
		if (player != null && minecraft.f_91074_ == player) {
			// Guard animations are never sent to the server.
			if (animationId == null || !animationId.m_135815_().startsWith("blocking")) {
				ReaperDork.PACKET_HANDLER.sendToServer(
						new CombatAnimationSyncPacket(
								-1,
								mode,
								animationId,
								speed,
								progress,
								fadeTicks,
								holdTicks,
								verticalOnly,
								lockHead,
								headWeight,
								furyAware
						)
				);
			}
		}
	}

	/**
	 * Returns early for a null player and for the local player, since their own animation already
	 * ran when it was sent. The results of the builders are ignored, so an id missing on this
	 * client leaves the remote player's layer unchanged.
	 */
	public static void playRemoteAnimation(AbstractClientPlayer player, CombatAnimationSyncPacket packet) {
		if (player == null || player == Minecraft.m_91087_().f_91074_) {
			return;
		}

		ResourceLocation id = packet.animationId();
		switch (packet.mode()) {
			case MP_HEAD -> playHeadTrackedAnimation(player, id, packet.speed(), packet.verticalOnly(), packet.lockHead());
			case MP_HELD_END -> playHeadTrackedAnimationHoldingEndPose(
					player,
					id,
					packet.speed(),
					packet.verticalOnly(),
					packet.lockHead(),
					packet.progress(),
					packet.holdTicks()
			);
			case MP_HEAD_PROGRESS -> playHeadTrackedAnimationFromProgress(
					player,
					id,
					packet.speed(),
					packet.verticalOnly(),
					packet.lockHead(),
					packet.progress()
			);
			case MP_WEIGHT_FADE -> playHeadTrackedAnimationWithFadeAndAuthoredWeight(
					player,
					id,
					packet.speed(),
					packet.fadeTicks(),
					packet.verticalOnly(),
					packet.lockHead(),
					packet.headWeight(),
					packet.furyAware()
			);
			case MP_WEIGHT -> playHeadTrackedAnimationWithAuthoredWeight(
					player,
					id,
					packet.speed(),
					packet.verticalOnly(),
					packet.lockHead(),
					packet.headWeight()
			);
			case MP_HEAD_FADE -> playHeadTrackedAnimationWithFade(
					player,
					id,
					packet.speed(),
					packet.fadeTicks(),
					packet.verticalOnly(),
					packet.lockHead()
			);
			// The cast restores the integer offset that playAnimationFromAuthoredTick stored as a
			// float.
			case MP_AUTHORED_TICK -> playAnimationFromAuthoredTick(player, id, packet.speed(), (int) packet.progress());
			case MP_ANIMATION -> playAnimation(player, id, packet.speed());
			case MP_ANIMATION_FADE -> playAnimationWithFade(player, id, packet.speed(), packet.fadeTicks());
			// Rebuilds the frozen end pose for the remote player, using none of the packet's other
			// fields.
			case MP_KICK_HOLD_END -> holdStrongKickReleaseEndPose(player);
			case MP_STOP -> stop(player);
			case MP_STOP_FURY -> stopFuryBarrage(player);
			case MP_STOP_DROP_RECOVERY -> stopDropKickRecovery(player);
			case MP_STOP_KICK_TAP -> stopStrongKickTap(player);
			case MP_STOP_SLIDE -> stopSlide(player);
			// An unknown mode is ignored, leaving the remote player's animation as it was.
			default -> {
			}
		}
	}
}
