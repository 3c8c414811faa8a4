/*
 * Makes a status effect's timer advance only on some ticks while TemporalDamageRuntime marks its
 * holder as slowed. Each tick adds TEMPORAL_TIME_SCALE to a per-instance accumulator. While the
 * total stays below 1.0, the vanilla tick is skipped and reported as still active. Otherwise one
 * unit is subtracted and vanilla runs.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.TemporalDamageRuntime;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobEffectInstance.class)
public abstract class MobEffectInstanceTemporalMixin {
	@Unique
	private double cybercraft$temporalEffectProgress;

	@Inject(method = "tick(Lnet/minecraft/world/entity/LivingEntity;Ljava/lang/Runnable;)Z", at = @At("HEAD"), cancellable = true, remap = true)
	private void cybercraft$slowEffectTime(LivingEntity entity, Runnable onEnd, CallbackInfoReturnable<Boolean> callbackInfo) {
		if (entity != null && TemporalDamageRuntime.shouldSlowTemporalStatus(entity)) {
			this.cybercraft$temporalEffectProgress += TemporalDamageRuntime.TEMPORAL_TIME_SCALE;
			// The epsilon absorbs floating-point drift; with a scale of 0.1, ten additions count
			// as 1.0 and let a real tick through.
			if (this.cybercraft$temporalEffectProgress + 1.0E-9 < 1.0) {
				// Returning true here skips vanilla's tick body while keeping the effect alive.
				callbackInfo.setReturnValue(true);
				return;
			}
			this.cybercraft$temporalEffectProgress -= 1.0;
			return;
		}
		// Leaving slowed time drops any leftover fraction, so the next slowed period starts from
		// zero.
		this.cybercraft$temporalEffectProgress = 0.0;
	}
}
