// Stand-in for Minecraft 1.20.1's TextureTarget (not the real game): an off-screen RenderTarget of a given size.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
	public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
		super(useDepth);
		this.m_83941_(width, height, onOsx);
	}
}
