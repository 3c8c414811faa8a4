// Stand-in for Minecraft 1.20.1's SmallFireball (not the real game): the small fireball entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class SmallFireball extends net.minecraft.world.entity.projectile.Fireball {
	public SmallFireball(net.minecraft.world.entity.EntityType<? extends SmallFireball> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
