// Stand-in for Minecraft 1.20.1's Bat (not the real game): the bat entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.ambient;

public class Bat extends net.minecraft.world.entity.ambient.AmbientCreature {
	public Bat(net.minecraft.world.entity.EntityType<? extends Bat> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
