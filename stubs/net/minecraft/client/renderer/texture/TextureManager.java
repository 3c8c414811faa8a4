// Stand-in for Minecraft 1.20.1's TextureManager (not the real game): where textures would be loaded from; nothing is loaded onto a GPU.
package net.minecraft.client.renderer.texture;

import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager implements AutoCloseable {
	private final ResourceManager resourceManager;

	public TextureManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	@Override
	public void close() {
	}
}
