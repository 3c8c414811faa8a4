// Stand-in for Minecraft 1.20.1's SmallFireball (not the real game): the small fireball entity class; it holds the state of the entity classes above it, can't be picked, and is gone once it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.HitResult;

public class SmallFireball extends net.minecraft.world.entity.projectile.Fireball {
	public SmallFireball(net.minecraft.world.entity.EntityType<? extends SmallFireball> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	protected void m_6532_(HitResult result) { // onHit
		super.m_6532_(result);
		if (!this.m_9236_().f_46443_)
			this.m_146870_();
	}

	@Override
	public boolean m_6087_() { // isPickable
		return false;
	}
}
