// Stand-in for Minecraft 1.20.1's ShulkerBullet (not the real game): the shulker bullet entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class ShulkerBullet extends net.minecraft.world.entity.projectile.Projectile {
	public ShulkerBullet(net.minecraft.world.entity.EntityType<? extends ShulkerBullet> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
