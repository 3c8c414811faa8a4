// Stand-in for Minecraft 1.20.1's FallingBlockEntity (not the real game): the falling block entity entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.item;

public class FallingBlockEntity extends net.minecraft.world.entity.Entity {
	public FallingBlockEntity(net.minecraft.world.entity.EntityType<? extends FallingBlockEntity> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
