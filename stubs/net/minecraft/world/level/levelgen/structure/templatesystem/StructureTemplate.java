// Stand-in for Minecraft 1.20.1's StructureTemplate (not the real game): a template's size and blocks, placed rotated about its origin.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
	private final Vec3i size;
	private final List<StructureTemplate.StructureBlockInfo> blocks;

	public StructureTemplate() {
		this(new Vec3i(0, 0, 0), List.of());
	}

	public StructureTemplate(Vec3i size, List<StructureTemplate.StructureBlockInfo> blocks) {
		this.size = size;
		this.blocks = List.copyOf(blocks);
	}

	public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, @Nullable CompoundTag f_74677_) { // pos, state, nbt
	}

	/** The template's blocks of the given block, moved to world positions and rotated as the settings say. */
	public List<StructureTemplate.StructureBlockInfo> m_74603_(BlockPos offset, StructurePlaceSettings settings, Block block) { // filterBlocks
		List<StructureTemplate.StructureBlockInfo> found = new ArrayList<>();
		for (StructureTemplate.StructureBlockInfo info : this.blocks) {
			if (!info.f_74676_().m_60713_(block))
				continue;
			BlockPos pos = rotate(info.f_74675_(), settings.m_74404_()).m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
			found.add(new StructureTemplate.StructureBlockInfo(pos, info.f_74676_().m_60717_(settings.m_74404_()), info.f_74677_()));
		}
		return found;
	}

	/** The box the template covers when placed at offset with the settings' rotation. */
	public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos offset) { // getBoundingBox
		Vec3i far = new Vec3i(Math.max(0, this.size.m_123341_() - 1), Math.max(0, this.size.m_123342_() - 1), Math.max(0, this.size.m_123343_() - 1));
		BlockPos a = rotate(BlockPos.f_121853_, settings.m_74404_());
		BlockPos b = rotate(new BlockPos(far), settings.m_74404_());
		return new BoundingBox(a.m_123341_() + offset.m_123341_(), a.m_123342_() + offset.m_123342_(), a.m_123343_() + offset.m_123343_(),
				b.m_123341_() + offset.m_123341_(), b.m_123342_() + offset.m_123342_(), b.m_123343_() + offset.m_123343_());
	}

	private static BlockPos rotate(BlockPos pos, Rotation rotation) {
		int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
		return switch (rotation) {
		case CLOCKWISE_90 -> new BlockPos(-z, y, x);
		case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
		case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
		default -> pos;
		};
	}
}
