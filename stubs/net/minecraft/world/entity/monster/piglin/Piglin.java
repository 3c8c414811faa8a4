// Stand-in for Minecraft 1.20.1's Piglin (not the real game): whether it is charging its crossbow.
package net.minecraft.world.entity.monster.piglin;

public class Piglin extends net.minecraft.world.entity.monster.piglin.AbstractPiglin implements net.minecraft.world.entity.monster.CrossbowAttackMob {
	public Piglin(net.minecraft.world.entity.EntityType<? extends Piglin> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private boolean chargingCrossbow;

	@Override
	public void m_6136_(boolean charging) { // setChargingCrossbow
		this.chargingCrossbow = charging;
	}

	/** The mixin target of its ranged attack; no job here rests on what it shoots, so the stand-in fires nothing. */
	@Override
	public void m_6504_(net.minecraft.world.entity.LivingEntity target, float velocity) { // performRangedAttack
	}
}
