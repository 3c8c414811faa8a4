// Stand-in for Minecraft 1.20.1's ThrowableProjectile (not the real game): the throwable projectile entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public abstract class ThrowableProjectile extends net.minecraft.world.entity.projectile.Projectile {
	protected ThrowableProjectile(net.minecraft.world.entity.EntityType<? extends ThrowableProjectile> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
