// Stand-in for Minecraft 1.20.1's SculkSensorBlockEntity (not the real game): a sculk sensor's block entity with the vibration on its way to it (game events are not simulated, so a run sets one).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;

public class SculkSensorBlockEntity extends BlockEntity {
	/** Ticks until the vibration in flight arrives, or -1 when there is none (the game's VibrationSystem data). */
	public int vibrationTravelTicks = -1;

	public SculkSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** The game's VibrationSystem.Ticker: the vibration comes a tick closer; on arrival a resting sensor activates. */
	public void tickVibration(Level level, BlockPos pos, BlockState state) {
		if (this.vibrationTravelTicks < 0 || --this.vibrationTravelTicks > 0)
			return;
		this.vibrationTravelTicks = -1;
		if (state.m_60734_() instanceof SculkSensorBlock sensor && state.m_61143_(SculkSensorBlock.f_154386_) == SculkSensorPhase.INACTIVE)
			sensor.activate(level, pos, state);
	}
}
