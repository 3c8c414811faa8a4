// Stand-in for Minecraft 1.20.1's PathfinderMob (not the real game): the pathfinder mob entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity;

public abstract class PathfinderMob extends net.minecraft.world.entity.Mob {
	protected PathfinderMob(net.minecraft.world.entity.EntityType<? extends PathfinderMob> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
