/*
 * Wraps the sculk sensor block entity ticker so that, while SculkTemporalHooks.shouldSlow holds
 * for a position, the original ticker runs only when a per-sensor accumulator of SCULK_SCALE
 * reaches 1. The credit lives in a static weak map keyed by the block entity and is cleared
 * whenever the sensor is not slowed, so a later slowdown starts from zero.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.SculkTemporalHooks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps the server-side sculk sensor ticker so that, while slowed, the original ticker
 * only runs on a fraction of the ticks.
 */
@Mixin(SculkSensorBlock.class)
public abstract class SculkSensorTickerTemporalMixin
{
	/**
	 * Fractional tick credit carried between ticks for each sensor.
	 */
	@Unique
	private static final Map<SculkSensorBlockEntity, Double> cybercraft$vibrationProgress = new WeakHashMap<>();

	@Inject(method = "getTicker", at = @At("RETURN"), cancellable = true)
	private <T extends BlockEntity> void cybercraft$wrapSculkTicker(
			Level level, BlockState state, BlockEntityType<T> blockEntityType, CallbackInfoReturnable<BlockEntityTicker<T>> cir)
	{
		BlockEntityTicker<T> originalTicker = cir.getReturnValue();
		// With no ticker to wrap, or m_5776_() true on the level, the original return value stays
		// in place.
		if (originalTicker == null || level.m_5776_())
			return;

		BlockEntityTicker<T> temporalTicker = (tickerLevel, position, tickerState, blockEntity) -> {
			if (blockEntity instanceof SculkSensorBlockEntity sensor)
			{
				if (!SculkTemporalHooks.shouldSlow(tickerLevel, position))
				{
					cybercraft$vibrationProgress.remove(sensor);
					originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
					return;
				}

				// Example with SCULK_SCALE 0.4: credit goes 0.4, 0.8, then 1.2 runs the ticker and
				// keeps 0.2, so the remainder carries over instead of being lost.
				double progress = cybercraft$vibrationProgress.getOrDefault(sensor, 0.0);
				progress += SculkTemporalHooks.SCULK_SCALE;
				if (progress >= 1.0)
				{
					cybercraft$vibrationProgress.put(sensor, progress - 1.0);
					originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
				}
				else
				{
					cybercraft$vibrationProgress.put(sensor, progress);
				}
				return;
			}

			// Other block entities handed to this ticker pass straight through.
			originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
		};

		cir.setReturnValue(temporalTicker);
	}
}
