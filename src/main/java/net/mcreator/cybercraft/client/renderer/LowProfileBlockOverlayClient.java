/*
 * Hides the first-person block overlay shown while the local player's view is inside a block,
 * during a low forward slide or a forward drop kick. The handler reads two flags from the player's
 * persistent data and asks CombatDashInput and DropKickClient about their animation state, then
 * cancels the event if any of the four signals holds. Third-person views and overlays for any
 * player other than the local one are left alone.
 */
package net.mcreator.cybercraft.client.renderer;

import net.mcreator.cybercraft.client.animation.CombatDashInput;
import net.mcreator.cybercraft.client.animation.DropKickClient;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class LowProfileBlockOverlayClient {
	private static final String FRONT_SLIDE_LOW_HITBOX_TAG = "cybercraft_forward_slide_low_hitbox";
	private static final String DROP_KICK_LOW_HITBOX_TAG = "cybercraft_forward_dropkick_low_hitbox";

	private LowProfileBlockOverlayClient() {
	}

	@SubscribeEvent
	public static void onRenderBlockScreenEffect(RenderBlockScreenEffectEvent event) {
		// Only the BLOCK overlay type is affected; other overlay types such as fire or water pass
		// through unchanged.
		if (event.getOverlayType() != RenderBlockScreenEffectEvent.OverlayType.BLOCK) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer localPlayer = minecraft.f_91074_;
		Player overlayPlayer = event.getPlayer();

		// Compared by reference, so only the exact local player instance qualifies.
		if (localPlayer == null || overlayPlayer != localPlayer) {
			return;
		}

		if (minecraft.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
			return;
		}

		// Nothing here writes these tags, so their names must match whatever code sets them.
		boolean forwardSlideHitbox = localPlayer.getPersistentData().m_128471_(FRONT_SLIDE_LOW_HITBOX_TAG);
		boolean dropKickHitbox = localPlayer.getPersistentData().m_128471_(DROP_KICK_LOW_HITBOX_TAG);
		boolean forwardSlideAnimation = CombatDashInput.isForwardSlideActive(localPlayer);
		// Either the active drop kick or its recovery phase counts, but only when that phase is
		// forward; a non-forward drop kick keeps the overlay.
		boolean forwardDropKickAnimation =
				(DropKickClient.isActive() && DropKickClient.isForward())
						|| (DropKickClient.isRecoveryActive() && DropKickClient.isRecoveryForward());

		if (forwardSlideHitbox || dropKickHitbox || forwardSlideAnimation || forwardDropKickAnimation) {
			// Cancel vanilla's first-person "inside block" overlay only.
			// The player still renders normally; this removes the "stuck in block" view.
			event.setCanceled(true);
		}
	}
}
