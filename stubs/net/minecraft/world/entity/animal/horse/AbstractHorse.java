// Stand-in for Minecraft 1.20.1's AbstractHorse (not the real game): the abstract horse entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal.horse;

public abstract class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
	protected AbstractHorse(net.minecraft.world.entity.EntityType<? extends AbstractHorse> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
