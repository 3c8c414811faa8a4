// Stand-in for Minecraft 1.20.1's EntityHitResult (not the real game): the entity a ray or sweep hit, and where.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
	private final Entity entity;

	public EntityHitResult(Entity entity, Vec3 location) {
		super(location);
		this.entity = entity;
	}

	public Entity m_82443_() { // getEntity
		return this.entity;
	}

	@Override
	public HitResult.Type m_6662_() { // getType
		return HitResult.Type.ENTITY;
	}
}
