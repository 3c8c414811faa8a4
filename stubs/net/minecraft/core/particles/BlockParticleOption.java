// Stand-in for Minecraft 1.20.1's BlockParticleOption (not the real game): a block-textured particle and the block state it shows.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
	private final ParticleType<BlockParticleOption> type;
	private final BlockState state;

	public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
		this.type = type;
		this.state = state;
	}

	@Override
	public ParticleType<BlockParticleOption> m_6012_() { // getType
		return this.type;
	}

	public BlockState m_123642_() { // getState
		return this.state;
	}
}
