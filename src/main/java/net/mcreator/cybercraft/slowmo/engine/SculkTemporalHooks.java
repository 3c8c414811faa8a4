/*
 * Answers whether a point lies within 50 blocks of any player in the level whose player-variables
 * capability has SandevistanActiveON set. A null level or position gives false, and the first
 * matching player ends the search. The distance is compared squared against SLOW_RADIUS_SQUARED
 * (2500).
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SculkTemporalHooks {

    public static final double SCULK_SCALE = 0.1;
    public static final double SLOW_RADIUS = 50.0;
    private static final double SLOW_RADIUS_SQUARED = SLOW_RADIUS * SLOW_RADIUS;

    private SculkTemporalHooks() {}

    public static boolean shouldSlow(Level level, BlockPos position) {
        if (position == null) {
            return false;
        }
        // Adding 0.5 tests the block centre, so (10, 64, -3) becomes (10.5, 64.5, -2.5).
        return shouldSlow(level, position.m_123341_() + 0.5, position.m_123342_() + 0.5, position.m_123343_() + 0.5);
    }

    public static boolean shouldSlow(Level level, Vec3 position) {
        if (position == null) {
            return false;
        }
        return shouldSlow(level, position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public static boolean shouldSlow(Level level, double x, double y, double z) {
        if (level == null) {
            return false;
        }

        for (Player player : level.m_6907_()) {
            if (player.m_20275_(x, y, z) > SLOW_RADIUS_SQUARED) {
                continue;
            }

            // A player without the capability counts as inactive.
            boolean active = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                    .map(cap -> cap.SandevistanActiveON)
                    .orElse(false);

            if (active) {
                return true;
            }
        }

        return false;
    }
}
