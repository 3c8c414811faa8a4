/*
 * Prices a throw from its charge time and tracks whether a player is busy charging or just after a
 * launch. beginLaunch stores a deadline per player. isBusy checks that deadline lazily and drops
 * stale entries. Logout and server stop also clear entries, so none outlive a player or a server
 * run.
 */
package net.mcreator.cybercraft.carry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryThrowStamina {
    public static final double MIN_THROW_COST = 10.0;
    public static final double FULL_THROW_COST = 25.0;
    /** Ticks after a launch during which the player still counts as busy. */
    private static final int LAUNCH_BUSY_TICKS = 23;

    private static final Map<UUID, Launch> LAUNCHES = new HashMap<>();

    private MobCarryThrowStamina() {
    }

    /**
     * Charges below THROW_MIN_CHARGE_TICKS cost nothing. Longer ones scale linearly from
     * MIN_THROW_COST to FULL_THROW_COST, so a progress of 0.5 costs 10 + 15 × 0.5 = 17.5.
     */
    public static double baseCost(long chargeTicks) {
        if (chargeTicks < MobCarryRuntime.THROW_MIN_CHARGE_TICKS) return 0.0;
        double progress = MobCarryRuntime.throwChargeProgress(chargeTicks);
        return MIN_THROW_COST + (FULL_THROW_COST - MIN_THROW_COST) * progress;
    }

    public static void beginLaunch(ServerPlayer player) {
        // A later call for the same player replaces the earlier deadline, which is the current
        // m_46467_ value plus 23.
        LAUNCHES.put(player.m_20148_(), new Launch(player, player.m_284548_().m_46467_() + LAUNCH_BUSY_TICKS));
    }

    public static boolean isBusy(ServerPlayer player) {
        if (player == null) return false;
        Launch launch = LAUNCHES.get(player.m_20148_());
        // An entry stored for a different ServerPlayer instance, or whose deadline has been
        // reached, is removed here, so a launch counts only while m_46467_ stays below until.
        if (launch != null && (launch.player != player || player.m_284548_().m_46467_() >= launch.until)) {
            LAUNCHES.remove(player.m_20148_());
            launch = null;
        }
        return MobCarryRuntime.isThrowCharging(player) || launch != null;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAUNCHES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAUNCHES.clear();
    }

    /**
     * Keeping the launching instance lets isBusy ignore a new player object that shares the same
     * id.
     */
    private record Launch(ServerPlayer player, long until) {
    }
}
