// Stand-in for Minecraft 1.20.1's FoodData (not the real game): a player's food level, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
	private int foodLevel = 20;
	private float saturationLevel = 5.0F;
	private float exhaustionLevel;

	public int m_38702_() { // getFoodLevel
		return this.foodLevel;
	}

	public void m_38705_(int foodLevel) { // setFoodLevel
		this.foodLevel = foodLevel;
	}

	public float m_38722_() { // getSaturationLevel
		return this.saturationLevel;
	}

	public void m_38717_(float saturationLevel) { // setSaturation
		this.saturationLevel = saturationLevel;
	}

	public void m_150378_(float exhaustionLevel) { // setExhaustion
		this.exhaustionLevel = exhaustionLevel;
	}

	public void m_38703_(float exhaustion) { // addExhaustion
		this.exhaustionLevel = Math.min(this.exhaustionLevel + exhaustion, 40.0F);
	}

	/** Each full 4 of exhaustion costs a point of saturation, or of food once saturation is gone (natural regeneration and starving are not modelled). */
	public void m_38710_(net.minecraft.world.entity.player.Player player) { // tick
		if (this.exhaustionLevel > 4.0F) {
			this.exhaustionLevel -= 4.0F;
			if (this.saturationLevel > 0.0F)
				this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
			else
				this.foodLevel = Math.max(this.foodLevel - 1, 0);
		}
	}
}
