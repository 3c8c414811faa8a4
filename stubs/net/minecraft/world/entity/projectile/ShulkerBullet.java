// Stand-in for Minecraft 1.20.1's ShulkerBullet (not the real game): the shulker bullet entity class; it holds the state of the entity classes above it and, with no target to home on, flies by its motion and falls at 0.04 a tick.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.Vec3;

public class ShulkerBullet extends net.minecraft.world.entity.projectile.Projectile {
	public ShulkerBullet(net.minecraft.world.entity.EntityType<? extends ShulkerBullet> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (!this.m_9236_().f_46443_ && !this.m_20068_())
			this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
		Vec3 motion = this.m_20184_();
		this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
	}
}
