// Stand-in for Minecraft 1.20.1's LlamaSpit (not the real game): the llama spit entity class; it holds the state of the entity classes above it and flies by its motion, with drag 0.99 and gravity 0.06.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.Vec3;

public class LlamaSpit extends net.minecraft.world.entity.projectile.Projectile {
	public LlamaSpit(net.minecraft.world.entity.EntityType<? extends LlamaSpit> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		Vec3 motion = this.m_20184_();
		Vec3 next = this.m_20182_().m_82549_(motion);
		motion = motion.m_82490_(0.99D);
		if (!this.m_20068_())
			motion = motion.m_82520_(0.0D, -0.06D, 0.0D);
		this.m_20256_(motion);
		this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
	}
}
