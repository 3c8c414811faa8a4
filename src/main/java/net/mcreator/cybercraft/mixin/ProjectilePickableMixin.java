/*
 * Overrides isPickable for every projectile. It returns true only if a player that passes
 * SandevistanInteractionHooks.isActive is inside the projectile's bounding box grown by 50 blocks.
 * Entities that are not projectiles keep vanilla behaviour.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.SandevistanInteractionHooks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class ProjectilePickableMixin {
	private static final double CYBERCRAFT_INTERACTION_RADIUS = 50.0D;

	@Inject(method = "isPickable", at = @At("HEAD"), cancellable = true)
	private void cybercraft$controlProjectilePickability(CallbackInfoReturnable<Boolean> cir) {
		Entity entity = (Entity) (Object) this;
		if (!(entity instanceof Projectile))
			return;
		// The search area is the bounding box inflated on every axis, so it is a box, not a
		// sphere. A player 60 blocks away along one axis is outside it.
		boolean activePlayerNearby = !entity.m_9236_()
				.m_6443_(Player.class, entity.m_20191_().m_82400_(CYBERCRAFT_INTERACTION_RADIUS), SandevistanInteractionHooks::isActive).isEmpty();
		// Vanilla's result is never consulted, so with no active player nearby a projectile is not
		// pickable at all.
		cir.setReturnValue(activePlayerNearby);
	}
}
