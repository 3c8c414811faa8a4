/*
 * Slows projectiles that are near any player whose Sandevistan is active. shouldSlow scans the
 * players from the level's m_6907_ that are within 50 units of the projectile. getScale turns that
 * result into 0.10 or 1.0. scaleStep, scaleDrag and scaleGravity each apply the factor to
 * movement, drag and gravity, and each call repeats the full player scan.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ProjectileTemporalHooks {

    public static final double PROJECTILE_SCALE = 0.10D;
    public static final double SLOW_RADIUS = 50.0D;

    private ProjectileTemporalHooks() {
    }

    public static boolean shouldSlow(Entity projectile) {
        boolean hasNearbyActiveSandevistan = false;

        for (Player candidate : projectile.m_9236_().m_6907_()) {
            // Squared distance is compared with 50 squared (2500), so no square root is needed.
            if (candidate.m_20280_(projectile) > (SLOW_RADIUS * SLOW_RADIUS)) {
                continue;
            }

            // A player counts as active if the capability flag is set or if either Sandevistan
            // effect is present. A missing capability counts as false.
            boolean hasSandevistanState = candidate.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                    .map(variables -> variables.SandevistanActiveON)
                    .orElse(false);

            if (hasSandevistanState
                    || candidate.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get())
                    || candidate.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())) {
                hasNearbyActiveSandevistan = true;
                break;
            }
        }

        return hasNearbyActiveSandevistan;
    }

    public static double getScale(Entity projectile) {
        return shouldSlow(projectile)
                ? PROJECTILE_SCALE
                : 1.0D;
    }

    public static Vec3 scaleStep(Entity projectile, Vec3 step) {
        double scale = getScale(projectile);

        return step.m_82490_(scale);
    }

    // Per-tick drag is raised to the scale so it compounds like a full tick spread over slower ticks
    public static double scaleDrag(Entity projectile, double normalDrag) {
        double scale = getScale(projectile);

        // For example, drag 0.99 at scale 0.1 becomes about 0.999, so ten slowed ticks lose about
        // as much speed as one normal tick.
        return Math.pow(normalDrag, scale);
    }

    /**
     * Gravity scales linearly, unlike drag: 0.05 becomes 0.005 when the projectile is slowed.
     */
    public static double scaleGravity(Entity projectile, double normalGravity) {
        return normalGravity * getScale(projectile);
    }
}
