/*
 * Restricts the local player's vertical mouse turn when CombatPitchTransitionClient asks for it.
 * During an active pitch transition, vertical turning is blocked entirely. Otherwise, positive
 * deltas are capped so that pitch cannot rise past 0. The cap divides the remaining pitch by 0.15,
 * the factor vanilla Entity.turn applies to the delta.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.client.camera.CombatPitchTransitionClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Entity.class)
public abstract class EntityCombatPitchClampMixin {
	@Unique
	private static final double CYBERCRAFT_TURN_PITCH_SCALE = 0.15D;

	@ModifyVariable(method = "turn", at = @At("HEAD"), argsOnly = true, ordinal = 1)
	private double cybercraft$clampRestrictedVerticalTurn(double verticalLookDelta) {
		Entity entity = (Entity) (Object) this;
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// Other entities, a null player, or an unrestricted state leave the delta untouched.
		if (player == null || entity != player || !CombatPitchTransitionClient.shouldRestrictVerticalLook(player)) {
			return verticalLookDelta;
		}
		if (CombatPitchTransitionClient.isTransitionActive(player)) {
			return 0.0D;
		}
		float currentPitch = player.m_146909_();
		// Zero and negative deltas always pass; only increases are capped.
		if (verticalLookDelta <= 0.0D) {
			return verticalLookDelta;
		}
		if (currentPitch >= 0.0F) {
			return 0.0D;
		}
		// For example, at pitch -3 the delta may be at most 3 / 0.15 = 20, which adds exactly 3
		// degrees.
		double maximumAllowedDownwardDelta = (-currentPitch) / CYBERCRAFT_TURN_PITCH_SCALE;
		return Math.min(verticalLookDelta, maximumAllowedDownwardDelta);
	}
}
