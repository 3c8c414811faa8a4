// Stand-in for Minecraft 1.20.1's Animal (not the real game): the animal entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal;

public abstract class Animal extends net.minecraft.world.entity.AgeableMob {
	protected Animal(net.minecraft.world.entity.EntityType<? extends Animal> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
