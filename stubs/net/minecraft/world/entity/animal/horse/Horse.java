// Stand-in for Minecraft 1.20.1's Horse (not the real game): the horse entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal.horse;

public class Horse extends net.minecraft.world.entity.animal.horse.AbstractHorse {
	public Horse(net.minecraft.world.entity.EntityType<? extends Horse> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
