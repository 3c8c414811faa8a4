// Stand-in for Minecraft 1.20.1's Parrot (not the real game): the parrot entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal;

public class Parrot extends net.minecraft.world.entity.animal.Animal {
	public Parrot(net.minecraft.world.entity.EntityType<? extends Parrot> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
