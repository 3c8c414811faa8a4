// Stand-in for Minecraft 1.20.1's Window (not the real game): a window handle, its pixel size and the GUI scale.
package com.mojang.blaze3d.platform;

public final class Window {
	private final long handle;
	private int width;
	private int height;
	private double guiScale = 1.0D;
	private int guiScaledWidth;
	private int guiScaledHeight;

	public Window(long handle, int width, int height) {
		this.handle = handle;
		this.width = width;
		this.height = height;
		this.m_85378_(1.0D);
	}

	public long m_85439_() { // getWindow
		return this.handle;
	}

	public int m_85441_() { // getWidth
		return this.width;
	}

	public int m_85442_() { // getHeight
		return this.height;
	}

	public int m_85445_() { // getGuiScaledWidth
		return this.guiScaledWidth;
	}

	public int m_85446_() { // getGuiScaledHeight
		return this.guiScaledHeight;
	}

	public double m_85449_() { // getGuiScale
		return this.guiScale;
	}

	public void m_85378_(double scale) { // setGuiScale
		this.guiScale = scale;
		int w = (int) (this.width / scale);
		this.guiScaledWidth = this.width / scale > w ? w + 1 : w;
		int h = (int) (this.height / scale);
		this.guiScaledHeight = this.height / scale > h ? h + 1 : h;
	}

	/** Stand-in only (the real window is resized by GLFW): sets the framebuffer size and keeps the GUI scale. */
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		this.m_85378_(this.guiScale);
	}
}
