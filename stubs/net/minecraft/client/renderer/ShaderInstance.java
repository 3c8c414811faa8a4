// Stand-in for Minecraft 1.20.1's ShaderInstance (not the real game): a named core shader and its vertex format; nothing is compiled (no GL).
package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
	private final String name;
	private final VertexFormat vertexFormat;

	public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation shaderLocation, VertexFormat vertexFormat) throws IOException {
		this.name = shaderLocation.toString();
		this.vertexFormat = vertexFormat;
	}

	public String m_173365_() { // getName
		return this.name;
	}

	public VertexFormat m_173364_() { // getVertexFormat
		return this.vertexFormat;
	}
}
