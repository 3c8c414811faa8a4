// Stand-in for Minecraft 1.20.1's OverlayTexture (not the real game): the packed overlay coordinates (hurt tint and white flash).
package net.minecraft.client.renderer.texture;

public class OverlayTexture implements AutoCloseable {
	public static final int f_118083_ = m_118093_(0, 10); // NO_OVERLAY

	public static int m_118093_(int u, int v) { // pack
		return u | v << 16;
	}

	@Override
	public void close() {
	}
}
