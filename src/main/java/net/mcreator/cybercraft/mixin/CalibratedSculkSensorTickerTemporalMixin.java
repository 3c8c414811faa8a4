/*
 * Wraps the block-entity ticker from CalibratedSculkSensorBlock.getTicker so that sensors at
 * slowed positions tick at a fraction of the normal rate. For sculk sensor block entities, each
 * call adds SculkTemporalHooks.SCULK_SCALE to a per-sensor accumulator. The original ticker runs
 * only once the total reaches 1, and the remainder is kept. Sensors that are not slowed tick
 * normally and lose their accumulated progress.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.SculkTemporalHooks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CalibratedSculkSensorBlock;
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

@Mixin(CalibratedSculkSensorBlock.class)
public abstract class CalibratedSculkSensorTickerTemporalMixin {
	/**
	 * The map is static, so one map holds every sensor's progress. Its weak keys let an entry go
	 * once its block entity is no longer reachable elsewhere.
	 */
	@Unique
	private static final Map<SculkSensorBlockEntity, Double> cybercraft$vibrationProgress = new WeakHashMap<>();

	@Inject(method = "getTicker", at = @At("RETURN"), cancellable = true)
	private <T extends BlockEntity> void cybercraft$wrapCalibratedSculkTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType, CallbackInfoReturnable<BlockEntityTicker<T>> cir) {
		BlockEntityTicker<T> originalTicker = cir.getReturnValue();
		if (originalTicker == null || level.m_5776_())
			return;
		BlockEntityTicker<T> temporalTicker = (tickerLevel, position, tickerState, blockEntity) -> {
			if (!(blockEntity instanceof SculkSensorBlockEntity sensor)) {
				originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
				return;
			}
			if (!SculkTemporalHooks.shouldSlow(tickerLevel, position)) {
				cybercraft$vibrationProgress.remove(sensor);
				originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
				return;
			}
			// While slowed, the original ticker runs once every ten ticks
			double progress = cybercraft$vibrationProgress.getOrDefault(sensor, 0.0D);
			progress += SculkTemporalHooks.SCULK_SCALE;
			if (progress >= 1.0D) {
				// Example: with a scale of 0.25, progress goes 0.25, 0.5, 0.75, 1.0, so the fourth
				// call runs the original ticker and stores 0.0.
				cybercraft$vibrationProgress.put(sensor, progress - 1.0D);
				originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
			} else {
				cybercraft$vibrationProgress.put(sensor, progress);
			}
		};
		cir.setReturnValue(temporalTicker);
	}

}
