/*
 * Wraps the ticker that SculkShriekerBlock.getTicker returns, so that a shrieker in a slowed area
 * runs its original tick on only some game ticks. Each shrieker block entity has a fractional
 * progress value in a shared static map. Every tick adds SculkTemporalHooks.SCULK_SCALE to that
 * value, and the original ticker fires each time the value reaches 1. When
 * SculkTemporalHooks.shouldSlow is false, the entry is dropped, so the next slowed stretch starts
 * again from zero.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.SculkTemporalHooks;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SculkShriekerBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SculkShriekerBlock.class)
public abstract class SculkShriekerTickerTemporalMixin {
    /**
     * Keys are weak, so a shrieker that is no longer referenced elsewhere can be collected with
     * its entry. The map is static, so every shrieker in every level shares it.
     */
    @Unique
    private static final Map<SculkShriekerBlockEntity, Double> cybercraft$vibrationProgress = new WeakHashMap<>();

    @Inject(method = "getTicker", at = @At("RETURN"), cancellable = true)
    private <T extends BlockEntity> void cybercraft$wrapShriekerTicker(
            Level level,
            BlockState state,
            BlockEntityType<T> blockEntityType,
            CallbackInfoReturnable<BlockEntityTicker<T>> cir
    ) {
        BlockEntityTicker<T> originalTicker = cir.getReturnValue();
        // No wrapping happens when the original ticker is null or when level.m_5776_() is true;
        // the original return value stays.
        if (originalTicker == null || level.m_5776_()) {
            return;
        }

        BlockEntityTicker<T> temporalTicker = (tickerLevel, position, tickerState, blockEntity) -> {
            // Block entities that are not shriekers get the original ticker unchanged.
            if (!(blockEntity instanceof SculkShriekerBlockEntity shrieker)) {
                originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
                return;
            }
            if (!SculkTemporalHooks.shouldSlow(tickerLevel, position)) {
                cybercraft$vibrationProgress.remove(shrieker);
                originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
                return;
            }

            double progress = cybercraft$vibrationProgress.getOrDefault(shrieker, 0.0D);
            // The remainder carries over instead of resetting, so the long-run rate stays at
            // SCULK_SCALE. For example, with a scale of 0.4 the progress goes 0.4, 0.8, 1.2
            // (fires, keeps 0.2), 0.6, 1.0 (fires, keeps 0.0).
            progress += SculkTemporalHooks.SCULK_SCALE;
            if (progress >= 1.0D) {
                cybercraft$vibrationProgress.put(shrieker, progress - 1.0D);
                originalTicker.m_155252_(tickerLevel, position, tickerState, blockEntity);
            } else {
                cybercraft$vibrationProgress.put(shrieker, progress);
            }
        };

        cir.setReturnValue(temporalTicker);
    }
}
