/*
 * Tracks, for each server player, whether the Sandevistan implant is in their cyberware inventory,
 * and sends the result to clients. At the end of each player tick the current state is compared
 * with the value stored in LAST_INSTALLED. A packet goes to the player and everyone tracking them
 * only on the first check or when the state flips. A viewer who starts tracking a player later
 * gets that player's state directly. Logging out drops the stored entry, so the next login counts
 * as first seen and sends again.
 */
package net.mcreator.cybercraft.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.cyberware.CyberwareInventoryOrder;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SandevistanImplantVisualEvents {
  /**
   * Keyed by m_20148_ of the player. No entry means the player has not been checked since login.
   */
  private static final Map<UUID, Boolean> LAST_INSTALLED = new HashMap<>();

  private SandevistanImplantVisualEvents() {
  }

  private static boolean isInstalled(final ServerPlayer player) {
    // A player without the capability counts as not installed.
    return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
        .map(data -> CyberwareInventoryOrder.containsItem(data,
            CybercraftModItems.SANDEVISTAN_IMPLANT.get()))
        .orElse(false);
  }

  @SubscribeEvent
  public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
    // PlayerTickEvent fires in both the START and END phases. Filtering to END and to server
    // players gives one check per tick, done on the server only.
    if (event.phase != TickEvent.Phase.END
        || !(event.player instanceof final ServerPlayer player)) {
      return;
    }

    final boolean installed = isInstalled(player);
    // put returns the old value. If it was true and is now true, nothing is sent; if it was false
    // and is now true, or there was none, a packet is sent.
    final Boolean previous = LAST_INSTALLED.put(player.m_20148_(), installed);
    if (previous == null || previous != installed) {
      SandevistanImplantVisualNetwork.sendToTrackers(player, installed);
    }
  }

  @SubscribeEvent
  public static void onStartTracking(final PlayerEvent.StartTracking event) {
    if (event.getEntity() instanceof final ServerPlayer viewer
        && event.getTarget() instanceof final ServerPlayer target) {
      // Covers viewers who came into range after the last change broadcast, since they would
      // otherwise never learn the state.
      SandevistanImplantVisualNetwork.sendTo(viewer, target, isInstalled(target));
    }
  }

  @SubscribeEvent
  public static void onLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
    LAST_INSTALLED.remove(event.getEntity().m_20148_());
  }
}
