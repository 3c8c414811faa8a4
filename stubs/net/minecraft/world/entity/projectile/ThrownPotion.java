// Stand-in for Minecraft 1.20.1's ThrownPotion (not the real game): the thrown potion entity class; it holds the state of the entity classes above it, falls at 0.05 a tick and breaks where it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.phys.HitResult;

public class ThrownPotion extends net.minecraft.world.entity.projectile.ThrowableItemProjectile {
	public ThrownPotion(net.minecraft.world.entity.EntityType<? extends ThrownPotion> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	protected float m_7139_() { // getGravity
		return 0.05F;
	}

	@Override
	protected void m_6532_(HitResult result) { // onHit
		super.m_6532_(result);
		if (!this.m_9236_().f_46443_)
			this.m_146870_();
	}
}
