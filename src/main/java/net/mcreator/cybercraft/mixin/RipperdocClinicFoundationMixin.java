/*
 * Fills short air gaps under one structure's floor after a jigsaw piece finishes post-processing.
 * Only pieces whose single-element template id is reaperdork:ripperdoc_clinic_populated are
 * touched. For each column of the piece's bounding box inside the current chunk box whose block at
 * baseY is one of five floor blocks, the code counts replaceable blocks downward and, if a block
 * passing the m_60783_ check on its upper face is met within MAX_GAP, fills the gap with
 * FOUNDATION.
 */
package net.mcreator.cybercraft.mixin;

import com.mojang.datafixers.util.Either;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PoolElementStructurePiece.class)
public abstract class RipperdocClinicFoundationMixin
{
	private static final ResourceLocation REAPERDORK_CLINIC = new ResourceLocation("reaperdork", "ripperdoc_clinic_populated");
	private static final int MAX_GAP = 6;
	private static final BlockState FOUNDATION = Blocks.f_152589_.m_49966_();

	@Inject(method = "postProcess", at = @At("TAIL"))
	private void reaperdork$fillShortFoundationGaps(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos, CallbackInfo ci)
	{
		PoolElementStructurePiece clinicPiece = (PoolElementStructurePiece) (Object) this;
		StructurePoolElement element = clinicPiece.m_209918_();
		if (!(element instanceof SinglePoolElement single))
			return;

		Either<ResourceLocation, StructureTemplate> template = ((SinglePoolElementTemplateAccessor) single).reaperdork$getTemplate();
		// A template held as a StructureTemplate rather than an id, or any other id, is left
		// alone.
		if (template.left().filter(REAPERDORK_CLINIC::equals).isEmpty())
			return;

		int baseY = clinicPiece.m_72646_().m_123342_();
		BoundingBox building = clinicPiece.m_73547_();
		// The scan reaches down to baseY - 7, so a piece whose base would put that below
		// level.m_141937_() is skipped entirely.
		if (baseY - MAX_GAP - 1 < level.m_141937_())
			return;

		BlockPos.MutableBlockPos current = new BlockPos.MutableBlockPos();
		for (int x = building.m_162395_(); x <= building.m_162399_(); x++)
		{
			for (int z = building.m_162398_(); z <= building.m_162401_(); z++)
			{
				current.m_122178_(x, baseY, z);
				// Only columns inside chunkBox are handled in this call, and only where the floor
				// block is an accepted top.
				if (!chunkBox.m_71051_(current) || !reaperdork$isFoundationTop(level.m_8055_(current)))
					continue;

				// Measure the air gap below the floor; only fill it if solid ground is reached within MAX_GAP
				int gap = 0;
				boolean foundGround = false;
				// Example: floor at y=64, air at 63, 62 and 61 and a qualifying block at 60 gives
				// gap 3 and foundGround true; seven replaceable blocks in a row reach depth 7 and
				// stop with foundGround false.
				for (int depth = 1; depth <= MAX_GAP + 1; depth++)
				{
					current.m_122178_(x, baseY - depth, z);
					BlockState below = level.m_8055_(current);
					// A block failing the m_76178_ test on its m_60819_() value ends the scan with
					// no ground found.
					if (!below.m_60819_().m_76178_())
						break;

					if (below.m_60795_() || below.m_247087_())
					{
						if (depth > MAX_GAP)
							break;
						gap++;
					}
					else
					{
						// A non-replaceable block counts as ground only if it passes m_60783_ for
						// its top face; otherwise the column stays as it is.
						foundGround = below.m_60783_(level, current, Direction.UP);
						break;
					}
				}

				if (!foundGround || gap == 0)
					continue;

				// Each block is checked again before placing, and flag 2 is passed to m_7731_.
				for (int depth = 1; depth <= gap; depth++)
				{
					current.m_122178_(x, baseY - depth, z);
					BlockState state = level.m_8055_(current);
					if (state.m_60819_().m_76178_() && (state.m_60795_() || state.m_247087_()))
						level.m_7731_(current, FOUNDATION, 2);
				}
			}
		}
	}

	/**
	 * FOUNDATION's own block is among the accepted tops.
	 */
	private static boolean reaperdork$isFoundationTop(BlockState state)
	{
		return state.m_60713_(Blocks.f_152589_)
				|| state.m_60713_(Blocks.f_50470_)
				|| state.m_60713_(Blocks.f_50652_)
				|| state.m_60713_(Blocks.f_50101_)
				|| state.m_60713_(Blocks.f_49999_);
	}
}
