// Stand-in for Minecraft 1.20.1's StructurePoolElement (not the real game): one element of a template pool, with its projection.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;
import java.util.function.Function;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The game's element also has size, place and type methods and a setter for the projection; none
 * exist here.
 */
public abstract class StructurePoolElement {
	private volatile StructureTemplatePool.Projection projection;

	protected StructurePoolElement(StructureTemplatePool.Projection projection) {
		this.projection = projection;
	}

	public static Function<StructureTemplatePool.Projection, SinglePoolElement> m_210526_(String id) { // single
		return projection -> new SinglePoolElement(Either.left(new ResourceLocation(id)), projection);
	}

	public StructureTemplatePool.Projection m_210539_() { // getProjection
		return this.projection;
	}

	public int m_210540_() { // getGroundLevelDelta
		return 1;
	}

	public abstract List<StructureTemplate.StructureBlockInfo> m_213638_(StructureTemplateManager manager, BlockPos pos, Rotation rotation, RandomSource random); // getShuffledJigsawBlocks

	public abstract BoundingBox m_214015_(StructureTemplateManager manager, BlockPos pos, Rotation rotation); // getBoundingBox
}
