// Stand-in for Minecraft 1.20.1's Fireball (not the real game): the fireball entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public abstract class Fireball extends net.minecraft.world.entity.projectile.AbstractHurtingProjectile {
	protected Fireball(net.minecraft.world.entity.EntityType<? extends Fireball> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
