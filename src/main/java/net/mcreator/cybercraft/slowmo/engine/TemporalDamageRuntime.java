/*
 * Throttles ongoing damage and status effects on living entities under temporal slowdown, on the
 * server side only. onLivingAttack cancels repeat hits of the listed damage ids on one channel
 * within 140 ticks. onLivingTick stretches the remaining fire time and deals the poison and wither
 * hits itself. Death, or leaving slowdown, clears the entity's state. Both maps hold their entity
 * keys weakly, so an entry can go away with its entity.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TemporalDamageRuntime {

    /**
     * The share of a normal tick that slowed fire advances per real tick; 0.1 means one fire tick
     * is spent per ten calls.
     */
    public static final double TEMPORAL_TIME_SCALE = 0.1;
    /**
     * Minimum gap in game time between allowed hits on one channel: 140 ticks, which is 7 seconds
     * at 20 ticks per second.
     */
    public static final long CONTINUOUS_DAMAGE_INTERVAL_TICKS = 140L;

    /**
     * Maps entity to channel to the game time of the last allowed hit; attacks and the poison and
     * wither ticks share the channels "magic" and "wither".
     */
    private static final Map<LivingEntity, Map<String, Long>> LAST_DAMAGE_TICK =
            new WeakHashMap<>();

    /**
     * Fractional fire progress per entity, kept below one between calls.
     */
    private static final Map<LivingEntity, Double> FIRE_DURATION_PROGRESS =
            new WeakHashMap<>();

    private TemporalDamageRuntime() {
    }

    public static boolean shouldSlowTemporalStatus(LivingEntity target) {
        if (target == null) return false;

        // Players with an active Sandevistan or a slowed fall are exempt.
        if (target instanceof Player player) {
            if (MobTemporalHooks.hasActiveSandevistan(player)) {
                return false;
            }

            if (MobTemporalHooks.getPlayerFallScale(player) < 1.0) {
                return false;
            }
        }

        // Every other case follows ProjectileTemporalHooks.shouldSlow for the target.
        return ProjectileTemporalHooks.shouldSlow(target);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();

        if (target == null
                || target.m_9236_().m_5776_()
                || event.getAmount() <= 0.0f) return;

        // Leaving slowdown wipes the entity's timers, so the next slowdown starts fresh.
        if (!shouldSlowTemporalStatus(target)) {
            clearTargetState(target);
            return;
        }

        DamageSource source = event.getSource();
        if (!isContinuousTemporalDamage(source)) return;

        // All heat sources share the channel "heat", so moving from fire into lava does not reset
        // the gap.
        String channel = getDamageChannel(source);
        long now = target.m_9236_().m_46467_();

        Map<String, Long> channels =
                LAST_DAMAGE_TICK.computeIfAbsent(target, ignored -> new HashMap<>());

        Long lastAllowed = channels.get(channel);

        // The first hit on a channel is allowed and starts its timer. Lava at time 1000 passes,
        // hits at 1001 to 1139 are cancelled, and the hit at 1140 passes and restarts the timer.
        if (lastAllowed == null) {
            channels.put(channel, now);
            return;
        }

        if (now - lastAllowed < CONTINUOUS_DAMAGE_INTERVAL_TICKS) {
            // Repeated damage on the same channel is dropped until the interval has passed.
            event.setCanceled(true);
            return;
        }

        channels.put(channel, now);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();

        if (target == null || target.m_9236_().m_5776_()) return;

        if (!shouldSlowTemporalStatus(target)) {
            clearTargetState(target);
            return;
        }

        // Fire runs first, then poison, then wither; each returns early when it does not apply.
        slowRemainingFireDuration(target);
        tickPoisonDamage(target);
        tickWitherDamage(target);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        clearTargetState(event.getEntity());
    }

    /**
     * While the accumulated progress is below one, the remaining fire time is raised by one tick.
     * At one, nothing is added and one is taken off the progress. With steps of 0.1, calls 1 to 9
     * add a tick and the tenth does not; the 1e-9 margin absorbs floating-point error in the sum.
     */
    private static void slowRemainingFireDuration(LivingEntity target) {
        int remaining = target.m_20094_();

        // With no fire left, the progress is dropped so the next fire starts from zero.
        if (remaining <= 0) {
            FIRE_DURATION_PROGRESS.remove(target);
            return;
        }

        double progress = FIRE_DURATION_PROGRESS.getOrDefault(target, 0.0);
        progress += TEMPORAL_TIME_SCALE;

        // Give back the fire tick until a whole tick of progress has accumulated,
        // so the fire burns down at the temporal time scale.
        if (progress + 1.0e-9 < 1.0) {
            target.m_7311_(remaining + 1);
            FIRE_DURATION_PROGRESS.put(target, progress);
            return;
        }

        progress -= 1.0;
        if (progress <= 1.0e-9) {
            FIRE_DURATION_PROGRESS.remove(target);
        } else {
            FIRE_DURATION_PROGRESS.put(target, progress);
        }
    }

    /**
     * Deals 1 damage once the "magic" channel's gap has passed. This method sets the channel time
     * only on first sight or when it skips at low health; it does not update the channel after
     * dealing a hit.
     */
    private static void tickPoisonDamage(LivingEntity target) {
        if (!target.m_21023_(MobEffects.f_19614_)) return;

        long now = target.m_9236_().m_46467_();
        Map<String, Long> channels =
                LAST_DAMAGE_TICK.computeIfAbsent(target, ignored -> new HashMap<>());

        Long last = channels.get("magic");
        if (last == null) {
            channels.put("magic", now);
            return;
        }

        if (now - last < CONTINUOUS_DAMAGE_INTERVAL_TICKS) return;
        // At 1 health or less the hit is skipped and the timer restarts, so this tick never takes
        // health below that point.
        if (target.m_21223_() <= 1.0f) {
            channels.put("magic", now);
            return;
        }

        target.m_6469_(target.m_269291_().m_269425_(), 1.0f);
    }

    /**
     * Uses the same gap as poison on the channel "wither", but has no health floor.
     */
    private static void tickWitherDamage(LivingEntity target) {
        if (!target.m_21023_(MobEffects.f_19615_)) return;

        long now = target.m_9236_().m_46467_();
        Map<String, Long> channels =
                LAST_DAMAGE_TICK.computeIfAbsent(target, ignored -> new HashMap<>());

        Long last = channels.get("wither");
        if (last == null) {
            channels.put("wither", now);
            return;
        }

        if (now - last < CONTINUOUS_DAMAGE_INTERVAL_TICKS) return;

        target.m_6469_(target.m_269291_().m_269251_(), 1.0f);
    }

    /**
     * Only these repeating environmental damage ids are throttled; any other id, and a null source
     * or id, is not.
     */
    private static boolean isContinuousTemporalDamage(DamageSource source) {
        if (source == null) return false;

        String id = source.m_19385_();
        if (id == null) return false;

        return switch (id) {
            case "inFire",
                    "onFire",
                    "lava",
                    "hotFloor",
                    "magic",
                    "wither",
                    "dragonBreath",
                    "starve",
                    "drown",
                    "freeze",
                    "dryout",
                    "inWall",
                    "cramming",
                    "cactus",
                    "sweetBerryBush" -> true;
            default -> false;
        };
    }

    /**
     * Every other id is its own channel, and a missing id maps to "unknown".
     */
    private static String getDamageChannel(DamageSource source) {
        String id = source != null ? source.m_19385_() : null;
        if (id == null) return "unknown";

        return switch (id) {
            case "inFire", "onFire", "lava", "hotFloor" -> "heat";
            default -> id;
        };
    }

    /**
     * Called on leaving slowdown and on death, and removes both kinds of per-entity state.
     */
    private static void clearTargetState(LivingEntity target) {
        if (target == null) return;

        LAST_DAMAGE_TICK.remove(target);
        FIRE_DURATION_PROGRESS.remove(target);
    }
}
