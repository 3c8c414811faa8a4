// Stand-in for Minecraft 1.20.1's ChunkSource (not the real game): a map-held world has every chunk, so every chunk is present.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

public abstract class ChunkSource {
	protected final BlockGetter level;

	protected ChunkSource(BlockGetter level) {
		this.level = level;
	}

	public boolean m_5563_(int chunkX, int chunkZ) { // hasChunk
		return true;
	}
}
