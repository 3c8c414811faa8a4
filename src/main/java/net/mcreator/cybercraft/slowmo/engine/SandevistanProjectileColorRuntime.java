/*
 * Acts only in server levels, since joins in a client level return at once. Projectiles with no
 * owner, an owner that is not a server player, or an owner whose Sandevistan is reported inactive
 * by SandevistanInteractionHooks send nothing. Otherwise one packet goes to the shooter for that
 * projectile.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.network.SandevistanProjectileColorPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Sends a projectile colour packet when a projectile shot by a player with active Sandevistan joins the level. */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SandevistanProjectileColorRuntime {

    private SandevistanProjectileColorRuntime() {}

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof Projectile projectile)) {
            return;
        }

        if (projectile.m_19749_() instanceof ServerPlayer shooter
                && SandevistanInteractionHooks.isActive(shooter)) {
            SandevistanProjectileColorPacket.sendTo(shooter, projectile);
        }
    }
}
