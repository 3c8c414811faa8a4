// Stand-in for Minecraft 1.20.1's PressurePlateBlock (not the real game): a plate pressed (full signal) by any entity on it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PressurePlateBlock extends BasePressurePlateBlock {
	private static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

	public PressurePlateBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(POWERED, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(POWERED);
	}

	@Override
	protected int m_6016_(BlockState state) { // getSignalForState
		return state.m_61143_(POWERED) ? 15 : 0;
	}

	@Override
	protected BlockState m_7422_(BlockState state, int signal) { // setSignalForState
		return state.m_61124_(POWERED, signal > 0);
	}

	@Override
	protected int m_6693_(Level level, BlockPos pos) { // getSignalStrength
		// Any entity in the touch box presses the plate here. The game skips entities that ignore
		// block triggers, and mob-sensitive plates count only living entities.
		return level.m_6443_(Entity.class, f_49287_.m_82338_(pos), entity -> true).isEmpty() ? 0 : 15;
	}
}
