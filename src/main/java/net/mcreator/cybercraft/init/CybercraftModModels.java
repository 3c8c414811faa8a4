/*
 * Registers body-layer definitions for the two afterimage models on the client. Each model
 * supplies its layer location and a createBodyLayer factory. A renderer that bakes one of these
 * layers needs this registration, or the layer will not be found.
 */
package net.mcreator.cybercraft.init;

import net.mcreator.cybercraft.client.model.ModelAfterimage;
import net.mcreator.cybercraft.client.model.ModelAfterimageFJE;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CybercraftModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Each location is paired with the factory from the same class, so a model's layer ID and
		// geometry always stay together.
		event.registerLayerDefinition(ModelAfterimage.LAYER_LOCATION, ModelAfterimage::createBodyLayer);
		event.registerLayerDefinition(ModelAfterimageFJE.LAYER_LOCATION, ModelAfterimageFJE::createBodyLayer);
	}
}
