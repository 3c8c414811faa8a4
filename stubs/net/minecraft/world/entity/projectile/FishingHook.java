// Stand-in for Minecraft 1.20.1's FishingHook (not the real game): the fishing hook entity class; it holds the state of the entity classes above it and flies with gravity 0.03 and drag 0.92, stopping where it lands.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

public class FishingHook extends net.minecraft.world.entity.projectile.Projectile {
	public FishingHook(net.minecraft.world.entity.EntityType<? extends FishingHook> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (!this.m_20069_())
			this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.03D, 0.0D));
		this.m_6478_(MoverType.SELF, this.m_20184_());
		if (this.m_20096_() || this.f_19862_)
			this.m_20256_(Vec3.f_82478_);
		this.m_20256_(this.m_20184_().m_82490_(0.92D));
	}
}
