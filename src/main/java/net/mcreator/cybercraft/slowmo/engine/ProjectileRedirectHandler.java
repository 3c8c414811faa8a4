/*
 * Lets a player whose Sandevistan state is active left-click a moving non-arrow projectile and
 * send it along their look direction at its current speed. onProjectileLeftClicked filters the
 * event and cancels the attack. On the server it re-aims the velocity, passes the player to
 * m_5602_ and turns the power vector of an AbstractHurtingProjectile to the new heading. It then
 * sets the projectile's rotation and plays particles, a main-hand swing and a sound.
 * isFiniteVector guards the velocity, the look vector and the result, so a non-finite vector stops
 * the redirect before anything is written.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.mixin.AbstractHurtingProjectileAccessor;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class ProjectileRedirectHandler {

    /**
     * Projectiles slower than 0.01 (0.0001 when squared) are ignored.
     */
    private static final double MINIMUM_SPEED_SQUARED = 1.0E-4D;

    private ProjectileRedirectHandler() {
    }

    @SubscribeEvent
    public static void onProjectileLeftClicked(AttackEntityEvent event) {
        if (!(event.getTarget() instanceof Projectile projectile)) {
            return;
        }

        // Arrows never get redirected; right-clicking them goes through ProjectileCatchHandler
        // instead.
        if (projectile instanceof AbstractArrow) {
            return;
        }

        if (!SandevistanInteractionHooks.isActive(event.getEntity())) {
            return;
        }

        if (projectile.m_213877_()) {
            return;
        }

        Vec3 currentVelocity = projectile.m_20184_();
        if (!isFiniteVector(currentVelocity)) {
            return;
        }

        double currentSpeedSquared = currentVelocity.m_82556_();
        if (!Double.isFinite(currentSpeedSquared) || currentSpeedSquared < MINIMUM_SPEED_SQUARED) {
            return;
        }

        Vec3 lookDirection = event.getEntity().m_20154_();
        // A look vector with squared length under 1.0E-7 can't be turned into a usable direction.
        // In that case the click is left as a normal attack.
        if (!isFiniteVector(lookDirection) || lookDirection.m_82556_() < 1.0E-7D) {
            return;
        }

        // The attack is cancelled on any side that passes the checks. The redirect itself runs
        // only for a ServerPlayer.
        event.setCanceled(true);

        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // Keep the projectile's speed, but send it where the player is looking
        double currentSpeed = Math.sqrt(currentSpeedSquared);
        // For example, speed squared 0.25 gives a speed of 0.5, so a look direction of (0,0,1)
        // becomes a velocity of (0,0,0.5).
        Vec3 direction = lookDirection.m_82541_();
        Vec3 redirectedVelocity = direction.m_82490_(currentSpeed);
        if (!isFiniteVector(redirectedVelocity)) {
            return;
        }

        projectile.m_5602_(serverPlayer);
        projectile.m_20256_(redirectedVelocity);
        projectile.f_19812_ = true;
        projectile.f_19864_ = true;

        // AbstractHurtingProjectile also carries a power vector through the accessor. It is turned
        // to the same direction so it no longer points along the old heading.
        if (projectile instanceof AbstractHurtingProjectile hurtingProjectile) {
            redirectHurtingProjectilePower(hurtingProjectile, direction);
        }

        updateProjectileRotation(projectile, direction);
        if (serverPlayer.m_9236_() instanceof ServerLevel serverLevel) {
            spawnDeflectionParticles(serverLevel, projectile);
        }
        serverPlayer.m_21011_(InteractionHand.MAIN_HAND, true);
        serverPlayer.m_9236_().m_6263_(
                null,
                projectile.m_20185_(),
                projectile.m_20186_(),
                projectile.m_20189_(),
                SoundEvents.f_12317_,
                SoundSource.PLAYERS,
                0.6F,
                1.35F
        );
    }

    /**
     * Three bursts spawn 0.15 above the projectile: 3 f_123815_ tightly spread, then 14 f_175830_
     * and 10 f_123797_ with wider spread and higher speed.
     */
    private static void spawnDeflectionParticles(ServerLevel level, Projectile projectile) {
        double particleX = projectile.m_20185_();
        double particleY = projectile.m_20186_() + 0.15D;
        double particleZ = projectile.m_20189_();

        level.m_8767_(
                ParticleTypes.f_123815_,
                particleX, particleY, particleZ,
                3,
                0.04D, 0.04D, 0.04D,
                0.015D
        );

        level.m_8767_(
                ParticleTypes.f_175830_,
                particleX, particleY, particleZ,
                14,
                0.25D, 0.25D, 0.25D,
                0.10D
        );

        level.m_8767_(
                ParticleTypes.f_123797_,
                particleX, particleY, particleZ,
                10,
                0.20D, 0.20D, 0.20D,
                0.14D
        );
    }

    /**
     * The old power magnitude is kept and pointed along direction. If its square is non-finite or
     * below 1.0E-14, 0.1 is used instead. For example, power (0.03,0,0.04) has magnitude 0.05, so
     * direction (0,1,0) gives power (0,0.05,0).
     */
    private static void redirectHurtingProjectilePower(AbstractHurtingProjectile projectile, Vec3 direction) {
        AbstractHurtingProjectileAccessor accessor = (AbstractHurtingProjectileAccessor) projectile;
        double oldPowerX = accessor.cybercraft$getXPower();
        double oldPowerY = accessor.cybercraft$getYPower();
        double oldPowerZ = accessor.cybercraft$getZPower();
        double powerMagnitudeSquared = (oldPowerX * oldPowerX) + (oldPowerY * oldPowerY) + (oldPowerZ * oldPowerZ);
        double powerMagnitude = Double.isFinite(powerMagnitudeSquared) && powerMagnitudeSquared >= 1.0E-14D
                ? Math.sqrt(powerMagnitudeSquared)
                : 0.1D;

        accessor.cybercraft$setXPower(direction.f_82479_ * powerMagnitude);
        accessor.cybercraft$setYPower(direction.f_82480_ * powerMagnitude);
        accessor.cybercraft$setZPower(direction.f_82481_ * powerMagnitude);
    }

    /**
     * Yaw is atan2(x, z) and pitch is atan2(y, horizontal length), both in degrees. For example,
     * direction (1,0,0) gives yaw 90 and pitch 0, and (0,1,0) gives pitch 90.
     */
    private static void updateProjectileRotation(Projectile projectile, Vec3 direction) {
        double horizontalDistance = Math.sqrt((direction.f_82479_ * direction.f_82479_) + (direction.f_82481_ * direction.f_82481_));

        float yaw = (float) Math.toDegrees(Math.atan2(direction.f_82479_, direction.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(direction.f_82480_, horizontalDistance));

        projectile.m_146922_(yaw);
        projectile.m_146926_(pitch);
        projectile.f_19859_ = yaw;
        projectile.f_19860_ = pitch;
    }

    /**
     * A null vector counts as not finite, so callers can pass results in without a separate null
     * check.
     */
    private static boolean isFiniteVector(Vec3 vector) {
        return vector != null
                && Double.isFinite(vector.f_82479_)
                && Double.isFinite(vector.f_82480_)
                && Double.isFinite(vector.f_82481_);
    }
}
