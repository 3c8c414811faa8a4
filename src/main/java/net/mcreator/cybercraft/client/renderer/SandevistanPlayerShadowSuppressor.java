package net.mcreator.cybercraft.client.renderer;

import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SandevistanPlayerShadowSuppressor {
    private SandevistanPlayerShadowSuppressor() {
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();

        if (!hasSandevistan(player)) {
            return;
        }

        Minecraft.m_91087_()
                .m_91290_()
                .m_114468_(false);
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();

        if (!hasSandevistan(player)) {
            return;
        }

        Minecraft.m_91087_()
                .m_91290_()
                .m_114468_(true);
    }

    private static boolean hasSandevistan(Player player) {
        return SandevistanExposureClient.isSandevistanUser(player);
    }
}
