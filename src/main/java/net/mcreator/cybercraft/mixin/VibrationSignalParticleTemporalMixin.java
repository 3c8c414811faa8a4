/*
 * Stretches a vibration signal particle's lifetime while it is in a slowed area and restores it
 * afterwards, keeping its relative progress. The first tick records the unslowed lifetime. Later
 * ticks act only when the slowed state flips, rescaling both lifetime and age through
 * ParticleAccessor.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.minecraft.client.particle.VibrationSignalParticle;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VibrationSignalParticle.class)
public abstract class VibrationSignalParticleTemporalMixin {
    /**
     * Recorded on the first tick and never below 1. Every rescale starts from this value rather
     * than the current lifetime, so repeated flips do not pile up rounding.
     */
    @Unique private int cybercraft$normalLifetime = -1;
    /**
     * Starts false, so a particle that is never slowed is never rescaled.
     */
    @Unique private boolean cybercraft$wasSlowed;
    @Unique private boolean cybercraft$initialized;

    @Inject(method = "tick", at = @At("HEAD"))
    private void cybercraft$updateTemporalSpeed(CallbackInfo ci) {
        VibrationSignalParticle particle = (VibrationSignalParticle) (Object) this;
        ParticleAccessor accessor = (ParticleAccessor) particle;

        if (!this.cybercraft$initialized) {
            this.cybercraft$normalLifetime = Math.max(1, accessor.cybercraft$getLifetime());
            this.cybercraft$initialized = true;
        }

        boolean slowed = ParticleTemporalHooks.shouldSlow(accessor.cybercraft$getLevel(), accessor.cybercraft$getX(), accessor.cybercraft$getY(), accessor.cybercraft$getZ());
        if (slowed == this.cybercraft$wasSlowed) {
            return;
        }

        int currentLifetime = Math.max(1, accessor.cybercraft$getLifetime());
        int currentAge = accessor.cybercraft$getAge();
        double progress = Mth.m_14008_((double) currentAge / (double) currentLifetime, 0.0D, 1.0D);
        // For example, take a normal lifetime of 20, a PARTICLE_SCALE of 0.25 and an age of 10 out
        // of 20, which is a progress of 0.5. The target lifetime becomes ceil(20 / 0.25) = 80 and
        // the target age round(0.5 * 80) = 40. The age is clamped to at most lifetime minus 1.
        int targetLifetime = slowed ? (int) Math.ceil((double) this.cybercraft$normalLifetime / ParticleTemporalHooks.PARTICLE_SCALE) : this.cybercraft$normalLifetime;
        targetLifetime = Math.max(1, targetLifetime);
        int targetAge = Mth.m_14045_((int) Math.round(progress * (double) targetLifetime), 0, Math.max(0, targetLifetime - 1));
        accessor.cybercraft$setLifetime(targetLifetime);
        accessor.cybercraft$setAge(targetAge);
        this.cybercraft$wasSlowed = slowed;
    }
}
