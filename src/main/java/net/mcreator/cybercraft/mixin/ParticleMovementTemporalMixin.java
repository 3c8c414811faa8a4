/*
 * Scales the three displacement arguments of Particle.move by PARTICLE_SCALE when the particle is
 * not a normal-speed one and ParticleTemporalHooks finds its level and position slowed. Each
 * handler rewrites one double argument at the head of move, chosen by ordinal 0, 1 or 2 for X, Y
 * and Z. The particle therefore travels only that fraction of its requested distance per call.
 * This scaling is separate from the velocity blending done around tickParticle.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Particle.class)
public abstract class ParticleMovementTemporalMixin {
	/**
	 * Ordinal 0 selects the first double argument; with a scale of 0.25, an X move of 0.4 becomes
	 * 0.1.
	 */
	@ModifyVariable(method = "move", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = true)
	private double cybercraft$slowParticleMoveX(double original) {
		Particle particle = (Particle) (Object) this;
		ParticleAccessor accessor = (ParticleAccessor) particle;
		if (ParticleTemporalHooks.isNormalSpeedParticle(particle)) {
			return original;
		}
		// The slow test runs at the particle's position before this move, on each call, so a
		// particle that leaves a slowed area moves at full distance on its next move.
		if (!ParticleTemporalHooks.shouldSlow(accessor.cybercraft$getLevel(), accessor.cybercraft$getX(), accessor.cybercraft$getY(), accessor.cybercraft$getZ())) {
			return original;
		}
		return original * ParticleTemporalHooks.PARTICLE_SCALE;
	}

	@ModifyVariable(method = "move", at = @At("HEAD"), argsOnly = true, ordinal = 1, remap = true)
	private double cybercraft$slowParticleMoveY(double original) {
		Particle particle = (Particle) (Object) this;
		ParticleAccessor accessor = (ParticleAccessor) particle;
		if (ParticleTemporalHooks.isNormalSpeedParticle(particle)) {
			return original;
		}
		// Each axis runs the same tests on its own, all against the position from before this
		// move.
		if (!ParticleTemporalHooks.shouldSlow(accessor.cybercraft$getLevel(), accessor.cybercraft$getX(), accessor.cybercraft$getY(), accessor.cybercraft$getZ())) {
			return original;
		}
		return original * ParticleTemporalHooks.PARTICLE_SCALE;
	}

	@ModifyVariable(method = "move", at = @At("HEAD"), argsOnly = true, ordinal = 2, remap = true)
	private double cybercraft$slowParticleMoveZ(double original) {
		Particle particle = (Particle) (Object) this;
		ParticleAccessor accessor = (ParticleAccessor) particle;
		if (ParticleTemporalHooks.isNormalSpeedParticle(particle)) {
			return original;
		}
		if (!ParticleTemporalHooks.shouldSlow(accessor.cybercraft$getLevel(), accessor.cybercraft$getX(), accessor.cybercraft$getY(), accessor.cybercraft$getZ())) {
			return original;
		}
		return original * ParticleTemporalHooks.PARTICLE_SCALE;
	}
}
