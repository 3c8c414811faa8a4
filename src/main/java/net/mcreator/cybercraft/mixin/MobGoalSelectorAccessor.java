/*
 * Exposes Mob's goalSelector field through a Mixin-generated getter, so other code can reach a
 * mob's goal selector without reflection.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobGoalSelectorAccessor {
	@Accessor("goalSelector")
	GoalSelector cybercraft$getGoalSelector();
}
