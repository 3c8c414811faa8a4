// Stand-in for Minecraft 1.20.1's Raider (not the real game): the raider entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.raid;

public abstract class Raider extends net.minecraft.world.entity.monster.PatrollingMonster {
	protected Raider(net.minecraft.world.entity.EntityType<? extends Raider> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
