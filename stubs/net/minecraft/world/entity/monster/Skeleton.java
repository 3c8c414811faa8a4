// Stand-in for Minecraft 1.20.1's Skeleton (not the real game): the plain skeleton entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public class Skeleton extends net.minecraft.world.entity.monster.AbstractSkeleton {
	public Skeleton(net.minecraft.world.entity.EntityType<? extends Skeleton> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
