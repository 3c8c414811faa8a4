// Stand-in for Minecraft 1.20.1's ButtonBlock (not the real game): a facing button that powers its neighbours while pressed and lets go on its scheduled tick.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
	private static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
	private final int ticksToStayPressed;

	public ButtonBlock(BlockBehaviour.Properties properties, int ticksToStayPressed) {
		super(properties);
		this.ticksToStayPressed = ticksToStayPressed;
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(POWERED, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(f_54117_, POWERED);
	}

	/** Pressed (as a player's use does): powered, and released by the tick scheduled after ticksToStayPressed. */
	public void m_51116_(BlockState state, Level level, BlockPos pos) { // press
		level.m_7731_(pos, state.m_61124_(POWERED, true), 3);
		level.m_186460_(pos, this, this.ticksToStayPressed);
	}

	/** The scheduled tick lets a pressed button go (arrows keeping it pressed are not simulated). */
	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
		if (state.m_61143_(POWERED))
			level.m_7731_(pos, state.m_61124_(POWERED, false), 3);
	}

	@Override
	public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { // getSignal
		return state.m_61143_(POWERED) ? 15 : 0;
	}
}
