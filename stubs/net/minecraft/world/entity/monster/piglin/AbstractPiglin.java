// Stand-in for Minecraft 1.20.1's AbstractPiglin (not the real game): the abstract piglin entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster.piglin;

public abstract class AbstractPiglin extends net.minecraft.world.entity.monster.Monster {
	protected AbstractPiglin(net.minecraft.world.entity.EntityType<? extends AbstractPiglin> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
