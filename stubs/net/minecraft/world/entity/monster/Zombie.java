// Stand-in for Minecraft 1.20.1's Zombie (not the real game): the zombie entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public class Zombie extends net.minecraft.world.entity.monster.Monster {
	public Zombie(net.minecraft.world.entity.EntityType<? extends Zombie> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
