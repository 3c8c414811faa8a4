// Stand-in for Minecraft 1.20.1's Heightmap (not the real game): the heightmap kinds and which block states each counts.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	private static final Predicate<BlockState> NOT_AIR = state -> !state.m_60795_();
	private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::m_280555_;
	private static final Predicate<BlockState> BLOCKS_MOTION_OR_FLUID = state -> state.m_280555_() || !state.m_60819_().m_76178_();

	/**
	 * Unlike the game's enum, these kinds carry no usage (worldgen, live world or client), only a
	 * key and a predicate.
	 */
	public enum Types implements StringRepresentable {
		WORLD_SURFACE_WG("WORLD_SURFACE_WG", NOT_AIR),
		WORLD_SURFACE("WORLD_SURFACE", NOT_AIR),
		OCEAN_FLOOR_WG("OCEAN_FLOOR_WG", MATERIAL_MOTION_BLOCKING),
		OCEAN_FLOOR("OCEAN_FLOOR", MATERIAL_MOTION_BLOCKING),
		MOTION_BLOCKING("MOTION_BLOCKING", BLOCKS_MOTION_OR_FLUID),
		MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES", state -> BLOCKS_MOTION_OR_FLUID.test(state) && !state.m_204336_(BlockTags.f_13035_));

		private final String serializationKey;
		private final Predicate<BlockState> isOpaque;

		Types(String serializationKey, Predicate<BlockState> isOpaque) {
			this.serializationKey = serializationKey;
			this.isOpaque = isOpaque;
		}

		public Predicate<BlockState> m_64299_() { // isOpaque
			return this.isOpaque;
		}

		@Override
		public String m_7912_() { // getSerializedName
			return this.serializationKey;
		}
	}
}
