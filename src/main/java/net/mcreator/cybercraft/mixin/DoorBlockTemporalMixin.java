/*
 * Does for doors what the dispenser hook does. On a ServerLevel, a neighbour update at a position
 * that BlockTemporalHooks.shouldFreeze reports as frozen goes to FrozenOpenableRuntime.freeze with
 * the door's current state. The vanilla neighborChanged handling is then cancelled, so the door's
 * state is not changed by that update.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.BlockTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.FrozenOpenableRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DoorBlock.class)
public abstract class DoorBlockTemporalMixin {

	@Inject(method = "neighborChanged", at = @At("HEAD"), cancellable = true)
	private void cybercraft$freezeDoorRedstone(BlockState state, Level level, BlockPos position, Block sourceBlock, BlockPos sourcePosition, boolean isMoving, CallbackInfo ci) {
		// Only ServerLevel instances are checked, so neighbour updates in any other level always
		// run the vanilla code.
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		if (!BlockTemporalHooks.shouldFreeze(serverLevel, position)) {
			return;
		}
		FrozenOpenableRuntime.freeze(serverLevel, position, state);
		ci.cancel();
	}
}
