/*
 * Lowers the first-person camera toward fixed eye heights while a drop kick or forward slide is in
 * its low phase, then lifts it back during the matching get-up. Each frame after Camera.setup, two
 * blend values in 0..1 move by real elapsed time. Each is smoothstep-eased and picks a height
 * between the player's normal eye height and its target, and the lower height wins. The blends
 * live in static fields, so they carry across frames and are shared by every Camera instance.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.client.animation.CombatDashInput;
import net.mcreator.cybercraft.client.animation.DropKickClient;
import net.minecraft.client.Camera;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class DropKickCameraMixin {
	/**
	 * Target eye heights are in blocks. The transition constants are the seconds a full 0-to-1
	 * blend takes; for example, a 0.05 s frame moves the drop kick blend by 0.05 / 0.4 = 0.125.
	 */
	@Unique private static final double CYBERCRAFT_DROP_KICK_CAMERA_TARGET_HEIGHT = 0.55D;
	@Unique private static final double CYBERCRAFT_DROP_KICK_CAMERA_TRANSITION_SECONDS = 0.4D;
	@Unique private static final double CYBERCRAFT_FORWARD_SLIDE_CAMERA_TARGET_HEIGHT = 0.72D;
	@Unique private static final double CYBERCRAFT_FORWARD_SLIDE_CAMERA_TRANSITION_SECONDS = 0.15D;
	/**
	 * Caps a frame's delta so that a stall or pause moves a blend by at most 0.05 s worth, for
	 * example 1/3 of the 0.15 s slide transition.
	 */
	@Unique private static final double CYBERCRAFT_DROP_KICK_CAMERA_MAX_FRAME_SECONDS = 0.05D;
	@Unique private static double cybercraft$dropKickCameraBlend = 0.0D;
	@Unique private static boolean cybercraft$dropKickGetUpWasActive = false;
	/**
	 * Blend captured on the first get-up frame. During the get-up it is scaled down by progress,
	 * so a start of 0.8 at progress 0.5 gives 0.4.
	 */
	@Unique private static double cybercraft$dropKickGetUpStartBlend = 0.0D;
	@Unique private static double cybercraft$forwardSlideCameraBlend = 0.0D;
	@Unique private static boolean cybercraft$forwardSlideGetUpWasActive = false;
	@Unique private static double cybercraft$forwardSlideGetUpStartBlend = 0.0D;
	/**
	 * Zero means no frame has been timed yet, so the first timed frame uses a delta of 0.
	 */
	@Unique private static long cybercraft$dropKickCameraLastFrameNanos = 0L;

	@Shadow
	protected abstract void m_90584_(double x, double y, double z);

	@Inject(method = "setup", at = @At("TAIL"))
	private void cybercraft$applyDropKickLowCamera(BlockGetter level, Entity focusedEntity, boolean detached, boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
		// Detached views and non-LocalPlayer entities keep vanilla placement. The timestamp is
		// still refreshed, so returning to first person starts from a small delta.
		if (detached || !(focusedEntity instanceof LocalPlayer player)) {
			cybercraft$dropKickCameraLastFrameNanos = System.nanoTime();
			return;
		}
		double dropKickGetUpProgress = DropKickClient.getRecoveryGetUpProgress(partialTick);
		// A negative progress means no get-up is running; a value of 0 or more drives the blend
		// down directly.
		boolean dropKickGetUpActive = dropKickGetUpProgress >= 0.0D;
		// Recovery counts as the low phase only until its get-up begins; after that the get-up
		// branch takes over.
		boolean dropKickLowPhaseActive = DropKickClient.isActive() || DropKickClient.isForwardImpactPauseActive() || (DropKickClient.isRecoveryActive() && !dropKickGetUpActive);
		boolean forwardSlideActive = CombatDashInput.isForwardSlideActive(player);
		double forwardSlideGetUpProgress = CombatDashInput.getForwardSlideGetUpProgress(player, partialTick);
		boolean forwardSlideGetUpActive = forwardSlideGetUpProgress >= 0.0D;
		long now = System.nanoTime();
		double deltaSeconds = 0.0D;
		if (cybercraft$dropKickCameraLastFrameNanos != 0L) {
			deltaSeconds = (now - cybercraft$dropKickCameraLastFrameNanos) / 1_000_000_000.0D;
			deltaSeconds = Mth.m_14008_(deltaSeconds, 0.0D, CYBERCRAFT_DROP_KICK_CAMERA_MAX_FRAME_SECONDS);
		}
		cybercraft$dropKickCameraLastFrameNanos = now;
		double dropKickStep = deltaSeconds / CYBERCRAFT_DROP_KICK_CAMERA_TRANSITION_SECONDS;
		double forwardSlideStep = deltaSeconds / CYBERCRAFT_FORWARD_SLIDE_CAMERA_TRANSITION_SECONDS;
		if (dropKickGetUpActive) {
			if (!cybercraft$dropKickGetUpWasActive) {
				cybercraft$dropKickGetUpStartBlend = cybercraft$dropKickCameraBlend;
			}
			cybercraft$dropKickGetUpWasActive = true;
			// During a get-up the blend follows progress instead of elapsed time and reaches 0 at
			// progress 1.
			cybercraft$dropKickCameraBlend = Math.max(0.0D, cybercraft$dropKickGetUpStartBlend * (1.0D - dropKickGetUpProgress));
		} else {
			cybercraft$dropKickGetUpWasActive = false;
			if (dropKickLowPhaseActive) {
				cybercraft$dropKickCameraBlend = Math.min(1.0D, cybercraft$dropKickCameraBlend + dropKickStep);
			} else {
				cybercraft$dropKickCameraBlend = Math.max(0.0D, cybercraft$dropKickCameraBlend - dropKickStep);
			}
		}
		if (forwardSlideGetUpActive) {
			if (!cybercraft$forwardSlideGetUpWasActive) {
				cybercraft$forwardSlideGetUpStartBlend = cybercraft$forwardSlideCameraBlend;
			}
			cybercraft$forwardSlideGetUpWasActive = true;
			cybercraft$forwardSlideCameraBlend = Math.max(0.0D, cybercraft$forwardSlideGetUpStartBlend * (1.0D - forwardSlideGetUpProgress));
		} else {
			cybercraft$forwardSlideGetUpWasActive = false;
			if (forwardSlideActive) {
				cybercraft$forwardSlideCameraBlend = Math.min(1.0D, cybercraft$forwardSlideCameraBlend + forwardSlideStep);
			} else {
				cybercraft$forwardSlideCameraBlend = Math.max(0.0D, cybercraft$forwardSlideCameraBlend - forwardSlideStep);
			}
		}
		// When nothing is active and both blends are below 0.0001, they snap to exactly 0 and the
		// camera position from vanilla setup is left untouched.
		if (!dropKickLowPhaseActive && !dropKickGetUpActive && !forwardSlideActive
				&& cybercraft$dropKickCameraBlend <= 0.0001D && cybercraft$forwardSlideCameraBlend <= 0.0001D) {
			cybercraft$dropKickCameraBlend = 0.0D;
			cybercraft$forwardSlideCameraBlend = 0.0D;
			return;
		}
		double dropKickT = cybercraft$dropKickCameraBlend;
		// Smoothstep 3t² − 2t³: t = 0.25 gives 0.15625 and t = 0.5 gives 0.5, so the height change
		// eases in and out.
		double dropKickEased = dropKickT * dropKickT * (3.0D - 2.0D * dropKickT);
		double forwardSlideT = cybercraft$forwardSlideCameraBlend;
		double forwardSlideEased = forwardSlideT * forwardSlideT * (3.0D - 2.0D * forwardSlideT);
		double x = Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_());
		double feetY = Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_());
		double normalCameraHeight = player.m_20192_();
		double cameraHeight = normalCameraHeight;
		// Taking the minimum lets whichever move lowers the camera more win when both blends are
		// live.
		if (cybercraft$dropKickCameraBlend > 0.0001D) {
			cameraHeight = Math.min(cameraHeight,
					Mth.m_14139_(dropKickEased, normalCameraHeight, CYBERCRAFT_DROP_KICK_CAMERA_TARGET_HEIGHT));
		}
		if (cybercraft$forwardSlideCameraBlend > 0.0001D) {
			cameraHeight = Math.min(cameraHeight,
					Mth.m_14139_(forwardSlideEased, normalCameraHeight, CYBERCRAFT_FORWARD_SLIDE_CAMERA_TARGET_HEIGHT));
		}
		// The camera never sits less than 0.5 above the interpolated feet position, whatever
		// height was computed.
		double y = feetY + Math.max(cameraHeight, 0.5D);
		double z = Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_());
		this.m_90584_(x, y, z);
	}
}
