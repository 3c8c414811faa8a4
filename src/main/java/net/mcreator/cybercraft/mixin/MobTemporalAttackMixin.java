/*
 * Lets MobTemporalAttackRuntime intercept a mob's melee hit at the head of doHurtTarget. When the
 * target is living and the runtime queues the attack, the vanilla hit is skipped and true is
 * returned. Otherwise vanilla proceeds unchanged.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalAttackRuntime;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobTemporalAttackMixin {
	@Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true, remap = true)
	private void cybercraft$queueTemporalMeleeAttack(Entity target, CallbackInfoReturnable<Boolean> callbackInfo) {
		Mob attacker = (Mob) (Object) this;
		if (!(target instanceof LivingEntity livingTarget)) {
			return;
		}
		boolean queued = MobTemporalAttackRuntime.tryQueueMobMelee(attacker, livingTarget);
		if (queued) {
			callbackInfo.setReturnValue(true);
		}
	}
}
