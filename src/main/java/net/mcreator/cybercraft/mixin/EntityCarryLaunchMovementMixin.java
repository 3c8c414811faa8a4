/*
 * Filters the movement vector passed into Entity.move, only for the entity held in Minecraft's
 * LocalPlayer field. While MobCarryClient reports the player as a held passenger, the move is
 * zeroed. While a throw launch locks movement, only vertical motion passes, unless MobCarryClient
 * is applying its own throw step.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Entity.class)
public abstract class EntityCarryLaunchMovementMixin {

	@ModifyVariable(
			method = "move",
			at = @At("HEAD"),
			argsOnly = true,
			ordinal = 0
	)
	private Vec3 reaperdork$limitLaunchMovement(Vec3 movement) {
		if ((Object) this == Minecraft.m_91087_().f_91074_ && MobCarryClient.isLocalHeldPassenger()) {
			return Vec3.f_82478_;
		}
		// MobCarryClient's own throw steps pass through unchanged, so only other movement is
		// locked.
		if ((Object) this != Minecraft.m_91087_().f_91074_ || !MobCarryClient.isThrowLaunchMovementLocked() || MobCarryClient.isApplyingThrowStep()) {
			return movement;
		}
		// For example, (0.4, -0.08, 0.2) becomes (0, -0.08, 0).
		return new Vec3(0.0D, movement.f_82480_, 0.0D);
	}
}
