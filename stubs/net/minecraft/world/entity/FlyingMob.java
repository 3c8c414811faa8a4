// Stand-in for Minecraft 1.20.1's FlyingMob (not the real game): the flying mob entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity;

public abstract class FlyingMob extends net.minecraft.world.entity.Mob {
	protected FlyingMob(net.minecraft.world.entity.EntityType<? extends FlyingMob> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
