/*
 * Runs on the client only and connects the afterimage and dummy entity types to their renderers.
 * The entity types are resolved with get() inside the renderer-registration event, so they must
 * already be registered by then.
 */
package net.mcreator.cybercraft.init;

import net.mcreator.cybercraft.client.renderer.AfterimageRenderer;
import net.mcreator.cybercraft.client.renderer.DUMMYRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CybercraftModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(CybercraftModEntities.AFTERIMAGE.get(), AfterimageRenderer::new);
		event.registerEntityRenderer(CybercraftModEntities.DUMMY.get(), DUMMYRenderer::new);
	}
}
