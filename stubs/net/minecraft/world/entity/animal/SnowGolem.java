// Stand-in for Minecraft 1.20.1's SnowGolem (not the real game): the snow golem entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal;

public class SnowGolem extends net.minecraft.world.entity.animal.AbstractGolem {
	public SnowGolem(net.minecraft.world.entity.EntityType<? extends SnowGolem> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
