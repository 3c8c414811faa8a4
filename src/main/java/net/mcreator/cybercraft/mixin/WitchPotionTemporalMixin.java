/*
 * Slows a witch's potion drinking on the server while MobTemporalHooks slows it, by adjusting
 * f_34129_ before each aiStep runs.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.VisualTemporalAccumulator;
import net.minecraft.world.entity.monster.Witch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Witch.class)
public abstract class WitchPotionTemporalMixin {
	@Shadow
	private int f_34129_;

	@Unique
	private final VisualTemporalAccumulator cybercraft$witchDrinkAccumulator = new VisualTemporalAccumulator();

	@Inject(method = "aiStep", at = @At("HEAD"))
	private void cybercraft$slowWitchPotionDrinking(CallbackInfo ci) {
		Witch witch = (Witch) (Object) this;
		// Skipped when the level's f_46443_ flag is set, so only the other side changes the
		// counter.
		if (witch.m_9236_().f_46443_) {
			return;
		}

		if (witch.m_34161_() && MobTemporalHooks.shouldSlow(witch)) {
			boolean allowDrinkStep = cybercraft$witchDrinkAccumulator.allowStep(0.1);
			if (allowDrinkStep) {
				return;
			}
			// On ticks the accumulator denies, f_34129_ is raised by one before the vanilla body
			// runs.
			f_34129_++;
		} else {
			// Leaving the slowed drinking state clears the accumulator so a later slowdown starts
			// fresh.
			cybercraft$witchDrinkAccumulator.reset();
		}
	}
}
