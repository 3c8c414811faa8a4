/*
 * Defers a level.m_46586_ call for each frozen block until its position thaws. freeze records
 * dimension, immutable position and block in a static set. Each end-of-tick pass removes entries
 * no longer covered by BlockTemporalHooks.shouldFreeze. It makes the call only if the position
 * passes m_46586_'s preconditions here: m_46805_ and an unchanged block. Shutdown clears the set.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class FrozenPistonRuntime {

	private static final Set<FrozenPistonUpdate> FROZEN_UPDATES = new HashSet<>();

	private FrozenPistonRuntime() {
	}

	public static void freeze(ServerLevel level, BlockPos position, BlockState state) {
		if (level == null || position == null || state == null) {
			return;
		}

		// Records compare by value, so repeated freezes of one block before release collapse into
		// one entry.
		FROZEN_UPDATES.add(new FrozenPistonUpdate(level.m_46472_(), position.m_7949_(), state.m_60734_()));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		MinecraftServer server = event.getServer();
		Iterator<FrozenPistonUpdate> iterator = FROZEN_UPDATES.iterator();

		while (iterator.hasNext()) {
			FrozenPistonUpdate frozen = iterator.next();
			ServerLevel level = server.m_129880_(frozen.dimension());

			if (level == null) {
				iterator.remove();
				continue;
			}

			BlockPos position = frozen.position();
			if (BlockTemporalHooks.shouldFreeze(level, position)) {
				continue;
			}

			iterator.remove();

			if (!level.m_46805_(position)) {
				continue;
			}

			BlockState currentState = level.m_8055_(position);
			if (currentState.m_60734_() != frozen.pistonBlock()) {
				continue;
			}

			// Passes the block's own position as both target and source, with its current block.
			level.m_46586_(position, currentState.m_60734_(), position);
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		FROZEN_UPDATES.clear();
	}
}
