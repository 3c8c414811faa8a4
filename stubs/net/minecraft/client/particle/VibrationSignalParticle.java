// Stand-in for Minecraft 1.20.1's VibrationSignalParticle (not the real game): only its kind matters to the mod; it behaves as a plain particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class VibrationSignalParticle extends TextureSheetParticle {
	protected VibrationSignalParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		super(level, x, y, z, xd, yd, zd);
	}
}
