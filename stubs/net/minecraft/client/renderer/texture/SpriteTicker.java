// Stand-in for Minecraft 1.20.1's SpriteTicker (not the real game): advances an animated sprite one tick.
package net.minecraft.client.renderer.texture;

public interface SpriteTicker extends AutoCloseable {
	void m_247697_(int atlasX, int atlasY); // tickAndUpload

	@Override
	void close();
}
