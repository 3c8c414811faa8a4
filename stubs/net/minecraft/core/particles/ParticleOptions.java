// Stand-in for Minecraft 1.20.1's ParticleOptions (not the real game): one particle to spawn, with its type and settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> m_6012_(); // getType
}
