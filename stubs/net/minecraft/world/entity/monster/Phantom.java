// Stand-in for Minecraft 1.20.1's Phantom (not the real game): the phantom entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public class Phantom extends net.minecraft.world.entity.FlyingMob implements net.minecraft.world.entity.monster.Enemy {
	public Phantom(net.minecraft.world.entity.EntityType<? extends Phantom> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
