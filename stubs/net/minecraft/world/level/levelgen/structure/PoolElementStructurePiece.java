// Stand-in for Minecraft 1.20.1's PoolElementStructurePiece (not the real game): a structure piece made from a pool element at a position; placing its template in a chunk is left to the engine.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece extends StructurePiece {
	private final StructurePoolElement element;
	private final BlockPos position;
	private final int groundLevelDelta;

	public PoolElementStructurePiece(StructureTemplateManager structureTemplateManager, StructurePoolElement element, BlockPos position,
			int groundLevelDelta, Rotation rotation, BoundingBox boundingBox) {
		super(boundingBox, rotation);
		this.element = element;
		this.position = position;
		this.groundLevelDelta = groundLevelDelta;
	}

	public StructurePoolElement m_209918_() { // getElement
		return this.element;
	}

	public BlockPos m_72646_() { // getPosition
		return this.position;
	}

	/** Places the piece in a chunk: the template's blocks are the engine's and are not placed here. */
	public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox,
			ChunkPos chunkPos, BlockPos referencePos) { // postProcess
	}
}
