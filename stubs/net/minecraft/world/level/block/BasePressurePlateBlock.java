// Stand-in for Minecraft 1.20.1's BasePressurePlateBlock (not the real game): the base of pressure plates; pressed by an entity inside it, checked again by its scheduled tick.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BasePressurePlateBlock extends Block {
	/** The part of the block an entity presses (the game's TOUCH_AABB). */
	protected static final AABB f_49287_ = new AABB(0.125D, 0.0D, 0.125D, 0.875D, 0.25D, 0.875D); // TOUCH_AABB

	protected BasePressurePlateBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	protected abstract int m_6016_(BlockState state); // getSignalForState

	protected abstract BlockState m_7422_(BlockState state, int signal); // setSignalForState

	protected abstract int m_6693_(Level level, BlockPos pos); // getSignalStrength

	/** The scheduled tick checks again whether something still presses the plate. */
	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { // tick
		int signal = this.m_6016_(state);
		if (signal > 0)
			this.checkPressed(level, pos, state, signal);
	}

	@Override
	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) { // entityInside
		if (!level.f_46443_ && this.m_6016_(state) == 0)
			this.checkPressed(level, pos, state, 0);
	}

	protected int m_7342_() { // getPressedTime
		return 20;
	}

	/** Takes the signal of what presses it now and, while pressed, checks again after the pressed time. */
	private void checkPressed(Level level, BlockPos pos, BlockState state, int signal) {
		int newSignal = this.m_6693_(level, pos);
		if (signal != newSignal)
			level.m_7731_(pos, this.m_7422_(state, newSignal), 2);
		if (newSignal > 0)
			level.m_186460_(pos, this, this.m_7342_());
	}

	@Override
	public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { // getSignal
		return this.m_6016_(state);
	}
}
