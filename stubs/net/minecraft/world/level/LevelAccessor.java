// Stand-in for Minecraft 1.20.1's LevelAccessor (not the real game): server, random, chunk source, scheduled ticks and level events.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader, EntityGetter, LevelWriter {
	@Nullable
	MinecraftServer m_7654_(); // getServer

	RandomSource m_213780_(); // getRandom

	ChunkSource m_7726_(); // getChunkSource

	void m_186460_(BlockPos pos, Block block, int delay); // scheduleTick

	void m_186469_(BlockPos pos, Fluid fluid, int delay); // scheduleTick

	void m_5898_(@Nullable Player player, int type, BlockPos pos, int data); // levelEvent

	default void m_46796_(int type, BlockPos pos, int data) { // levelEvent
		this.m_5898_(null, type, pos, data);
	}
}
