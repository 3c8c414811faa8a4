/*
 * Cuts the speed argument passed to WalkAnimationState.update inside updateWalkAnimation to a
 * tenth, only for Mob instances that MobTemporalHooks.shouldSlow selects. Players and unslowed
 * mobs keep the value vanilla passed.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(LivingEntity.class)
public abstract class LivingEntityAnimationMixin {
	@ModifyArg(method = "updateWalkAnimation(F)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/WalkAnimationState;update(FF)V"), index = 0)
	private float cybercraft$slowWalkAnimation(float movementSpeed) {
		LivingEntity living = (LivingEntity) (Object) this;

		if (living instanceof Mob && MobTemporalHooks.shouldSlow(living)) {
			// For example, a speed of 0.8 becomes 0.08.
			return movementSpeed * 0.1F;
		}

		return movementSpeed;
	}
}
