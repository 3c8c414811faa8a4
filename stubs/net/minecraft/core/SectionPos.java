// Stand-in for Minecraft 1.20.1's SectionPos (not the real game): a 16x16x16 chunk-section position and block-to-section conversion.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class SectionPos extends Vec3i {
	SectionPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static SectionPos m_123199_(BlockPos pos) { // of
		return new SectionPos(m_123171_(pos.m_123341_()), m_123171_(pos.m_123342_()), m_123171_(pos.m_123343_()));
	}

	public static int m_235865_(double coordinate) { // posToSectionCoord
		return m_123171_(Mth.m_14107_(coordinate));
	}

	public static int m_123171_(int blockCoordinate) { // blockToSectionCoord
		return blockCoordinate >> 4;
	}
}
