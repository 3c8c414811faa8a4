/*
 * Tints villagers whose m_35303_() value is at least 100 by setting the global shader color to a
 * pale red just before each one renders, then restoring white right after. The tintActive flag
 * ties the two handlers together, so the reset runs only after the pre handler has applied the
 * tint.
 */
package net.mcreator.cybercraft.client.village;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VillagerRageTintClient {

	private static final float RAGE_RED = 1.0F;
	private static final float RAGE_GREEN = 0.76F;
	private static final float RAGE_BLUE = 0.76F;

	/**
	 * Set only between a tinted villager's pre and post render events.
	 */
	private static boolean tintActive = false;

	private VillagerRageTintClient() {
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
		if (!(event.getEntity() instanceof Villager villager)) {
			return;
		}
		if (villager.m_35303_() < 100) {
			return;
		}

		// Tint the villager red while it renders; reset in the post event
		RenderSystem.setShaderColor(RAGE_RED, RAGE_GREEN, RAGE_BLUE, 1.0F);
		tintActive = true;
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
		if (!tintActive) {
			return;
		}
		if (!(event.getEntity() instanceof Villager)) {
			return;
		}
		// Shader color is global render state, so without this reset the draws that follow would
		// stay tinted.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		tintActive = false;
	}
}
