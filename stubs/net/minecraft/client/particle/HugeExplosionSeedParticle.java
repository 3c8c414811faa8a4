// Stand-in for Minecraft 1.20.1's HugeExplosionSeedParticle (not the real game): only its kind matters to the mod; an undrawn emitter particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class HugeExplosionSeedParticle extends NoRenderParticle {
	HugeExplosionSeedParticle(ClientLevel level, double x, double y, double z) {
		super(level, x, y, z, 0.0D, 0.0D, 0.0D);
		this.f_107225_ = 8;
	}
}
