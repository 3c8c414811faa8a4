// Stand-in for Minecraft 1.20.1's EyeOfEnder (not the real game): the eye of ender entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class EyeOfEnder extends net.minecraft.world.entity.Entity {
	public EyeOfEnder(net.minecraft.world.entity.EntityType<? extends EyeOfEnder> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
