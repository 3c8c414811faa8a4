// Stand-in for Minecraft 1.20.1's WitherSkeleton (not the real game): the wither skeleton entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public class WitherSkeleton extends net.minecraft.world.entity.monster.AbstractSkeleton {
	public WitherSkeleton(net.minecraft.world.entity.EntityType<? extends WitherSkeleton> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
