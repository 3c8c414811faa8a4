// Stand-in for Minecraft 1.20.1's Arrow (not the real game): the arrow entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class Arrow extends net.minecraft.world.entity.projectile.AbstractArrow {
	public Arrow(net.minecraft.world.entity.EntityType<? extends Arrow> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
