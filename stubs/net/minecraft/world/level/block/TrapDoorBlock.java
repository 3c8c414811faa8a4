// Stand-in for Minecraft 1.20.1's TrapDoorBlock (not the real game): a facing trapdoor that opens while powered.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TrapDoorBlock extends HorizontalDirectionalBlock {
	private static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
	private static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

	public TrapDoorBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(OPEN, false).m_61124_(POWERED, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(f_54117_, OPEN, POWERED);
	}

	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) { // neighborChanged
		// This runs on both sides here, with no sound and no fluid tick. The game updates only on
		// the server and plays the open or close sound when OPEN changes.
		boolean powered = level.m_276867_(pos);
		if (powered != state.m_61143_(POWERED))
			level.m_7731_(pos, state.m_61124_(OPEN, powered).m_61124_(POWERED, powered), 2);
	}
}
