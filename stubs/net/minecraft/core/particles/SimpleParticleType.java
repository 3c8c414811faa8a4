// Stand-in for Minecraft 1.20.1's SimpleParticleType (not the real game): a particle type that needs no settings, its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
	public SimpleParticleType(boolean overrideLimiter) {
		super(overrideLimiter);
	}

	@Override
	public SimpleParticleType m_6012_() { // getType
		return this;
	}
}
