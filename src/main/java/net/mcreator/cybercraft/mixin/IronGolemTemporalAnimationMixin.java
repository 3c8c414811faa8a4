/*
 * Replays the iron golem attack swing on the model at a slower rate while
 * MobTemporalHooks.shouldSlow reports the golem slowed. A static weak map keeps one
 * GolemAnimationState per golem. Each setupAnim detects a new attack when m_28874_ rises, advances
 * progress by elapsed render age and overwrites f_104203_ on both shadowed parts with a
 * triangle-wave value. Golems that are not slowed lose their state and keep vanilla's pose.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.GolemAnimationState;
import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.IronGolem;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(IronGolemModel.class)
public abstract class IronGolemTemporalAnimationMixin {
	@Shadow
	@Final
	private ModelPart f_170692_;

	@Shadow
	@Final
	private ModelPart f_170693_;

	@Unique
	private static final Map<IronGolem, GolemAnimationState> cybercraft$animationStates = new WeakHashMap<>();

	@Inject(method = "setupAnim", at = @At("TAIL"))
	private void cybercraft$slowAttackAnimation(IronGolem golem, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch, CallbackInfo ci) {
		if (!MobTemporalHooks.shouldSlow(golem)) {
			cybercraft$animationStates.remove(golem);
			return;
		}

		GolemAnimationState state = cybercraft$animationStates.computeIfAbsent(golem, ignored -> new GolemAnimationState());
		int realAttackTick = golem.m_28874_();
		// A rise over the last seen value starts a fresh swing from progress 0.
		if (realAttackTick > state.previousRealAttackTick) {
			state.active = true;
			state.progress = 0.0F;
			state.previousRenderAge = ageInTicks;
		}
		state.previousRealAttackTick = realAttackTick;

		if (!state.active) {
			state.previousRenderAge = ageInTicks;
			return;
		}

		float renderDelta = ageInTicks - state.previousRenderAge;
		// Gaps below zero or above 5 count as zero, so a reset or a long pause in render age does
		// not jump the swing.
		if (renderDelta < 0.0F || renderDelta > 5.0F) {
			renderDelta = 0.0F;
		}
		state.previousRenderAge = ageInTicks;
		// Progress grows by delta × 0.01, so a full swing takes 100 render ticks; e.g. delta 1
		// adds 0.01.
		state.progress += renderDelta * 0.1F / 10.0F;
		if (state.progress >= 1.0F) {
			state.progress = 1.0F;
			state.active = false;
		}

		// remainingTicks runs from 10 down to 0 as progress goes from 0 to 1.
		float remainingTicks = 10.0F * (1.0F - state.progress);
		float armWave = cybercraft$triangleWave(remainingTicks, 10.0F);
		float armRotation = -2.0F + 1.5F * armWave;
		this.f_170692_.f_104203_ = armRotation;
		this.f_170693_.f_104203_ = armRotation;
	}

	@Unique
	private static float cybercraft$triangleWave(float value, float period) {
		// Maps non-negative values to -1..1. For value 10: 10 % 10 = 0, |0 − 5| = 5, (5 − 2.5) /
		// 2.5 = 1, so armRotation is -0.5. For value 5 the result is -1, giving -3.5.
		return (Math.abs(value % period - period * 0.5F) - period * 0.25F) / (period * 0.25F);
	}
}
