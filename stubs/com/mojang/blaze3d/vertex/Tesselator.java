// Stand-in for Minecraft 1.20.1's Tesselator (not the real game): one shared BufferBuilder.
package com.mojang.blaze3d.vertex;

public class Tesselator {
	private static final Tesselator INSTANCE = new Tesselator(2097152);
	private final BufferBuilder builder;

	public Tesselator(int capacity) {
		this.builder = new BufferBuilder(capacity);
	}

	public static Tesselator m_85913_() { // getInstance
		return INSTANCE;
	}

	public BufferBuilder m_85915_() { // getBuilder
		return this.builder;
	}

	public void m_85914_() { // end
		BufferUploader.m_231202_(this.builder.m_231175_());
	}
}
