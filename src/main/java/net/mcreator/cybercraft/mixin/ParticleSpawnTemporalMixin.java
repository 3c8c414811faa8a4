/*
 * Throttles client particle spawning in slowed areas by checking every particle as it is added to
 * the particle engine. The checks run in order. The burst hook may let a particle through
 * untouched. Vibration, firework and explosion-style particles always pass. Any other particle
 * passes only if the slow check reports its position slowed and its class has built up enough
 * spawn credit. That credit lives in one map per engine instance, keyed by concrete class.
 */
package net.mcreator.cybercraft.mixin;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.minecraft.client.particle.ExplodeParticle;
import net.minecraft.client.particle.FireworkParticles;
import net.minecraft.client.particle.HugeExplosionParticle;
import net.minecraft.client.particle.HugeExplosionSeedParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ShriekParticle;
import net.minecraft.client.particle.SonicBoomParticle;
import net.minecraft.client.particle.VibrationSignalParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
public abstract class ParticleSpawnTemporalMixin {
	/**
	 * Fractional spawn credit per concrete particle class. Entries are only overwritten, never
	 * removed, so a class keeps its leftover credit between slowed periods.
	 */
	@Unique
	private final Map<Class<?>, Double> cybercraft$spawnProgress = new HashMap<>();

	@Inject(method = "add", at = @At("HEAD"), cancellable = true)
	private void cybercraft$limitTemporalParticleSpawning(Particle particle, CallbackInfo ci) {
		if (particle == null)
			return;
		ParticleAccessor accessor = (ParticleAccessor) particle;
		// When this hook returns true the particle is added at once, before any of the type or
		// slow checks below.
		if (ParticleTemporalHooks.markNormalSpeedIfInsideBurst(particle, accessor.cybercraft$getLevel(), accessor.cybercraft$getX(), accessor.cybercraft$getY(),
				accessor.cybercraft$getZ()))
			return;
		if (particle instanceof VibrationSignalParticle)
			return;
		if (cybercraft$isFireworkParticle(particle))
			return;
		// These types always spawn, even in a slowed area.
		if (particle instanceof HugeExplosionSeedParticle || particle instanceof HugeExplosionParticle || particle instanceof ExplodeParticle
				|| particle instanceof SonicBoomParticle || particle instanceof ShriekParticle)
			return;
		boolean slowed = ParticleTemporalHooks.shouldSlow(accessor.cybercraft$getLevel(), accessor.cybercraft$getX(), accessor.cybercraft$getY(),
				accessor.cybercraft$getZ());
		if (!slowed)
			return;
		// Only one in ten particles of each class gets through while slowed
		Class<?> particleClass = particle.getClass();
		// Each attempt adds PARTICLE_SCALE to the class's credit. With a scale of 0.25, attempts
		// reach 0.25, 0.5 and 0.75 and are cancelled, then 1.0 lets one through.
		double progress = cybercraft$spawnProgress.getOrDefault(particleClass, 0.0) + ParticleTemporalHooks.PARTICLE_SCALE;
		if (progress >= 1.0D) {
			// Subtracting 1 keeps any remainder instead of resetting to zero, so scales that don't
			// divide 1 evenly still average out over many spawns.
			cybercraft$spawnProgress.put(particleClass, progress - 1.0D);
			return;
		}
		cybercraft$spawnProgress.put(particleClass, progress);
		// Cancelling at HEAD stops add before the particle reaches the engine, so it never ticks
		// or renders.
		ci.cancel();
	}

	@Unique
	private static boolean cybercraft$isFireworkParticle(Particle particle) {
		// Firework particle types are nested inside FireworkParticles, so the enclosing class
		// identifies them. A top-level particle class yields null here and fails the check.
		return particle.getClass().getEnclosingClass() == FireworkParticles.class;
	}
}
