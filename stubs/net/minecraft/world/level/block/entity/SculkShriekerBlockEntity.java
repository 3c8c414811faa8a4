// Stand-in for Minecraft 1.20.1's SculkShriekerBlockEntity (not the real game): a shrieker's block entity with the vibration on its way to it (game events are not simulated, so a run sets one).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class SculkShriekerBlockEntity extends BlockEntity {
	/** Ticks until the vibration in flight arrives, or -1 when there is none (the game's VibrationSystem data). */
	public int vibrationTravelTicks = -1;

	public SculkShriekerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The game's VibrationSystem.Ticker: the vibration comes a tick closer; on arrival the shrieker shrieks (level event 3007). */
	public void tickVibration(Level level, BlockPos pos, BlockState state) {
		if (this.vibrationTravelTicks < 0 || --this.vibrationTravelTicks > 0)
			return;
		this.vibrationTravelTicks = -1;
		level.m_5898_(null, 3007, pos, 0);
	}
}
