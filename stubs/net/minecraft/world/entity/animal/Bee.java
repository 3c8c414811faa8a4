// Stand-in for Minecraft 1.20.1's Bee (not the real game): the bee entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal;

public class Bee extends net.minecraft.world.entity.animal.Animal {
	public Bee(net.minecraft.world.entity.EntityType<? extends Bee> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
