// Stand-in for Minecraft 1.20.1's BufferUploader (not the real game): "draws" a finished buffer by recording it in a list a run can read.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
	private static final List<BufferBuilder.RenderedBuffer> DRAWN = new ArrayList<>();

	public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { // drawWithShader
		synchronized (DRAWN) {
			DRAWN.add(buffer);
		}
	}

	/** Stand-in only: every buffer drawn so far, oldest first. */
	public static List<BufferBuilder.RenderedBuffer> drawnBuffers() {
		synchronized (DRAWN) {
			return new ArrayList<>(DRAWN);
		}
	}

	/** Stand-in only: forgets the buffers drawn so far. */
	public static void clearDrawnBuffers() {
		synchronized (DRAWN) {
			DRAWN.clear();
		}
	}
}
