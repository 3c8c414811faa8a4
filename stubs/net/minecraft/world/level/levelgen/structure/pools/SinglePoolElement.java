// Stand-in for Minecraft 1.20.1's SinglePoolElement (not the real game): a pool element that is one template, by id or held directly.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
	protected final Either<ResourceLocation, StructureTemplate> f_210411_; // template

	/**
	 * Unlike the game's element, this one takes no processor list, so no processors apply to its
	 * template.
	 */
	protected SinglePoolElement(Either<ResourceLocation, StructureTemplate> template, StructureTemplatePool.Projection projection) {
		super(projection);
		this.f_210411_ = template;
	}

	private StructureTemplate getTemplate(StructureTemplateManager manager) {
		return this.f_210411_.left().isPresent() ? manager.m_230359_(this.f_210411_.left().get()) : this.f_210411_.right().get();
	}

	/** The template's jigsaw blocks at their placed positions, in a shuffled order. */
	@Override
	public List<StructureTemplate.StructureBlockInfo> m_213638_(StructureTemplateManager manager, BlockPos pos, Rotation rotation, RandomSource random) { // getShuffledJigsawBlocks
		List<StructureTemplate.StructureBlockInfo> jigsaws = new ArrayList<>(
				this.getTemplate(manager).m_74603_(pos, new StructurePlaceSettings().m_74379_(rotation), Blocks.f_50678_));
		for (int i = jigsaws.size() - 1; i > 0; i--) {
			int j = random.m_188503_(i + 1);
			jigsaws.set(i, jigsaws.set(j, jigsaws.get(i)));
		}
		return jigsaws;
	}

	@Override
	public BoundingBox m_214015_(StructureTemplateManager manager, BlockPos pos, Rotation rotation) { // getBoundingBox
		return this.getTemplate(manager).m_74633_(new StructurePlaceSettings().m_74379_(rotation), pos);
	}
}
