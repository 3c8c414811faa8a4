// Stand-in for Minecraft 1.20.1's LargeFireball (not the real game): the large fireball entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class LargeFireball extends net.minecraft.world.entity.projectile.Fireball {
	public LargeFireball(net.minecraft.world.entity.EntityType<? extends LargeFireball> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
