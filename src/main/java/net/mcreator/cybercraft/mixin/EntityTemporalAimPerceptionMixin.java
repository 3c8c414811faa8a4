/*
 * Injects at the head of Entity's position getters. Each injector asks
 * TemporalRangedPerceptionRuntime for an override for this entity. A non-null result is returned
 * in place of the real value, and null lets the vanilla method run unchanged. The three coordinate
 * getters, the height-scaled Y, the eye Y and the position vector are each covered by their own
 * runtime call.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.TemporalRangedPerceptionRuntime;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a slowed shooter's aim context is open, its target's position reads return the perceived position.
 */
@Mixin(Entity.class)
public abstract class EntityTemporalAimPerceptionMixin {
	@Inject(method = "getX", at = @At("HEAD"), cancellable = true)
	private void cybercraft$perceivedX(CallbackInfoReturnable<Double> cir) {
		// The double cast is needed because the mixin class is not an Entity subtype at compile
		// time. At runtime this is the Entity being read.
		Double x = TemporalRangedPerceptionRuntime.overrideX((Entity) (Object) this);
		if (x != null)
			cir.setReturnValue(x);
	}

	/**
	 * The explicit descriptor picks the no-argument getY, as opposed to the getY(double) overload
	 * targeted further down.
	 */
	@Inject(method = "getY()D", at = @At("HEAD"), cancellable = true)
	private void cybercraft$perceivedY(CallbackInfoReturnable<Double> cir) {
		Double y = TemporalRangedPerceptionRuntime.overrideY((Entity) (Object) this);
		if (y != null)
			cir.setReturnValue(y);
	}

	@Inject(method = "getZ", at = @At("HEAD"), cancellable = true)
	private void cybercraft$perceivedZ(CallbackInfoReturnable<Double> cir) {
		Double z = TemporalRangedPerceptionRuntime.overrideZ((Entity) (Object) this);
		if (z != null)
			cir.setReturnValue(z);
	}

	/**
	 * The height-scaled overload. Its argument is passed on to the runtime with the entity.
	 */
	@Inject(method = "getY(D)D", at = @At("HEAD"), cancellable = true)
	private void cybercraft$perceivedBodyY(double heightScale, CallbackInfoReturnable<Double> cir) {
		Double y = TemporalRangedPerceptionRuntime.overrideBodyY((Entity) (Object) this, heightScale);
		if (y != null)
			cir.setReturnValue(y);
	}

	@Inject(method = "getEyeY", at = @At("HEAD"), cancellable = true)
	private void cybercraft$perceivedEyeY(CallbackInfoReturnable<Double> cir) {
		Double y = TemporalRangedPerceptionRuntime.overrideEyeY((Entity) (Object) this);
		if (y != null)
			cir.setReturnValue(y);
	}

	@Inject(method = "position", at = @At("HEAD"), cancellable = true)
	private void cybercraft$perceivedPosition(CallbackInfoReturnable<Vec3> cir) {
		Vec3 position = TemporalRangedPerceptionRuntime.overridePosition((Entity) (Object) this);
		if (position != null)
			cir.setReturnValue(position);
	}
}
