package net.mcreator.cybercraft.potion;

import net.mcreator.cybercraft.procedures.SandevistanMainEffectExpiresProcedure;
import net.mcreator.cybercraft.procedures.SandevistanMainOnEffectActiveTickProcedure;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/**
 * Runs its tick procedure on every tick of the effect, and its expiry procedure when the effect
 * ends or is removed.
 */
public class SandevistanMainMobEffect extends MobEffect {
	public SandevistanMainMobEffect() {
		super(MobEffectCategory.BENEFICIAL, -16711783);
	}

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		SandevistanMainOnEffectActiveTickProcedure.execute(entity.m_9236_(), entity);
	}

	/**
	 * Called for both expiry and removal, at the position the entity is at then.
	 */
	@Override
	public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
		super.m_6386_(entity, attributeMap, amplifier);
		SandevistanMainEffectExpiresProcedure.execute(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);
	}

	/**
	 * True for every duration, so m_6742_ runs on every tick.
	 */
	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
