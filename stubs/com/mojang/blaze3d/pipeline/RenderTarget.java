// Stand-in for Minecraft 1.20.1's RenderTarget (not the real game): a framebuffer's size and flags; no GL objects.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
	public int f_83915_; // width
	public int f_83916_; // height
	public int f_83917_; // viewWidth
	public int f_83918_; // viewHeight
	public final boolean f_83919_; // useDepth
	private final float[] clearChannels = {1.0F, 1.0F, 1.0F, 0.0F};
	private boolean stencilEnabled;

	public RenderTarget(boolean useDepth) {
		this.f_83919_ = useDepth;
	}

	public void m_83941_(int width, int height, boolean onOsx) { // resize
		this.f_83917_ = width;
		this.f_83918_ = height;
		this.f_83915_ = width;
		this.f_83916_ = height;
	}

	public void m_83930_() { // destroyBuffers
	}

	public void m_83945_(RenderTarget other) { // copyDepthFrom
	}

	public void m_83931_(float red, float green, float blue, float alpha) { // setClearColor
		this.clearChannels[0] = red;
		this.clearChannels[1] = green;
		this.clearChannels[2] = blue;
		this.clearChannels[3] = alpha;
	}

	public void m_83947_(boolean setViewport) { // bindWrite
	}

	public void enableStencil() {
		this.stencilEnabled = true;
	}

	public boolean isStencilEnabled() {
		return this.stencilEnabled;
	}
}
