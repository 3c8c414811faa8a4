/*
 * Gives slowed ranged mobs a lagged view of their target on the server. Each living tick records
 * where a supported, slowed mob's current target stood, but only on ticks with line of sight, and
 * drops samples older than the keep window. getPerceivedPosition then picks the newest sample at
 * least the delay old. Aim code brackets a shot with pushAimContext and popAimContext; while a
 * context is set on the current thread, the override methods return the lagged coordinates for the
 * matching target and null for every other entity, so callers can fall back to real values.
 * History is discarded whenever the mob stops being slowed or loses a valid target.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Delayed target perception for slowed ranged mobs.
 *
 * <p>While a supported mob is slowed, the positions at which it saw its target are recorded. Aim then uses
 * where the target was {@link #PERCEPTION_DELAY_TICKS} ticks ago instead of its current position; the
 * mob's own timers are left untouched.</p>
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TemporalRangedPerceptionRuntime {

    /**
     * At the standard 20 game ticks per second this is a two-second lag.
     */
    public static final long PERCEPTION_DELAY_TICKS = 40L;
    /**
     * Must stay above the delay so that a sample at or before the desired time can survive
     * pruning. With 100 against 40, samples between 40 and 100 ticks old remain available.
     */
    private static final long HISTORY_KEEP_TICKS = 100L;

    /**
     * Weak keys let a mob that is no longer referenced elsewhere drop out on its own; entries are
     * also removed explicitly in the tick handler.
     */
    private static final Map<Mob, TargetMemory> MEMORIES = new WeakHashMap<>();
    /**
     * Per-thread, so a pushed context only affects override lookups made on the thread that pushed
     * it.
     */
    private static final ThreadLocal<AimContext> ACTIVE_AIM = new ThreadLocal<>();

    private TemporalRangedPerceptionRuntime() {
    }

    public static boolean supportsDelayedPerception(Mob mob) {
        // These are instanceof checks, so subclasses of any listed type also qualify.
        return mob instanceof AbstractSkeleton
                || mob instanceof Drowned
                || mob instanceof Witch
                || mob instanceof SnowGolem
                || mob instanceof Llama
                || mob instanceof Pillager
                || mob instanceof Piglin
                || mob instanceof Illusioner;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_ || !supportsDelayedPerception(mob)) {
            return;
        }
        // Clearing here means a later slowdown starts with empty history instead of aiming at
        // stale positions.
        if (!MobTemporalHooks.shouldSlow(mob)) {
            MEMORIES.remove(mob);
            return;
        }
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_() || target.m_9236_() != mob.m_9236_()) {
            MEMORIES.remove(mob);
            return;
        }

        TargetMemory memory = MEMORIES.computeIfAbsent(mob, ignored -> new TargetMemory());
        // A new target wipes the samples, so the old target's positions are never returned for the
        // new one.
        if (!target.m_20148_().equals(memory.targetUuid)) {
            memory.reset(target.m_20148_());
        }
        long now = mob.m_9236_().m_46467_();
        // Ticks without sight add nothing, so the perceived position freezes at where the target
        // was last seen.
        if (mob.m_142582_(target)) {
            memory.samples.addLast(new Sighting(now, target.m_20182_()));
        }
        // Samples are appended in rising game time, so pruning from the front is enough; at now =
        // 500, anything before tick 400 is removed.
        while (!memory.samples.isEmpty() && memory.samples.peekFirst().gameTime < now - HISTORY_KEEP_TICKS) {
            memory.samples.removeFirst();
        }
    }

    public static Vec3 getPerceivedPosition(Mob shooter, LivingEntity target) {
        if (shooter == null || target == null || !supportsDelayedPerception(shooter) || !MobTemporalHooks.shouldSlow(shooter)) {
            // Unsupported or unslowed shooters get the true position; a null target yields the
            // zero vector.
            return target == null ? Vec3.f_82478_ : target.m_20182_();
        }
        TargetMemory memory = MEMORIES.get(shooter);
        if (memory == null || !target.m_20148_().equals(memory.targetUuid) || memory.samples.isEmpty()) {
            return target.m_20182_();
        }
        long desiredTime = shooter.m_9236_().m_46467_() - PERCEPTION_DELAY_TICKS;
        Sighting chosen = null;
        // Walks from oldest to newest and keeps the last sample not newer than desiredTime. With
        // now = 1000, desiredTime is 960; for samples at 955, 958 and 962, it picks 958 and stops
        // at 962.
        for (Sighting sample : memory.samples) {
            if (sample.gameTime <= desiredTime) {
                chosen = sample;
            } else {
                break;
            }
        }
        if (chosen != null) {
            return chosen.position;
        }
        // Reached when every sample is newer than desiredTime, e.g. when the slowdown began fewer
        // than 40 ticks ago; the oldest sample is then the most lagged position available.
        Sighting oldest = memory.samples.peekFirst();
        return oldest != null ? oldest.position : target.m_20182_();
    }

    public static Vec3 getPerceivedLookPosition(Mob shooter, LivingEntity target) {
        Vec3 feet = getPerceivedPosition(shooter, target);
        // Only the feet position is lagged; the eye height added here is the target's current one.
        return new Vec3(feet.f_82479_, feet.f_82480_ + target.m_20192_(), feet.f_82481_);
    }

    public static void pushAimContext(Mob shooter, LivingEntity target) {
        // Clears any leftover context so overrides return null when delayed aim does not apply.
        if (shooter == null || target == null || !supportsDelayedPerception(shooter) || !MobTemporalHooks.shouldSlow(shooter)) {
            ACTIVE_AIM.remove();
            return;
        }
        // The perceived position is computed once at push time and reused by every override call
        // until popAimContext.
        ACTIVE_AIM.set(new AimContext(target.m_20148_(), getPerceivedPosition(shooter, target)));
    }

    /**
     * Must follow every push, or the context stays active for later lookups on this thread.
     */
    public static void popAimContext() {
        ACTIVE_AIM.remove();
    }

    private static AimContext contextFor(Entity entity) {
        AimContext context = ACTIVE_AIM.get();
        // Matches by UUID, so other entities queried during the same shot are left untouched.
        return context != null && entity != null && entity.m_20148_().equals(context.targetUuid) ? context : null;
    }

    public static Double overrideX(Entity entity) {
        AimContext context = contextFor(entity);
        return context != null ? context.position.f_82479_ : null;
    }

    public static Double overrideY(Entity entity) {
        AimContext context = contextFor(entity);
        return context != null ? context.position.f_82480_ : null;
    }

    public static Double overrideZ(Entity entity) {
        AimContext context = contextFor(entity);
        return context != null ? context.position.f_82481_ : null;
    }

    /**
     * Adds the current bounding-box height times heightScale to the lagged Y; e.g. Y 64, height
     * 1.8 and scale 0.5 give 64.9.
     */
    public static Double overrideBodyY(Entity entity, double heightScale) {
        AimContext context = contextFor(entity);
        return context == null ? null : context.position.f_82480_ + entity.m_20206_() * heightScale;
    }

    public static Double overrideEyeY(Entity entity) {
        AimContext context = contextFor(entity);
        return context == null ? null : context.position.f_82480_ + entity.m_20192_();
    }

    public static Vec3 overridePosition(Entity entity) {
        AimContext context = contextFor(entity);
        return context != null ? context.position : null;
    }

    private static final class TargetMemory {
        private UUID targetUuid;
        private final Deque<Sighting> samples = new ArrayDeque<>();

        private void reset(UUID newTarget) {
            this.targetUuid = newTarget;
            this.samples.clear();
        }
    }

    private record Sighting(long gameTime, Vec3 position) {
    }

    private record AimContext(UUID targetUuid, Vec3 position) {
    }
}
