/*
 * Turns off the flag set through m_91290_().m_114468_ while a player who is a Sandevistan user, as
 * judged by SandevistanExposureClient, is rendered, and turns it back on afterwards. The player
 * pre-render event turns it off, and the post-render event only marks a restore as pending. The
 * restore then happens at the next living-entity pre-render or at the after-entities level stage,
 * whichever comes first.
 */
package net.mcreator.cybercraft.client.renderer;

import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SandevistanPlayerShadowSuppressor {
    /**
     * Set when a user's render ends; cleared once the flag is turned back on, or when another
     * user's render starts.
     */
    private static boolean restoreShadowPending;

    private SandevistanPlayerShadowSuppressor() {
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();

        if (!hasSandevistan(player)) {
            return;
        }

        // Dropping a pending restore here keeps the flag off for this user even if the previous
        // user's restore has not run yet.
        restoreShadowPending = false;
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

        restoreShadowPending = true;
    }

    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        restoreShadowIfPending();
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            restoreShadowIfPending();
        }
    }

    /**
     * Runs at most once per pending mark, so further events after the restore do nothing.
     */
    private static void restoreShadowIfPending() {
        if (!restoreShadowPending) {
            return;
        }
        restoreShadowPending = false;
        Minecraft.m_91087_()
                .m_91290_()
                .m_114468_(true);
    }

    private static boolean hasSandevistan(Player player) {
        return SandevistanExposureClient.isSandevistanUser(player);
    }
}
