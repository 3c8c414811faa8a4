// Stand-in for Minecraft 1.20.1's PatrollingMonster (not the real game): the patrolling monster entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public abstract class PatrollingMonster extends net.minecraft.world.entity.monster.Monster {
	protected PatrollingMonster(net.minecraft.world.entity.EntityType<? extends PatrollingMonster> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
