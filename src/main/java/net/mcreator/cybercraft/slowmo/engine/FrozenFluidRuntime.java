/*
 * Holds back fluid ticks at frozen positions and reschedules them once the freeze lifts. freeze
 * stores dimension, immutable position and fluid in a static set. At the end of each server tick,
 * entries still covered by BlockTemporalHooks.shouldFreeze stay, and the rest are released and
 * removed. Shutdown clears the set.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class FrozenFluidRuntime {

	private static final Set<FrozenFluidTick> FROZEN_TICKS = new HashSet<>();

	private FrozenFluidRuntime() {
	}

	public static void freeze(ServerLevel level, BlockPos position, Fluid fluid) {
		if (level == null || position == null || fluid == null) {
			return;
		}

		FROZEN_TICKS.add(new FrozenFluidTick(level.m_46472_(), position.m_7949_(), fluid));
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		MinecraftServer server = event.getServer();
		Iterator<FrozenFluidTick> iterator = FROZEN_TICKS.iterator();

		while (iterator.hasNext()) {
			FrozenFluidTick frozen = iterator.next();
			ServerLevel level = server.m_129880_(frozen.dimension());

			if (level == null) {
				iterator.remove();
				continue;
			}

			BlockPos position = frozen.position();
			if (BlockTemporalHooks.shouldFreeze(level, position)) {
				continue;
			}

			// Removed before the fluid check, so a released entry is never retried, even when no
			// tick gets scheduled.
			iterator.remove();

			FluidState currentState = level.m_6425_(position);
			// Schedules a fluid tick one tick later only if the position holds non-empty fluid
			// whose type passes m_6212_ against the stored fluid.
			if (!currentState.m_76178_() && currentState.m_76152_().m_6212_(frozen.fluid())) {
				level.m_186469_(position, currentState.m_76152_(), 1);
			}
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		FROZEN_TICKS.clear();
	}
}
