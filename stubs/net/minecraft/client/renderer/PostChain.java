// Stand-in for Minecraft 1.20.1's PostChain (not the real game): a post-processing chain by name; the stand-in reads no chain JSON (no GL), so it has no passes and processing does nothing.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
	private final RenderTarget screenTarget;
	private final String name;
	private final List<PostPass> f_110009_ = new ArrayList<>(); // passes
	private int screenWidth;
	private int screenHeight;

	public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget, ResourceLocation location) throws IOException {
		this.screenTarget = screenTarget;
		this.name = location.toString();
		this.screenWidth = screenTarget.f_83917_;
		this.screenHeight = screenTarget.f_83918_;
	}

	public final String m_110022_() { // getName
		return this.name;
	}

	public void m_110025_(int width, int height) { // resize
		this.screenWidth = width;
		this.screenHeight = height;
	}

	public void m_110023_(float partialTick) { // process
	}

	@Override
	public void close() {
		this.f_110009_.clear();
	}
}
