/*
 * Stretches the sculk sensor's ACTIVE and COOLDOWN phases while SculkTemporalHooks.shouldSlow
 * holds for the position, by cancelling the vanilla tick and passing the block to m_186460_ with a
 * delay of 1 until an extra delay has run out. Remaining delays are kept per level and position;
 * an entry is dropped when the sensor stops being slowed, is in neither phase, or spends its
 * delay.
 */
package net.mcreator.cybercraft.mixin;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.SculkTemporalHooks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SculkSensorBlock.class)
public abstract class SculkSensorBlockTemporalMixin
{
	/**
	 * Phase lengths the extra delay is derived from.
	 */
	private static final int ACTIVE_TICKS = 30;
	private static final int COOLDOWN_TICKS = 10;
	@Unique private static final Map<ServerLevel, Map<BlockPos, Integer>> cybercraft$remainingDelays = new WeakHashMap<>();

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void cybercraft$slowSensorPhase(BlockState state, ServerLevel level, BlockPos position, RandomSource random, CallbackInfo ci)
	{
		// The outer map is weak on the level; the inner map is removed once empty.
		Map<BlockPos, Integer> levelDelays = cybercraft$remainingDelays.computeIfAbsent(level, ignored -> new HashMap<>());
		if (!SculkTemporalHooks.shouldSlow(level, position))
		{
			levelDelays.remove(position);
			if (levelDelays.isEmpty())
				cybercraft$remainingDelays.remove(level);
			return;
		}

		SculkSensorPhase phase = state.m_61143_(SculkSensorBlock.f_154386_);
		int normalDuration;
		if (phase == SculkSensorPhase.ACTIVE)
			normalDuration = ACTIVE_TICKS;
		else if (phase == SculkSensorPhase.COOLDOWN)
			normalDuration = COOLDOWN_TICKS;
		else
		{
			levelDelays.remove(position);
			return;
		}

		// Extra ticks needed to stretch the phase to its slowed duration
		Integer remainingDelay = levelDelays.get(position);
		// Computed only when no countdown exists yet: with a SCULK_SCALE of 0.5 an ACTIVE phase
		// gives ceil(30 / 0.5) - 30 = 30 extra ticks, while a scale of 1 or more gives 0.
		if (remainingDelay == null)
			remainingDelay = Math.max(0, (int) Math.ceil(normalDuration / SculkTemporalHooks.SCULK_SCALE) - normalDuration);

		if (remainingDelay > 0)
		{
			// Each cancelled tick spends one unit, so a delay of 30 takes 30 deferred calls before
			// the vanilla tick runs.
			levelDelays.put(position.m_7949_(), remainingDelay - 1);
			level.m_186460_(position, (SculkSensorBlock) (Object) this, 1);
			ci.cancel();
			return;
		}

		// Delay spent: the entry goes and the vanilla tick proceeds.
		levelDelays.remove(position);
		if (levelDelays.isEmpty())
			cybercraft$remainingDelays.remove(level);
	}
}
