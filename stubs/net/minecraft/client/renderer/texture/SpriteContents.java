// Stand-in for Minecraft 1.20.1's SpriteContents (not the real game): a sprite's name and size; its ticker counts animation frames (no pixels are uploaded).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents implements AutoCloseable {
	private final ResourceLocation name;
	private final int width;
	private final int height;
	private final int frameCount;
	private final int frameTime;
	private int uploadedFrame;

	/** Stand-in constructor: a sprite of the given size with frameCount frames shown frameTime ticks each (1 frame: not animated). */
	public SpriteContents(ResourceLocation name, int width, int height, int frameCount, int frameTime) {
		this.name = name;
		this.width = width;
		this.height = height;
		this.frameCount = frameCount;
		this.frameTime = Math.max(1, frameTime);
	}

	public ResourceLocation m_246162_() { // name
		return this.name;
	}

	public SpriteTicker m_246786_() { // createTicker
		return this.frameCount > 1 ? new Ticker() : null;
	}

	/** Stand-in only (the real ticker uploads the frame's pixels into the atlas): the frame last uploaded, 0 at first. */
	public int uploadedFrame() {
		return this.uploadedFrame;
	}

	@Override
	public void close() {
	}

	/** The frame-advancing ticker of an animated sprite. */
	final class Ticker implements SpriteTicker {
		int frame;
		int subFrame;

		@Override
		public void m_247697_(int atlasX, int atlasY) { // tickAndUpload
			if (++this.subFrame >= SpriteContents.this.frameTime) {
				this.subFrame = 0;
				this.frame = (this.frame + 1) % SpriteContents.this.frameCount;
				SpriteContents.this.uploadedFrame = this.frame;
			}
		}

		@Override
		public void close() {
		}
	}
}
