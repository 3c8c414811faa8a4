// Stand-in for Minecraft 1.20.1's AbstractTexture (not the real game): a texture with no GL object.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
	@Override
	public void close() {
	}
}
