// Stand-in for Minecraft 1.20.1's ParticleType (not the real game): a kind of particle, named by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public abstract class ParticleType<T extends ParticleOptions> {
	private final boolean overrideLimiter;
	ResourceLocation id;

	protected ParticleType(boolean overrideLimiter) {
		this.overrideLimiter = overrideLimiter;
	}

	public boolean m_123742_() { // getOverrideLimiter
		return this.overrideLimiter;
	}

	@Override
	public String toString() {
		return this.id == null ? super.toString() : this.id.toString();
	}
}
