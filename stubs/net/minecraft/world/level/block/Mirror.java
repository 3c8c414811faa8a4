// Stand-in for Minecraft 1.20.1's Mirror (not the real game): reflections across the X or Z axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
	NONE,
	LEFT_RIGHT,
	FRONT_BACK;

	/** The turn that mirrors a facing: a half turn for facings along the mirrored axis. */
	public Rotation m_54846_(Direction direction) { // getRotation
		Direction.Axis axis = direction.m_122434_();
		return (this != LEFT_RIGHT || axis != Direction.Axis.Z) && (this != FRONT_BACK || axis != Direction.Axis.X) ? Rotation.NONE : Rotation.CLOCKWISE_180;
	}
}
