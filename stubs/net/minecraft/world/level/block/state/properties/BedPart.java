// Stand-in for Minecraft 1.20.1's BedPart (not the real game): the head or foot half of a two-block piece.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum BedPart implements StringRepresentable {
	HEAD("head"),
	FOOT("foot");

	private final String name;

	BedPart(String name) {
		this.name = name;
	}

	@Override
	public String m_7912_() { // getSerializedName
		return this.name;
	}
}
