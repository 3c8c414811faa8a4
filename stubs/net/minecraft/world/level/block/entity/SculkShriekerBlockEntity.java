// Stand-in for Minecraft 1.20.1's SculkShriekerBlockEntity (not the real game): a sculk shrieker's block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SculkShriekerBlockEntity extends BlockEntity {
	public SculkShriekerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}
}
