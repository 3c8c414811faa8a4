// Stand-in for Minecraft 1.20.1's AbstractMinecart (not the real game): the abstract minecart entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.vehicle;

public abstract class AbstractMinecart extends net.minecraft.world.entity.Entity {
	protected AbstractMinecart(net.minecraft.world.entity.EntityType<? extends AbstractMinecart> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
