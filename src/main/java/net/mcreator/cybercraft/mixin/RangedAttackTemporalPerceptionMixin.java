/*
 * Wraps performRangedAttack for each listed ranged mob, so the shot is fired while an aim context
 * for this shooter and target is pushed. The context is pushed before the wrapped attack runs. It
 * is popped in a finally block, so it is removed even if the attack throws.
 */
package net.mcreator.cybercraft.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.cybercraft.slowmo.engine.TemporalRangedPerceptionRuntime;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.piglin.Piglin;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(
	{AbstractSkeleton.class, Drowned.class, Witch.class, SnowGolem.class, Llama.class, Pillager.class, Piglin.class, Illusioner.class}
)
public abstract class RangedAttackTemporalPerceptionMixin {
	@WrapMethod(method = "performRangedAttack(Lnet/minecraft/world/entity/LivingEntity;F)V")
	private void cybercraft$fireAtDelayedPerceivedPosition(LivingEntity target, float distanceFactor, Operation<Void> original) {
		// Every listed target class is a Mob, so this cast holds for each of them.
		Mob shooter = (Mob) (Object) this;
		TemporalRangedPerceptionRuntime.pushAimContext(shooter, target);
		try {
			// Runs the original attack with the caller's arguments, unchanged.
			original.call(target, distanceFactor);
		} finally {
			TemporalRangedPerceptionRuntime.popAimContext();
		}
	}
}
