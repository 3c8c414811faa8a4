// Stand-in for Minecraft 1.20.1's CubeListBuilder (not the real game): collects the boxes of a part with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
	private final List<CubeDefinition> cubes = new ArrayList<>();
	private int xTexOffs;
	private int yTexOffs;
	private boolean mirror;

	public static CubeListBuilder m_171558_() { // create
		return new CubeListBuilder();
	}

	public CubeListBuilder m_171514_(int xTexOffs, int yTexOffs) { // texOffs
		this.xTexOffs = xTexOffs;
		this.yTexOffs = yTexOffs;
		return this;
	}

	public CubeListBuilder m_171480_() { // mirror
		return this.m_171555_(true);
	}

	public CubeListBuilder m_171555_(boolean mirror) { // mirror
		this.mirror = mirror;
		return this;
	}

	public CubeListBuilder m_171481_(float x, float y, float z, float dimX, float dimY, float dimZ) { // addBox
		return this.m_171488_(x, y, z, dimX, dimY, dimZ, CubeDeformation.f_171458_);
	}

	public CubeListBuilder m_171488_(float x, float y, float z, float dimX, float dimY, float dimZ, CubeDeformation grow) { // addBox
		this.cubes.add(new CubeDefinition(this.xTexOffs, this.yTexOffs, x, y, z, dimX, dimY, dimZ, grow, this.mirror));
		return this;
	}

	public List<CubeDefinition> m_171557_() { // getCubes
		return List.copyOf(this.cubes);
	}
}
