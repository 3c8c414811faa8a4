// Stand-in for Minecraft 1.20.1's AbstractHurtingProjectile (not the real game): the abstract hurting projectile entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public abstract class AbstractHurtingProjectile extends net.minecraft.world.entity.projectile.Projectile {
	protected AbstractHurtingProjectile(net.minecraft.world.entity.EntityType<? extends AbstractHurtingProjectile> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
