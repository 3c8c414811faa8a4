/*
 * Limits how often a player affected by the Sandevistan field can melee. An attack is cancelled
 * while the player's tick counter is below a stored next-allowed tick. Each attack that goes
 * through pushes that tick forward. Once the player is no longer affected, the stored tick resets
 * to zero, so the limit clears.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.SandevistanMultiplayerField;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerTemporalAttackRateMixin {
	@Unique
	private long reaperdork$nextNormalAttackTick;

	@Inject(method = "attack(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
	private void reaperdork$slowNormalMelee(Entity target, CallbackInfo ci) {
		Player player = (Player) (Object) this;
		if (!SandevistanMultiplayerField.isAffected(player)) {
			reaperdork$nextNormalAttackTick = 0L;
			return;
		}

		// The attack is cancelled and leaves the stored tick unchanged.
		if (player.f_19797_ < reaperdork$nextNormalAttackTick) {
			ci.cancel();
			return;
		}

		// The delay is ten times m_36333_, rounded up and at least one tick. A value of 12.5 gives
		// 125 ticks, and 0.05 gives ceil(0.5) = 1.
		long delay = Math.max(1L, (long) Math.ceil(player.m_36333_() * 10.0));
		reaperdork$nextNormalAttackTick = player.f_19797_ + delay;
	}
}
