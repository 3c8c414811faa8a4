/*
 * Slows the ender dragon's wing-flap animation while MobTemporalHooks.shouldSlow applies, and only
 * when the level's f_46443_ flag is set. The flap value f_31082_ is captured at the head of
 * aiStep. At the tail, the vanilla increase is cut to 10%, and f_31081_ is set to the captured
 * start so it lines up with the shortened step.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragon.class)
public abstract class EnderDragonTemporalWingAnimationMixin {

	@Unique
	private float cybercraft$dragonFlapBeforeTemporalTick;

	@Inject(method = "aiStep", at = @At("HEAD"))
	private void cybercraft$captureDragonFlap(CallbackInfo ci) {
		EnderDragon dragon = (EnderDragon) (Object) this;
		if (!dragon.m_9236_().f_46443_) {
			return;
		}
		this.cybercraft$dragonFlapBeforeTemporalTick = dragon.f_31082_;
	}

	@Inject(method = "aiStep", at = @At("TAIL"))
	private void cybercraft$slowDragonFlap(CallbackInfo ci) {
		EnderDragon dragon = (EnderDragon) (Object) this;
		// The HEAD capture runs even when slowing is off, so the start value is always fresh when
		// slowing begins.
		if (!dragon.m_9236_().f_46443_ || !MobTemporalHooks.shouldSlow(dragon)) {
			return;
		}
		// For example, a start of 2.0 and a vanilla result of 2.3 give 2.0 + 0.3 × 0.10 = 2.03.
		float vanillaAdvance = dragon.f_31082_ - this.cybercraft$dragonFlapBeforeTemporalTick;
		dragon.f_31081_ = this.cybercraft$dragonFlapBeforeTemporalTick;
		dragon.f_31082_ = this.cybercraft$dragonFlapBeforeTemporalTick + vanillaAdvance * 0.10F;
	}
}
