/*
 * Points a slowed mob's look-at-entity request at a delayed perceived position instead of the
 * entity's live one. At the head of setLookAt(Entity, float, float), the handler checks that the
 * target is a LivingEntity and that the owning mob f_24937_ supports delayed perception and is
 * slowed. If both hold, it takes the perceived position from TemporalRangedPerceptionRuntime,
 * passes it to the coordinate overload m_24950_ with the same limits, and cancels the original
 * call.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.TemporalRangedPerceptionRuntime;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LookControl.class)
public abstract class LookControlTemporalPerceptionMixin {
	@Shadow
	public abstract void m_24950_(double lookX, double lookY, double lookZ, float maxY, float maxX);

	@Inject(method = "setLookAt(Lnet/minecraft/world/entity/Entity;FF)V", at = @At("HEAD"), cancellable = true, remap = true)
	private void cybercraft$lookAtDelayedPerceivedPosition(Entity lookedEntity, float maxY, float maxX, CallbackInfo callbackInfo) {
		// Non-living targets keep vanilla behaviour, since the perception runtime takes a
		// LivingEntity.
		if (!(lookedEntity instanceof LivingEntity lookedMob)) {
			return;
		}
		if (!TemporalRangedPerceptionRuntime.supportsDelayedPerception(this.f_24937_) || !MobTemporalHooks.shouldSlow(this.f_24937_)) {
			return;
		}

		Vec3 delayedLookPosition = TemporalRangedPerceptionRuntime.getPerceivedLookPosition(this.f_24937_, lookedMob);
		this.m_24950_(delayedLookPosition.f_82479_, delayedLookPosition.f_82480_, delayedLookPosition.f_82481_, maxY, maxX);
		// Cancelling stops the vanilla body from overwriting the look target with the entity's
		// live position.
		callbackInfo.cancel();
	}

	/**
	 * The mob that owns this look control, read to decide whether the delay applies.
	 */
	@Shadow
	@Final
	protected Mob f_24937_;
}
