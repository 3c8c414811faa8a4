// Stand-in for Minecraft 1.20.1's Illusioner (not the real game): the illusioner entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.monster;

public class Illusioner extends net.minecraft.world.entity.monster.SpellcasterIllager implements net.minecraft.world.entity.monster.RangedAttackMob {
	public Illusioner(net.minecraft.world.entity.EntityType<? extends Illusioner> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	/** The mixin target of its ranged attack; no job here rests on what it shoots, so the stand-in fires nothing. */
	@Override
	public void m_6504_(net.minecraft.world.entity.LivingEntity target, float velocity) { // performRangedAttack
	}
}
