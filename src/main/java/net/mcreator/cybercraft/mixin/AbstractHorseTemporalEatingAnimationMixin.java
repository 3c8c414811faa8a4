/*
 * On the client, while MobTemporalHooks.shouldSlow is true for the horse, two horse animation
 * values change by only a tenth of their normal per-tick amount. The HEAD hook stores both values
 * before the vanilla tick, and the TAIL hook measures the change against them, so the two hooks
 * work as a pair within one tick. The paired previous-tick fields are reset to the stored values,
 * so interpolation runs from the start of the tick to the slowed result.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractHorse.class)
public abstract class AbstractHorseTemporalEatingAnimationMixin {
	@Shadow
	private float f_30511_;
	@Shadow
	private float f_30512_;
	@Shadow
	private float f_30515_;
	@Shadow
	private float f_30516_;

	@Unique
	private float cybercraft$eatAnimBefore;
	@Unique
	private float cybercraft$mouthAnimBefore;

	/**
	 * Client only. Records the pre-tick values so the TAIL hook can measure this tick's change.
	 */
	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$captureHorseEatingAnimation(CallbackInfo ci) {
		AbstractHorse horse = (AbstractHorse) (Object) this;
		if (!horse.m_9236_().f_46443_) {
			return;
		}

		this.cybercraft$eatAnimBefore = this.f_30511_;
		this.cybercraft$mouthAnimBefore = this.f_30515_;
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void cybercraft$slowHorseEatingAnimation(CallbackInfo ci) {
		AbstractHorse horse = (AbstractHorse) (Object) this;
		// The capture hook runs on the client whether or not the horse is slowed, so the stored
		// values are always from this tick.
		if (!horse.m_9236_().f_46443_ || !MobTemporalHooks.shouldSlow(horse)) {
			return;
		}

		// For example, a value that vanilla raised from 0.0 to 0.2 ends at 0.02, and its
		// previous-tick field is set back to 0.0.
		float eatAnimationDelta = this.f_30511_ - this.cybercraft$eatAnimBefore;
		float mouthAnimationDelta = this.f_30515_ - this.cybercraft$mouthAnimBefore;
		this.f_30512_ = this.cybercraft$eatAnimBefore;
		this.f_30511_ = this.cybercraft$eatAnimBefore + eatAnimationDelta * 0.1F;
		this.f_30516_ = this.cybercraft$mouthAnimBefore;
		this.f_30515_ = this.cybercraft$mouthAnimBefore + mouthAnimationDelta * 0.1F;
	}
}
