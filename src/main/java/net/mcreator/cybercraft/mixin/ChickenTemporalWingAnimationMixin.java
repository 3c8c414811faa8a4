/*
 * Scales the per-aiStep change of a chicken's f_28226_ by 0.1 when the level's f_46443_ flag is
 * set and MobTemporalHooks.shouldSlow accepts the chicken. The head stores the starting value. The
 * tail keeps a tenth of the change aiStep made and writes the start into f_28229_. Example: a
 * start of 2.0 and a vanilla result of 3.0 leave f_28226_ at 2.1.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.animal.Chicken;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Chicken.class)
public abstract class ChickenTemporalWingAnimationMixin {
	@Unique
	private float cybercraft$flapBeforeTemporalTick;

	@Inject(method = "aiStep", at = @At("HEAD"))
	private void cybercraft$captureChickenFlap(CallbackInfo ci) {
		Chicken chicken = (Chicken) (Object) this;
		if (!chicken.m_9236_().f_46443_)
			return;
		cybercraft$flapBeforeTemporalTick = chicken.f_28226_;
	}

	@Inject(method = "aiStep", at = @At("TAIL"))
	private void cybercraft$slowChickenFlap(CallbackInfo ci) {
		Chicken chicken = (Chicken) (Object) this;
		if (!chicken.m_9236_().f_46443_ || !MobTemporalHooks.shouldSlow(chicken))
			return;
		float vanillaAdvance = chicken.f_28226_ - cybercraft$flapBeforeTemporalTick;
		chicken.f_28229_ = cybercraft$flapBeforeTemporalTick;
		chicken.f_28226_ = cybercraft$flapBeforeTemporalTick + vanillaAdvance * 0.1F;
	}

}
