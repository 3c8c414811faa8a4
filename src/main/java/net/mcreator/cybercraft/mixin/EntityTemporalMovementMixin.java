/*
 * Routes every Entity.move vector and every setDeltaMovement(Vec3) argument through
 * MobTemporalHooks, which returns the vector to use instead. The two hooks let per-move
 * displacement and stored velocity be scaled separately. Which entities are affected, and by how
 * much, is decided entirely inside MobTemporalHooks.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Entity.class)
public abstract class EntityTemporalMovementMixin {

	@ModifyVariable(method = "move", at = @At("HEAD"), argsOnly = true)
	private Vec3 cybercraft$scaleTemporalMoveVector(Vec3 movement) {
		Entity entity = (Entity) (Object) this;
		return MobTemporalHooks.scaleMoveVector(entity, movement);
	}

	@ModifyVariable(method = "setDeltaMovement(Lnet/minecraft/world/phys/Vec3;)V", at = @At("HEAD"), argsOnly = true)
	private Vec3 cybercraft$scaleContinuousVelocity(Vec3 requestedVelocity) {
		Entity entity = (Entity) (Object) this;
		return MobTemporalHooks.scaleContinuousVelocityTarget(entity, requestedVelocity);
	}
}
