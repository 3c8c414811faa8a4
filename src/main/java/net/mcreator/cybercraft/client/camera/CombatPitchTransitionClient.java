/*
 * Keeps the local player from looking downward while a combat slide, drop kick or backward recoil
 * is in progress, running on each camera-angle event. On the first restricted frame a downward
 * pitch is eased to zero over 450 ms; without an ease, any downward pitch is snapped to zero each
 * frame. The static fields carry this state between frames and reset clears them when the player
 * is absent or the restriction ends.
 */
package net.mcreator.cybercraft.client.camera;

import net.mcreator.cybercraft.client.animation.CombatDashInput;
import net.mcreator.cybercraft.client.animation.DropKickClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Eases the camera pitch back to level when a combat move starts restricting vertical look,
 * and keeps it from pointing downward while the restriction lasts.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombatPitchTransitionClient {

	/**
	 * Ease length in nanoseconds, compared against System.nanoTime differences.
	 */
	private static final long TRANSITION_DURATION_NANOS = 450_000_000L;

	/**
	 * Whether the previous frame was restricted, so the start of a restriction can be detected as
	 * a rising edge.
	 */
	private static boolean wasRestricted = false;
	private static boolean transitionActive = false;
	private static long transitionStartNanos = 0L;
	private static float transitionStartPitch = 0.0F;

	private CombatPitchTransitionClient() {
	}

	@SubscribeEvent
	public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer player = mc.f_91074_;
		if (player == null) {
			reset();
			return;
		}

		boolean restrict = shouldRestrictVerticalLook(player);

		// Only on the first restricted frame: a pitch above zero (looking down) starts an ease
		// from that pitch, while a level or upward pitch needs none.
		if (restrict && !wasRestricted) {
			float currentPitch = player.m_146909_();
			if (currentPitch > 0.0F) {
				transitionActive = true;
				transitionStartNanos = System.nanoTime();
				transitionStartPitch = currentPitch;
			} else {
				transitionActive = false;
			}
		}

		if (!restrict) {
			reset();
			return;
		}

		wasRestricted = true;

		// With no ease running, only downward pitch is clamped to 0 and upward look is left alone.
		if (!transitionActive) {
			if (player.m_146909_() > 0.0F) {
				player.m_146926_(0.0F);
				player.f_19860_ = 0.0F;
				event.setPitch(0.0F);
			}
			return;
		}

		long elapsedNanos = Math.max(0L, System.nanoTime() - transitionStartNanos);
		// Negative elapsed time is floored at 0. Example: 225 ms elapsed gives progress 0.5,
		// smootherstep also gives 0.5, so a start pitch of 40 yields 20.
		float progress = Mth.m_14036_(elapsedNanos / (float) TRANSITION_DURATION_NANOS, 0.0F, 1.0F);
		// Smootherstep easing
		float eased = progress * progress * progress * (progress * (progress * 6.0F - 15.0F) + 10.0F);
		float animatedPitch = Mth.m_14179_(eased, transitionStartPitch, 0.0F);

		player.m_146926_(animatedPitch);
		player.f_19860_ = animatedPitch;
		event.setPitch(animatedPitch);

		// The final frame lands exactly on 0 and ends the ease, so later frames take the clamp
		// path.
		if (progress >= 1.0F) {
			transitionActive = false;
			player.m_146926_(0.0F);
			player.f_19860_ = 0.0F;
			event.setPitch(0.0F);
		}
	}

	/**
	 * Look is left free while the drop-kick forward impact pause is active and the camera check on
	 * the options is false; otherwise a forward slide, a busy drop kick or a backward recoil
	 * restricts it.
	 */
	public static boolean shouldRestrictVerticalLook(LocalPlayer player) {
		if (player == null)
			return false;
		boolean thirdPersonDropKickXrayFreeLook = DropKickClient.isForwardImpactPauseActive()
				&& !Minecraft.m_91087_().f_91066_.m_92176_().m_90612_();
		if (thirdPersonDropKickXrayFreeLook)
			return false;
		boolean moving = CombatDashInput.isForwardSlideActive(player);
		boolean attacking = DropKickClient.isBusy() || DropKickClient.isBackwardRecoilActive();
		return moving || attacking;
	}

	/**
	 * True only for the current local player while an ease is running and the restriction still
	 * holds.
	 */
	public static boolean isTransitionActive(LocalPlayer player) {
		return player != null && player == Minecraft.m_91087_().f_91074_ && transitionActive
				&& shouldRestrictVerticalLook(player);
	}

	private static void reset() {
		wasRestricted = false;
		transitionActive = false;
		transitionStartNanos = 0L;
		transitionStartPitch = 0.0F;
	}
}
