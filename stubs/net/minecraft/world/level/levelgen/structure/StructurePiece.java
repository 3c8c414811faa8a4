// Stand-in for Minecraft 1.20.1's StructurePiece (not the real game): one placed piece of a structure, with its box and rotation.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.block.Rotation;

public abstract class StructurePiece {
	protected BoundingBox f_73383_; // boundingBox
	private final Rotation rotation;

	protected StructurePiece(BoundingBox boundingBox, Rotation rotation) {
		this.f_73383_ = boundingBox;
		this.rotation = rotation;
	}

	public BoundingBox m_73547_() { // getBoundingBox
		return this.f_73383_;
	}

	public Rotation m_6830_() { // getRotation
		return this.rotation;
	}
}
