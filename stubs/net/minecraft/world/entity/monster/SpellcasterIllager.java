// Stand-in for Minecraft 1.20.1's SpellcasterIllager (not the real game): the spellcaster illager entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public abstract class SpellcasterIllager extends net.minecraft.world.entity.monster.AbstractIllager {
	protected SpellcasterIllager(net.minecraft.world.entity.EntityType<? extends SpellcasterIllager> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}
}
