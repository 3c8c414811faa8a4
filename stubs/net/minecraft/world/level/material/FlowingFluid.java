// Stand-in for Minecraft 1.20.1's FlowingFluid (not the real game): a fluid that has source blocks; its scheduled tick runs, but spreading is not simulated.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class FlowingFluid extends Fluid {
	@Override
	protected int sourceAmount() {
		return 8;
	}

	@Override
	public void m_6292_(Level level, BlockPos pos, FluidState state) { // tick
		super.m_6292_(level, pos, state);
	}
}
