/*
 * Lifts the vanilla status bars (health, armor, food, air, XP, mount health, jump) by translating
 * the GUI pose upward while each of those overlays draws. beforeOverlay saves and translates the
 * pose and records that in a static flag. afterOverlay restores the pose only when that flag is
 * set, so each Pre must pair with its own Post.
 */
package net.mcreator.cybercraft.client.hud;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VanillaHudStaminaShift {
	/**
	 * True only between a Pre that translated and its matching Post; a stale true would make
	 * afterOverlay undo a translation that never happened.
	 */
	private static boolean shiftedCurrentOverlay;

	private VanillaHudStaminaShift() {
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void beforeOverlay(RenderGuiOverlayEvent.Pre event) {
		// Hide the XP bar entirely while the overheat bar is shown in its place.
		if (event.getOverlay() == VanillaGuiOverlay.EXPERIENCE_BAR.type() && isOverheatBarVisible()) {
			shiftedCurrentOverlay = false;
			// The XP bar is skipped, and the flag is cleared so no restore follows.
			event.setCanceled(true);

			return;
		}

		if (!shouldShift(event.getOverlay())) {
			shiftedCurrentOverlay = false;
			return;
		}

		int staminaShift = CombatStaminaHud.bottomHudShift();
		// The overheat lift applies only to health, armor and food. With a stamina shift of 6 and
		// an overheat shift of 10, health moves up 16 units while air moves up 6.
		int overheatShift = shouldLiftForOverheat(event.getOverlay()) ? HudEvents.vanillaStatusOverheatShift() : 0;
		int totalShift = staminaShift + overheatShift;
		// For totals of 0 or less nothing is saved, so afterOverlay must not restore either.
		if (totalShift <= 0) {
			shiftedCurrentOverlay = false;
			return;
		}

		event.getGuiGraphics().m_280168_().m_85836_();
		event.getGuiGraphics().m_280168_().m_85837_(0.0D, -totalShift, 0.0D);
		shiftedCurrentOverlay = true;
	}

	@SubscribeEvent
	public static void afterOverlay(RenderGuiOverlayEvent.Post event) {
		if (shiftedCurrentOverlay && shouldShift(event.getOverlay())) {
			event.getGuiGraphics().m_280168_().m_85849_();
			shiftedCurrentOverlay = false;
		}
	}

	private static boolean shouldShift(NamedGuiOverlay overlay) {
		return overlay == VanillaGuiOverlay.PLAYER_HEALTH.type()
				|| overlay == VanillaGuiOverlay.ARMOR_LEVEL.type()
				|| overlay == VanillaGuiOverlay.FOOD_LEVEL.type()
				|| overlay == VanillaGuiOverlay.AIR_LEVEL.type()
				|| overlay == VanillaGuiOverlay.EXPERIENCE_BAR.type()
				|| overlay == VanillaGuiOverlay.MOUNT_HEALTH.type()
				|| overlay == VanillaGuiOverlay.JUMP_BAR.type();
	}

	private static boolean shouldLiftForOverheat(NamedGuiOverlay overlay) {
		return overlay == VanillaGuiOverlay.PLAYER_HEALTH.type()
				|| overlay == VanillaGuiOverlay.ARMOR_LEVEL.type()
				|| overlay == VanillaGuiOverlay.FOOD_LEVEL.type();
	}

	private static boolean isOverheatBarVisible() {
		return HudEvents.isOverheatHudVisible();
	}
}
