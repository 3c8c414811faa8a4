// Stand-in for Minecraft 1.20.1's DispenserBlock (not the real game): a facing block with a TRIGGERED flag.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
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
}
