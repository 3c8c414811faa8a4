// Stand-in for Minecraft 1.20.1's AbstractIllager (not the real game): the abstract illager entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public abstract class AbstractIllager extends net.minecraft.world.entity.raid.Raider {
	protected AbstractIllager(net.minecraft.world.entity.EntityType<? extends AbstractIllager> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
