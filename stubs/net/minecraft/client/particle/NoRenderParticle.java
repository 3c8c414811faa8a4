// Stand-in for Minecraft 1.20.1's NoRenderParticle (not the real game): a particle that is never drawn (an emitter).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class NoRenderParticle extends Particle {
	protected NoRenderParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z);
	}

	protected NoRenderParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		super(level, x, y, z, xd, yd, zd);
	}
}
