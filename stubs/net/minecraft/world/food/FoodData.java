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
}
