/*
 * Slows client particles that sit in slowed areas. At the head of ParticleEngine.tickParticle, the
 * handler saves the particle's velocity and adds PARTICLE_SCALE to a per-particle accumulator.
 * While that sum stays below 1.0, it also saves age and lifetime and raises lifetime by one for
 * the tick. At the tail, velocity is blended so only PARTICLE_SCALE of the tick's change remains,
 * and the saved age and lifetime are put back, so age does not advance on that tick. State is kept
 * in weak maps keyed by particle, so entries can be dropped once a particle is collected.
 */
package net.mcreator.cybercraft.mixin;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.VibrationSignalParticle;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
public abstract class ParticleEngineTemporalMixin {
	/**
	 * The fraction of a tick each slowed particle has built up; reaching 1.0 lets age advance
	 * once.
	 */
	@Unique
	private final Map<Particle, Double> cybercraft$ageProgress = new WeakHashMap<>();

	/**
	 * Age and lifetime from before the tick, present only on ticks where age must not advance, and
	 * removed at the tail.
	 */
	@Unique
	private final Map<Particle, Integer> cybercraft$savedAge = new WeakHashMap<>();

	@Unique
	private final Map<Particle, Integer> cybercraft$savedLifetime = new WeakHashMap<>();

	/**
	 * Velocity from before the tick, saved on every slowed tick so the tail can scale that tick's
	 * change.
	 */
	@Unique
	private final Map<Particle, Vec3> cybercraft$savedVelocity = new WeakHashMap<>();

	@Inject(method = "tickParticle", at = @At("HEAD"))
	private void cybercraft$beforeParticleTick(Particle particle, CallbackInfo ci) {
		if (particle == null) {
			return;
		}
		if (ParticleTemporalHooks.isNormalSpeedParticle(particle)) {
			this.cybercraft$clearParticleState(particle);
			return;
		}
		// These particles also have their state cleared and tick at normal speed.
		if (particle instanceof VibrationSignalParticle) {
			this.cybercraft$clearParticleState(particle);
			return;
		}

		ParticleAccessor accessor = (ParticleAccessor) particle;
		boolean slowed = ParticleTemporalHooks.shouldSlow(accessor.cybercraft$getLevel(), accessor.cybercraft$getX(), accessor.cybercraft$getY(), accessor.cybercraft$getZ());
		if (!slowed) {
			this.cybercraft$clearParticleState(particle);
			return;
		}
		this.cybercraft$savedVelocity.put(particle, new Vec3(accessor.cybercraft$getVelocityX(), accessor.cybercraft$getVelocityY(), accessor.cybercraft$getVelocityZ()));

		double progress = this.cybercraft$ageProgress.getOrDefault(particle, 0.0);
		progress += ParticleTemporalHooks.PARTICLE_SCALE;
		// The remainder above 1.0 is kept, so no fraction is lost; with a scale of 0.25, age
		// advances on every fourth tick.
		if (progress >= 1.0) {
			this.cybercraft$ageProgress.put(particle, progress - 1.0);
			return;
		}

		this.cybercraft$ageProgress.put(particle, progress);
		int age = accessor.cybercraft$getAge();
		int lifetime = accessor.cybercraft$getLifetime();
		this.cybercraft$savedAge.put(particle, age);
		this.cybercraft$savedLifetime.put(particle, lifetime);
		// Skips the raise when lifetime is already at the int maximum, avoiding overflow.
		if (lifetime < Integer.MAX_VALUE) {
			accessor.cybercraft$setLifetime(lifetime + 1);
		}
	}

	@Inject(method = "tickParticle", at = @At("TAIL"))
	private void cybercraft$afterParticleTick(Particle particle, CallbackInfo ci) {
		if (particle == null) {
			return;
		}
		if (ParticleTemporalHooks.isNormalSpeedParticle(particle)) {
			this.cybercraft$clearParticleState(particle);
			return;
		}
		if (particle instanceof VibrationSignalParticle) {
			// The head handler already cleared this particle's state, so there is nothing to
			// restore.
			return;
		}

		ParticleAccessor accessor = (ParticleAccessor) particle;
		Vec3 savedVelocity = this.cybercraft$savedVelocity.remove(particle);
		// With a scale of 0.25, a velocity of 1.0 before and 0.8 after gives 1.0 + (0.8 - 1.0) *
		// 0.25 = 0.95.
		if (savedVelocity != null) {
			double scale = ParticleTemporalHooks.PARTICLE_SCALE;
			double currentVelocityX = accessor.cybercraft$getVelocityX();
			double currentVelocityY = accessor.cybercraft$getVelocityY();
			double currentVelocityZ = accessor.cybercraft$getVelocityZ();
			accessor.cybercraft$setVelocityX(savedVelocity.f_82479_ + (currentVelocityX - savedVelocity.f_82479_) * scale);
			accessor.cybercraft$setVelocityY(savedVelocity.f_82480_ + (currentVelocityY - savedVelocity.f_82480_) * scale);
			accessor.cybercraft$setVelocityZ(savedVelocity.f_82481_ + (currentVelocityZ - savedVelocity.f_82481_) * scale);
		}

		Integer savedAge = this.cybercraft$savedAge.remove(particle);
		Integer savedLifetime = this.cybercraft$savedLifetime.remove(particle);
		// Both are absent on ticks where age was allowed to advance, so vanilla's new values stay
		// in place.
		if (savedAge == null || savedLifetime == null) {
			return;
		}
		accessor.cybercraft$setAge(savedAge);
		accessor.cybercraft$setLifetime(savedLifetime);
	}

	/**
	 * Called on non-slowed ticks so the accumulator restarts at zero when slowing begins again.
	 */
	@Unique
	private void cybercraft$clearParticleState(Particle particle) {
		this.cybercraft$ageProgress.remove(particle);
		this.cybercraft$savedAge.remove(particle);
		this.cybercraft$savedLifetime.remove(particle);
		this.cybercraft$savedVelocity.remove(particle);
	}
}
