// Stand-in for Minecraft 1.20.1's PistonBaseBlock (not the real game): a piston (sticky or not) that extends while powered from any side but its front; pushing blocks is not simulated.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class PistonBaseBlock extends Block {
	private static final DirectionProperty FACING = DirectionProperty.m_156003_("facing");
	public static final BooleanProperty f_60153_ = BooleanProperty.m_61465_("extended"); // EXTENDED
	private final boolean isSticky;

	public PistonBaseBlock(boolean isSticky, BlockBehaviour.Properties properties) {
		super(properties);
		this.isSticky = isSticky;
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(f_60153_, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(FACING, f_60153_);
	}

	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) { // neighborChanged
		if (!level.f_46443_)
			this.checkIfExtend(level, pos, state);
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) { // onPlace
		if (!oldState.m_60713_(state.m_60734_()) && !level.f_46443_ && level.m_7702_(pos) == null)
			this.checkIfExtend(level, pos, state);
	}

	/** Extends when a side other than the front gives a signal, retracts when none does. */
	private void checkIfExtend(Level level, BlockPos pos, BlockState state) {
		Direction facing = state.m_61143_(FACING);
		boolean signal = false;
		for (Direction direction : Direction.values()) {
			BlockPos neighbor = pos.m_121945_(direction);
			if (direction != facing && level.m_8055_(neighbor).m_60746_(level, neighbor, direction) > 0)
				signal = true;
		}
		if (signal != state.m_61143_(f_60153_))
			level.m_7731_(pos, state.m_61124_(f_60153_, signal), 3);
	}
}
