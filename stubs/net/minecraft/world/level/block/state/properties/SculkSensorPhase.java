// Stand-in for Minecraft 1.20.1's SculkSensorPhase (not the real game): a sculk sensor's inactive, active or cooldown phase.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum SculkSensorPhase implements StringRepresentable {
	INACTIVE("inactive"),
	ACTIVE("active"),
	COOLDOWN("cooldown");

	private final String name;

	SculkSensorPhase(String name) {
		this.name = name;
	}

	@Override
	public String m_7912_() { // getSerializedName
		return this.name;
	}
}
