/*
 * Stops a trapdoor from reacting to neighbour changes on a ServerLevel where
 * BlockTemporalHooks.shouldFreeze holds for its position. Instead of the vanilla handler,
 * FrozenOpenableRuntime.freeze receives the level, position and current state, and the handler is
 * then cancelled.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.BlockTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.FrozenOpenableRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TrapDoorBlock.class)
public abstract class TrapDoorBlockTemporalMixin {
    @Inject(method = "neighborChanged", at = @At("HEAD"), cancellable = true)
    private void cybercraft$freezeTrapdoorRedstone(BlockState state, Level level, BlockPos position, Block sourceBlock, BlockPos sourcePosition, boolean isMoving, CallbackInfo ci) {
        // Levels that are not a ServerLevel always run the vanilla handler.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!BlockTemporalHooks.shouldFreeze(serverLevel, position)) {
            return;
        }

        // This runs on every neighbour change while the door is frozen, not only the first, and
        // always before the cancel.
        FrozenOpenableRuntime.freeze(serverLevel, position, state);
        ci.cancel();
    }
}
