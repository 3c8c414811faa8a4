/*
 * Zooms the first-person view while a throw is charged and corrects the FOV for charge movement.
 * beginCharge and endCharge switch between charging and a timed zoom-out, and each client tick
 * moves the static zoom toward a target. The render-time FOV event interpolates between the
 * previous and current zoom. All state resets when there is no level or player, when the player
 * differs from the one given to beginCharge, or when m_6084_ returns false.
 */
package net.mcreator.cybercraft.client.carry;

import net.mcreator.cybercraft.carry.MobCarryMovement;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * First-person camera zoom while charging a carry throw, and FOV compensation for charge
 * movement, computed in the FOV-effect-scaled space.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryCameraClient {
	/**
	 * At full charge the FOV is narrowed by at most 4%.
	 */
	private static final float MAX_CHARGE_ZOOM = 0.04f;
	private static final int ZOOM_OUT_TICKS = 10;
	private static LocalPlayer holder;
	private static boolean charging;
	private static float previousZoom;
	private static float zoom;
	private static float recoveryStart;
	/**
	 * A value equal to ZOOM_OUT_TICKS means no zoom-out is running.
	 */
	private static int recoveryTick = ZOOM_OUT_TICKS;

	private MobCarryCameraClient() {}

	public static void beginCharge(LocalPlayer player) {
		holder = player;
		charging = true;
		// Cancels any zoom-out in progress, so a new charge eases on from the current zoom.
		recoveryTick = ZOOM_OUT_TICKS;
	}

	public static void endCharge() {
		// Repeated calls return here, so recoveryStart is not overwritten mid zoom-out.
		if (!charging)
			return;
		charging = false;
		// The zoom-out starts from the current zoom, which may be below the maximum.
		recoveryStart = zoom;
		recoveryTick = 0;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || (holder != null && minecraft.f_91074_ != holder) || !minecraft.f_91074_.m_6084_()) {
			holder = null;
			charging = false;
			recoveryStart = 0f;
			zoom = 0f;
			previousZoom = 0f;
			recoveryTick = ZOOM_OUT_TICKS;
			return;
		}
		// The old value is saved first so the render event can interpolate between ticks.
		previousZoom = zoom;
		if (charging) {
			float progress = MobCarryClient.getThrowChargeProgress();
			// At progress 0.5, smoothStep gives 0.5 and the target is 0.02; easing by 0.35 from 0
			// toward 0.04 gives 0.014 on the first tick.
			float target = MAX_CHARGE_ZOOM * smoothStep(progress);
			// Ease toward the target each tick.
			zoom = zoom + (target - zoom) * 0.35f;
		} else if (recoveryTick < ZOOM_OUT_TICKS) {
			recoveryTick++;
			// With recoveryStart 0.04, tick 5 gives smoothStep(0.5) = 0.5 and a zoom of 0.02, and
			// tick 10 reaches 0.
			zoom = recoveryStart * (1f - smoothStep(recoveryTick / (float) ZOOM_OUT_TICKS));
		} else {
			zoom = 0f;
		}
	}

	private static float smoothStep(float progress) {
		float value = Math.max(0f, Math.min(1f, progress));
		// Computes 3v² − 2v³ on the clamped value, mapping 0 to 0 and 1 to 1 with flat ends.
		return value * value * (3f - 2f * value);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onMovementFov(ComputeFovModifierEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (event.getPlayer() != minecraft.f_91074_)
			return;
		double compensation = MobCarryMovement.chargeFovCompensation(event.getPlayer());
		// A factor of exactly 1 leaves the modifier alone.
		if (compensation == 1d)
			return;
		double scale = minecraft.f_91066_.m_231925_().m_231551_();
		double raw = event.getFovModifier();
		// The modifier is rebuilt with and without compensation in scaled space, and the new
		// modifier is multiplied by their ratio. With scale 1, raw 1.1 and compensation 0.9, this
		// gives 1.1 and 0.99, a ratio of 0.9. With scale 0.5 it gives 1.05 and 0.995, about 0.948.
		double original = 1d + scale * (raw - 1d);
		double corrected = 1d + scale * (raw * compensation - 1d);
		// Skipping a non-positive original avoids dividing by zero or flipping the sign.
		if (Double.isFinite(corrected) && original > 0d)
			event.setNewFovModifier((float) (event.getNewFovModifier() * corrected / original));
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onCarryFov(ViewportEvent.ComputeFov event) {
		// Nothing is done while idle, so the FOV is untouched.
		if (zoom == 0f && previousZoom == 0f)
			return;
		float partialTick = (float) Math.max(0d, Math.min(1d, event.getPartialTick()));
		float interpolated = previousZoom + (zoom - previousZoom) * partialTick;
		// An interpolated zoom of 0.04 turns a FOV of 70 into 67.2.
		event.setFOV(event.getFOV() * (1d - interpolated));
	}
}
