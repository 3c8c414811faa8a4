// Stand-in for Minecraft 1.20.1's StructurePlaceSettings (not the real game): how a template is placed (its rotation).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
	private Rotation rotation = Rotation.NONE;

	public StructurePlaceSettings m_74379_(Rotation rotation) { // setRotation
		this.rotation = rotation;
		return this;
	}

	public Rotation m_74404_() { // getRotation
		return this.rotation;
	}
}
