// Stand-in for Minecraft 1.20.1's BlockTags (not the real game): the block tag keys the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> f_13089_ = create("wool"); // WOOL
	public static final TagKey<Block> f_13082_ = create("climbable"); // CLIMBABLE (what LivingEntity.onClimbable reads)
	public static final TagKey<Block> f_13035_ = create("leaves"); // LEAVES
	public static final TagKey<Block> f_144280_ = create("mineable/axe"); // MINEABLE_WITH_AXE
	public static final TagKey<Block> f_144282_ = create("mineable/pickaxe"); // MINEABLE_WITH_PICKAXE
	public static final TagKey<Block> f_144283_ = create("mineable/shovel"); // MINEABLE_WITH_SHOVEL

	private BlockTags() {
	}

	private static TagKey<Block> create(String name) {
		return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
	}
}
