// Stand-in for Minecraft 1.20.1's AgeableMob (not the real game): the ageable mob entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity;

public abstract class AgeableMob extends net.minecraft.world.entity.PathfinderMob {
	protected AgeableMob(net.minecraft.world.entity.EntityType<? extends AgeableMob> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
