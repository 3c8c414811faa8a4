/*
 * Shrinks a player's hitbox while a drop kick or forward slide flag is set in their persistent
 * data, answering getDimensions before vanilla runs. The drop kick flag is checked first, so with
 * both set the 0.5-tall box wins. With neither set, vanilla's dimensions for the pose are used.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerDropKickHitboxMixin {
	@Unique
	private static final String CYBERCRAFT_DROP_KICK_LOW_HITBOX_TAG = "cybercraft_forward_dropkick_low_hitbox";
	@Unique
	private static final String CYBERCRAFT_FORWARD_SLIDE_LOW_HITBOX_TAG = "cybercraft_forward_slide_low_hitbox";
	/**
	 * 0.6 wide by 0.5 tall.
	 */
	@Unique
	private static final EntityDimensions CYBERCRAFT_DROP_KICK_DIMENSIONS = EntityDimensions.m_20395_(0.6F, 0.5F);
	/**
	 * 0.6 wide by 0.95 tall, taller than the drop kick box.
	 */
	@Unique
	private static final EntityDimensions CYBERCRAFT_FORWARD_SLIDE_DIMENSIONS = EntityDimensions.m_20395_(0.6F, 0.95F);

	@Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
	private void cybercraft$dropKickDimensions(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
		Player player = (Player) (Object) this;
		// The flag is read as a boolean by name, so an absent tag counts as false.
		if (player.getPersistentData().m_128471_(CYBERCRAFT_DROP_KICK_LOW_HITBOX_TAG)) {
			// The pose argument is ignored, so this box applies in every pose while the flag is
			// set.
			cir.setReturnValue(CYBERCRAFT_DROP_KICK_DIMENSIONS);
		} else if (player.getPersistentData().m_128471_(CYBERCRAFT_FORWARD_SLIDE_LOW_HITBOX_TAG)) {
			cir.setReturnValue(CYBERCRAFT_FORWARD_SLIDE_DIMENSIONS);
		}
	}
}
