/*
 * Holds back block ticks at frozen positions until BlockTemporalHooks.shouldFreeze stops reporting
 * them. freeze adds a record to one static set that every level shares. At the end of each server
 * tick the set is swept. The set is emptied when the server stops.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class FrozenRedstoneRuntime {
	/**
	 * Because it holds records, freezing the same block at the same position and dimension twice
	 * keeps a single entry.
	 */
	private static final Set<FrozenRedstoneTick> FROZEN_TICKS = new HashSet<>();

	private FrozenRedstoneRuntime() {
	}

	public static void freeze(ServerLevel level, BlockPos position, Block block) {
		if (level == null || position == null || block == null)
			return;
		FROZEN_TICKS.add(new FrozenRedstoneTick(level.m_46472_(), position.m_7949_(), block));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		MinecraftServer server = event.getServer();
		Iterator<FrozenRedstoneTick> iterator = FROZEN_TICKS.iterator();
		while (iterator.hasNext()) {
			FrozenRedstoneTick frozen = iterator.next();
			// Entries whose dimension key no longer resolves to a level are dropped.
			ServerLevel level = server.m_129880_(frozen.dimension());
			if (level == null) {
				iterator.remove();
				continue;
			}

			BlockPos position = frozen.position();
			if (BlockTemporalHooks.shouldFreeze(level, position))
				continue;

			// The entry is removed before the block check, so a thawed entry is discarded even
			// when the block at its position has changed.
			iterator.remove();
			BlockState currentState = level.m_8055_(position);
			if (currentState.m_60734_() != frozen.block())
				continue;
			// Reschedule the held-back block tick once the position is no longer frozen
			level.m_186460_(position, currentState.m_60734_(), 1);
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		FROZEN_TICKS.clear();
	}
}
