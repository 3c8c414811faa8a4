/*
 * Stops food and saturation from dropping while the player's Sandevistan flag is on; a per-player
 * snapshot map carries values from the start phase to the end phase of the same player tick.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SandevistanHungerRuntime {

	private static final Map<UUID, HungerSnapshot> ACTIVE_TICK_SNAPSHOTS = new HashMap<>();

	private SandevistanHungerRuntime() {
	}

	// While Sandevistan is active, food and saturation are snapshotted at tick start and restored at tick end.
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (!(event.player instanceof ServerPlayer player) || !player.m_6084_()) return;
		UUID playerId = player.m_20148_();
		if (event.phase == TickEvent.Phase.START) {
			// Drops any stale snapshot once the flag is off, so the end phase restores nothing.
			if (!isSandevistanActive(player)) {
				ACTIVE_TICK_SNAPSHOTS.remove(playerId);
				return;
			}
			FoodData food = player.m_36324_();
			ACTIVE_TICK_SNAPSHOTS.put(playerId,
					new HungerSnapshot(food.m_38702_(), food.m_38722_()));
			food.m_150378_(0.0F);
		} else if (event.phase == TickEvent.Phase.END) {
			HungerSnapshot beforeTick = ACTIVE_TICK_SNAPSHOTS.remove(playerId);
			if (beforeTick == null) return;
			FoodData food = player.m_36324_();
			// Only raises values back to the snapshot, so food gained during the tick is kept.
			if (food.m_38702_() < beforeTick.foodLevel()) {
				food.m_38705_(beforeTick.foodLevel());
			}
			if (food.m_38722_() < beforeTick.saturationLevel()) {
				food.m_38717_(beforeTick.saturationLevel());
			}
			// Clears exhaustion again so none carries into the next tick.
			food.m_150378_(0.0F);
		}
	}

	private static boolean isSandevistanActive(ServerPlayer player) {
		// A player without the capability counts as inactive.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.map(vars -> vars.SandevistanActiveON)
				.orElse(Boolean.FALSE);
	}

	private record HungerSnapshot(int foodLevel, float saturationLevel) {
	}
}
