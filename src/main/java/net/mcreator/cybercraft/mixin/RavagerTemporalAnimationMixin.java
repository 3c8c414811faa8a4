/*
 * Slows the ravager model's animation while MobTemporalHooks.shouldSlow holds for the entity.
 * After the vanilla pose is set each frame, the three shadowed parts are eased from a stored
 * per-entity pose toward it instead of snapping to it. The stored pose is a RavagerAnimationState
 * in a static weak map and is dropped once the entity stops being slowed. Easing runs from the
 * frame m_33362_() turns positive until the checked values settle; outside that window the stored
 * pose just follows the vanilla one.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.RavagerAnimationState;
import net.minecraft.client.model.RavagerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Ravager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RavagerModel.class)
public abstract class RavagerTemporalAnimationMixin
{
	@Shadow @Final private ModelPart f_103605_;
	@Shadow @Final private ModelPart f_103598_;
	@Shadow @Final private ModelPart f_103599_;

	/**
	 * Shared by every RavagerModel instance; weak keys let an entry go once its Ravager is no
	 * longer referenced elsewhere.
	 */
	@Unique private static final Map<Ravager, RavagerAnimationState> cybercraft$animationStates = new WeakHashMap<>();

	/**
	 * Injected at TAIL so the vanilla values already in the shadowed parts serve as the target
	 * pose.
	 */
	@Inject(method = "setupAnim", at = @At("TAIL"))
	private void cybercraft$slowRavagerAttackAnimation(Ravager entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci)
	{
		if (!MobTemporalHooks.shouldSlow(entity))
		{
			// Removing the entry means a later slowdown starts from a fresh, uninitialised state.
			cybercraft$animationStates.remove(entity);
			return;
		}

		RavagerAnimationState state = cybercraft$animationStates.computeIfAbsent(entity, ignored -> new RavagerAnimationState());
		float renderTime = ageInTicks;
		// Snapshot of the vanilla pose, taken before the parts are overwritten below.
		float targetNeckX = f_103605_.f_104200_;
		float targetNeckY = f_103605_.f_104201_;
		float targetNeckZ = f_103605_.f_104202_;
		float targetNeckXRot = f_103605_.f_104203_;
		float targetNeckYRot = f_103605_.f_104204_;
		float targetNeckZRot = f_103605_.f_104205_;
		float targetHeadXRot = f_103598_.f_104203_;
		float targetHeadYRot = f_103598_.f_104204_;
		float targetHeadZRot = f_103598_.f_104205_;
		float targetMouthXRot = f_103599_.f_104203_;
		float targetMouthYRot = f_103599_.f_104204_;
		float targetMouthZRot = f_103599_.f_104205_;
		// The first slowed frame has no stored pose to ease from, so the vanilla pose is recorded
		// and left on screen unchanged.
		if (!state.initialized)
		{
			cybercraft$copyCurrentPose(state);
			state.previousRenderTime = renderTime;
			state.initialized = true;
			return;
		}

		float deltaTime = renderTime - state.previousRenderTime;
		// A backwards step or a jump of more than 5 ticks in ageInTicks counts as no time passing,
		// so one frame never takes a large easing step.
		if (deltaTime < 0.0F || deltaTime > 5.0F)
			deltaTime = 0.0F;

		state.previousRenderTime = renderTime;
		// The flag latches: it stays set after m_33362_() drops back to zero until the settle
		// check below clears it.
		if (entity.m_33362_() > 0)
			state.attackActive = true;

		if (!state.attackActive)
		{
			// Tracking the vanilla pose while idle makes the easing start from the current pose
			// when an attack begins.
			cybercraft$copyCurrentPose(state);
			return;
		}

		// Ease the stored pose toward the vanilla target pose at a reduced rate
		float interpolation = Mth.m_14036_(deltaTime * 0.1F, 0.0F, 1.0F);
		state.neckX = Mth.m_14179_(interpolation, state.neckX, targetNeckX);
		state.neckY = Mth.m_14179_(interpolation, state.neckY, targetNeckY);
		state.neckZ = Mth.m_14179_(interpolation, state.neckZ, targetNeckZ);
		state.neckXRot = Mth.m_14189_(interpolation, state.neckXRot, targetNeckXRot);
		state.neckYRot = Mth.m_14189_(interpolation, state.neckYRot, targetNeckYRot);
		state.neckZRot = Mth.m_14189_(interpolation, state.neckZRot, targetNeckZRot);
		state.headXRot = Mth.m_14189_(interpolation, state.headXRot, targetHeadXRot);
		state.headYRot = Mth.m_14189_(interpolation, state.headYRot, targetHeadYRot);
		state.headZRot = Mth.m_14189_(interpolation, state.headZRot, targetHeadZRot);
		state.mouthXRot = Mth.m_14189_(interpolation, state.mouthXRot, targetMouthXRot);
		state.mouthYRot = Mth.m_14189_(interpolation, state.mouthYRot, targetMouthYRot);
		state.mouthZRot = Mth.m_14189_(interpolation, state.mouthZRot, targetMouthZRot);

		f_103605_.f_104200_ = state.neckX;
		f_103605_.f_104201_ = state.neckY;
		f_103605_.f_104202_ = state.neckZ;
		f_103605_.f_104203_ = state.neckXRot;
		f_103605_.f_104204_ = state.neckYRot;
		f_103605_.f_104205_ = state.neckZRot;
		f_103598_.f_104203_ = state.headXRot;
		f_103598_.f_104204_ = state.headYRot;
		f_103598_.f_104205_ = state.headZRot;
		f_103599_.f_104203_ = state.mouthXRot;
		f_103599_.f_104204_ = state.mouthYRot;
		f_103599_.f_104205_ = state.mouthZRot;
		// The attack ends only once m_33362_() is zero and the neck position plus the neck, head
		// and mouth X rotations are each within 0.02 of their targets; the other rotations are not
		// compared.
		if (entity.m_33362_() <= 0 && cybercraft$isNear(state.neckX, targetNeckX, 0.02F)
				&& cybercraft$isNear(state.neckY, targetNeckY, 0.02F)
				&& cybercraft$isNear(state.neckZ, targetNeckZ, 0.02F)
				&& cybercraft$isNear(state.neckXRot, targetNeckXRot, 0.02F)
				&& cybercraft$isNear(state.headXRot, targetHeadXRot, 0.02F)
				&& cybercraft$isNear(state.mouthXRot, targetMouthXRot, 0.02F))
		{
			state.attackActive = false;
			cybercraft$copyCurrentPose(state);
		}
	}

	@Unique
	private void cybercraft$copyCurrentPose(RavagerAnimationState state)
	{
		state.neckX = f_103605_.f_104200_;
		state.neckY = f_103605_.f_104201_;
		state.neckZ = f_103605_.f_104202_;
		state.neckXRot = f_103605_.f_104203_;
		state.neckYRot = f_103605_.f_104204_;
		state.neckZRot = f_103605_.f_104205_;
		state.headXRot = f_103598_.f_104203_;
		state.headYRot = f_103598_.f_104204_;
		state.headZRot = f_103598_.f_104205_;
		state.mouthXRot = f_103599_.f_104203_;
		state.mouthYRot = f_103599_.f_104204_;
		state.mouthZRot = f_103599_.f_104205_;
	}

	/**
	 * Inclusive: with tolerance 0.02, 0.5 and 0.51 are near, 0.5 and 0.53 are not.
	 */
	@Unique
	private static boolean cybercraft$isNear(float first, float second, float tolerance)
	{
		return Math.abs(first - second) <= tolerance;
	}
}
