// Stand-in for Minecraft 1.20.1's WitherSkull (not the real game): the wither skull entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class WitherSkull extends net.minecraft.world.entity.projectile.AbstractHurtingProjectile {
	public WitherSkull(net.minecraft.world.entity.EntityType<? extends WitherSkull> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
