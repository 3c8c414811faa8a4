// Stand-in for Minecraft 1.20.1's ChunkGenerator (not the real game): the terrain heights and sea level a generator answers (none is built in).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class ChunkGenerator {
	public abstract int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState); // getBaseHeight

	public abstract int m_6337_(); // getSeaLevel
}
