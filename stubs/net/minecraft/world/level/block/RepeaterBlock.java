// Stand-in for Minecraft 1.20.1's RepeaterBlock (not the real game): a diode at its shortest delay (one setting, two ticks); locking is not simulated.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public class RepeaterBlock extends DiodeBlock {
	public RepeaterBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(POWERED, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { // createBlockStateDefinition
		builder.m_61104_(f_54117_, POWERED);
	}

	@Override
	protected int m_6112_(BlockState state) { // getDelay
		return 2;
	}
}
