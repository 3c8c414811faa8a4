/*
 * Stops server-side pistons in frozen positions from reacting to neighbour updates or to being
 * placed. Their state goes to FrozenPistonRuntime.freeze instead. Both hooks run at the start of
 * the vanilla method and cancel it only after freeze has been called. This means vanilla's extend
 * and retract checks do not run for that event.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.BlockTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.FrozenPistonRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PistonBaseBlock.class)
public abstract class PistonBaseBlockTemporalMixin {
	@Inject(method = "neighborChanged", at = @At("HEAD"), cancellable = true)
	private void cybercraft$freezePistonNeighborUpdate(BlockState state, Level level, BlockPos position, Block sourceBlock, BlockPos sourcePosition,
			boolean isMoving, CallbackInfo ci) {
		// Client levels and positions the freeze check rejects fall through to vanilla behaviour.
		if (!(level instanceof ServerLevel serverLevel) || !BlockTemporalHooks.shouldFreeze(serverLevel, position))
			return;
		FrozenPistonRuntime.freeze(serverLevel, position, state);
		ci.cancel();
	}

	@Inject(method = "onPlace", at = @At("HEAD"), cancellable = true)
	private void cybercraft$freezePlacedPiston(BlockState state, Level level, BlockPos position, BlockState previousState, boolean isMoving,
			CallbackInfo ci) {
		// Only a fresh placement is frozen. If the previous state was already the same block,
		// vanilla onPlace runs as usual.
		if (!(level instanceof ServerLevel serverLevel) || previousState.m_60713_(state.m_60734_())
				|| !BlockTemporalHooks.shouldFreeze(serverLevel, position))
			return;
		FrozenPistonRuntime.freeze(serverLevel, position, state);
		ci.cancel();
	}
}
