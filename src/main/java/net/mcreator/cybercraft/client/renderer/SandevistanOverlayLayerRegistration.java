/*
 * Adds a SandevistanSkinOverlayLayer to the player renderer of every skin type when entity render
 * layers are registered on the mod event bus; skin names with no renderer are skipped.
 */
package net.mcreator.cybercraft.client.renderer;

import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SandevistanOverlayLayerRegistration {
    private SandevistanOverlayLayerRegistration() {
    }

    @SubscribeEvent
    public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
        for (String skinName : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skinName);

            if (renderer == null) {
                continue;
            }

            // Each renderer gets its own layer instance, built with that renderer as its parent.
            renderer.m_115326_(new SandevistanSkinOverlayLayer((RenderLayerParent) renderer));
        }
    }
}
