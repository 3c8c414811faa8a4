// Stand-in for Minecraft 1.20.1's PartDefinition (not the real game): a part's boxes, pose and named child definitions; bakes into a ModelPart tree.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
	private final List<CubeDefinition> cubes;
	private final PartPose partPose;
	private final Map<String, PartDefinition> children = new LinkedHashMap<>();

	PartDefinition(List<CubeDefinition> cubes, PartPose partPose) {
		this.cubes = cubes;
		this.partPose = partPose;
	}

	public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose partPose) { // addOrReplaceChild
		PartDefinition child = new PartDefinition(cubes.m_171557_(), partPose);
		PartDefinition old = this.children.put(name, child);
		if (old != null)
			child.children.putAll(old.children);
		return child;
	}

	public ModelPart m_171583_(int texWidth, int texHeight) { // bake
		Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
		for (Map.Entry<String, PartDefinition> entry : this.children.entrySet())
			bakedChildren.put(entry.getKey(), entry.getValue().m_171583_(texWidth, texHeight));
		List<ModelPart.Cube> bakedCubes = new ArrayList<>();
		for (CubeDefinition cube : this.cubes)
			bakedCubes.add(cube.m_171455_(texWidth, texHeight));
		ModelPart part = new ModelPart(bakedCubes, bakedChildren);
		// Here only loadPose is applied, while the game's bake also stores this pose as the part's
		// initial pose, which resetPose later returns to.
		part.m_171322_(this.partPose);
		return part;
	}

	public PartDefinition m_171597_(String name) { // getChild
		return this.children.get(name);
	}
}
