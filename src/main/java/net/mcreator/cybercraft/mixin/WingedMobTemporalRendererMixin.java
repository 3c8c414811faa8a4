/*
 * Replaces the result of LivingEntityRenderer.getBob with WingAnimationTemporalClock's visual age
 * for entities that clock handles.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.client.slowmo.WingAnimationTemporalClock;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public abstract class WingedMobTemporalRendererMixin {
	@Inject(method = "getBob", at = @At("RETURN"), cancellable = true)
	private void cybercraft$slowWingAnimationClock(LivingEntity entity, float partialTick, CallbackInfoReturnable<Float> cir) {
		if (!WingAnimationTemporalClock.usesAgeDrivenWingAnimation(entity)) {
			return;
		}

		// The vanilla result is passed in so the clock can derive its visual age from it.
		cir.setReturnValue(WingAnimationTemporalClock.getVisualAge(entity, cir.getReturnValue()));
	}
}
