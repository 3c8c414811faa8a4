// Stand-in for Minecraft 1.20.1's PoolElementStructurePiece (not the real game): a structure piece made from a pool element at a position.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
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
}
