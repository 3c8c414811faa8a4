// Stand-in for Minecraft 1.20.1's SnowGolem (not the real game): the snow golem entity class; it holds the state of the entity classes above it.
package net.minecraft.world.entity.animal;

public class SnowGolem extends net.minecraft.world.entity.animal.AbstractGolem implements net.minecraft.world.entity.monster.RangedAttackMob {
	public SnowGolem(net.minecraft.world.entity.EntityType<? extends SnowGolem> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	/** The mixin target of its ranged attack; no job here rests on what it shoots, so the stand-in fires nothing. */
	@Override
	public void m_6504_(net.minecraft.world.entity.LivingEntity target, float velocity) { // performRangedAttack
	}
}
