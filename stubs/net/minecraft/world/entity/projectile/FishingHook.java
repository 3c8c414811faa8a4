// Stand-in for Minecraft 1.20.1's FishingHook (not the real game): the fishing hook entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class FishingHook extends net.minecraft.world.entity.projectile.Projectile {
	public FishingHook(net.minecraft.world.entity.EntityType<? extends FishingHook> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
