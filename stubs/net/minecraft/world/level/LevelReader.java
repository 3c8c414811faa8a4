// Stand-in for Minecraft 1.20.1's LevelReader (not the real game): read access to a world's blocks and heights.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter, CollisionGetter, SignalGetter {
	boolean m_5776_(); // isClientSide

	/** One above the highest block of the column that the heightmap type counts, or the minimum height. */
	default int m_6924_(Heightmap.Types type, int x, int z) { // getHeight
		for (int y = this.m_151558_() - 1; y >= this.m_141937_(); y--) {
			if (type.m_64299_().test(this.m_8055_(new BlockPos(x, y, z))))
				return y + 1;
		}
		return this.m_141937_();
	}
}
