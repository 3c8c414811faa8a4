// Stand-in for Minecraft 1.20.1's Vex (not the real game): the vex entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public class Vex extends net.minecraft.world.entity.monster.Monster {
	public Vex(net.minecraft.world.entity.EntityType<? extends Vex> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
