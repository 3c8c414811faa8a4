// Stand-in for Minecraft 1.20.1's HugeExplosionParticle (not the real game): only its kind matters to the mod; it behaves as a plain particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class HugeExplosionParticle extends TextureSheetParticle {
	protected HugeExplosionParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		super(level, x, y, z, xd, yd, zd);
	}
}
