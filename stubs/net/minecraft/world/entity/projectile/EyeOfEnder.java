// Stand-in for Minecraft 1.20.1's EyeOfEnder (not the real game): the eye of ender entity class; it holds the state of the entity classes above it, drifts by its motion and is gone after 80 ticks.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.Vec3;

public class EyeOfEnder extends net.minecraft.world.entity.Entity {
	private int f_36953_; // life

	public EyeOfEnder(net.minecraft.world.entity.EntityType<? extends EyeOfEnder> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		Vec3 motion = this.m_20184_();
		this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
		if (!this.m_9236_().f_46443_ && ++this.f_36953_ > 80)
			this.m_146870_();
	}
}
