/*
 * Replaces the tick of a slowed AbstractHurtingProjectile with a scaled version of it whenever
 * ProjectileTemporalHooks.shouldSlow accepts the projectile. The head injection cancels the normal
 * tick. It then moves the projectile by its velocity times getScale, checks for hits along that
 * shorter step, adds the scaled acceleration and applies drag raised to the power of the scale.
 * The stored velocity stays at full size between ticks, so once slowing ends the unmodified tick
 * carries on from the unscaled speed.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractHurtingProjectile.class)
public abstract class AbstractHurtingProjectileTemporalMixin extends Projectile {
	/**
	 * These three shadowed values are multiplied by the scale and added to the velocity on each
	 * slowed tick.
	 */
	@Shadow
	public double f_36813_;
	@Shadow
	public double f_36814_;
	@Shadow
	public double f_36815_;

	protected AbstractHurtingProjectileTemporalMixin(EntityType<? extends Projectile> entityType, Level level) {
		super(entityType, level);
	}

	@Shadow
	protected abstract boolean m_5931_();

	@Shadow
	protected abstract ParticleOptions m_5967_();

	@Shadow
	protected abstract float m_6884_();

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void cybercraft$runTemporalFireballTick(CallbackInfo ci) {
		AbstractHurtingProjectile projectile = (AbstractHurtingProjectile) (Object) this;
		if (!ProjectileTemporalHooks.shouldSlow(projectile))
			return;
		// Cancelling at the head means none of the vanilla tick runs; the rest of this method
		// stands in for it.
		ci.cancel();
		projectile.m_6075_();
		Entity owner = projectile.m_19749_();
		if (!projectile.m_9236_().f_46443_ && (owner != null && owner.m_213877_() || !projectile.m_9236_().m_46805_(projectile.m_20183_()))) {
			projectile.m_146870_();
			return;
		}
		if (m_5931_())
			projectile.m_20254_(1);
		Vec3 fullVelocity = projectile.m_20184_();
		// Example: with a scale of 0.1 and a velocity of (1, 0, 0), temporalStep is (0.1, 0, 0)
		// and end lies a tenth of a block ahead.
		double scale = ProjectileTemporalHooks.getScale(projectile);
		Vec3 temporalStep = fullVelocity.m_82490_(scale);
		Vec3 end = projectile.m_20182_().m_82549_(temporalStep);
		// Hit detection uses the scaled step, then the full velocity is restored
		projectile.m_20256_(temporalStep);
		HitResult hitResult = ProjectileUtil.m_278158_(projectile, entity -> this.m_5603_(entity));
		// Restoring the full velocity before the hit is handled means the hit handler and the next
		// tick both see the unscaled velocity.
		projectile.m_20256_(fullVelocity);
		if (hitResult.m_6662_() != HitResult.Type.MISS) {
			m_6532_(hitResult);
			// If handling the hit removed the projectile, it is neither moved nor given a new
			// velocity.
			if (projectile.m_213877_())
				return;
		}
		projectile.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
		ProjectileUtil.m_37284_(projectile, 0.2F);
		Vec3 acceleratedVelocity = fullVelocity.m_82520_(f_36813_ * scale, f_36814_ * scale, f_36815_ * scale);
		double normalDrag = projectile.m_20069_() ? 0.8 : this.m_6884_();
		// Acceleration is scaled linearly, but drag is raised to the power of the scale, so ten
		// ticks at scale 0.1 multiply the velocity by normalDrag exactly once in total; for
		// example 0.95^0.1 is about 0.9949 per tick.
		double temporalDrag = Math.pow(normalDrag, scale);
		projectile.m_20256_(acceleratedVelocity.m_82490_(temporalDrag));
		// The helper gets the unscaled velocity and scales it itself.
		if (projectile.m_20069_())
			cybercraft$spawnWaterBubbles(projectile, fullVelocity, scale);
		// The trail particle is placed half a block above the projectile with zero motion.
		ParticleOptions trailParticle = this.m_5967_();
		projectile.m_9236_().m_7106_(trailParticle, projectile.m_20185_(), projectile.m_20186_() + 0.5D, projectile.m_20189_(), 0.0D, 0.0D, 0.0D);
	}

	/**
	 * Spawns four particles a quarter of the scaled step behind the projectile, each given the
	 * scaled velocity as its motion values.
	 */
	@Unique
	private static void cybercraft$spawnWaterBubbles(AbstractHurtingProjectile projectile, Vec3 velocity, double scale) {
		Vec3 scaledVelocity = velocity.m_82490_(scale);
		for (int index = 0; index < 4; index++) {
			projectile.m_9236_().m_7106_(ParticleTypes.f_123795_, projectile.m_20185_() - scaledVelocity.f_82479_ * 0.25D, projectile.m_20186_() - scaledVelocity.f_82480_ * 0.25D,
					projectile.m_20189_() - scaledVelocity.f_82481_ * 0.25D, scaledVelocity.f_82479_, scaledVelocity.f_82480_, scaledVelocity.f_82481_);
		}
	}

}
