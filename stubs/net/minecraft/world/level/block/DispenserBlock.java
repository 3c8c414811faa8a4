// Stand-in for Minecraft 1.20.1's DispenserBlock (not the real game): a facing block whose TRIGGERED flag follows its power, scheduling its tick as it rises (dispensing is not simulated).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class DispenserBlock extends BaseEntityBlock {
	private static final DirectionProperty FACING = DirectionProperty.m_156003_("facing");
	public static final BooleanProperty f_52660_ = BooleanProperty.m_61465_("triggered"); // TRIGGERED

	public DispenserBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(f_52660_, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(FACING, f_52660_);
	}

	/** Rising power (here or above) sets TRIGGERED and schedules the dispense tick in 4 ticks; falling power clears it. */
	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean isMoving) { // neighborChanged
		boolean powered = level.m_276867_(pos) || level.m_276867_(pos.m_7494_());
		boolean triggered = state.m_61143_(f_52660_);
		if (powered && !triggered) {
			level.m_186460_(pos, this, 4);
			level.m_7731_(pos, state.m_61124_(f_52660_, true), 4);
		} else if (!powered && triggered) {
			level.m_7731_(pos, state.m_61124_(f_52660_, false), 4);
		}
	}
}
