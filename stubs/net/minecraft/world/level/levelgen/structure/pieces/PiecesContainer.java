// Stand-in for Minecraft 1.20.1's PiecesContainer (not the real game): the finished list of a structure's pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> f_192741_) { // pieces
	public PiecesContainer {
		f_192741_ = List.copyOf(f_192741_);
	}
}
