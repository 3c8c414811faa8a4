// Stand-in for Minecraft 1.20.1's AbstractHurtingProjectile (not the real game): a fireball's power, and its flight (hits on the way, power added each tick, drag 0.95, a smoke trail).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractHurtingProjectile extends net.minecraft.world.entity.projectile.Projectile {
	public double f_36813_; // xPower
	public double f_36814_; // yPower
	public double f_36815_; // zPower

	protected AbstractHurtingProjectile(net.minecraft.world.entity.EntityType<? extends AbstractHurtingProjectile> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	protected boolean m_5931_() { // shouldBurn
		return true;
	}

	protected ParticleOptions m_5967_() { // getTrailParticle
		return ParticleTypes.f_123762_;
	}

	protected float m_6884_() { // getInertia
		return 0.95F;
	}

	@Override
	public boolean m_6087_() { // isPickable
		return true;
	}

	/** Gone once its owner is; else hits what lies on its step, moves by its motion, then adds its power and keeps 0.95 of it (0.8 in water). */
	@Override
	public void m_8119_() { // tick
		Entity owner = this.m_19749_();
		if (!this.m_9236_().f_46443_ && (owner != null && owner.m_213877_() || !this.m_9236_().m_46805_(this.m_20183_()))) {
			this.m_146870_();
			return;
		}
		super.m_8119_();
		if (this.m_5931_())
			this.m_20254_(1);
		HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
		if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit))
			this.m_6532_(hit);
		if (this.m_213877_())
			return;
		this.m_20101_();
		Vec3 motion = this.m_20184_();
		Vec3 next = this.m_20182_().m_82549_(motion);
		ProjectileUtil.m_37284_(this, 0.2F);
		float inertia = this.m_20069_() ? 0.8F : this.m_6884_();
		this.m_20256_(motion.m_82520_(this.f_36813_, this.f_36814_, this.f_36815_).m_82490_(inertia));
		this.m_9236_().m_7106_(this.m_5967_(), next.f_82479_, next.f_82480_ + 0.5D, next.f_82481_, 0.0D, 0.0D, 0.0D);
		this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
	}
}
