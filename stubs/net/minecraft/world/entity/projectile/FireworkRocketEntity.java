// Stand-in for Minecraft 1.20.1's FireworkRocketEntity (not the real game): the firework rocket entity entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class FireworkRocketEntity extends net.minecraft.world.entity.projectile.Projectile {
	public FireworkRocketEntity(net.minecraft.world.entity.EntityType<? extends FireworkRocketEntity> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
