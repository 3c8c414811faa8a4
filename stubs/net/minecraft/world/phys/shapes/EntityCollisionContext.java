// Stand-in for Minecraft 1.20.1's EntityCollisionContext (not the real game): the collision context of one entity, or of none.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
	protected static final CollisionContext EMPTY = new EntityCollisionContext(null);
	private final Entity entity;

	public EntityCollisionContext(Entity entity) {
		this.entity = entity;
	}

	public Entity m_193113_() { // getEntity
		return this.entity;
	}
}
