/*
 * Registers the mesh definition for the back model's layer location and, once entity renderers
 * exist, attaches a SandevistanBackLayer to each player skin renderer the event lists. Both
 * handlers run on the mod bus and on the client only. The layer added in addPlayerLayers looks up
 * the baked part by the same location that registerLayerDefinitions registered, so the two must
 * stay in step.
 */
package net.mcreator.cybercraft.client.model;

import net.mcreator.cybercraft.client.renderer.SandevistanBackLayer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SandevistanClientModels {
    private SandevistanClientModels() {
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(SandevistanBackModel.LAYER_LOCATION, SandevistanBackModel::createBodyLayer);
    }

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            // Each skin entry is cast to PlayerRenderer; a skin that yields no renderer is skipped
            // rather than given a layer.
            PlayerRenderer renderer = (PlayerRenderer) event.getSkin(skin);

            if (renderer != null) {
                // The layer gets the baked part for SandevistanBackModel.LAYER_LOCATION from the
                // event's model set, which only exists because registerLayerDefinitions registered
                // that location.
                renderer.m_115326_(new SandevistanBackLayer((RenderLayerParent) renderer, event.getEntityModels()
                        .m_171103_(SandevistanBackModel.LAYER_LOCATION)));
            }
        }
    }
}
