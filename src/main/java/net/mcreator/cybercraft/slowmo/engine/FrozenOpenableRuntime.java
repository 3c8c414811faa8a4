/*
 * Replays held-back state changes once a freeze lifts. freeze stores one entry per block and moves
 * a door's upper half down, so both halves share one key. The end-of-tick handler waits while
 * BlockTemporalHooks.shouldFreeze holds, then removes the entry and, if the block is unchanged,
 * releases it. Doors get both halves set directly from current power; other blocks get an m_60690_
 * call. Shutdown clears the set.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class FrozenOpenableRuntime {
	private static final Set<FrozenOpenableUpdate> FROZEN_UPDATES = new HashSet<>();

	private FrozenOpenableRuntime() {
	}

	public static void freeze(ServerLevel level, BlockPos position, BlockState state) {
		if (level == null || position == null || state == null) {
			return;
		}

		BlockPos storedPosition = position;
		// Example: freezing an upper half at (10, 65, 3) stores (10, 64, 3), the same key as its
		// lower half, so one door yields one entry.
		if (state.m_60734_() instanceof DoorBlock && state.m_61138_(BlockStateProperties.f_61401_)
				&& state.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.UPPER) {
			storedPosition = position.m_7495_();
		}

		FROZEN_UPDATES.add(new FrozenOpenableUpdate(level.m_46472_(), storedPosition.m_7949_(), state.m_60734_()));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		MinecraftServer server = event.getServer();
		Iterator<FrozenOpenableUpdate> iterator = FROZEN_UPDATES.iterator();

		while (iterator.hasNext()) {
			FrozenOpenableUpdate frozen = iterator.next();
			ServerLevel level = server.m_129880_(frozen.dimension());

			if (level == null) {
				iterator.remove();
				continue;
			}

			BlockPos position = frozen.position();
			if (BlockTemporalHooks.shouldFreeze(level, position)) {
				continue;
			}

			// Dropped before the load and block checks, so a release missed while unloaded or
			// replaced is lost.
			iterator.remove();

			if (!level.m_46805_(position)) {
				continue;
			}

			BlockState currentState = level.m_8055_(position);
			if (currentState.m_60734_() != frozen.block()) {
				continue;
			}

			if (currentState.m_60734_() instanceof DoorBlock) {
				cybercraft$releaseDoor(level, position, currentState);
			} else {
				cybercraft$releaseNormalOpenable(level, position, currentState);
			}
		}
	}

	/**
	 * Writes both door halves from one power reading, and writes nothing unless both halves hold
	 * the same DoorBlock.
	 */
	private static void cybercraft$releaseDoor(ServerLevel level, BlockPos storedPosition, BlockState storedState) {
		BlockPos lowerPosition = storedPosition;
		// Stored positions normally point at the lower half; if the state read there reports
		// UPPER, the block below is used as the lower half.
		if (storedState.m_61138_(BlockStateProperties.f_61401_)
				&& storedState.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.UPPER) {
			lowerPosition = storedPosition.m_7495_();
		}

		BlockPos upperPosition = lowerPosition.m_7494_();
		BlockState lowerState = level.m_8055_(lowerPosition);
		BlockState upperState = level.m_8055_(upperPosition);

		if (!(lowerState.m_60734_() instanceof DoorBlock) || upperState.m_60734_() != lowerState.m_60734_()) {
			return;
		}

		// A signal at either half counts. Each of f_61448_ and f_61446_ that a half has is set to
		// this value, so a lever on the upper half sets both properties on both halves.
		boolean powered = level.m_276867_(lowerPosition) || level.m_276867_(upperPosition);
		BlockState newLowerState = lowerState;
		BlockState newUpperState = upperState;

		if (newLowerState.m_61138_(BlockStateProperties.f_61448_)) {
			newLowerState = newLowerState.m_61124_(BlockStateProperties.f_61448_, powered);
		}

		if (newLowerState.m_61138_(BlockStateProperties.f_61446_)) {
			newLowerState = newLowerState.m_61124_(BlockStateProperties.f_61446_, powered);
		}

		if (newUpperState.m_61138_(BlockStateProperties.f_61448_)) {
			newUpperState = newUpperState.m_61124_(BlockStateProperties.f_61448_, powered);
		}

		if (newUpperState.m_61138_(BlockStateProperties.f_61446_)) {
			newUpperState = newUpperState.m_61124_(BlockStateProperties.f_61446_, powered);
		}

		level.m_7731_(lowerPosition, newLowerState, 3);
		level.m_7731_(upperPosition, newUpperState, 3);
	}

	private static void cybercraft$releaseNormalOpenable(ServerLevel level, BlockPos position, BlockState state) {
		// Passes Blocks.f_50016_ as the neighbor block and the block's own position as the source.
		state.m_60690_(level, position, Blocks.f_50016_, position, false);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		FROZEN_UPDATES.clear();
	}
}
