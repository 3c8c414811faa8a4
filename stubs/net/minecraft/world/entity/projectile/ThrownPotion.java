// Stand-in for Minecraft 1.20.1's ThrownPotion (not the real game): the thrown potion entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class ThrownPotion extends net.minecraft.world.entity.projectile.ThrowableItemProjectile {
	public ThrownPotion(net.minecraft.world.entity.EntityType<? extends ThrownPotion> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
