/*
 * Keeps a separate walk position on WalkAnimationState that, while active, replaces the value
 * position(F)F returns. Callers start it with cybercraft$beginTemporalWalk, step it with
 * cybercraft$advanceTemporalWalk and end it with cybercraft$disableTemporalWalk; all three share
 * the old and current position fields with the injected hook.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.TemporalWalkAnimationState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.WalkAnimationState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WalkAnimationState.class)
public abstract class WalkAnimationStateTemporalMixin implements TemporalWalkAnimationState {
	@Unique
	private boolean cybercraft$temporalWalkActive = false;
	@Unique
	private float cybercraft$temporalWalkPositionOld = 0f;
	@Unique
	private float cybercraft$temporalWalkPosition = 0f;

	@Override
	public void cybercraft$beginTemporalWalk(float initialPosition) {
		// Old and current start equal, so the first query after activation sees no gap between
		// them.
		cybercraft$temporalWalkPositionOld = initialPosition;
		cybercraft$temporalWalkPosition = initialPosition;
		cybercraft$temporalWalkActive = true;
	}

	@Override
	public void cybercraft$advanceTemporalWalk(float delta) {
		if (!cybercraft$temporalWalkActive) {
			return;
		}
		// The current value becomes the old one before delta is added: old 2.0, current 2.5 and
		// delta 0.3 give old 2.5 and current 2.8.
		cybercraft$temporalWalkPositionOld = cybercraft$temporalWalkPosition;
		cybercraft$temporalWalkPosition += delta;
	}

	@Override
	public void cybercraft$disableTemporalWalk() {
		cybercraft$temporalWalkActive = false;
		cybercraft$temporalWalkPositionOld = cybercraft$temporalWalkPosition;
	}

	@Override
	public boolean cybercraft$isTemporalWalkActive() {
		return cybercraft$temporalWalkActive;
	}

	@Override
	public float cybercraft$getTemporalWalkPosition() {
		return cybercraft$temporalWalkPosition;
	}

	@Inject(method = "position(F)F", at = @At("HEAD"), cancellable = true)
	private void cybercraft$useSmoothTemporalWalkPosition(float partialTick, CallbackInfoReturnable<Float> cir) {
		// While inactive the hook sets no return value, so the vanilla body runs unchanged.
		if (!cybercraft$temporalWalkActive) {
			return;
		}
		// Cancels vanilla and returns the Mth result built from partialTick bounded to 0 and 1 and
		// the old and current tracked positions.
		cir.setReturnValue(Mth.m_14179_(Mth.m_14036_(partialTick, 0f, 1f), cybercraft$temporalWalkPositionOld, cybercraft$temporalWalkPosition));
	}
}
