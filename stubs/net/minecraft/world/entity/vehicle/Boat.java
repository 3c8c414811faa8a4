// Stand-in for Minecraft 1.20.1's Boat (not the real game): the boat entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.vehicle;

public class Boat extends net.minecraft.world.entity.Entity {
	public Boat(net.minecraft.world.entity.EntityType<? extends Boat> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
