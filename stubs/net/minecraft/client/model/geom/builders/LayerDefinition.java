// Stand-in for Minecraft 1.20.1's LayerDefinition (not the real game): a mesh with its texture size; bakes into a ModelPart tree.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
	private final MeshDefinition mesh;
	private final int texWidth;
	private final int texHeight;

	private LayerDefinition(MeshDefinition mesh, int texWidth, int texHeight) {
		this.mesh = mesh;
		this.texWidth = texWidth;
		this.texHeight = texHeight;
	}

	public ModelPart m_171564_() { // bakeRoot
		return this.mesh.m_171576_().m_171583_(this.texWidth, this.texHeight);
	}

	public static LayerDefinition m_171565_(MeshDefinition mesh, int texWidth, int texHeight) { // create
		return new LayerDefinition(mesh, texWidth, texHeight);
	}
}
