// Stand-in for Minecraft 1.20.1's BlockEntity (not the real game): the extra state of a block at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	protected final BlockPos f_58858_; // worldPosition
	private final BlockEntityType<?> type;
	private BlockState blockState;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.f_58858_ = pos.m_7949_();
		this.blockState = state;
	}

	public BlockEntityType<?> m_58903_() { // getType
		return this.type;
	}

	public BlockPos m_58899_() { // getBlockPos
		return this.f_58858_;
	}
}
