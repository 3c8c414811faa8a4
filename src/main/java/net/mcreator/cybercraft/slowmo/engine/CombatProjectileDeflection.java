/*
 * Redirects projectiles for a player whose sandevistan state is active, either one aimed
 * projectile or every projectile inside a forward strike volume. Both public entry points check
 * the player and the direction first. Each candidate then goes to deflectProjectile, which
 * rechecks isProjectileInteractionAllowed, keeps the projectile's current speed times a multiplier
 * and points it along the normalized direction. It also fixes the projectile's rotation and, for
 * hurting projectiles, their stored power, then plays particles and a sound and sends a color
 * packet. deflectInAttackVolume first gathers projectiles from a coarse box and then filters them
 * with the narrower isInsideStrikeVolume test.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.List;

import net.mcreator.cybercraft.mixin.AbstractArrowStateAccessor;
import net.mcreator.cybercraft.mixin.AbstractHurtingProjectileAccessor;
import net.mcreator.cybercraft.network.SandevistanProjectileColorPacket;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CombatProjectileDeflection {

    /**
     * Squared speed below which a projectile counts as stopped; 1.0E-4 means a speed under 0.01.
     */
    private static final double MINIMUM_SPEED_SQUARED = 1.0E-4D;

    private CombatProjectileDeflection() {}

    /**
     * Rejects null or removed projectiles. Arrows are also rejected when stuck in the ground, when
     * their velocity is non-finite, or when they move slower than the minimum; every other
     * projectile type passes.
     */
    public static boolean isProjectileInteractionAllowed(Projectile projectile) {
        if (projectile == null || projectile.m_213877_())
            return false;
        if (projectile instanceof AbstractArrow arrow) {
            AbstractArrowStateAccessor arrowState = (AbstractArrowStateAccessor) arrow;
            if (arrowState.cybercraft$isInGround())
                return false;
            Vec3 velocity = projectile.m_20184_();
            if (!isFiniteVector(velocity))
                return false;
            double speedSquared = velocity.m_82556_();
            return Double.isFinite(speedSquared) && speedSquared >= MINIMUM_SPEED_SQUARED;
        }
        return true;
    }

    public static boolean deflectTargetedProjectile(ServerPlayer player, Projectile projectile, Vec3 targetedDirection) {
        if (player == null || !player.m_6084_() || projectile == null || projectile.m_213877_() || !SandevistanInteractionHooks.isActive(player))
            return false;
        // A zero or near-zero direction (squared length under 1.0E-7) can't be normalized into a
        // usable heading, so the call gives up; the multiplier 1.0 keeps the projectile's own
        // speed.
        if (!isFiniteVector(targetedDirection) || targetedDirection.m_82556_() < 1.0E-7D)
            return false;
        return deflectProjectile(player, projectile, targetedDirection.m_82541_(), 1.0D);
    }

    /**
     * Returns how many projectiles were deflected, or zero when the player or inputs fail
     * validation; the multiplier must be finite and positive.
     */
    public static int deflectInAttackVolume(ServerPlayer player, Vec3 attackDirection, double arcLength, double arcWidth, double verticalInflation, double speedMultiplier) {
        if (player == null || !player.m_6084_() || !SandevistanInteractionHooks.isActive(player))
            return 0;
        if (!isFiniteVector(attackDirection) || attackDirection.m_82556_() < 1.0E-7D || !Double.isFinite(speedMultiplier) || speedMultiplier <= 0.0D)
            return 0;
        Vec3 direction = attackDirection.m_82541_();
        Vec3 start = player.m_146892_();
        Vec3 end = start.m_82549_(direction.m_82490_(arcLength));
        // The box spans from the start point to the far end of the arc and is widened by arcWidth
        // sideways and verticalInflation vertically, so it only narrows the search; the exact
        // shape is checked for each projectile below.
        AABB searchArea = new AABB(start, end).m_82377_(arcWidth, verticalInflation, arcWidth);
        List<Projectile> projectiles =
                player.m_9236_().m_6443_(Projectile.class, searchArea, candidate -> candidate != null && !candidate.m_213877_());
        int deflected = 0;
        for (Projectile projectile : projectiles) {
            if (!isInsideStrikeVolume(projectile, start, direction, arcLength, arcWidth))
                continue;
            if (deflectProjectile(player, projectile, direction, speedMultiplier))
                deflected++;
        }
        return deflected;
    }

    /**
     * Treats the strike as a cylinder along direction, which must be unit length for the dot
     * product to be a distance. With arcLength 3, arcWidth 1 and a 0.5 by 0.5 projectile (radius
     * 0.25), the center must lie between 0.25 behind and 3.25 ahead of the start, and within 1.25
     * of the axis, compared squared as 1.5625.
     */
    private static boolean isInsideStrikeVolume(Projectile projectile, Vec3 start, Vec3 direction, double arcLength, double arcWidth) {
        Vec3 center = projectile.m_20191_().m_82399_();
        Vec3 relative = center.m_82546_(start);
        double forwardDistance = relative.m_82526_(direction);
        double projectileRadius = Math.max(projectile.m_20205_(), projectile.m_20206_()) * 0.5D;
        if (forwardDistance < -projectileRadius || forwardDistance > arcLength + projectileRadius)
            return false;
        Vec3 sideways = relative.m_82546_(direction.m_82490_(forwardDistance));
        double allowedSidewaysDistance = arcWidth + projectileRadius;
        return sideways.m_82556_() <= allowedSidewaysDistance * allowedSidewaysDistance;
    }

    /**
     * Speed is kept and scaled, not replaced: a velocity of squared length 4 (speed 2) with
     * multiplier 1.5 becomes speed 3 along direction, which both callers have already normalized.
     */
    private static boolean deflectProjectile(ServerPlayer player, Projectile projectile, Vec3 direction, double speedMultiplier) {
        if (!isProjectileInteractionAllowed(projectile))
            return false;
        Vec3 currentVelocity = projectile.m_20184_();
        if (!isFiniteVector(currentVelocity))
            return false;
        double speedSquared = currentVelocity.m_82556_();
        if (!Double.isFinite(speedSquared) || speedSquared < MINIMUM_SPEED_SQUARED)
            return false;
        double speed = Math.sqrt(speedSquared) * speedMultiplier;
        Vec3 redirectedVelocity = direction.m_82490_(speed);
        if (!isFiniteVector(redirectedVelocity))
            return false;
        projectile.m_5602_(player);
        projectile.m_20256_(redirectedVelocity);
        projectile.f_19812_ = true;
        projectile.f_19864_ = true;
        // Hurting projectiles also store a power vector, which is re-aimed here too so it matches
        // the new velocity.
        if (projectile instanceof AbstractHurtingProjectile hurtingProjectile)
            redirectHurtingProjectilePower(hurtingProjectile, direction, speedMultiplier);
        updateProjectileRotation(projectile, direction);
        if (player.m_9236_() instanceof ServerLevel serverLevel)
            spawnDeflectionParticles(serverLevel, projectile);
        player.m_9236_().m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.62F,
                1.35F);
        SandevistanProjectileColorPacket.sendTo(player, projectile);
        return true;
    }

    private static void spawnDeflectionParticles(ServerLevel level, Projectile projectile) {
        double x = projectile.m_20185_();
        double y = projectile.m_20186_() + 0.15D;
        double z = projectile.m_20189_();
        level.m_8767_(ParticleTypes.f_123815_, x, y, z, 3, 0.04D, 0.04D, 0.04D, 0.015D);
        level.m_8767_(ParticleTypes.f_175830_, x, y, z, 14, 0.25D, 0.25D, 0.25D, 0.10D);
        level.m_8767_(ParticleTypes.f_123797_, x, y, z, 10, 0.20D, 0.20D, 0.20D, 0.14D);
    }

    /**
     * Keeps the old power magnitude, or 0.1 when it is non-finite or under 1.0E-7, scales it by
     * the multiplier and lays it along direction. For example, power (0.03, 0, 0.04) has magnitude
     * 0.05, which becomes 0.1 along the new heading with multiplier 2.
     */
    private static void redirectHurtingProjectilePower(AbstractHurtingProjectile projectile, Vec3 direction, double speedMultiplier) {
        AbstractHurtingProjectileAccessor accessor = (AbstractHurtingProjectileAccessor) projectile;
        double oldPowerX = accessor.cybercraft$getXPower();
        double oldPowerY = accessor.cybercraft$getYPower();
        double oldPowerZ = accessor.cybercraft$getZPower();
        double powerMagnitudeSquared = oldPowerX * oldPowerX + oldPowerY * oldPowerY + oldPowerZ * oldPowerZ;
        double powerMagnitude = Double.isFinite(powerMagnitudeSquared) && powerMagnitudeSquared >= 1.0E-14D ? Math.sqrt(powerMagnitudeSquared) : 0.1D;
        powerMagnitude *= speedMultiplier;
        accessor.cybercraft$setXPower(direction.f_82479_ * powerMagnitude);
        accessor.cybercraft$setYPower(direction.f_82480_ * powerMagnitude);
        accessor.cybercraft$setZPower(direction.f_82481_ * powerMagnitude);
    }

    /**
     * Yaw comes from atan2 of x over z and pitch from y over the horizontal length, so direction
     * (1, 0, 0) gives yaw 90 and pitch 0; the same angles are written to the second pair of fields
     * so both pairs agree.
     */
    private static void updateProjectileRotation(Projectile projectile, Vec3 direction) {
        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float yaw = (float) Math.toDegrees(Math.atan2(direction.f_82479_, direction.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDistance));
        projectile.m_146922_(yaw);
        projectile.m_146926_(pitch);
        projectile.f_19859_ = yaw;
        projectile.f_19860_ = pitch;
    }

    private static boolean isFiniteVector(Vec3 vector) {
        return vector != null && Double.isFinite(vector.f_82479_) && Double.isFinite(vector.f_82480_) && Double.isFinite(vector.f_82481_);
    }
}
