/*
 * Stops fence gates from reacting to neighbour updates inside a frozen area on the server. When
 * BlockTemporalHooks.shouldFreeze holds for the position, the current state goes to
 * FrozenOpenableRuntime.freeze and vanilla neighborChanged is cancelled. Client levels and
 * positions outside the area fall through to vanilla.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.BlockTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.FrozenOpenableRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FenceGateBlock.class)
public abstract class FenceGateBlockTemporalMixin {
	@Inject(method = "neighborChanged", at = @At("HEAD"), cancellable = true)
	private void cybercraft$freezeFenceGateRedstone(BlockState state, Level level, BlockPos position, Block sourceBlock,
			BlockPos sourcePosition, boolean isMoving, CallbackInfo ci) {
		// Only a ServerLevel can be checked, because both hooks take one.
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}

		if (!BlockTemporalHooks.shouldFreeze(serverLevel, position)) {
			return;
		}

		FrozenOpenableRuntime.freeze(serverLevel, position, state);
		// Cancelling after the freeze call means vanilla never handles this update; what happens
		// later depends on FrozenOpenableRuntime.
		ci.cancel();
	}
}
