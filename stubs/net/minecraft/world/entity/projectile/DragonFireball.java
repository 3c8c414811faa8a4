// Stand-in for Minecraft 1.20.1's DragonFireball (not the real game): the dragon fireball entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class DragonFireball extends net.minecraft.world.entity.projectile.AbstractHurtingProjectile {
	public DragonFireball(net.minecraft.world.entity.EntityType<? extends DragonFireball> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
