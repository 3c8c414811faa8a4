// Stand-in for Minecraft 1.20.1's StructurePiecesBuilder (not the real game): collects a structure's pieces in order.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
	private final List<StructurePiece> pieces = new ArrayList<>();

	public void m_142679_(StructurePiece piece) { // addPiece
		this.pieces.add(piece);
	}

	public PiecesContainer m_192780_() { // build
		return new PiecesContainer(this.pieces);
	}
}
