// Stand-in for Minecraft 1.20.1's AbstractGolem (not the real game): the abstract golem entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal;

public abstract class AbstractGolem extends net.minecraft.world.entity.PathfinderMob {
	protected AbstractGolem(net.minecraft.world.entity.EntityType<? extends AbstractGolem> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
