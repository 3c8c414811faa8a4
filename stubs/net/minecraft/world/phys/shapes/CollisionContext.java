// Stand-in for Minecraft 1.20.1's CollisionContext (not the real game): who is asking for a block's shape (an entity, or nobody).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
	static CollisionContext m_82749_() { // empty
		return EntityCollisionContext.EMPTY;
	}
}
