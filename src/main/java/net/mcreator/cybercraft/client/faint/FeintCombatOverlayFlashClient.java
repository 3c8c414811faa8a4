/*
 * Shows a short full-screen corner flash texture on the local player's HUD. trigger() restarts the
 * flash, and the client tick handler ages it by one at the END phase and switches it off after ten
 * ticks. The GUI render handler draws it with a smoothstep fade from opaque to clear, but only in
 * combat mode, with f_92062_ false and no screen open. Both handlers share the static flag and
 * age, and losing the level or the player resets them.
 */
package net.mcreator.cybercraft.client.faint;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FeintCombatOverlayFlashClient {
	public static final int FLASH_DURATION_TICKS = 10;

	private static final ResourceLocation WHITE_CORNER_FLASH = new ResourceLocation(
			"reaperdork", "textures/screens/feint_corner_flash.png");

	private static boolean flashActive;
	private static int flashAgeTicks;

	private FeintCombatOverlayFlashClient() {
	}

	public static void trigger() {
		flashActive = true;
		flashAgeTicks = 0;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
			// Without a level or player, any running flash is dropped so it cannot carry on into a
			// later session.
			flashActive = false;
			flashAgeTicks = 0;
			return;
		}

		// While m_91104_() is true the age stays put, so the fade resumes where it stopped.
		if (minecraft.m_91104_() || !flashActive)
			return;

		flashAgeTicks++;
		if (flashAgeTicks >= FLASH_DURATION_TICKS) {
			flashActive = false;
			// The age is pinned at the duration, which gives progress 1 and alpha 0 if it is read.
			flashAgeTicks = FLASH_DURATION_TICKS;
		}
	}

	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Post event) {
		if (!flashActive)
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null || minecraft.f_91073_ == null)
			return;
		if (minecraft.f_91066_.f_92062_ || minecraft.f_91080_ != null || !isCombatMode(player))
			return;

		float alpha = getFlashAlpha(event.getPartialTick());
		// Near-zero alpha skips the draw and all of the render state changes.
		if (alpha <= 0.001F)
			return;

		GuiGraphics graphics = event.getGuiGraphics();
		int width = event.getWindow().m_85445_();
		int height = event.getWindow().m_85446_();

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// The shader alpha tints the texture and is put back to 1 straight after, so later GUI
		// drawing is not faded as well.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, alpha);
		graphics.m_280411_(WHITE_CORNER_FLASH, 0, 0, width, height, 0.0F, 0.0F, 256, 256, 256, 256);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.disableBlend();
	}

	private static float getFlashAlpha(float partialTick) {
		// For example, age 5 with partial tick 0 gives progress 0.5, smoothstep 0.5 and alpha 0.5;
		// age 2 with partial tick 0.5 gives progress 0.25, smoothstep 0.15625 and alpha 0.84375.
		float progress = Mth.m_14036_((flashAgeTicks + partialTick) / FLASH_DURATION_TICKS, 0.0F, 1.0F);
		float smooth = progress * progress * (3.0F - 2.0F * progress);
		return 1.0F - smooth;
	}

	private static boolean isCombatMode(LocalPlayer player) {
		// False when the player has no PLAYER_VARIABLES capability.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.map(capability -> capability.Combat_mode)
				.orElse(false);
	}
}
