// Stand-in for Minecraft 1.20.1's ThrownTrident (not the real game): the thrown trident entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.projectile;

public class ThrownTrident extends net.minecraft.world.entity.projectile.AbstractArrow {
	public ThrownTrident(net.minecraft.world.entity.EntityType<? extends ThrownTrident> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
