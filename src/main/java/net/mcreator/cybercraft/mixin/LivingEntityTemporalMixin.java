/*
 * Each hook runs only where MobTemporalHooks.shouldSlow selects the entity, except the travel and
 * jump brackets and the fall-distance check. Travel and the two jump methods are wrapped in
 * push/pop pairs on MobTemporalHooks at head and tail. Walk animation keeps a separate smoothed
 * phase in the entity's walk animation state that advances a tenth of vanilla's step. Death and
 * fall distance are adjusted per call, and the TemporalDeathState methods feed the death tick's
 * fractional progress to rendering.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.TemporalDeathState;
import net.mcreator.cybercraft.slowmo.engine.TemporalWalkAnimationState;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Living-entity temporal hooks: travel and jump impulse scoping, walk animation interpolation, slowed death
 * progression and fall distance adjustment.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityTemporalMixin implements TemporalDeathState {
	/**
	 * Raw walk position recorded at the head of updateWalkAnimation, so the tail can measure how
	 * far vanilla moved it this call.
	 */
	@Unique
	private float cybercraft$walkRawPositionBefore;

	/**
	 * Fraction of a death tick accumulated while slowed. It stays in [0, 1) between calls and is
	 * read by the partial-tick method.
	 */
	@Unique
	private double cybercraft$deathTemporalProgress = 0.0D;

	@Unique
	private boolean cybercraft$deathTemporallySlowed = false;

	@Inject(method = "travel", at = @At("HEAD"))
	private void cybercraft$beginTravel(Vec3 movementInput, CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;
		MobTemporalHooks.pushLivingTravel(living);
	}

	@Inject(method = "travel", at = @At("TAIL"))
	private void cybercraft$endTravel(Vec3 movementInput, CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;
		MobTemporalHooks.popLivingTravel(living);
	}

	@Inject(method = "jumpFromGround", at = @At("HEAD"))
	private void cybercraft$beginGroundJump(CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;
		MobTemporalHooks.pushFullImpulse(living);
	}

	@Inject(method = "jumpFromGround", at = @At("TAIL"))
	private void cybercraft$endGroundJump(CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;
		MobTemporalHooks.popFullImpulse(living);
	}

	@Inject(method = "jumpInLiquid", at = @At("HEAD"))
	private void cybercraft$beginLiquidJump(TagKey<Fluid> fluid, CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;
		MobTemporalHooks.pushFullImpulse(living);
	}

	@Inject(method = "jumpInLiquid", at = @At("TAIL"))
	private void cybercraft$endLiquidJump(TagKey<Fluid> fluid, CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;
		MobTemporalHooks.popFullImpulse(living);
	}

	@Inject(method = "updateWalkAnimation", at = @At("HEAD"))
	private void cybercraft$prepareTemporalWalkAnimation(float positionDelta, CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;
		WalkAnimationStateAccessor accessor = (WalkAnimationStateAccessor) living.f_267362_;
		TemporalWalkAnimationState temporal = (TemporalWalkAnimationState) living.f_267362_;

		if (!MobTemporalHooks.shouldSlow(living)) {
			// When slowing ends, the smoothed position is written back into the state before the
			// temporal walk is turned off, so vanilla continues from the smoothed phase instead of
			// jumping to the raw one.
			if (temporal.cybercraft$isTemporalWalkActive()) {
				accessor.cybercraft$setPosition(temporal.cybercraft$getTemporalWalkPosition());
				temporal.cybercraft$disableTemporalWalk();
			}
			return;
		}

		cybercraft$walkRawPositionBefore = accessor.cybercraft$getPosition();

		// The smoothed phase is seeded from the raw position only on the first slowed call, so it
		// is not reset while slowing continues.
		if (!temporal.cybercraft$isTemporalWalkActive()) {
			temporal.cybercraft$beginTemporalWalk(cybercraft$walkRawPositionBefore);
		}
	}

	@ModifyVariable(method = "updateWalkAnimation", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private float cybercraft$restoreFullWalkAnimationStrength(float slowedPositionDelta) {
		LivingEntity living = (LivingEntity) (Object) this;

		if (!MobTemporalHooks.shouldSlow(living)) {
			return slowedPositionDelta;
		}

		float temporalScale = 0.1F;
		if (temporalScale <= 0.0F) {
			return slowedPositionDelta;
		}

		// Multiplies the delta by ten, for example 0.05 becomes 0.5. For Mob instances,
		// LivingEntityAnimationMixin also scales the speed passed to WalkAnimationState.update in
		// this method by 0.1.
		return slowedPositionDelta / temporalScale;
	}

	@Inject(method = "updateWalkAnimation", at = @At("TAIL"))
	private void cybercraft$advanceSmoothTemporalWalkPhase(float positionDelta, CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;

		if (!MobTemporalHooks.shouldSlow(living)) {
			return;
		}

		WalkAnimationStateAccessor accessor = (WalkAnimationStateAccessor) living.f_267362_;
		TemporalWalkAnimationState temporal = (TemporalWalkAnimationState) living.f_267362_;

		float vanillaPositionAfter = accessor.cybercraft$getPosition();
		// Vanilla's advance is measured from the raw position recorded at the head, not from the
		// smoothed one.
		float vanillaPhaseAdvance = vanillaPositionAfter - cybercraft$walkRawPositionBefore;

		// Only a tenth of vanilla's advance reaches the smoothed phase. For example, a raw move
		// from 3.0 to 3.5 advances it by 0.05.
		temporal.cybercraft$advanceTemporalWalk(vanillaPhaseAdvance * 0.1F);
	}

	@Inject(method = "tickDeath", at = @At("HEAD"), cancellable = true)
	private void cybercraft$slowDeathProgression(CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;

		if (!MobTemporalHooks.shouldSlow(living)) {
			cybercraft$deathTemporalProgress = 0.0D;
			cybercraft$deathTemporallySlowed = false;
			return;
		}

		// Accumulate fractional death progress and only let vanilla advance deathTime once a whole tick has
		// accumulated; the partial-tick accessor below interpolates between those steps for rendering.
		cybercraft$deathTemporallySlowed = true;

		// While f_20919_ is still zero or below, the call is not cancelled, so vanilla runs its
		// first death tick at full speed.
		if (living.f_20919_ <= 0) {
			cybercraft$deathTemporalProgress = 0.0D;
			return;
		}

		cybercraft$deathTemporalProgress += 0.1D;

		// The same epsilon as the item-use hook makes the tenth 0.1 step reach 1.0 despite
		// rounding, and subtracting keeps any remainder.
		if (cybercraft$deathTemporalProgress + 0.000000001D >= 1.0D) {
			cybercraft$deathTemporalProgress -= 1.0D;
			return;
		}

		callback.cancel();
	}

	@Override
	public boolean cybercraft$isDeathTemporallySlowed() {
		LivingEntity living = (LivingEntity) (Object) this;
		// All three conditions must hold, so the death counter still being at zero, or slowing
		// having stopped, both fall back to vanilla's partial tick.
		return cybercraft$deathTemporallySlowed && living.f_20919_ > 0 && MobTemporalHooks.shouldSlow(living);
	}

	@Override
	public float cybercraft$getTemporalDeathPartialTick(float vanillaPartialTick) {
		if (!cybercraft$isDeathTemporallySlowed()) {
			return vanillaPartialTick;
		}

		// The vanilla partial tick is clamped to [0, 1] and scaled by 0.1 on top of the stored
		// progress. For example, a progress of 0.3 with a partial tick of 0.5 gives 0.35. The
		// result is capped at 0.999999 so it never reaches a full tick.
		double partial = cybercraft$deathTemporalProgress + Math.max(0.0F, Math.min(vanillaPartialTick, 1.0F)) * 0.1D;
		return (float) Math.max(0.0D, Math.min(partial, 0.999999D));
	}

	@ModifyVariable(method = "causeFallDamage(FFLnet/minecraft/world/damagesource/DamageSource;)Z", at = @At("HEAD"), argsOnly = true, ordinal = 0)
	private float cybercraft$increaseSafeFallDistance(float fallDistance) {
		LivingEntity living = (LivingEntity) (Object) this;

		// With MobEffects.f_19591_ present, the fall distance passed on is zero regardless of
		// slowing.
		if (living.m_21023_(MobEffects.f_19591_)) {
			return 0.0F;
		}

		if (!MobTemporalHooks.shouldSlowPlayerGravity(living)) {
			return fallDistance;
		}

		// Takes one block off the fall, floored at zero. For example, 3.5 becomes 2.5 and 0.6
		// becomes 0.
		return Math.max(0.0F, fallDistance - 1.0F);
	}
}
