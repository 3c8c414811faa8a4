// Stand-in for Minecraft 1.20.1's JigsawStructure (not the real game): a structure assembled from template pools (villages); where it starts is handed back, assembling its pool pieces is left to the engine.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class JigsawStructure extends Structure {
	/** The chunk's corner at height 0 as the start, with a filler that adds no pieces (the engine's jigsaw assembly is not here). */
	public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) { // findGenerationPoint
		ChunkPos chunk = context.f_226628_();
		return Optional.of(new Structure.GenerationStub(new BlockPos(chunk.f_45578_ << 4, 0, chunk.f_45579_ << 4), builder -> {
		}));
	}
}
