/*
 * Decides, for each player in a server level, whether they sit inside another player's Sandevistan
 * field, and sends each receiver a targeted packet only when its exposure or its set of in-range
 * owners changes. Each end-of-tick pass snapshots the current owners, picks the nearest owner
 * within 50 blocks for every non-owner, collects all owners in range, and compares both against
 * per-receiver state kept from the previous pass. Three static maps and sets carry that state
 * between ticks, and the logout and dimension-change handlers clear a player's entries so stale
 * state never suppresses a packet.
 */
package net.mcreator.cybercraft.slowmo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.client.slowmo.SandevistanFieldClientQueries;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.SandevistanFieldNetwork;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

/**
 * Local-only implementation of the Sandevistan multiplayer time field.
 *
 * <p>This does <b>not</b> call any global slowmo manager and does not modify
 * any global engine state. It only decides which Sandevistan owner each player
 * is exposed to, plus the set of all owners within range, then sends a
 * targeted packet to that receiver when this changes.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SandevistanMultiplayerField {

    /**
     * Field radius in blocks: v = 50.0D, therefore v^2 = 2500.0D.
     */
    public static final double RADIUS = 50.0D;
    /**
     * Distances are compared squared, against 2500, so no square root is taken per player pair.
     */
    private static final double RADIUS_SQUARED = RADIUS * RADIUS;

    /**
     * Receiver UUID to the owner chosen for it on the last pass; an absent key means the receiver
     * was not exposed.
     */
    private static final Map<UUID, UUID> EXPOSED_TO = new HashMap<>();
    /**
     * Owners that held a field at the end of the previous pass, used to tell a fresh activation
     * from walking into an existing field.
     */
    private static final Set<UUID> PREVIOUSLY_ACTIVE = new HashSet<>();
    /**
     * Owner UUIDs last sent to each receiver; a packet goes out only when the new set differs from
     * this one.
     */
    private static final Map<UUID, Set<UUID>> LAST_VISIBLE = new HashMap<>();

    private SandevistanMultiplayerField() {
    }

    /**
     * A player owns a field while holding either Sandevistan effect; null yields false.
     */
    public static boolean ownsField(Player player) {
        return player != null
                && (player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get())
                || player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()));
    }

    /**
     * Owners are never affected by any field, including their own.
     */
    public static boolean isAffected(Player player) {
        if (player == null || ownsField(player)) return false;

        // On a client level the answer comes from client-side state via DistExecutor, so the
        // client-only query class is reached only on the client distribution.
        if (player.m_9236_().f_46443_) {
            return (Boolean) DistExecutor.unsafeCallWhenOn(Dist.CLIENT,
                    () -> () -> SandevistanFieldClientQueries.isAffected(player));
        }

        for (Player other : player.m_9236_().m_6907_()) {
            if (other == player) continue;
            if (!ownsField(other)) continue;
            // The boundary is inclusive: a player exactly 50 blocks away (squared distance 2500)
            // counts as affected.
            if (other.m_20280_(player) <= RADIUS_SQUARED) return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Running only in the END phase means one pass per level per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        List<ServerPlayer> players = level.m_6907_();

        // Snapshot of this tick's owners; it replaces this level's entries in PREVIOUSLY_ACTIVE
        // only after every receiver is processed, so newActivation still sees last tick's owners.
        Set<UUID> activeNow = new HashSet<>();
        for (ServerPlayer player : players) {
            if (ownsField(player)) activeNow.add(player.m_20148_());
        }

        for (ServerPlayer receiver : players) {
            UUID id = receiver.m_20148_();
            ServerPlayer nearest = null;
            // Starting the best distance at the radius limits the choice to owners in range; with
            // <=, ties go to the later player in the list. Example: owners at 30 and 40 blocks
            // give 900 then 1600, so the 30-block owner wins.
            double bestDistanceSquared = RADIUS_SQUARED;

            // Owners are never exposed to another field; others take the nearest owner in range.
            if (!ownsField(receiver)) {
                for (ServerPlayer source : players) {
                    if (source == receiver) continue;
                    if (!ownsField(source)) continue;
                    double distanceSquared = receiver.m_20280_(source);
                    if (distanceSquared <= bestDistanceSquared) {
                        bestDistanceSquared = distanceSquared;
                        nearest = source;
                    }
                }
            }

            UUID ownerId = nearest == null ? null : nearest.m_20148_();
            UUID before = EXPOSED_TO.get(id);

            // The receiver is not skipped here, so an owner's own UUID is in its visible set at
            // distance 0.
            Set<UUID> visibleSources = new HashSet<>();
            for (ServerPlayer source : players) {
                if (!ownsField(source)) continue;
                if (source.m_20280_(receiver) <= RADIUS_SQUARED) {
                    visibleSources.add(source.m_20148_());
                }
            }
            // An unseen receiver defaults to an empty set, so a player with no owners in range on
            // its first pass gets no packet.
            boolean changedSources = !visibleSources.equals(LAST_VISIBLE.getOrDefault(id, Set.of()));

            // A change of nearest owner alone sends nothing when the visible set and the exposed
            // flag stay the same, since the packet carries only a flag, not the owner.
            if (changedSources || ((ownerId == null) != (before == null))) {
                // Counts as new only when the receiver just became exposed and its owner had no
                // field on the previous pass.
                boolean newActivation = ownerId != null && before == null && !PREVIOUSLY_ACTIVE.contains(ownerId);
                SandevistanFieldNetwork.send(receiver, ownerId != null, newActivation, visibleSources);
            }

            LAST_VISIBLE.put(id, visibleSources);
            if (ownerId == null) {
                EXPOSED_TO.remove(id);
            } else {
                EXPOSED_TO.put(id, ownerId);
            }
        }

        // Only this level's players are removed, because each level ticks separately and must not
        // wipe owners recorded for other levels.
        for (ServerPlayer player : players) {
            PREVIOUSLY_ACTIVE.remove(player.m_20148_());
        }
        PREVIOUSLY_ACTIVE.addAll(activeNow);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // All three structures are cleared so a returning player starts with no remembered
        // exposure.
        UUID id = event.getEntity().m_20148_();
        EXPOSED_TO.remove(id);
        PREVIOUSLY_ACTIVE.remove(id);
        LAST_VISIBLE.remove(id);
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // PREVIOUSLY_ACTIVE is left as is; only the receiver-side state is reset.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EXPOSED_TO.remove(player.m_20148_());
        LAST_VISIBLE.remove(player.m_20148_());
        // An explicit cleared packet is needed because the next pass compares against the emptied
        // state and would send nothing if the player is out of range in the new level.
        SandevistanFieldNetwork.send(player, false, false, Set.of());
    }
}
