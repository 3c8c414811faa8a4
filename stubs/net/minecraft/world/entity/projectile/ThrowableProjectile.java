// Stand-in for Minecraft 1.20.1's ThrowableProjectile (not the real game): a thrown projectile's flight (hits on the way, drag 0.99, 0.8 in water, and its gravity).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class ThrowableProjectile extends net.minecraft.world.entity.projectile.Projectile {
	protected ThrowableProjectile(net.minecraft.world.entity.EntityType<? extends ThrowableProjectile> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	protected float m_7139_() { // getGravity
		return 0.03F;
	}

	/** Hits what lies on its step, then moves by its motion and slows by drag and gravity. */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
		if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit))
			this.m_6532_(hit);
		if (this.m_213877_())
			return;
		this.m_20101_();
		Vec3 motion = this.m_20184_();
		Vec3 next = this.m_20182_().m_82549_(motion);
		motion = motion.m_82490_(this.m_20069_() ? 0.8D : 0.99D);
		if (!this.m_20068_())
			motion = motion.m_82520_(0.0D, -this.m_7139_(), 0.0D);
		this.m_20256_(motion);
		this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
	}
}
