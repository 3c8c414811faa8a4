// Stand-in for Minecraft 1.20.1's AreaEffectCloud (not the real game): the area effect cloud entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity;

public class AreaEffectCloud extends net.minecraft.world.entity.Entity {
	public AreaEffectCloud(net.minecraft.world.entity.EntityType<? extends AreaEffectCloud> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
