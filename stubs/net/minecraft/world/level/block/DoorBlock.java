// Stand-in for Minecraft 1.20.1's DoorBlock (not the real game): a two-high facing door that opens while powered.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A two-high door whose halves open together through setOpen, or by a redstone signal at either
 * half.
 */
public class DoorBlock extends Block {
	private static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
	private static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
	private static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
	private static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

	public DoorBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(OPEN, false)
				.m_61124_(POWERED, false).m_61124_(HALF, DoubleBlockHalf.LOWER));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(HALF, FACING, OPEN, POWERED);
	}

	/** Opens or closes this door, both halves (the game updates the other half through its shape update). */
	public void m_153165_(@Nullable Entity entity, Level level, BlockState state, BlockPos pos, boolean open) { // setOpen
		if (!state.m_60713_(this) || state.m_61143_(OPEN) == open)
			return;
		// The change plays no sound and emits no game event here, unlike the game's door.
		level.m_7731_(pos, state.m_61124_(OPEN, open), 10);
		BlockPos other = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
		BlockState otherState = level.m_8055_(other);
		if (otherState.m_60713_(this) && otherState.m_61143_(HALF) != state.m_61143_(HALF))
			level.m_7731_(other, otherState.m_61124_(OPEN, open), 10);
	}

	/** Powered by either half: opens (or closes) with the signal, as the game's door does. */
	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) { // neighborChanged
		BlockPos other = state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
		boolean powered = level.m_276867_(pos) || level.m_276867_(other);
		// Opening by power is silent here, while the game's door plays its sound.
		if (!this.m_49966_().m_60713_(sourceBlock) && powered != state.m_61143_(POWERED))
			level.m_7731_(pos, state.m_61124_(POWERED, powered).m_61124_(OPEN, powered), 2);
	}
}
