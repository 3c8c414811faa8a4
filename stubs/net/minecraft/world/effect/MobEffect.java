// Stand-in for Minecraft 1.20.1's MobEffect (not the real game): an effect's category and colour, and the hooks run while it is applied.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

public class MobEffect {
	private final MobEffectCategory category;
	private final int color;

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	public MobEffectCategory m_19483_() { // getCategory
		return this.category;
	}

	public int m_19484_() { // getColor
		return this.color;
	}

	/** Runs on the ticks isDurationEffectTick picks; of the vanilla effects' own tick work only Hunger's exhaustion is modelled. */
	public void m_6742_(LivingEntity entity, int amplifier) { // applyEffectTick
		if (this == MobEffects.f_19612_ && entity instanceof net.minecraft.world.entity.player.Player player)
			player.m_36399_(0.005F * (float) (amplifier + 1));
	}

	public boolean m_6584_(int duration, int amplifier) { // isDurationEffectTick
		return this == MobEffects.f_19612_;
	}

	/** Called when the effect is added to an entity. */
	public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) { // addAttributeModifiers
	}

	/** Called when the effect ends or is removed from an entity. */
	public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) { // removeAttributeModifiers
	}
}
