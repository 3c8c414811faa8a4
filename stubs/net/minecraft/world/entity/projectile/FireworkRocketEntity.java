// Stand-in for Minecraft 1.20.1's FireworkRocketEntity (not the real game): a rocket's boosted climb and its fuse (it bursts, and is gone, once its life passes its lifetime).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends net.minecraft.world.entity.projectile.Projectile {
	private int f_37022_; // life
	private int f_37023_; // lifetime

	public FireworkRocketEntity(net.minecraft.world.entity.EntityType<? extends FireworkRocketEntity> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		double boost = this.f_19862_ ? 1.0D : 1.15D;
		Vec3 motion = this.m_20184_().m_82542_(boost, 1.0D, boost).m_82520_(0.0D, 0.04D, 0.0D);
		this.m_6478_(MoverType.SELF, motion);
		this.m_20256_(motion);
		this.f_37022_++;
		if (!this.m_9236_().f_46443_ && this.f_37022_ > this.f_37023_)
			this.m_146870_();
	}
}
