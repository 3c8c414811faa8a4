/*
 * Gates a mob's server AI step at its head. A mob that ComboStunRuntime reports as stunned skips
 * the step entirely. Otherwise, a false answer from MobTemporalHooks.shouldTickMobAi cancels the
 * step for that tick.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobTemporalMixin {
	@Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true, remap = true)
	private void cybercraft$slowMobAi(CallbackInfo ci) {
		Mob mob = (Mob) (Object) this;
		// Stun is checked first, so it wins whatever the temporal check would say.
		if (ComboStunRuntime.isStunned(mob)) {
			ci.cancel();
			return;
		}
		if (!MobTemporalHooks.shouldTickMobAi(mob)) {
			ci.cancel();
		}
	}
}
