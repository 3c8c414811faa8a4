// Stand-in for Minecraft 1.20.1's CalibratedSculkSensorBlock (not the real game): a sculk sensor that stays active 10 ticks, with its own ticker.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CalibratedSculkSensorBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A calibrated sculk sensor that stays active for 10 ticks.
 */
public class CalibratedSculkSensorBlock extends SculkSensorBlock {
	public CalibratedSculkSensorBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected int activeTicks() {
		return 10;
	}

	@Override
	@Nullable
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) { // getTicker
		// The type argument is ignored: any server-side call gets a ticker, whereas the game gives
		// null for any type other than the calibrated sensor's.
		return level.m_5776_() ? null : (tickerLevel, pos, tickerState, blockEntity) -> {
			if (blockEntity instanceof CalibratedSculkSensorBlockEntity sensor)
				sensor.tickVibration(tickerLevel, pos, tickerState);
		};
	}
}
