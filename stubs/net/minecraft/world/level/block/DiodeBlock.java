// Stand-in for Minecraft 1.20.1's DiodeBlock (not the real game): the base of repeaters; takes the signal of the block behind it after a scheduled delay and gives it on in front.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class DiodeBlock extends HorizontalDirectionalBlock {
	protected static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

	protected DiodeBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	protected abstract int m_6112_(BlockState state); // getDelay

	/** The scheduled tick: follows the input; a pulse shorter than the delay still keeps the output on for one delay. */
	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
		boolean powered = state.m_61143_(POWERED);
		boolean shouldTurnOn = this.m_7320_(level, pos, state);
		if (powered && !shouldTurnOn) {
			level.m_7731_(pos, state.m_61124_(POWERED, false), 2);
		} else if (!powered) {
			level.m_7731_(pos, state.m_61124_(POWERED, true), 2);
			if (!shouldTurnOn)
				level.m_186460_(pos, this, this.m_6112_(state));
		}
	}

	/** A change at the input schedules the tick after the delay. */
	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) { // neighborChanged
		if (state.m_61143_(POWERED) != this.m_7320_(level, pos, state))
			level.m_186460_(pos, this, this.m_6112_(state));
	}

	/** The block behind (on the facing side) gives a signal towards this diode. */
	protected boolean m_7320_(Level level, BlockPos pos, BlockState state) { // shouldTurnOn
		Direction facing = state.m_61143_(f_54117_);
		BlockPos input = pos.m_121945_(facing);
		return level.m_8055_(input).m_60746_(level, input, facing) > 0;
	}

	@Override
	public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { // getSignal
		return state.m_61143_(POWERED) && state.m_61143_(f_54117_) == direction ? 15 : 0;
	}
}
