// Stand-in for Minecraft 1.20.1's ParticleEngine (not the real game): the live particles, ticked each client tick; the stand-in has no particle providers (the vanilla particle classes are not modelled), so createParticle makes none.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;

public class ParticleEngine {
	protected ClientLevel f_107287_; // level
	private final TextureManager textureManager;
	private final List<Particle> particles = new ArrayList<>();

	public ParticleEngine(ClientLevel level, TextureManager textureManager) {
		this.f_107287_ = level;
		this.textureManager = textureManager;
	}

	public void m_107342_(ClientLevel level) { // setLevel
		this.f_107287_ = level;
		this.particles.clear();
	}

	public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) { // createParticle (no provider for any type: null, as the real engine gives for a type without one)
		return null;
	}

	public void m_107344_(Particle particle) { // add
		this.particles.add(particle);
	}

	public void m_107388_() { // tick
		Iterator<Particle> iterator = this.particles.iterator();
		while (iterator.hasNext()) {
			Particle particle = iterator.next();
			this.m_107393_(particle);
			if (!particle.m_107276_())
				iterator.remove();
		}
	}

	private void m_107393_(Particle particle) { // tickParticle
		particle.m_5989_();
	}

	/** Stand-in only: the particles alive now, oldest first. */
	public List<Particle> particles() {
		return new ArrayList<>(this.particles);
	}
}
