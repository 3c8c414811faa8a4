/*
 * Defers scheduled block ticks for frozen positions: freeze stores dimension, immutable position
 * and block in a static set. At each server tick end, every entry no longer covered by
 * BlockTemporalHooks.shouldFreeze is removed and, if still valid, gets a block tick one tick
 * later. Shutdown clears the set.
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
public final class FrozenInputRuntime {

	private static final Set<FrozenInputTick> FROZEN_TICKS = new HashSet<>();

	private FrozenInputRuntime() {
	}

	public static void freeze(ServerLevel level, BlockPos position, Block block) {
		if (level == null || position == null || block == null) {
			return;
		}

		FROZEN_TICKS.add(new FrozenInputTick(level.m_46472_(), position.m_7949_(), block));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		MinecraftServer server = event.getServer();
		Iterator<FrozenInputTick> iterator = FROZEN_TICKS.iterator();

		while (iterator.hasNext()) {
			FrozenInputTick frozen = iterator.next();
			ServerLevel level = server.m_129880_(frozen.dimension());

			if (level == null) {
				iterator.remove();
				continue;
			}

			BlockPos position = frozen.position();
			if (BlockTemporalHooks.shouldFreeze(level, position)) {
				continue;
			}

			// Removed before the m_46805_ and block checks, so an entry released while unloaded or
			// replaced is discarded, not retried.
			iterator.remove();

			if (!level.m_46805_(position)) {
				continue;
			}

			BlockState currentState = level.m_8055_(position);
			if (currentState.m_60734_() != frozen.block()) {
				continue;
			}

			// A delay of 1 replays the withheld tick on the next server tick, using the current
			// block, which equals the stored one.
			level.m_186460_(position, currentState.m_60734_(), 1);
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		FROZEN_TICKS.clear();
	}
}
