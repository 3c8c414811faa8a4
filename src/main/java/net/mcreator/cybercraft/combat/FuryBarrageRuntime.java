/*
 * Runs a held punch barrage on the server, one BarrageState per player kept in the shared ACTIVE
 * map. start checks eligibility and registers the state, updateTarget swaps the target, and the
 * END-phase server tick advances each state one tick, landing punches on the authored ticks and on
 * every second tick from tick 34. stop removes the state and may land a finisher. A barrage also
 * ends when the opener on tick 5 fails to land, when the player takes damage from another entity,
 * when the hand or alive checks fail, on logout, or at tick 55. Whenever the accepted target
 * changes or is dropped, the capture flags are reset so the next landed punch counts as first
 * contact again, and tracking clients are sent StrongKickPacket state messages.
 */
package net.mcreator.cybercraft.combat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.mcreator.cybercraft.slowmo.engine.CombatProjectileDeflection;
import net.mcreator.cybercraft.slowmo.engine.SandevistanInteractionHooks;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side runtime for the hold-to-barrage strike.
 *
 * <p>Tracks every active barrage, lands punches on authored frames, pulls the player in after the
 * first landed punch, and applies an optional finisher when the barrage is released.</p>
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FuryBarrageRuntime {

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private FuryBarrageRuntime() {
    }

    /**
     * Ticks 0 to 14 form the free window: targets are chosen with the wider first-punch volume,
     * the 5.40 hold reach can apply, and a first contact starts the capture pull. From tick 15 any
     * pull still running is cancelled.
     */
    public static final int FREE_BARRAGE_TICKS = 15;
    /**
     * The tick loop removes the state once ticksActive reaches 55 after its increment, so punches
     * can land on ticks 0 through 54 at most.
     */
    public static final int MAX_BARRAGE_TICKS = 55;
    /**
     * stop lands a finisher only after at least 8 barrage ticks have run.
     */
    public static final int MIN_FINISH_TICKS = 8;

    /** Barrage ticks on which the authored punches land. */
    private static final int[] AUTHORED_PUNCH_TICKS = new int[] {5, 16, 22, 27, 31};
    /**
     * From tick 34, every second tick lands a punch (34, 36, ... 54), which gives 11 rapid punches
     * before the 55-tick cap.
     */
    private static final int RAPID_DAMAGE_START_TICK = 34;
    private static final int RAPID_DAMAGE_INTERVAL_TICKS = 2;
    /**
     * Damage for each landed punch. The stun is reapplied with every landing.
     */
    private static final float PUNCH_DAMAGE = 0.20F;

    /** Stun applied on the first successful contact and on every later punch. */
    private static final int FIRST_CONTACT_STUN_TICKS = 12;
    /**
     * The 12-tick first-contact stun applied on tick 5 outlasts the 11-tick gap to the punch on
     * tick 16. The 7-tick stun covers each later gap, the largest being 6 ticks, from 16 to 22.
     */
    private static final int PUNCH_STUN_TICKS = 7;

    /** Successful punches needed before wall-crumble particles start. */
    private static final int WALL_CRUMBLE_START_SUCCESSFUL_PUNCH = 4;
    /**
     * The wall probe reaches half the target's width plus 0.62 past its center, for example 0.3 +
     * 0.62 = 0.92 for a target 0.6 wide.
     */
    private static final double WALL_CRUMBLE_PROBE_GAP = 0.62D;
    /**
     * Fragments are spread evenly along one row across the wall.
     */
    private static final int WALL_CRUMBLE_FRAGMENT_COUNT = 18;
    private static final double WALL_CRUMBLE_MIN_HALF_WIDTH = 0.90D;
    private static final double WALL_CRUMBLE_WAVE_HEIGHT = 0.28D;
    private static final double WALL_CRUMBLE_OUTWARD_SPEED = 0.15D;
    private static final double WALL_CRUMBLE_SIDE_SPEED = 0.10D;
    /**
     * Finisher values, used only when stop asks for a finisher and the target still qualifies at
     * sustain reach.
     */
    private static final float FINISH_DAMAGE = 2.0F;
    private static final int FINISH_STUN_TICKS = 10;
    private static final double FINISH_KNOCKBACK = 2.4D;
    /**
     * Length of the look ray used by the first-punch target test.
     */
    public static final double FIRST_PUNCH_REACH = 4.20D;
    private static final double FIRST_PUNCH_HITBOX_HORIZONTAL_INFLATION = 0.60D;
    private static final double FIRST_PUNCH_HITBOX_VERTICAL_INFLATION = 0.42D;
    /**
     * 4.20 + 2 × 0.60 = 5.40. This is the straight-line distance a target may keep while first
     * contact is pending or the pull runs inside the free window.
     */
    private static final double FIRST_PUNCH_HOLD_REACH =
        FIRST_PUNCH_REACH + (FIRST_PUNCH_HITBOX_HORIZONTAL_INFLATION * 2.0D);
    /**
     * Distance limit and ray length once contact is secured or the free window has ended. It also
     * gates the finisher and ends an overdue pull.
     */
    private static final double SUSTAIN_REACH = 2.65D;

    /** Inflation of the target hitbox for the later punch ray checks. */
    private static final double SUSTAIN_HITBOX_HORIZONTAL_INFLATION = 0.18D;
    private static final double SUSTAIN_HITBOX_VERTICAL_INFLATION = 0.26D;

    /**
     * After the first contact the player is pulled toward this center distance, kept clear of both
     * hitboxes.
     */
    private static final double CAPTURE_PREFERRED_CENTER_DISTANCE = 1.0D;
    /**
     * The non-overlap distance is the sum of the two half widths plus 0.12. For two entities 0.6
     * wide that is 0.72, so the preferred 1.0 wins.
     */
    private static final double CAPTURE_HITBOX_GAP = 0.12D;
    /**
     * The pull makes no move when the player is at most 0.04 beyond the desired distance.
     */
    private static final double CAPTURE_DISTANCE_TOLERANCE = 0.04D;
    /**
     * The gap is closed over this many ticks, and longer only if the player is still outside
     * sustain reach afterwards.
     */
    private static final int CAPTURE_PULL_DURATION_TICKS = 3;

    /** Projectiles inside this radius are redirected while Sandevistan is active. */
    private static final double AUTO_DEFLECT_RADIUS = 2.25D;

    /**
     * Holds at most one state per player UUID. start refuses a second barrage while an entry
     * exists.
     */
    private static final Map<UUID, BarrageState> ACTIVE = new HashMap<>();

    /**
     * Returns true when the barrage begins. It can begin with target -1, but then the opener on
     * tick 5 misses and ends it unless updateTarget supplies a target before that tick.
     */
    public static boolean start(ServerPlayer player, int targetEntityId) {
        // Each rejection returns false before any state is created or the guard is stopped.
        if (player == null || !player.m_6084_() || player.m_213877_() || !player.m_20096_()) return false;
        if (CombatStaminaRuntime.isExhausted(player) || !isCombatModeActive(player)) return false;
        if (ComboStunRuntime.isStunned(player) || !CombatGuardRuntime.isGuarding(player)) return false;
        if (!CombatLoadout.areBothHandsEmpty(player)) return false;
        if (ACTIVE.containsKey(player.m_20148_())) return false;

        // An id that fails the first-punch box test is stored as -1 rather than refusing the
        // start.
        LivingEntity target = getValidFirstPunchTargetById(player, targetEntityId);
        int initialTargetEntityId = target != null ? target.m_19879_() : -1;
        // The guard is stopped only after every check has passed, so a refused start leaves
        // guarding untouched.
        CombatGuardRuntime.stopGuard(player);
        BarrageState state = new BarrageState(player, initialTargetEntityId);
        ACTIVE.put(player.m_20148_(), state);
        broadcastRemoteStart(player, initialTargetEntityId);
        return true;
    }

    /**
     * Removing the state first means the tick loop can no longer process it. A second call finds
     * nothing and returns.
     */
    public static void stop(ServerPlayer player, boolean finisherRequested) {
        if (player == null) return;
        BarrageState state = ACTIVE.remove(player.m_20148_());
        if (state == null) return;

        LivingEntity target = getTarget(state);
        boolean finisherApplied = false;
        if (finisherRequested
            && state.ticksActive >= MIN_FINISH_TICKS
            && target != null
            && isValidTarget(player, target, SUSTAIN_REACH)) {
            // The finisher still reports false if the damage call does not take, and remote
            // clients are told that result.
            finisherApplied = applyFinisher(player, target);
        }
        broadcastRemoteStop(player, finisherApplied);
    }

    public static boolean isActive(ServerPlayer player) {
        return player != null && ACTIVE.containsKey(player.m_20148_());
    }

    /**
     * Ignored when no barrage is active for the player.
     */
    public static void updateTarget(ServerPlayer player, int targetEntityId) {
        if (player == null) return;
        BarrageState state = ACTIVE.get(player.m_20148_());
        if (state == null) return;

        // During the free window the wider first-punch volume decides the target; afterwards the
        // narrower barrage volume is used.
        LivingEntity target = state.ticksActive < FREE_BARRAGE_TICKS
            ? getValidFirstPunchTargetById(player, targetEntityId)
            : getValidBarrageTargetById(player, targetEntityId);
        // A rejected id becomes -1, so updating with an invalid id clears the target.
        int acceptedTargetEntityId = target != null ? target.m_19879_() : -1;
        // If the accepted id is unchanged, the capture state is left alone and nothing is sent.
        if (state.targetEntityId == acceptedTargetEntityId) return;

        // A new target restarts the capture sequence: the next landed punch gets the 12-tick stun
        // again and, inside the free window, starts a new pull.
        state.targetEntityId = acceptedTargetEntityId;
        state.captureStunPending = true;
        state.closeDistanceCaptured = false;
        state.capturePullInProgress = false;
        state.capturePullTicksRemaining = 0;
        broadcastRemoteStart(player, acceptedTargetEntityId);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;

        // Iterates over a snapshot so entries can be removed during the loop.
        for (Map.Entry<UUID, BarrageState> entry : new ArrayList<>(ACTIVE.entrySet())) {
            BarrageState state = entry.getValue();
            // A punch can damage another player who is barraging, and onLivingDamage then stops
            // that player's barrage. This check skips entries removed or replaced since the
            // snapshot.
            if (ACTIVE.get(entry.getKey()) != state) continue;
            ServerPlayer player = state.player;

            // The hand and alive checks are repeated every tick. A failure ends the barrage
            // without a finisher.
            if (player == null || !player.m_6084_() || player.m_213877_()
                || !CombatLoadout.areBothHandsEmpty(player)) {
                ACTIVE.remove(entry.getKey(), state);
                // A null player cannot be addressed by a packet, so only the map entry is dropped.
                if (player != null) broadcastRemoteStop(player, false);
                continue;
            }

            if (state.ticksActive >= FREE_BARRAGE_TICKS && state.capturePullInProgress) {
                state.capturePullInProgress = false;
                state.capturePullTicksRemaining = 0;
            }

            LivingEntity target = getTarget(state);
            // For example, a target 3.0 away on tick 12 is kept while contact is pending or the
            // pull runs, but is dropped once the pull has finished, because 3.0 exceeds 2.65.
            double allowedTargetReach = state.ticksActive < FREE_BARRAGE_TICKS
                && (state.captureStunPending || state.capturePullInProgress)
                ? FIRST_PUNCH_HOLD_REACH : SUSTAIN_REACH;
            // Losing the target clears it and re-arms first contact, and tracking clients are told
            // the target is now -1.
            if (target != null && !isValidTarget(player, target, allowedTargetReach)) {
                state.targetEntityId = -1;
                state.captureStunPending = true;
                state.closeDistanceCaptured = false;
                state.capturePullInProgress = false;
                state.capturePullTicksRemaining = 0;
                target = null;
                broadcastRemoteStart(player, -1);
            }
            player.m_6858_(false);

            // The pull runs only after a first contact inside the free window has set both capture
            // flags.
            if (target != null && state.closeDistanceCaptured && state.capturePullInProgress) {
                pullCapturedDistanceOverFixedDuration(
                    player,
                    target,
                    state.capturePullTicksRemaining
                );
                // When the three scheduled ticks are used up and the player is still farther than
                // 2.65 horizontally, ticksRemaining is set to 1. Each later tick then moves the
                // whole remaining excess until the player is in reach or tick 15 cancels the pull.
                state.capturePullTicksRemaining--;
                if (state.capturePullTicksRemaining <= 0) {
                    if (horizontalDistance(player, target) <= SUSTAIN_REACH) {
                        state.capturePullTicksRemaining = 0;
                        state.capturePullInProgress = false;
                    } else {
                        // Still out of sustain reach: keep pulling one tick at a time.
                        state.capturePullTicksRemaining = 1;
                    }
                }
            }

            // Deflection runs every tick before the punch step, with or without a target.
            autoRedirectNearbyProjectiles(state, target);

            // The opener must land on its authored frame; a miss ends the barrage and tells both the
            // player and the tracking clients to recover.
            boolean firstPunchFrame = state.ticksActive == AUTHORED_PUNCH_TICKS[0]
                && state.successfulPunches == 0;
            if (firstPunchFrame) {
                // With no target on tick 5, the opener counts as a miss.
                boolean firstPunchLanded = target != null && applyPunch(player, target, state);
                if (!firstPunchLanded) {
                    // The state is dropped without broadcastRemoteStop. Trackers and the player
                    // get the miss-recovery messages instead.
                    ACTIVE.remove(entry.getKey(), state);
                    ReaperDork.PACKET_HANDLER.send(
                        PacketDistributor.TRACKING_ENTITY.with(() -> player),
                        StrongKickPacket.furyRemoteFirstPunchMissRecovery(player.m_19879_())
                    );
                    ReaperDork.PACKET_HANDLER.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        StrongKickPacket.furyFirstPunchMissRecovery()
                    );
                    continue;
                }
            } else if (target != null && shouldApplyPunchDamage(state.ticksActive)) {
                applyPunch(player, target, state);
            }
            // The increment comes after the punch, so the punch on tick N is judged with
            // ticksActive equal to N.
            state.ticksActive++;

            if (state.ticksActive >= MAX_BARRAGE_TICKS) {
                ACTIVE.remove(entry.getKey(), state);
                broadcastRemoteStop(player, false);
            }
        }
    }

    /**
     * Interrupts an active barrage when the player takes positive damage tied to some entity,
     * except for potion and cloud damage and damage the player causes alone.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
            || event.getAmount() <= 0.0F
            || !isActive(player)) return;

        net.minecraft.world.damagesource.DamageSource source = event.getSource();
        net.minecraft.world.entity.Entity sourceEntity = source.m_7639_();
        net.minecraft.world.entity.Entity directEntity = source.m_7640_();
        // Damage with neither a causing nor a direct entity leaves the barrage running.
        if (sourceEntity == null && directEntity == null) return;

        // Damage from thrown potions and lingering clouds does not interrupt the barrage.
        if (directEntity instanceof net.minecraft.world.entity.projectile.ThrownPotion
            || directEntity instanceof net.minecraft.world.entity.AreaEffectCloud) {
            return;
        }

        // Damage caused by the player with no other direct entity does not interrupt.
        if (sourceEntity == player && (directEntity == null || directEntity == player)) {
            return;
        }

        // No finisher is applied, and stop already informs tracking clients.
        stop(player, false);

        // TRACKING_ENTITY does not include the player itself, so the player is sent the idle state
        // separately.
        ReaperDork.PACKET_HANDLER.send(
            PacketDistributor.PLAYER.with(() -> player),
            StrongKickPacket.furyRemoteState(player.m_19879_(), -1, false, false)
        );
    }

    /**
     * A logout drops the state without sending any packet.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) ACTIVE.remove(player.m_20148_());
    }

    /**
     * For example, tick 16 matches an authored tick; tick 35 gives (35 − 34) % 2 = 1 and is
     * skipped; tick 36 gives 0 and lands.
     */
    private static boolean shouldApplyPunchDamage(int barrageTick) {
        for (int authoredPunchTick : AUTHORED_PUNCH_TICKS) {
            if (barrageTick == authoredPunchTick) return true;
        }
        return barrageTick >= RAPID_DAMAGE_START_TICK
            && (barrageTick - RAPID_DAMAGE_START_TICK) % RAPID_DAMAGE_INTERVAL_TICKS == 0;
    }

    /**
     * The target's f_19802_ is saved and cleared so that the hit can land. It is restored if the
     * damage call fails and left at 0 on success, which lets the next punch land two ticks later.
     */
    private static boolean applyPunch(ServerPlayer player, LivingEntity target, BarrageState state) {
        int previousInvulnerableTime = target.f_19802_;
        net.minecraft.world.phys.Vec3 movementBeforeHit = target.m_20184_();
        target.f_19802_ = 0;
        boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player), PUNCH_DAMAGE);
        if (!damaged) {
            target.f_19802_ = previousInvulnerableTime;
            return false;
        }

        target.f_19802_ = 0;
        // The vector read before the hit is written back, and f_19864_ is set so the change is
        // sent out.
        target.m_20256_(movementBeforeHit);
        target.f_19864_ = true;
        // captureStunPending is still true here only for the first punch to land since the start
        // or since the last target change or drop.
        boolean firstSuccessfulContact = state.captureStunPending;
        int stunTicks = firstSuccessfulContact ? FIRST_CONTACT_STUN_TICKS : PUNCH_STUN_TICKS;
        ComboStunRuntime.applyStun(target, stunTicks);
        state.captureStunPending = false;
        // A first contact after tick 14 still gets the longer stun but starts no pull and sends no
        // first-hit messages.
        if (firstSuccessfulContact && state.ticksActive < FREE_BARRAGE_TICKS) {
            // The first contact inside the free window starts the capture pull.
            state.closeDistanceCaptured = true;
            state.capturePullInProgress = true;
            state.capturePullTicksRemaining = CAPTURE_PULL_DURATION_TICKS;
            ReaperDork.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> player),
                StrongKickPacket.furyFirstHitConfirmed(target.m_19879_())
            );
            ReaperDork.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY.with(() -> player),
                StrongKickPacket.furyRemoteFirstHitConfirmed(player.m_19879_(), target.m_19879_())
            );
        }

        // Wall-crumble particles appear from the fourth landed punch onward.
        state.successfulPunches++;
        if (state.successfulPunches >= WALL_CRUMBLE_START_SUCCESSFUL_PUNCH
            && player.m_9236_() instanceof ServerLevel wallLevel) {
            spawnPinnedWallCrumble(wallLevel, player, target);
        }
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(
                ParticleTypes.f_123797_,
                target.m_20185_(),
                target.m_20186_() + (target.m_20206_() * 0.62D),
                target.m_20189_(),
                2,
                0.18D,
                0.22D,
                0.18D,
                0.03D
            );
        }

        // Every landed punch is confirmed to the attacking player.
        ReaperDork.PACKET_HANDLER.send(
            PacketDistributor.PLAYER.with(() -> player),
            StrongKickPacket.furyPunchHitConfirmed()
        );
        // Punches from tick 34 play the barrage sound only once per barrage. Earlier punches each
        // play a short single sound.
        if (state.ticksActive >= RAPID_DAMAGE_START_TICK) {
            if (!state.rapidSoundStarted) {
                state.rapidSoundStarted = true;
                player.m_9236_().m_6263_(
                    null,
                    target.m_20185_(),
                    target.m_20186_(),
                    target.m_20189_(),
                    CybercraftModSounds.FURY_BARRAGE.get(),
                    SoundSource.PLAYERS,
                    0.80F,
                    1.00F
                );
            }
        } else {
            player.m_9236_().m_6263_(
                null,
                target.m_20185_(),
                target.m_20186_(),
                target.m_20189_(),
                SoundEvents.f_12316_,
                SoundSource.PLAYERS,
                0.34F,
                1.15F
            );
        }
        return true;
    }

    /**
     * Traces from the target's body, at 52% of its height, horizontally away from the player.
     * Block particles are spawned only when the trace meets a block within reach.
     */
    private static void spawnPinnedWallCrumble(ServerLevel level, ServerPlayer player, LivingEntity target) {
        if (level == null || player == null || target == null || player.m_9236_() != target.m_9236_()) {
            return;
        }

        net.minecraft.world.phys.Vec3 direction = target.m_20182_().m_82546_(player.m_20182_());
        direction = new net.minecraft.world.phys.Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
        // When the player and target share a horizontal position, there is no direction to probe,
        // so nothing is spawned.
        if (direction.m_82556_() < 1.0E-7D) {
            return;
        }
        direction = direction.m_82541_();

        net.minecraft.world.phys.Vec3 start = new net.minecraft.world.phys.Vec3(
            target.m_20185_(),
            target.m_20186_() + (target.m_20206_() * 0.52D),
            target.m_20189_()
        );
        double probeDistance = (target.m_20205_() * 0.5D) + WALL_CRUMBLE_PROBE_GAP;
        net.minecraft.world.phys.HitResult hit = level.m_45547_(new net.minecraft.world.level.ClipContext(
            start,
            start.m_82549_(direction.m_82490_(probeDistance)),
            net.minecraft.world.level.ClipContext.Block.COLLIDER,
            net.minecraft.world.level.ClipContext.Fluid.NONE,
            target
        ));
        // Returns when the trace reaches its end without meeting a block collider.
        if (hit.m_6662_() != net.minecraft.world.phys.HitResult.Type.BLOCK) {
            return;
        }

        net.minecraft.world.phys.BlockHitResult blockHit = (net.minecraft.world.phys.BlockHitResult) hit;
        BlockState wallState = level.m_8055_(blockHit.m_82425_());
        // Stops here when wallState.m_60795_() is true.
        if (wallState.m_60795_()) return;

        // The impact point is pulled back 0.055 toward the target so fragments spawn just in front
        // of the hit surface.
        net.minecraft.world.phys.Vec3 impactPoint = blockHit.m_82450_().m_82546_(direction.m_82490_(0.055D));
        // The probe direction rotated a quarter turn in the horizontal plane, so the row runs
        // along the wall.
        net.minecraft.world.phys.Vec3 wallTangent = new net.minecraft.world.phys.Vec3(
            -direction.f_82481_,
            0.0D,
            direction.f_82479_
        );
        // For example, a target 0.6 wide gives 0.81, which is raised to the 0.90 minimum.
        double halfWidth = Math.max(WALL_CRUMBLE_MIN_HALF_WIDTH, target.m_20205_() * 1.35D);
        // The wave phase comes from player.f_19797_ scaled by 0.72, so the shape of the row
        // depends on that value at the time of the punch.
        double wavePhase = player.f_19797_ * 0.72D;
        net.minecraft.core.particles.BlockParticleOption blockParticle =
            new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.f_123794_, wallState);

        for (int i = 0; i < WALL_CRUMBLE_FRAGMENT_COUNT; i++) {
            // t runs from −1 for the first fragment to 1 for the last. Fragment 8 gets 8/17 × 2 −
            // 1 ≈ −0.06.
            double t = (i / (double) (WALL_CRUMBLE_FRAGMENT_COUNT - 1)) * 2.0D - 1.0D;
            double wave = Math.sin((t * Math.PI * 1.35D) + wavePhase);
            // Each offset gets a random jitter, ±0.05 sideways and ±0.06 vertically.
            double lateralOffset = (t * halfWidth)
                + ((level.f_46441_.m_188500_() - 0.5D) * 0.10D);
            double verticalOffset = (wave * WALL_CRUMBLE_WAVE_HEIGHT)
                + ((level.f_46441_.m_188500_() - 0.5D) * 0.12D);
            net.minecraft.world.phys.Vec3 spawn = impactPoint
                .m_82549_(wallTangent.m_82490_(lateralOffset))
                .m_82520_(0.0D, verticalOffset, 0.0D);

            // Fragments fly back out of the wall, fastest and highest at the center of the row.
            double centerStrength = 1.0D - Math.min(1.0D, Math.abs(t));
            double sideVelocity = Math.cos((t * Math.PI) + wavePhase) * WALL_CRUMBLE_SIDE_SPEED;
            // The outward speed points back toward the player: 0.21 at the center of the row and
            // 0.15 at the ends. The upward speed is 0.055 plus up to 0.055 at the center plus a
            // random amount up to 0.035.
            net.minecraft.world.phys.Vec3 velocity = direction.m_82490_(
                -(WALL_CRUMBLE_OUTWARD_SPEED + (centerStrength * 0.06D))
            )
                .m_82549_(wallTangent.m_82490_(sideVelocity))
                .m_82520_(
                    0.0D,
                    0.055D + (centerStrength * 0.055D) + (level.f_46441_.m_188500_() * 0.035D),
                    0.0D
                );
            // A count of 0 with the velocity in the three spread arguments and a factor of 1.0
            // gives each fragment exactly its computed velocity.
            level.m_8767_(
                blockParticle,
                spawn.f_82479_,
                spawn.f_82480_,
                spawn.f_82481_,
                0,
                velocity.f_82479_,
                velocity.f_82480_,
                velocity.f_82481_,
                1.0D
            );
        }
    }

    /**
     * Uses the same f_19802_ handling as applyPunch. It returns false, with no stun or effects,
     * when the damage call does not take.
     */
    private static boolean applyFinisher(ServerPlayer player, LivingEntity target) {
        int previousInvulnerableTime = target.f_19802_;
        target.f_19802_ = 0;
        boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player), FINISH_DAMAGE);
        if (!damaged) {
            target.f_19802_ = previousInvulnerableTime;
            return false;
        }

        target.f_19802_ = 0;
        ComboStunRuntime.applyStun(target, FINISH_STUN_TICKS);

        net.minecraft.world.phys.Vec3 direction = target.m_20182_()
            .m_82546_(player.m_20182_());
        // For example, dx = 3 and dz = 4 give a length of 5, so −0.6 and −0.8 are passed with
        // strength 2.4.
        double horizontalLength = Math.sqrt((direction.f_82479_ * direction.f_82479_)
            + (direction.f_82481_ * direction.f_82481_));
        // When the two positions coincide horizontally, no knockback is applied, but the stun,
        // particles and sound still are.
        if (horizontalLength > 0.0001D) {
            target.m_147240_(
                FINISH_KNOCKBACK,
                -direction.f_82479_ / horizontalLength,
                -direction.f_82481_ / horizontalLength
            );
            target.f_19864_ = true;
        }

        // Twelve particles with a wider spread than the two used for each punch.
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(
                ParticleTypes.f_123797_,
                target.m_20185_(),
                target.m_20186_() + (target.m_20206_() * 0.60D),
                target.m_20189_(),
                12,
                0.35D,
                0.35D,
                0.35D,
                0.12D
            );
        }
        player.m_9236_().m_6263_(
            null,
            target.m_20185_(),
            target.m_20186_(),
            target.m_20189_(),
            SoundEvents.f_12314_,
            SoundSource.PLAYERS,
            0.90F,
            0.95F
        );
        return true;
    }

    /**
     * Height is ignored. A null argument yields Double.MAX_VALUE, so any reach comparison fails.
     */
    private static double horizontalDistance(ServerPlayer player, LivingEntity target) {
        if (player == null || target == null) return Double.MAX_VALUE;
        double dx = target.m_20185_() - player.m_20185_();
        double dz = target.m_20189_() - player.m_20189_();
        return Math.sqrt((dx * dx) + (dz * dz));
    }

    /**
     * Moves the player horizontally toward the target so the gap beyond the preferred distance closes
     * evenly over the remaining ticks.
     */
    private static void pullCapturedDistanceOverFixedDuration(
        ServerPlayer player,
        LivingEntity target,
        int ticksRemaining
    ) {
        // Zero or negative remaining ticks make the call a no-op.
        if (player == null || target == null || player.m_9236_() != target.m_9236_()
            || ticksRemaining <= 0) {
            return;
        }

        net.minecraft.world.phys.Vec3 delta = target.m_20182_().m_82546_(player.m_20182_());
        double horizontalDistance = Math.sqrt((delta.f_82479_ * delta.f_82479_)
            + (delta.f_82481_ * delta.f_82481_));
        if (horizontalDistance < 1.0E-6D) {
            // Centers overlap; there is no direction to pull in.
            return;
        }

        // For example, at 4.0 apart with both entities 0.6 wide, the desired distance is max(1.0,
        // 0.72) = 1.0 and the excess is 3.0.
        double minimumNonOverlapDistance =
            (player.m_20205_() * 0.5D) + (target.m_20205_() * 0.5D) + CAPTURE_HITBOX_GAP;
        double desiredDistance = Math.max(CAPTURE_PREFERRED_CENTER_DISTANCE, minimumNonOverlapDistance);
        double excessDistance = horizontalDistance - desiredDistance;
        if (excessDistance <= CAPTURE_DISTANCE_TOLERANCE) return;

        // Over three ticks the steps are 3.0/3, then 2.0/2, then 1.0/1, so each tick moves 1.0 if
        // neither entity moves in between.
        double stepDistance = excessDistance / Math.max(1, ticksRemaining);
        // The step goes through m_6478_ with MoverType.SELF rather than setting the position, so
        // blocks can cut it short.
        player.m_6478_(
            net.minecraft.world.entity.MoverType.SELF,
            new net.minecraft.world.phys.Vec3(
                (delta.f_82479_ / horizontalDistance) * stepDistance,
                0.0D,
                (delta.f_82481_ / horizontalDistance) * stepDistance
            )
        );
        // Set so the moved position is sent out.
        player.f_19864_ = true;
    }

    private static void autoRedirectNearbyProjectiles(BarrageState state, LivingEntity target) {
        ServerPlayer player = state.player;
        // Does nothing unless Sandevistan is active for the player.
        if (!SandevistanInteractionHooks.isActive(player)) return;

        // The box is widened by 2.25 on every side. The squared-distance check below then trims
        // its corners to a sphere.
        net.minecraft.world.phys.AABB searchBox = player.m_20191_().m_82400_(AUTO_DEFLECT_RADIUS);
        java.util.List<net.minecraft.world.entity.projectile.Projectile> projectiles =
            player.m_9236_().m_6443_(
                net.minecraft.world.entity.projectile.Projectile.class,
                searchBox,
                worldProjectile -> worldProjectile != null
                    && !worldProjectile.m_213877_()
                    && worldProjectile.m_19749_() != player
            );

        for (net.minecraft.world.entity.projectile.Projectile projectile : projectiles) {
            if (player.m_20280_(projectile) > (AUTO_DEFLECT_RADIUS * AUTO_DEFLECT_RADIUS)) continue;
            if (!player.m_142582_(projectile)) continue;

            // Projectiles are aimed at the center of the target's box, or along player.m_20154_()
            // when there is no target.
            net.minecraft.world.phys.Vec3 redirectDirection = target != null
                ? target.m_20191_().m_82399_().m_82546_(projectile.m_20182_())
                : player.m_20154_();
            // A projectile already at the target's center gives a zero vector and is skipped.
            if (redirectDirection.m_82556_() < 1.0E-7D) continue;

            CombatProjectileDeflection.deflectTargetedProjectile(
                player,
                projectile,
                redirectDirection
            );
        }
    }

    /**
     * Besides the common entity checks, the target must pass the first-punch box test. A negative
     * id returns null without a lookup.
     */
    private static LivingEntity getValidFirstPunchTargetById(ServerPlayer player, int targetEntityId) {
        if (player == null || targetEntityId < 0) return null;
        net.minecraft.world.entity.Entity entity = player.m_9236_().m_6815_(targetEntityId);
        if (!(entity instanceof LivingEntity target)
            || target == player
            || !target.m_6084_()
            || target.m_213877_()
            || target.m_5833_()
            || player.m_9236_() != target.m_9236_()
            || !isInsideFirstPunchTargetBox(player, target)) return null;
        return target;
    }

    /**
     * Accepts a target whose box, inflated by 0.60 horizontally and 0.42 vertically, contains the
     * start point or is crossed by the 4.20-long segment from player.m_146892_() along
     * player.m_20154_().
     */
    private static boolean isInsideFirstPunchTargetBox(ServerPlayer player, LivingEntity target) {
        if (player == null || target == null || !player.m_142582_(target)) return false;
        net.minecraft.world.phys.Vec3 start = player.m_146892_();
        net.minecraft.world.phys.Vec3 direction = player.m_20154_();
        if (direction.m_82556_() < 1.0E-7D) return false;
        net.minecraft.world.phys.Vec3 end = start.m_82549_(direction.m_82541_().m_82490_(FIRST_PUNCH_REACH));
        net.minecraft.world.phys.AABB enlargedHitbox = target.m_20191_()
            .m_82377_(
                FIRST_PUNCH_HITBOX_HORIZONTAL_INFLATION,
                FIRST_PUNCH_HITBOX_VERTICAL_INFLATION,
                FIRST_PUNCH_HITBOX_HORIZONTAL_INFLATION
            );
        return enlargedHitbox.m_82390_(start) || enlargedHitbox.m_82371_(start, end).isPresent();
    }

    /**
     * Same checks as the first-punch lookup, but with the narrower sustain box.
     */
    private static LivingEntity getValidBarrageTargetById(ServerPlayer player, int targetEntityId) {
        if (player == null || targetEntityId < 0) return null;
        net.minecraft.world.entity.Entity entity = player.m_9236_().m_6815_(targetEntityId);
        if (!(entity instanceof LivingEntity target)
            || target == player
            || !target.m_6084_()
            || target.m_213877_()
            || target.m_5833_()
            || player.m_9236_() != target.m_9236_()
            || !isInsideBarrageTargetBox(player, target)) return null;
        return target;
    }

    /**
     * Same test as isInsideFirstPunchTargetBox with a 2.65 segment and inflations of 0.18 and
     * 0.26.
     */
    private static boolean isInsideBarrageTargetBox(ServerPlayer player, LivingEntity target) {
        if (player == null || target == null || !player.m_142582_(target)) return false;
        net.minecraft.world.phys.Vec3 start = player.m_146892_();
        net.minecraft.world.phys.Vec3 direction = player.m_20154_();
        if (direction.m_82556_() < 1.0E-7D) return false;
        net.minecraft.world.phys.Vec3 end = start.m_82549_(direction.m_82541_().m_82490_(SUSTAIN_REACH));
        net.minecraft.world.phys.AABB barrageHitbox = target.m_20191_()
            .m_82377_(
                SUSTAIN_HITBOX_HORIZONTAL_INFLATION,
                SUSTAIN_HITBOX_VERTICAL_INFLATION,
                SUSTAIN_HITBOX_HORIZONTAL_INFLATION
            );
        return barrageHitbox.m_82390_(start) || barrageHitbox.m_82371_(start, end).isPresent();
    }

    /**
     * Applies only the distance-based isValidTarget, with no ray test against the target's box.
     */
    private static LivingEntity getValidTargetById(ServerPlayer player, int targetEntityId, double reach) {
        if (player == null || targetEntityId < 0) return null;
        net.minecraft.world.entity.Entity entity = player.m_9236_().m_6815_(targetEntityId);
        if (!(entity instanceof LivingEntity target) || !isValidTarget(player, target, reach)) return null;
        return target;
    }

    /**
     * Only resolves the stored id. Callers check validity themselves.
     */
    private static LivingEntity getTarget(BarrageState state) {
        if (state == null || state.player == null) return null;
        net.minecraft.world.entity.Entity entity =
            state.player.m_9236_().m_6815_(state.targetEntityId);
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Distances are compared squared, so a reach of 2.65 allows at most 7.0225.
     */
    private static boolean isValidTarget(ServerPlayer player, LivingEntity target, double reach) {
        return player != null
            && target != null
            && target != player
            && target.m_6084_()
            && !target.m_213877_()
            && !target.m_5833_()
            && player.m_9236_() == target.m_9236_()
            && player.m_20280_(target) <= (reach * reach)
            && player.m_142582_(target);
    }

    /**
     * Returns false when the capability is absent.
     */
    private static boolean isCombatModeActive(ServerPlayer player) {
        return player != null && player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
            .map(variables -> variables.Combat_mode)
            .orElse(false);
    }

    /**
     * Tells tracking clients the barrage is active with the given target. It is also used for
     * target changes and drops, with -1 for no target.
     */
    private static void broadcastRemoteStart(ServerPlayer player, int targetEntityId) {
        ReaperDork.PACKET_HANDLER.send(
            PacketDistributor.TRACKING_ENTITY.with(() -> player),
            StrongKickPacket.furyRemoteState(player.m_19879_(), targetEntityId, true, false)
        );
    }

    /**
     * Sends the inactive state with target -1 and whether a finisher landed.
     */
    private static void broadcastRemoteStop(ServerPlayer player, boolean finisher) {
        ReaperDork.PACKET_HANDLER.send(
            PacketDistributor.TRACKING_ENTITY.with(() -> player),
            StrongKickPacket.furyRemoteState(player.m_19879_(), -1, false, finisher)
        );
    }

    /**
     * Per-player progress of one barrage. It is mutated only by the static handlers above.
     */
    private static final class BarrageState {
        private final ServerPlayer player;
        private int targetEntityId;
        /**
         * Starts at 0 and increases once per server tick after that tick's punch step.
         */
        private int ticksActive;

        /** Counts landed punches; used for the opener check and the wall-crumble threshold. */
        private int successfulPunches;

        /** When set, the next landed punch applies the longer first-contact stun. */
        private boolean captureStunPending = true;

        /** Set by the first landed punch inside the free window. */
        private boolean closeDistanceCaptured;

        /** True while the player is being pulled toward the captured target. */
        private boolean capturePullInProgress;
        /**
         * Ticks left in the scheduled pull. It is held at 1 while the player remains outside
         * sustain reach.
         */
        private int capturePullTicksRemaining;

        /** The barrage loop sound plays only once, on the first rapid-phase punch. */
        private boolean rapidSoundStarted;

        /**
         * captureStunPending starts true, so the first landed punch applies the first-contact
         * stun.
         */
        private BarrageState(ServerPlayer player, int targetEntityId) {
            this.player = player;
            this.targetEntityId = targetEntityId;
        }
    }
}
