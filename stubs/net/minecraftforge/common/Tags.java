// Stand-in for Forge 47's Tags (not the real game): the forge: block tag keys the mod checks; which blocks they hold is the tag data's business (BlockState.is).
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Tags {
	public static class Blocks {
		public static final TagKey<Block> GLASS = tag("glass");
		public static final TagKey<Block> GLASS_TINTED = tag("glass/tinted");
		public static final TagKey<Block> GLASS_PANES = tag("glass_panes");
		public static final TagKey<Block> STAINED_GLASS = tag("stained_glass");
		public static final TagKey<Block> STAINED_GLASS_PANES = tag("stained_glass_panes");
		public static final TagKey<Block> ORES = tag("ores");

		private static TagKey<Block> tag(String name) {
			return TagKey.m_203882_(ForgeRegistries.Keys.BLOCKS, new ResourceLocation("forge", name)); // create
		}
	}
}
