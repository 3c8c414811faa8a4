// Stand-in for Minecraft 1.20.1's CubeDefinition (not the real game): one box of a part, baked into a ModelPart.Cube.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
	private final int texU;
	private final int texV;
	private final float x;
	private final float y;
	private final float z;
	private final float dimX;
	private final float dimY;
	private final float dimZ;
	private final CubeDeformation grow;
	private final boolean mirror;

	CubeDefinition(int texU, int texV, float x, float y, float z, float dimX, float dimY, float dimZ, CubeDeformation grow, boolean mirror) {
		this.texU = texU;
		this.texV = texV;
		this.x = x;
		this.y = y;
		this.z = z;
		this.dimX = dimX;
		this.dimY = dimY;
		this.dimZ = dimZ;
		this.grow = grow;
		this.mirror = mirror;
	}

	/**
	 * The texture size goes to the cube as given, while the game's bake first multiplies it by the
	 * cube's own texture scale.
	 */
	public ModelPart.Cube m_171455_(int texWidth, int texHeight) { // bake
		return new ModelPart.Cube(this.texU, this.texV, this.x, this.y, this.z, this.dimX, this.dimY, this.dimZ, this.grow.growX, this.grow.growY, this.grow.growZ, this.mirror, texWidth, texHeight);
	}
}
