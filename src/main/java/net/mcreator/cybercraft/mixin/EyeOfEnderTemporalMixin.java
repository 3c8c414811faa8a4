/*
 * Slows an eye of ender while ProjectileTemporalHooks.shouldSlow allows it. The HEAD hook records
 * the position and scale, and the RETURN hook pulls the eye back so it moves only scale times the
 * movement vanilla made from that start. When m_5776_ is false, a fractional progress counter
 * decrements f_36953_ on each slowed tick that does not complete a whole unit. The per-instance
 * fields carry this state from the HEAD hook to the RETURN hook.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.world.entity.projectile.EyeOfEnder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EyeOfEnder.class)
public abstract class EyeOfEnderTemporalMixin {

	@Shadow private int f_36953_;

	@Unique private boolean cybercraft$slowedThisTick;
	@Unique private double cybercraft$scaleThisTick;
	@Unique private double cybercraft$startX;
	@Unique private double cybercraft$startY;
	@Unique private double cybercraft$startZ;
	@Unique private double cybercraft$lifeProgress;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$beginTemporalTick(CallbackInfo ci) {
		EyeOfEnder eye = (EyeOfEnder) (Object) this;
		cybercraft$slowedThisTick = ProjectileTemporalHooks.shouldSlow(eye);
		if (!cybercraft$slowedThisTick) {
			// Progress resets whenever the eye is not slowed, so accumulation restarts from zero
			// on the next slowed tick.
			cybercraft$lifeProgress = 0.0D;
			return;
		}

		cybercraft$scaleThisTick = ProjectileTemporalHooks.getScale(eye);
		cybercraft$startX = eye.m_20185_();
		cybercraft$startY = eye.m_20186_();
		cybercraft$startZ = eye.m_20189_();
		if (!eye.m_9236_().m_5776_()) {
			// For example, at scale 0.25 ticks one to three each add 0.25 and decrement f_36953_.
			// Tick four reaches 1.0, wraps to 0, and leaves the counter alone.
			cybercraft$lifeProgress += cybercraft$scaleThisTick;
			// The 0.999999 threshold absorbs floating-point error, for example from ten additions
			// of 0.1.
			if (cybercraft$lifeProgress >= 0.999999D) {
				cybercraft$lifeProgress -= 1.0D;
				if (cybercraft$lifeProgress < 0.0D) {
					cybercraft$lifeProgress = 0.0D;
				}
			} else {
				f_36953_--;
			}
		}
	}

	@Inject(method = "tick", at = @At("RETURN"))
	private void cybercraft$finishTemporalTick(CallbackInfo ci) {
		if (!cybercraft$slowedThisTick) {
			return;
		}
		cybercraft$slowedThisTick = false;

		EyeOfEnder eye = (EyeOfEnder) (Object) this;
		// A removed eye is not moved back.
		if (eye.m_213877_()) {
			return;
		}
		double movementX = eye.m_20185_() - cybercraft$startX;
		double movementY = eye.m_20186_() - cybercraft$startY;
		double movementZ = eye.m_20189_() - cybercraft$startZ;
		// For example, start x 10, vanilla x 10.4 and scale 0.25 give 10 + 0.4 × 0.25 = 10.1.
		eye.m_6034_(
				cybercraft$startX + movementX * cybercraft$scaleThisTick,
				cybercraft$startY + movementY * cybercraft$scaleThisTick,
				cybercraft$startZ + movementZ * cybercraft$scaleThisTick
		);
	}

}
