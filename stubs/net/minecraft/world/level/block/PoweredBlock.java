// Stand-in for Minecraft 1.20.1's PoweredBlock (not the real game): a block that always gives full redstone power (the redstone block).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PoweredBlock extends Block {
	public PoweredBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { // getSignal
		return 15;
	}
}
