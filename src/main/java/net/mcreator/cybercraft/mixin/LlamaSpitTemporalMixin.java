/*
 * Slows llama spit by blending each tick's vanilla result back toward its starting state. The head
 * of tick records whether ProjectileTemporalHooks slows the spit, the scale it returns, and the
 * starting position and velocity. On return, both position and velocity move only scale times as
 * far as vanilla moved them.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.world.entity.projectile.LlamaSpit;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LlamaSpit.class)
public abstract class LlamaSpitTemporalMixin {
	@Unique
	private boolean cybercraft$slowLlamaSpit;

	/**
	 * Kept at 1.0 whenever the spit is not slowed; while slowed it holds the scale captured at the
	 * head of the current tick.
	 */
	@Unique
	private double cybercraft$llamaSpitScale = 1.0D;

	@Unique
	private Vec3 cybercraft$previousSpitPosition = Vec3.f_82478_;

	@Unique
	private Vec3 cybercraft$previousSpitVelocity = Vec3.f_82478_;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$beginLlamaSpitTick(CallbackInfo callback) {
		LlamaSpit spit = (LlamaSpit) (Object) this;
		cybercraft$slowLlamaSpit = ProjectileTemporalHooks.shouldSlow(spit);
		if (!cybercraft$slowLlamaSpit) {
			cybercraft$llamaSpitScale = 1.0D;
			return;
		}

		cybercraft$llamaSpitScale = ProjectileTemporalHooks.getScale(spit);
		cybercraft$previousSpitPosition = spit.m_20182_();
		cybercraft$previousSpitVelocity = spit.m_20184_();
	}

	/**
	 * RETURN fires at every return point of tick, so an early exit inside vanilla's tick is still
	 * blended.
	 */
	@Inject(method = "tick", at = @At("RETURN"))
	private void cybercraft$finishLlamaSpitTick(CallbackInfo callback) {
		if (!cybercraft$slowLlamaSpit) {
			return;
		}
		cybercraft$slowLlamaSpit = false;

		LlamaSpit spit = (LlamaSpit) (Object) this;
		// Spit for which m_213877_ is true keeps vanilla's state, and the flag has already been
		// cleared.
		if (spit.m_213877_()) {
			return;
		}

		double scale = cybercraft$llamaSpitScale;
		Vec3 vanillaPosition = spit.m_20182_();
		Vec3 vanillaStep = vanillaPosition.m_82546_(cybercraft$previousSpitPosition);
		// Position becomes start + step × scale. For example, with a scale of 0.1, an x that
		// vanilla moved from 10 to 12 ends at 10.2.
		Vec3 temporalPosition = cybercraft$previousSpitPosition.m_82549_(vanillaStep.m_82490_(scale));
		spit.m_6034_(temporalPosition.f_82479_, temporalPosition.f_82480_, temporalPosition.f_82481_);

		Vec3 vanillaVelocity = spit.m_20184_();
		Vec3 velocityChange = vanillaVelocity.m_82546_(cybercraft$previousSpitVelocity);
		// Velocity is blended the same way from the velocity recorded at the head, so drag and
		// gravity also act at the reduced scale.
		Vec3 temporalVelocity = cybercraft$previousSpitVelocity.m_82549_(velocityChange.m_82490_(scale));
		spit.m_20256_(temporalVelocity);
	}
}
