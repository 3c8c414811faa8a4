// Stand-in for Minecraft 1.20.1's SpectralArrow (not the real game): the spectral arrow entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class SpectralArrow extends net.minecraft.world.entity.projectile.AbstractArrow {
	public SpectralArrow(net.minecraft.world.entity.EntityType<? extends SpectralArrow> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
