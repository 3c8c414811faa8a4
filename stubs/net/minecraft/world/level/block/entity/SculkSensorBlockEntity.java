// Stand-in for Minecraft 1.20.1's SculkSensorBlockEntity (not the real game): a sculk sensor's block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SculkSensorBlockEntity extends BlockEntity {
	public SculkSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}
}
