// Stand-in for Minecraft 1.20.1's VibrationSignalParticle (not the real game): only its kind matters to the mod; its own tick is a plain particle's (it ages and goes at its lifetime).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class VibrationSignalParticle extends TextureSheetParticle {
	protected VibrationSignalParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		super(level, x, y, z, xd, yd, zd);
	}

	@Override
	public void m_5989_() { // tick (the game's flies to its target, arriving at the end of its lifetime)
		super.m_5989_();
	}
}
