// Stand-in for Minecraft 1.20.1's WorldBorder (not the real game): a square border given by centre and size.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
	public double centerX;
	public double centerZ;
	public double size = 5.9999968E7D;

	public boolean m_61937_(BlockPos pos) { // isWithinBounds
		double half = this.size / 2.0D;
		return pos.m_123341_() + 1 > this.centerX - half && pos.m_123341_() < this.centerX + half
				&& pos.m_123343_() + 1 > this.centerZ - half && pos.m_123343_() < this.centerZ + half;
	}
}
