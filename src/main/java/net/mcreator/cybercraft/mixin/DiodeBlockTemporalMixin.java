/*
 * Skips a diode block's scheduled tick whenever BlockTemporalHooks.shouldFreeze accepts its
 * position, and hands the position and block to FrozenRedstoneRuntime.freeze instead. Positions
 * that are not frozen tick normally.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.BlockTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.FrozenRedstoneRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DiodeBlock.class)
public abstract class DiodeBlockTemporalMixin {

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void cybercraft$freezeDiodeTick(BlockState state, ServerLevel level, BlockPos position, RandomSource random, CallbackInfo ci) {
		if (!BlockTemporalHooks.shouldFreeze(level, position))
			return;
		// The freeze is recorded before cancelling. This method does not reschedule the skipped
		// tick.
		FrozenRedstoneRuntime.freeze(level, position, state.m_60734_());
		ci.cancel();
	}

}
