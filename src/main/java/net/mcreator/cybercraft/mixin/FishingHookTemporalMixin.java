/*
 * Scales fishing hook ticks. When ProjectileTemporalHooks.shouldSlow holds, HEAD saves m_20182_,
 * m_20184_ and the scale. RETURN then sets both position and vector to the saved value plus scale
 * times vanilla's change. The flag links the two hooks for one tick and is cleared when used.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FishingHook.class)
public abstract class FishingHookTemporalMixin {
	@Unique
	private boolean cybercraft$slowFishingHook;

	@Unique
	private double cybercraft$fishingScale = 1.0D;

	@Unique
	private Vec3 cybercraft$previousFishingPosition = Vec3.f_82478_;

	@Unique
	private Vec3 cybercraft$previousFishingVelocity = Vec3.f_82478_;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$beginFishingHookTick(CallbackInfo ci) {
		FishingHook hook = (FishingHook) (Object) this;
		this.cybercraft$slowFishingHook = ProjectileTemporalHooks.shouldSlow(hook);
		if (!this.cybercraft$slowFishingHook) {
			// Reset to 1 so a scale from an earlier slowed tick is not left behind.
			this.cybercraft$fishingScale = 1.0D;
			return;
		}

		this.cybercraft$fishingScale = ProjectileTemporalHooks.getScale(hook);
		this.cybercraft$previousFishingPosition = hook.m_20182_();
		this.cybercraft$previousFishingVelocity = hook.m_20184_();
	}

	@Inject(method = "tick", at = @At("RETURN"))
	private void cybercraft$finishFishingHookTick(CallbackInfo ci) {
		if (!this.cybercraft$slowFishingHook) {
			return;
		}

		this.cybercraft$slowFishingHook = false;
		FishingHook hook = (FishingHook) (Object) this;
		// When m_213877_ reports true, nothing is rewritten.
		if (hook.m_213877_()) {
			return;
		}

		double scale = this.cybercraft$fishingScale;
		Vec3 vanillaPosition = hook.m_20182_();
		// Example: saved x 10, vanilla moved the hook to 12, scale 0.5 gives 11.
		Vec3 vanillaStep = vanillaPosition.m_82546_(this.cybercraft$previousFishingPosition);
		Vec3 temporalPosition = this.cybercraft$previousFishingPosition.m_82549_(vanillaStep.m_82490_(scale));
		hook.m_6034_(temporalPosition.f_82479_, temporalPosition.f_82480_, temporalPosition.f_82481_);

		Vec3 vanillaVelocity = hook.m_20184_();
		// The vector is blended the same way: going from 0.4 to 0.2 at scale 0.5 gives 0.3.
		Vec3 velocityChange = vanillaVelocity.m_82546_(this.cybercraft$previousFishingVelocity);
		Vec3 temporalVelocity = this.cybercraft$previousFishingVelocity.m_82549_(velocityChange.m_82490_(scale));
		hook.m_20256_(temporalVelocity);
	}
}
