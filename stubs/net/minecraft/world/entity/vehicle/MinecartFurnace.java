// Stand-in for Minecraft 1.20.1's MinecartFurnace (not the real game): the minecart furnace entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.vehicle;

public class MinecartFurnace extends net.minecraft.world.entity.vehicle.AbstractMinecart {
	public MinecartFurnace(net.minecraft.world.entity.EntityType<? extends MinecartFurnace> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
