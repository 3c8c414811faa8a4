/*
 * Client-side checks for which particles should run slowed. shouldSlow reports whether any player
 * within SLOW_RADIUS has SandevistanActiveON set. A burst is a short-lived sphere registered at a
 * point. A particle that markNormalSpeedIfInsideBurst finds inside a live burst of the same level
 * joins a weak set and counts as normal speed from then on.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.entity.player.Player;

public final class ParticleTemporalHooks {
    public static final double PARTICLE_SCALE = 0.1;
    public static final double SLOW_RADIUS = 50.0;
    /**
     * Weak-keyed, so marked particles are not kept alive by this set.
     */
    private static final Set<Particle> NORMAL_SPEED_PARTICLES = Collections
            .newSetFromMap(new WeakHashMap<Particle, Boolean>());
    private static final List<NormalSpeedBurst> NORMAL_SPEED_BURSTS = new ArrayList<>();

    /**
     * A burst captures particles for 1.5 seconds of System.nanoTime after it is registered.
     */
    private static final long NORMAL_SPEED_BURST_CAPTURE_NANOS = 1_500_000_000L;
    private static final double NORMAL_SPEED_BURST_RADIUS = 1.25;
    private static final double NORMAL_SPEED_BURST_RADIUS_SQUARED = NORMAL_SPEED_BURST_RADIUS
            * NORMAL_SPEED_BURST_RADIUS;
    private static final int MAX_NORMAL_SPEED_BURSTS = 16;

    private ParticleTemporalHooks() {
    }

    public static void registerNormalSpeedBurst(ClientLevel level, double x, double y, double z) {
        // Non-finite coordinates are rejected, because they could never pass the distance test.
        if (level == null || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z))
            return;

        long now = System.nanoTime();
        purgeExpiredBursts(now);

        // At the cap of 16, the oldest bursts at the front of the list are dropped before the new
        // one is appended.
        while (NORMAL_SPEED_BURSTS.size() >= MAX_NORMAL_SPEED_BURSTS) {
            NORMAL_SPEED_BURSTS.remove(0);
        }

        NORMAL_SPEED_BURSTS.add(new NormalSpeedBurst(level, x, y, z, now + NORMAL_SPEED_BURST_CAPTURE_NANOS));
    }

    public static boolean markNormalSpeedIfInsideBurst(Particle particle, ClientLevel level, double x, double y, double z) {
        if (particle == null || level == null)
            return false;

        // Checked first, so a particle marked once stays normal speed without needing a live
        // burst.
        if (NORMAL_SPEED_PARTICLES.contains(particle))
            return true;

        long now = System.nanoTime();
        purgeExpiredBursts(now);

        for (NormalSpeedBurst burst : NORMAL_SPEED_BURSTS) {
            if (burst.level != level)
                continue;

            double dx = x - burst.x;
            double dy = y - burst.y;
            double dz = z - burst.z;
            // The squared distance is compared to 1.25² = 1.5625, which avoids a square root.
            // Offsets of 1 and 0.8 on two axes give 1.64, which is outside.
            if (dx * dx + dy * dy + dz * dz <= NORMAL_SPEED_BURST_RADIUS_SQUARED) {
                NORMAL_SPEED_PARTICLES.add(particle);
                return true;
            }
        }

        return false;
    }

    public static boolean isNormalSpeedParticle(Particle particle) {
        return particle != null && NORMAL_SPEED_PARTICLES.contains(particle);
    }

    public static boolean shouldSlow(ClientLevel level, double x, double y, double z) {
        if (level == null)
            return false;

        // 50 squared is 2500. Each player's m_20275_ value at the point is compared to it, and the
        // first active player in range ends the search.
        double radiusSqr = SLOW_RADIUS * SLOW_RADIUS;
        for (Player player : level.m_6907_()) {
            if (player.m_20275_(x, y, z) > radiusSqr)
                continue;

            boolean active = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                    .map(variables -> variables.SandevistanActiveON)
                    .orElse(false);

            if (active)
                return true;
        }

        return false;
    }

    private static void purgeExpiredBursts(long now) {
        Iterator<NormalSpeedBurst> iterator = NORMAL_SPEED_BURSTS.iterator();
        while (iterator.hasNext()) {
            NormalSpeedBurst burst = iterator.next();
            // Drops every burst past its deadline; it runs before each add and each lookup, so
            // stale bursts never match.
            if (now >= burst.expiresAtNanos)
                iterator.remove();
        }
    }

    private static final class NormalSpeedBurst {
        private final ClientLevel level;
        private final double x;
        private final double y;
        private final double z;
        private final long expiresAtNanos;

        private NormalSpeedBurst(ClientLevel level, double x, double y, double z, long expiresAtNanos) {
            this.level = level;
            this.x = x;
            this.y = y;
            this.z = z;
            this.expiresAtNanos = expiresAtNanos;
        }
    }
}
