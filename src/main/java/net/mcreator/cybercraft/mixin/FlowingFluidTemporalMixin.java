/*
 * Halts flowing-fluid ticks inside frozen areas on the server. When
 * BlockTemporalHooks.shouldFreeze holds, the fluid from m_76152_ is recorded with
 * FrozenFluidRuntime.freeze and vanilla's tick is cancelled, so vanilla's tick logic does not run
 * there. Client levels and other positions run vanilla.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.BlockTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.FrozenFluidRuntime;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FlowingFluid.class)
public abstract class FlowingFluidTemporalMixin {
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void cybercraft$freezeFluidTick(Level level, BlockPos position, FluidState fluidState, CallbackInfo ci) {
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}

		if (!BlockTemporalHooks.shouldFreeze(serverLevel, position)) {
			return;
		}

		// Only m_76152_ of the state is passed on, not the whole FluidState.
		FrozenFluidRuntime.freeze(serverLevel, position, fluidState.m_76152_());
		ci.cancel();
	}
}
