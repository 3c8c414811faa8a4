/*
 * Keeps a living entity from moving after a wall impact. `applyLock` stores an end tick per UUID,
 * keeping the later of the old and new deadlines, and suppresses movement at once. `onLivingTick`
 * repeats the suppression each server tick until the deadline passes or the entity fails its
 * checks, then clears the lock. Death, logout, leaving a level and server stop also drop entries.
 * Only the tick-driven clear sends the player a zero remaining count.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.network.WallImpactMovementLockPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side movement lock applied after a wall/obstacle impact.
 *
 * Keeps the lock deadline per entity, suppresses movement every tick while it
 * is active, and syncs the remaining ticks to the locked player's client.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WallImpactMovementLockRuntime {

    /** One second at 20 ticks per second. */
    public static final int WALL_RECOVERY_TICKS = 20;

    // Multiplies movement speed by zero while the lock is active.
    private static final UUID WALL_LOCK_SPEED_MODIFIER_ID = UUID.fromString("44aac5b5-3bf1-4498-8b7c-c755ba8ea70f");
    /**
     * A single shared instance, found and removed by its fixed UUID. With MULTIPLY_TOTAL and -1, a
     * total speed of 0.1 becomes 0.1 * (1 - 1) = 0.
     */
    private static final AttributeModifier WALL_LOCK_SPEED_MODIFIER = new AttributeModifier(
            WALL_LOCK_SPEED_MODIFIER_ID,
            "Cybercraft wall impact movement lock",
            -1.0D,
            AttributeModifier.Operation.MULTIPLY_TOTAL
    );
    /**
     * Deadlines are absolute game times from the entity's own level, keyed by UUID only.
     */
    private static final Map<UUID, Long> LOCK_END_TIMES = new HashMap<>();

    private WallImpactMovementLockRuntime() {
    }

    public static void applyLock(LivingEntity entity, int lockTicks) {
        if (entity == null || entity.m_9236_().f_46443_ || !entity.m_6084_() || lockTicks <= 0) {
            return;
        }
        long now = entity.m_9236_().m_46467_();
        long requestedEnd = now + lockTicks;
        // Long.MIN_VALUE for a missing entry lets max pick the new deadline. A shorter new lock
        // never cuts one in progress: 30 ticks left plus a new 20-tick lock keeps 30.
        long existingEnd = LOCK_END_TIMES.getOrDefault(entity.m_20148_(), Long.MIN_VALUE);
        long endTime = Math.max(requestedEnd, existingEnd);
        LOCK_END_TIMES.put(entity.m_20148_(), endTime);
        applyMovementSuppression(entity);
        if (entity instanceof ServerPlayer serverPlayer) {
            // The client gets the merged remaining ticks, which can exceed lockTicks.
            syncClient(serverPlayer, remainingTicks(now, endTime));
        }
    }

    public static void applyOneSecondLock(LivingEntity entity) {
        applyLock(entity, WALL_RECOVERY_TICKS);
    }

    public static boolean isMovementLocked(LivingEntity entity) {
        if (entity == null || entity.m_9236_().f_46443_) {
            return false;
        }
        Long endTime = LOCK_END_TIMES.get(entity.m_20148_());
        // Answers from the deadline alone, so it turns false at the deadline even before the tick
        // handler removes the entry.
        return endTime != null && entity.m_9236_().m_46467_() < endTime;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        Long endTime = LOCK_END_TIMES.get(entity.m_20148_());
        if (endTime == null) {
            return;
        }

        long now = entity.m_9236_().m_46467_();
        // Cleared on the first tick at or past the deadline, or as soon as the entity fails
        // m_6084_ or passes m_213877_. The player is then synced with 0.
        if (!entity.m_6084_() || entity.m_213877_() || now >= endTime) {
            clearLock(entity, true);
            return;
        }

        // Repeated every tick while locked, so m_7910_, m_6862_ and navigation are reset for the
        // whole lock.
        applyMovementSuppression(entity);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Client-side deaths are ignored. On the server the lock is cleared without a sync packet.
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        clearLock(event.getEntity(), false);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears with no level-side check and sends no packet.
        clearLock(event.getEntity(), false);
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        Entity entity = event.getEntity();
        if (entity instanceof LivingEntity living) {
            clearLock(living, false);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Drops every deadline at once; attribute modifiers are not removed here.
        LOCK_END_TIMES.clear();
    }

    private static void applyMovementSuppression(LivingEntity entity) {
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        // Added only when absent, so repeated suppression calls never stack the modifier.
        if (speed != null && speed.m_22111_(WALL_LOCK_SPEED_MODIFIER_ID) == null) {
            speed.m_22118_(WALL_LOCK_SPEED_MODIFIER);
        }
        entity.m_7910_(0.0F);
        entity.m_6862_(false);
        if (entity instanceof Mob mob) {
            // Only Mob entities have navigation to stop.
            mob.m_21573_().m_26573_();
        }
    }

    private static void clearLock(LivingEntity entity, boolean syncPlayer) {
        if (entity == null) {
            return;
        }
        LOCK_END_TIMES.remove(entity.m_20148_());
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            // Removal by ID runs whether or not the modifier is present.
            speed.m_22120_(WALL_LOCK_SPEED_MODIFIER_ID);
        }
        if (syncPlayer && entity instanceof ServerPlayer serverPlayer) {
            syncClient(serverPlayer, 0);
        }
    }

    private static int remainingTicks(long now, long endTime) {
        // Clamps to 0..Integer.MAX_VALUE, so a past deadline sends 0 and a very distant one cannot
        // wrap to a negative int.
        long remaining = Math.max(0L, endTime - now);
        return (int) Math.min(Integer.MAX_VALUE, remaining);
    }

    private static void syncClient(ServerPlayer player, int remainingTicks) {
        ReaperDork.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> player),
                new WallImpactMovementLockPacket(remainingTicks)
        );
    }
}
