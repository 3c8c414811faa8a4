/*
 * Three HIGHEST-priority listeners share one predicate. They cancel the left-click and break
 * events and force the break speed to zero whenever the player is alive, has the boost effect and
 * holds nothing in the main hand. Running first, they hand later listeners an already cancelled
 * event or a zero speed.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While Sandevistan is active and the main hand is empty, block hitting,
 * mining progress and block breaking are cancelled so the empty main hand
 * stays reserved for attacks.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SandevistanSubMiningRuntime {

    private SandevistanSubMiningRuntime() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!reservesMainHandForPreparedAttack(event.getEntity())) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!reservesMainHandForPreparedAttack(event.getEntity())) {
            return;
        }
        // Zero speed means no mining progress builds up while the predicate holds.
        event.setNewSpeed(0.0f);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!reservesMainHandForPreparedAttack(event.getPlayer())) {
            return;
        }
        event.setCanceled(true);
    }

    /**
     * A null player never reserves the hand, and holding any item in the main hand turns off all
     * three cancellations.
     */
    private static boolean reservesMainHandForPreparedAttack(Player player) {
        return player != null
                && player.m_6084_()
                && player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())
                && player.m_21205_().m_41619_();
    }
}
