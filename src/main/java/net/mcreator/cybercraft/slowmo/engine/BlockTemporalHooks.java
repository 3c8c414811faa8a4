package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class BlockTemporalHooks {

    /**
     * Blocks within 50 blocks of an active sandevistan player are frozen.
     */
    public static final double BLOCK_SLOW_RADIUS = 50.0D;

    private BlockTemporalHooks() {}

    /**
     * Returns true when any sandevistan player in this level is currently active
     * and close enough to freeze the block position.
     */
    public static boolean shouldFreeze(Level level, BlockPos pos) {
        if (level == null || pos == null)
            return false;
        // Squared distances avoid a square root per player; the 50-block radius compares against
        // 2500.
        final double radiusSqr = BLOCK_SLOW_RADIUS * BLOCK_SLOW_RADIUS;
        // Distance is measured from the block centre, so block (3, 64, -2) is tested at (3.5,
        // 64.5, -1.5).
        final double px = pos.m_123341_() + 0.5D;
        final double py = pos.m_123342_() + 0.5D;
        final double pz = pos.m_123343_() + 0.5D;
        for (Player player : level.m_6907_()) {
            if (player.m_20275_(px, py, pz) > radiusSqr)
                continue;
            // Players without the capability count as inactive.
            boolean active = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(v -> v.SandevistanActiveON).orElse(false);
            if (active)
                return true;
        }
        return false;
    }
}
