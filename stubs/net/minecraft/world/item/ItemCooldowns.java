// Stand-in for Minecraft 1.20.1's ItemCooldowns (not the real game): per-item cooldowns counted in the player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
	private final Map<Item, Integer> endTicks = new HashMap<>();
	private int tickCount;

	public boolean m_41519_(Item item) { // isOnCooldown
		Integer end = this.endTicks.get(item);
		return end != null && end > this.tickCount;
	}

	/**
	 * Advanced once per player tick; ended cooldowns are dropped.
	 */
	public void m_41518_() { // tick
		++this.tickCount;
		this.endTicks.values().removeIf(end -> end <= this.tickCount);
	}

	public void m_41524_(Item item, int ticks) { // addCooldown
		this.endTicks.put(item, this.tickCount + ticks);
	}
}
