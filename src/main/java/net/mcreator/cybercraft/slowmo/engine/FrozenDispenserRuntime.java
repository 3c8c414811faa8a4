/*
 * Defers dispenser activation while a position is frozen: freeze records dimension, position and
 * block in a static set. The end-of-tick handler retries each entry once
 * BlockTemporalHooks.shouldFreeze is false and the position passes m_46805_. It drops entries
 * whose dimension is gone or whose block changed or is not a DispenserBlock. Otherwise it syncs
 * the f_52660_ property with current power and removes the entry. Shutdown empties the set.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class FrozenDispenserRuntime {

	private static final int VANILLA_ACTIVATION_DELAY = 4;
	private static final int BLOCK_UPDATE_FLAGS = 4;
	private static final Set<FrozenDispenserUpdate> FROZEN_UPDATES = new HashSet<>();

	private FrozenDispenserRuntime() {
	}

	public static void freeze(ServerLevel level, BlockPos position, BlockState state) {
		if (level == null || position == null || state == null) {
			return;
		}

		// Records compare by value, so freezing the same dispenser twice before release keeps one
		// entry.
		FROZEN_UPDATES.add(new FrozenDispenserUpdate(level.m_46472_(), position.m_7949_(), state.m_60734_()));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		MinecraftServer server = event.getServer();
		Iterator<FrozenDispenserUpdate> iterator = FROZEN_UPDATES.iterator();

		while (iterator.hasNext()) {
			FrozenDispenserUpdate frozen = iterator.next();
			ServerLevel level = server.m_129880_(frozen.dimension());

			if (level == null) {
				iterator.remove();
				continue;
			}

			BlockPos position = frozen.position();
			// Still frozen or failing m_46805_: the entry stays and is retried next tick.
			if (BlockTemporalHooks.shouldFreeze(level, position) || !level.m_46805_(position)) {
				continue;
			}

			BlockState currentState = level.m_8055_(position);
			if (currentState.m_60734_() != frozen.block()) {
				iterator.remove();
				continue;
			}

			if (!(currentState.m_60734_() instanceof DispenserBlock)) {
				iterator.remove();
				continue;
			}

			// Power is read at the dispenser and the block above it. Powered but untriggered sets
			// f_52660_ and schedules a block tick 4 ticks later; unpowered but triggered only
			// clears it; matching states change nothing.
			boolean currentlyPowered = level.m_276867_(position) || level.m_276867_(position.m_7494_());
			boolean alreadyTriggered = currentState.m_61143_(DispenserBlock.f_52660_);

			if (currentlyPowered && !alreadyTriggered) {
				level.m_7731_(position, currentState.m_61124_(DispenserBlock.f_52660_, true), BLOCK_UPDATE_FLAGS);
				level.m_186460_(position, currentState.m_60734_(), VANILLA_ACTIVATION_DELAY);
			} else if (!currentlyPowered && alreadyTriggered) {
				level.m_7731_(position, currentState.m_61124_(DispenserBlock.f_52660_, false), BLOCK_UPDATE_FLAGS);
			}

			iterator.remove();
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		FROZEN_UPDATES.clear();
	}
}
