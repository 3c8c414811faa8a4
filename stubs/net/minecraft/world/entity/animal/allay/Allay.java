// Stand-in for Minecraft 1.20.1's Allay (not the real game): the allay entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal.allay;

public class Allay extends net.minecraft.world.entity.PathfinderMob {
	public Allay(net.minecraft.world.entity.EntityType<? extends Allay> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
