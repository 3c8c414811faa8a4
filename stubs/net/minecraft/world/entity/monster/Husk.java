// Stand-in for Minecraft 1.20.1's Husk (not the real game): the husk entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public class Husk extends net.minecraft.world.entity.monster.Zombie {
	public Husk(net.minecraft.world.entity.EntityType<? extends Husk> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
