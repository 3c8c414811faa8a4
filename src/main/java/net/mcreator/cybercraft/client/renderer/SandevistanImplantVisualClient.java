/*
 * Answers, per player, whether the Sandevistan implant should be drawn. For the local player it
 * reads the implant from that player's own capability. For other players it prefers a flag stored
 * by update() and falls back to their capability when none is stored. The stored flags belong to
 * one client level: every query, every update and the end of every client tick check whether the
 * level has changed and drop them if so, and logging out drops them too.
 */
package net.mcreator.cybercraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.cyberware.CyberwareInventoryOrder;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT)
public final class SandevistanImplantVisualClient {
    /**
     * Flags keyed by player UUID; a stored false is kept and wins over the capability fallback,
     * unlike an absent key.
     */
    private static final Map<UUID, Boolean> REMOTE_INSTALLED = new HashMap<>();
    /**
     * Level the stored flags belong to; null before the first check and after logout.
     */
    private static ClientLevel lastLevel;

    private SandevistanImplantVisualClient() {
    }

    private static void synchronizeLevel() {
        ClientLevel current = Minecraft.m_91087_().f_91073_;

        if (lastLevel != current) {
            lastLevel = current;
            REMOTE_INSTALLED.clear();
        }
    }

    /**
     * The level check runs before the put, so a flag stored just after a level change is not wiped
     * by the next check.
     */
    public static void update(UUID ownerId, boolean installed) {
        synchronizeLevel();
        REMOTE_INSTALLED.put(ownerId, installed);
    }

    public static boolean isInstalled(AbstractClientPlayer player) {
        if (player == null) {
            return false;
        }

        synchronizeLevel();

        Minecraft mc = Minecraft.m_91087_();

        // The local player's own capability is always the source for that player, so stored flags
        // are never consulted for it.
        if (mc.f_91074_ != null && player.m_20148_().equals(mc.f_91074_.m_20148_())) {
            return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                    .map(variables -> CyberwareInventoryOrder.containsItem(
                            variables,
                            CybercraftModItems.SANDEVISTAN_IMPLANT.get()
                    ))
                    .orElse(false);
        }

        Boolean fromServer = REMOTE_INSTALLED.get(player.m_20148_());

        if (fromServer != null) {
            return fromServer;
        }

        // Used only when nothing was stored for this player; an absent capability counts as not
        // installed.
        return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                .map(variables -> CyberwareInventoryOrder.containsItem(
                        variables,
                        CybercraftModItems.SANDEVISTAN_IMPLANT.get()
                ))
                .orElse(false);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            synchronizeLevel();
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        REMOTE_INSTALLED.clear();
        // Resetting lastLevel makes the first check after logout adopt whatever level is current
        // at that point.
        lastLevel = null;
    }
}
