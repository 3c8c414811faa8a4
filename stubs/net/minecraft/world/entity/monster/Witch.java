// Stand-in for Minecraft 1.20.1's Witch (not the real game): whether a witch is drinking a potion, and how long it still drinks.
package net.minecraft.world.entity.monster;

public class Witch extends net.minecraft.world.entity.raid.Raider implements net.minecraft.world.entity.monster.RangedAttackMob {
	public Witch(net.minecraft.world.entity.EntityType<? extends Witch> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private boolean usingItem;
	private int f_34129_; // usingTime

	public boolean m_34161_() { // isDrinkingPotion
		return this.usingItem;
	}

	/** On the server, a drinking witch counts its drinking time down and stops drinking when it runs out. */
	@Override
	public void m_8107_() { // aiStep
		if (!this.m_9236_().f_46443_ && this.m_6084_() && this.m_34161_() && this.f_34129_-- <= 0)
			this.usingItem = false;
		super.m_8107_();
	}

	/** The mixin target of its ranged attack; no job here rests on what it shoots, so the stand-in fires nothing. */
	@Override
	public void m_6504_(net.minecraft.world.entity.LivingEntity target, float velocity) { // performRangedAttack
	}
}
