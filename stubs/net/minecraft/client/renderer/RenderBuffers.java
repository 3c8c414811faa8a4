// Stand-in for Minecraft 1.20.1's RenderBuffers (not the real game): the main buffer source used for the world and GUI.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;

import com.mojang.blaze3d.vertex.BufferBuilder;

public class RenderBuffers {
	private final MultiBufferSource.BufferSource bufferSource = MultiBufferSource.m_109900_(new LinkedHashMap<>(), new BufferBuilder(256));

	public MultiBufferSource.BufferSource m_110104_() { // bufferSource
		return this.bufferSource;
	}
}
