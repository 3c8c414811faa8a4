/*
 * Runs a charged "strong punch" as a multi-step exchange between client and server using one
 * packet type whose integer action selects the step. A start records the server tick in per-player
 * maps. An early release spends stamina and is followed by an early-hit packet that picks the
 * damage tier. A full release needs a complete charge, spends stamina and creates a
 * FullReleaseState. Travel probes then look for a target until one is struck, and the server
 * answers with an impact-confirmed packet that the client handles. Cancel, stun, failed stamina
 * and an invalid sender clear the per-player entries.
 */
package net.mcreator.cybercraft.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.animation.CombatComboClient;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.combat.CombatWallImpactRuntime;
import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.mcreator.cybercraft.combat.FuryWallBreakRuntime;
import net.mcreator.cybercraft.combat.StrongAttackMeleeImmunityRuntime;
import net.mcreator.cybercraft.combat.StrongUppercutRuntime;
import net.mcreator.cybercraft.slowmo.engine.CombatProjectileDeflection;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class StrongAttackPacket {
    /**
     * Action codes travel as integers, so each value must mean the same step on both ends; the
     * impact-confirmed and uppercut-animation codes are handled on the client, and the rest on the
     * server.
     */
    private static final int ACTION_START = 0;
    private static final int ACTION_CANCEL = 1;
    private static final int ACTION_EARLY_HIT = 2;
    private static final int ACTION_FULL_HIT = 3;
    private static final int ACTION_RELEASE_EARLY_STARTED = 4;
    private static final int ACTION_RELEASE_FULL_STARTED = 5;
    private static final int ACTION_RELEASE_FULL_UPPERCUT_STARTED = 6;
    private static final int ACTION_FULL_TRAVEL_PROBE = 7;
    private static final int ACTION_FULL_IMPACT_CONFIRMED = 8;
    private static final int ACTION_UPPERCUT_ANIMATION = 9;
    private static final int ACTION_RELEASE_FULL_FURY_STARTED = 10;
    private static final int ACTION_FULL_LAUNCH_POOF = 11;
    private static final int ACTION_RELEASE_FULL_FURY_UPPERCUT_STARTED = 12;

    /**
     * Charge thresholds in server ticks: 5 of 24 is about 20 percent and 12 of 24 is 50 percent.
     * The fury value only scales stamina cost for an early release.
     */
    private static final int EARLY_20_PERCENT_TICKS = 5;
    private static final int EARLY_50_PERCENT_TICKS = 12;
    private static final int FULL_CHARGE_TICKS = 24;
    private static final int FURY_FULL_CHARGE_TICKS = 40;
    // The most a start may claim: a combo follow-up's head start and the fast charge rate.
    private static final int COMBO_FOLLOWUP_INITIAL_CHARGE_TICKS = 2;
    private static final int COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER = 2;

    /**
     * Volume used by findTarget and by projectile deflection: a 3-block reach, inflated 1.45
     * sideways and 1.5 vertically.
     */
    private static final double ATTACK_REACH = 3.0D;
    private static final double ATTACK_HALF_WIDTH = 1.45D;
    private static final double ATTACK_VERTICAL_INFLATION = 1.5D;

    /**
     * Normal damage per tier; EARLY_HIGH_WALL_DAMAGE is the only early tier that arms a wall
     * impact.
     */
    private static final float EARLY_LOW_DAMAGE = 2.0F;
    private static final float EARLY_MEDIUM_DAMAGE = 4.0F;
    private static final float EARLY_HIGH_DAMAGE = 6.0F;
    private static final float EARLY_HIGH_WALL_DAMAGE = 3.0F;
    private static final float FULL_DAMAGE = 8.0F;
    private static final float FURY_UPPERCUT_PUNCH_DAMAGE = 1.0F;
    private static final float FURY_UPPERCUT_FOLLOWUP_DAMAGE = 1.0F;

    /**
     * Lower damage used when the charge was started as a combo follow-up, which fills faster.
     */
    private static final float FAST_FOLLOWUP_EARLY_LOW_DAMAGE = 2.5F;
    private static final float FAST_FOLLOWUP_EARLY_MEDIUM_DAMAGE = 3.0F;
    private static final float FAST_FOLLOWUP_EARLY_HIGH_DAMAGE = 3.5F;
    private static final float FAST_FOLLOWUP_FULL_DAMAGE = 4.0F;
    private static final float STRONG_WALL_DAMAGE = 6.0F;

    /**
     * Horizontal knockback strengths passed to applyDirectionalKnockback.
     */
    private static final double EARLY_KNOCKBACK = 1.0D;
    private static final double FULL_KNOCKBACK = 2.0D;

    // Search box ahead of the player used while a full release is travelling.
    private static final double FULL_TRAVEL_REACH = 1.35D;
    private static final double FULL_TRAVEL_HALF_WIDTH = 1.05D;
    /**
     * Effect length after a full hit and stun length after an uppercut, both in ticks.
     */
    private static final int FULL_NAUSEA_TICKS = 200;
    private static final int UPPERCUT_STUN_TICKS = 10;

    /**
     * Charge start tick per player UUID. For a precharged start it is shifted back by the head
     * start. The maps are static and shared across all players, so every exit path must remove the
     * player's entry or the player stays stamina-busy.
     */
    private static final Map<UUID, Long> CHARGE_STARTS = new HashMap<>();
    /**
     * Present only for starts with a multiplier above one; getEffectiveChargeElapsed prefers it
     * over CHARGE_STARTS.
     */
    private static final Map<UUID, AcceleratedChargeState> ACCELERATED_CHARGES = new HashMap<>();
    /**
     * Players whose current charge is a combo follow-up; the flag is consumed with remove() when
     * the hit or release resolves.
     */
    private static final Set<UUID> COMBO_FOLLOWUP_CHARGES = new HashSet<>();
    // Charge ticks of an accepted early release, kept until the early hit packet arrives.
    private static final Map<UUID, Long> EARLY_RELEASE_CHARGE_TICKS = new HashMap<>();
    /**
     * Full releases waiting for a travel probe or full-hit packet to find a target; the entry is
     * removed once a target is struck.
     */
    private static final Map<UUID, FullReleaseState> ACTIVE_FULL_RELEASES = new HashMap<>();

    private final int action;
    private final float attackYaw;
    private final float attackPitch;

    /**
     * True while a player has a charge running, an accepted early release awaiting its hit, or a
     * full release in flight.
     */
    public static boolean isStaminaBusy(ServerPlayer player) {
        if (player == null)
            return false;
        UUID id = player.m_20148_();
        return CHARGE_STARTS.containsKey(id) || EARLY_RELEASE_CHARGE_TICKS.containsKey(id)
                || ACTIVE_FULL_RELEASES.containsKey(id);
    }

    private StrongAttackPacket(int action, float attackYaw, float attackPitch) {
        this.action = action;
        this.attackYaw = attackYaw;
        // Start packets reuse yaw for the precharge ticks and pitch for the charge tick multiplier.
        this.attackPitch = attackPitch;
    }

    public static StrongAttackPacket start() {
        return new StrongAttackPacket(ACTION_START, 0.0F, 0.0F);
    }

    /**
     * The client-side clamp allows up to 24 precharge ticks, but the server accepts at most
     * COMBO_FOLLOWUP_INITIAL_CHARGE_TICKS and COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER from a start.
     */
    public static StrongAttackPacket startWithPrecharge(int initialChargeTicks, int chargeTickMultiplier) {
        return new StrongAttackPacket(ACTION_START, Math.max(0, Math.min(FULL_CHARGE_TICKS, initialChargeTicks)),
                Math.max(1, chargeTickMultiplier));
    }

    public static StrongAttackPacket cancel() {
        return new StrongAttackPacket(ACTION_CANCEL, 0.0F, 0.0F);
    }

    public static StrongAttackPacket earlyHit(float attackYaw, float attackPitch) {
        return new StrongAttackPacket(ACTION_EARLY_HIT, attackYaw, attackPitch);
    }

    /**
     * furyHandoff rides in the pitch slot as 1.0; the server reads pitch above 0.5 as fury only
     * for an early release. Fully charged fury releases use their own factory methods instead.
     */
    public static StrongAttackPacket releaseStarted(boolean fullyCharged, boolean uppercutRequested,
            boolean furyHandoff) {
        int action;
        if (!fullyCharged)
            action = ACTION_RELEASE_EARLY_STARTED;
        else if (uppercutRequested)
            action = ACTION_RELEASE_FULL_UPPERCUT_STARTED;
        else
            action = ACTION_RELEASE_FULL_STARTED;
        return new StrongAttackPacket(action, 0.0F, furyHandoff ? 1.0F : 0.0F);
    }

    public static StrongAttackPacket releaseFuryFullStarted() {
        return new StrongAttackPacket(ACTION_RELEASE_FULL_FURY_STARTED, 0.0F, 0.0F);
    }

    public static StrongAttackPacket releaseFuryUppercutStarted() {
        return new StrongAttackPacket(ACTION_RELEASE_FULL_FURY_UPPERCUT_STARTED, 0.0F, 0.0F);
    }

    public static StrongAttackPacket fullLaunchPoof() {
        return new StrongAttackPacket(ACTION_FULL_LAUNCH_POOF, 0.0F, 0.0F);
    }

    public static StrongAttackPacket fullTravelProbe(float attackYaw, float attackPitch) {
        return new StrongAttackPacket(ACTION_FULL_TRAVEL_PROBE, attackYaw, attackPitch);
    }

    public static StrongAttackPacket fullImpactConfirmed() {
        return new StrongAttackPacket(ACTION_FULL_IMPACT_CONFIRMED, 0.0F, 0.0F);
    }

    public static StrongAttackPacket uppercutAnimation() {
        return new StrongAttackPacket(ACTION_UPPERCUT_ANIMATION, 0.0F, 0.0F);
    }

    public static StrongAttackPacket fullHit(float attackYaw, float attackPitch) {
        return new StrongAttackPacket(ACTION_FULL_HIT, attackYaw, attackPitch);
    }

    /**
     * Write order action, yaw, pitch must match decode.
     */
    public static void encode(StrongAttackPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.action);
        buffer.writeFloat(message.attackYaw);
        buffer.writeFloat(message.attackPitch);
    }

    public static StrongAttackPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the floats are read back as yaw then pitch.
        return new StrongAttackPacket(buffer.m_130242_(), buffer.readFloat(), buffer.readFloat());
    }

    /**
     * Runs the step on the receiving side's work queue. The client-bound confirmations branch off
     * first. Every other action comes from a server player and updates that player's entries in
     * the static maps.
     */
    public static void handle(StrongAttackPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Null when the packet is received by the client, which is why the client branch runs
        // before the null check.
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            // Impact and uppercut confirmations are only acted on when received by the client.
            if ((message.action == ACTION_FULL_IMPACT_CONFIRMED || message.action == ACTION_UPPERCUT_ANIMATION)
                    && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    if (message.action == ACTION_UPPERCUT_ANIMATION)
                        CombatComboClient.beginStrongUppercutFollowup();
                    else
                        CombatComboClient.confirmStrongFullImpact();
                });
                return;
            }
            boolean startsNewStrongAttack = message.action == ACTION_START;
            // The combat-mode requirement applies only to starts, so a release or hit already
            // under way can finish after combat mode turns off. The stun check and the m_6084_
            // check apply to every action.
            if (player == null || !player.m_6084_() || (startsNewStrongAttack && !isCombatModeActive(player))
                    || ComboStunRuntime.isStunned(player)) {
                // Rejection also wipes any leftover state so a stale charge cannot be released
                // later.
                if (player != null) {
                    CHARGE_STARTS.remove(player.m_20148_());
                    ACTIVE_FULL_RELEASES.remove(player.m_20148_());
                    EARLY_RELEASE_CHARGE_TICKS.remove(player.m_20148_());
                    COMBO_FOLLOWUP_CHARGES.remove(player.m_20148_());
                    StrongAttackMeleeImmunityRuntime.clear(player);
                }
                return;
            }

            UUID playerId = player.m_20148_();
            // A new start discards any unfinished release or pending early hit from the previous
            // punch.
            if (message.action == ACTION_START) {
                ACTIVE_FULL_RELEASES.remove(playerId);
                EARLY_RELEASE_CHARGE_TICKS.remove(playerId);
                // Example: yaw 5 rounds to 5, then min(2, 5) gives a head start of 2, so the
                // stored start is the current tick minus 2.
                long initialChargeTicks = Math.max(0L,
                        Math.min(COMBO_FOLLOWUP_INITIAL_CHARGE_TICKS, Math.round(message.attackYaw)));
                long serverStartTick = player.m_284548_().m_46467_();
                CHARGE_STARTS.put(playerId, serverStartTick - initialChargeTicks);
                // Example: pitch 3 rounds to 3 and is capped at 2; pitch 0 rounds to 0 and is
                // raised to 1, which means a normal-speed charge.
                int chargeTickMultiplier = Math.max(1,
                        Math.min(COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER, Math.round(message.attackPitch)));
                if (chargeTickMultiplier > 1)
                    ACCELERATED_CHARGES.put(playerId,
                            new AcceleratedChargeState(serverStartTick, initialChargeTicks, chargeTickMultiplier));
                else
                    ACCELERATED_CHARGES.remove(playerId);
                // A multiplier above one marks a combo follow-up charge.
                if (chargeTickMultiplier > 1)
                    COMBO_FOLLOWUP_CHARGES.add(playerId);
                else
                    COMBO_FOLLOWUP_CHARGES.remove(playerId);
                return;
            }
            if (message.action == ACTION_CANCEL) {
                CHARGE_STARTS.remove(playerId);
                ACCELERATED_CHARGES.remove(playerId);
                ACTIVE_FULL_RELEASES.remove(playerId);
                EARLY_RELEASE_CHARGE_TICKS.remove(playerId);
                COMBO_FOLLOWUP_CHARGES.remove(playerId);
                StrongAttackMeleeImmunityRuntime.clear(player);
                return;
            }
            if (message.action == ACTION_RELEASE_EARLY_STARTED) {
                Long earlyStartedAt = CHARGE_STARTS.get(playerId);
                if (earlyStartedAt == null)
                    return;
                // Example: 12 charge ticks give progress 12/24 = 0.5 normally, but with the fury
                // flag 12/40 = 0.3, so the fury early release costs less stamina.
                long releasedChargeTicks = getEffectiveChargeElapsed(player, playerId, earlyStartedAt);
                boolean furyEarlyRelease = message.attackPitch > 0.5F;
                int staminaFullChargeTicks = furyEarlyRelease ? FURY_FULL_CHARGE_TICKS : FULL_CHARGE_TICKS;
                double staminaChargeProgress = Math.max(0.0D,
                        Math.min(1.0D, releasedChargeTicks / (double) staminaFullChargeTicks));
                double staminaCost = CombatStaminaRuntime.strongPunchChargeCost(staminaChargeProgress, false);
                if (!CombatStaminaRuntime.trySpend(player, staminaCost)) {
                    // Not enough stamina: discard the current charge.
                    CHARGE_STARTS.remove(playerId);
                    EARLY_RELEASE_CHARGE_TICKS.remove(playerId);
                    COMBO_FOLLOWUP_CHARGES.remove(playerId);
                    StrongAttackMeleeImmunityRuntime.clear(player);
                    return;
                }
                // The charge is frozen here, so later elapsed reads fall back to the possibly
                // shifted CHARGE_STARTS value. The tick count itself is stored in
                // EARLY_RELEASE_CHARGE_TICKS.
                ACCELERATED_CHARGES.remove(playerId);
                // Capped at 23 so an early release never counts as full; example: 30 ticks become
                // 23, which is the high tier.
                EARLY_RELEASE_CHARGE_TICKS.put(playerId, Math.max(0L, Math.min(releasedChargeTicks, FULL_CHARGE_TICKS - 1L)));
                // Short melee immunity while the early swing plays.
                StrongAttackMeleeImmunityRuntime.protectFor(player, 6);
                return;
            }
            // All four full releases share one path; only the uppercut, fury and finisher flags
            // differ.
            if (message.action == ACTION_RELEASE_FULL_STARTED
                    || message.action == ACTION_RELEASE_FULL_UPPERCUT_STARTED
                    || message.action == ACTION_RELEASE_FULL_FURY_STARTED
                    || message.action == ACTION_RELEASE_FULL_FURY_UPPERCUT_STARTED) {
                Long fullStartedAt = CHARGE_STARTS.get(playerId);
                if (fullStartedAt == null)
                    return;
                long fullElapsed = getEffectiveChargeElapsed(player, playerId, fullStartedAt);
                boolean furyUppercutFinisher = message.action == ACTION_RELEASE_FULL_FURY_UPPERCUT_STARTED;
                boolean uppercut = message.action == ACTION_RELEASE_FULL_UPPERCUT_STARTED
                        || furyUppercutFinisher;
                boolean fury = message.action == ACTION_RELEASE_FULL_FURY_STARTED || furyUppercutFinisher;
                // Too short a charge leaves the charge running and spends nothing, so the client
                // may send the release again later.
                if (fullElapsed < FULL_CHARGE_TICKS)
                    return;
                double staminaCost = CombatStaminaRuntime.strongPunchChargeCost(1.0D, uppercut);
                if (!CombatStaminaRuntime.trySpend(player, staminaCost)) {
                    CHARGE_STARTS.remove(playerId);
                    ACTIVE_FULL_RELEASES.remove(playerId);
                    COMBO_FOLLOWUP_CHARGES.remove(playerId);
                    StrongAttackMeleeImmunityRuntime.clear(player);
                    return;
                }
                // remove() returns whether the player was in the set, which both reads and clears
                // the combo flag.
                boolean comboFollowup = COMBO_FOLLOWUP_CHARGES.remove(playerId);
                ACCELERATED_CHARGES.remove(playerId);
                ACTIVE_FULL_RELEASES.put(playerId,
                        new FullReleaseState(uppercut, fury, comboFollowup, furyUppercutFinisher));
                // Melee immunity while the full-power swing plays.
                StrongAttackMeleeImmunityRuntime.protectFor(player, 15);
                return;
            }
            // Only non-fury releases spawn the poof, and only once per release.
            if (message.action == ACTION_FULL_LAUNCH_POOF) {
                FullReleaseState release = ACTIVE_FULL_RELEASES.get(playerId);
                if (release != null && !release.fury && !release.launchPoofSpawned) {
                    release.launchPoofSpawned = true;
                    spawnStrongLaunchPoof(player);
                }
                return;
            }
            // A probe without an active release is ignored; a probe that finds no target leaves
            // the release in place for the next probe.
            if (message.action == ACTION_FULL_TRAVEL_PROBE) {
                FullReleaseState release = ACTIVE_FULL_RELEASES.get(playerId);
                if (release == null)
                    return;
                applyFullTravelHit(player, release, message.attackYaw, message.attackPitch);
                return;
            }

            // Early and full hits both need the charge to still be recorded; the early path keeps
            // CHARGE_STARTS until this point.
            Long startedAt = CHARGE_STARTS.get(playerId);
            if (startedAt == null)
                return;
            // Only the full-hit branch uses elapsed; the early tier comes from the ticks frozen at
            // release.
            long elapsed = getEffectiveChargeElapsed(player, playerId, startedAt);
            if (message.action == ACTION_EARLY_HIT) {
                Long releasedChargeTicks = EARLY_RELEASE_CHARGE_TICKS.remove(playerId);
                if (releasedChargeTicks == null)
                    return;
                CHARGE_STARTS.remove(playerId);
                boolean comboFollowup = COMBO_FOLLOWUP_CHARGES.remove(playerId);
                float earlyDamage;
                float earlyWallDamage = 0.0F;
                // Example: 12 frozen ticks give 6 damage (3.5 for a combo follow-up) plus 3 wall
                // damage, 5 to 11 ticks give 4 (or 3), and 0 to 4 ticks give 2 (or 2.5). The lower
                // tiers pass 0 wall damage.
                if (releasedChargeTicks >= EARLY_50_PERCENT_TICKS) {
                    earlyDamage = comboFollowup ? FAST_FOLLOWUP_EARLY_HIGH_DAMAGE : EARLY_HIGH_DAMAGE;
                    earlyWallDamage = EARLY_HIGH_WALL_DAMAGE;
                } else if (releasedChargeTicks >= EARLY_20_PERCENT_TICKS) {
                    earlyDamage = comboFollowup ? FAST_FOLLOWUP_EARLY_MEDIUM_DAMAGE
                            : EARLY_MEDIUM_DAMAGE;
                } else {
                    earlyDamage = comboFollowup ? FAST_FOLLOWUP_EARLY_LOW_DAMAGE : EARLY_LOW_DAMAGE;
                }
                applyHit(player, earlyDamage, EARLY_KNOCKBACK, earlyWallDamage, message.attackYaw, message.attackPitch,
                        false);
            } else if (message.action == ACTION_FULL_HIT) {
                // A full hit before the charge is complete is ignored and the charge stays active.
                if (elapsed < FULL_CHARGE_TICKS && !ACTIVE_FULL_RELEASES.containsKey(playerId))
                    return;
                // When no release packet preceded this full hit, a plain non-uppercut, non-fury
                // release is created so applyFullTravelHit has state to consume.
                ACTIVE_FULL_RELEASES.putIfAbsent(playerId,
                        new FullReleaseState(false, false, COMBO_FOLLOWUP_CHARGES.remove(playerId), false));
                applyFullTravelHit(player, ACTIVE_FULL_RELEASES.get(playerId), message.attackYaw, message.attackPitch);
            }
        });
        // Marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }

    private static void spawnStrongLaunchPoof(ServerPlayer player) {
        if (player == null)
            return;
        // The particles appear at 58 percent of the player's m_20206_ height above m_20186_.
        double torsoY = player.m_20186_() + player.m_20206_() * 0.58D;
        player.m_284548_().m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_,
                player.m_20185_(), torsoY, player.m_20189_(), 6, 0.12D, 0.14D, 0.12D, 0.00D);
    }

    /**
     * Shared by travel probes and full hits, using the yaw and pitch sent with the packet as the
     * committed direction. Deflection happens at most once per release. The release is consumed
     * only when a target is found, and the client is then sent an impact confirmation.
     */
    private static void applyFullTravelHit(ServerPlayer player, FullReleaseState release, float attackYaw,
            float attackPitch) {
        if (release == null)
            return;
        Vec3 committedDirection = Vec3.m_82498_(attackPitch, attackYaw).m_82541_();
        // Deflection uses the live look direction at speed multiplier 3, not the committed
        // direction, and the latch keeps repeated probes from deflecting again.
        if (!release.deflectionDone) {
            Vec3 liveLook = player.m_20252_(1.0F).m_82541_();
            CombatProjectileDeflection.deflectInAttackVolume(player, liveLook, ATTACK_REACH, ATTACK_HALF_WIDTH,
                    ATTACK_VERTICAL_INFLATION, 3.0D);
            release.deflectionDone = true;
        }
        LivingEntity target = findFullTravelTarget(player, committedDirection);
        if (target == null)
            return;

        UUID playerId = player.m_20148_();
        // The release and charge are removed before damage, so a later probe cannot strike twice
        // even if the damage is refused.
        ACTIVE_FULL_RELEASES.remove(playerId);
        CHARGE_STARTS.remove(playerId);
        playSwingSound(player, true);
        // Clear the target's invulnerability frames so this hit lands.
        int previousInvulnerableTime = target.f_19802_;
        target.f_19802_ = 0;
        // Damage precedence: a fury uppercut finisher deals 1, otherwise a combo follow-up deals
        // 4, otherwise 8.
        boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player),
                release.furyUppercutFinisher ? FURY_UPPERCUT_PUNCH_DAMAGE
                        : release.comboFollowup ? FAST_FOLLOWUP_FULL_DAMAGE : FULL_DAMAGE);
        if (!damaged) {
            // Only a vetoed/cancelled damage event should preserve the old immunity window.
            target.f_19802_ = previousInvulnerableTime;
            return;
        }
        playCritHitSound(player, true);
        spawnCritParticles(player, target);
        // Applied for FULL_NAUSEA_TICKS (200 ticks) with player as the source.
        target.m_147207_(new MobEffectInstance(MobEffects.f_19604_, FULL_NAUSEA_TICKS, 0, false, false, true), player);
        // An uppercut sets the target's motion to Vec3.f_82478_, sets f_19864_, stuns for 10 ticks
        // and hands off to StrongUppercutRuntime; the finisher variant passes 1 follow-up damage.
        if (release.uppercut) {
            target.m_20256_(Vec3.f_82478_);
            target.f_19864_ = true;
            ComboStunRuntime.applyStun(target, UPPERCUT_STUN_TICKS);
            if (release.furyUppercutFinisher)
                StrongUppercutRuntime.schedule(player, target, committedDirection,
                        FURY_UPPERCUT_FOLLOWUP_DAMAGE);
            else
                StrongUppercutRuntime.schedule(player, target, committedDirection);
        } else {
            // A straight punch knocks back with strength 2 and arms a wall impact of 6, through
            // the fury wall-break runtime when the release is fury.
            applyDirectionalKnockback(target, committedDirection, FULL_KNOCKBACK);
            if (release.fury)
                FuryWallBreakRuntime.arm(player, target, committedDirection, STRONG_WALL_DAMAGE);
            else
                CombatWallImpactRuntime.arm(player, target, STRONG_WALL_DAMAGE, committedDirection, true);
        }
        // Sent only to this player; the client handles it in the first branch of handle.
        ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), fullImpactConfirmed());
    }

    /**
     * Finds the nearest living entity ahead of the player in the horizontal plane, measured from
     * the player's m_20182_ position. Unlike findTarget, this search has no m_142582_ check.
     */
    private static LivingEntity findFullTravelTarget(ServerPlayer player, Vec3 direction) {
        Vec3 flatDirection = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
        // With pitch near straight up or down the flattened vector is almost zero, so +Z is used
        // instead of normalizing it.
        if (flatDirection.m_82556_() < 1.0e-6D)
            flatDirection = new Vec3(0.0D, 0.0D, 1.0D);
        else
            flatDirection = flatDirection.m_82541_();
        // The player's bounding box is moved 1.35 along the flat direction, then inflated 1.05
        // sideways and 1.5 vertically.
        AABB searchBox = player.m_20191_().m_82369_(flatDirection.m_82490_(FULL_TRAVEL_REACH))
                .m_82377_(FULL_TRAVEL_HALF_WIDTH, 1.5D, FULL_TRAVEL_HALF_WIDTH);
        LivingEntity best = null;
        double bestForward = Double.MAX_VALUE;
        Vec3 origin = player.m_20182_();
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, searchBox,
                entity -> entity != player && entity.m_6084_() && !entity.m_5833_())) {
            Vec3 offset = candidate.m_20182_().m_82546_(origin);
            double forward = offset.f_82479_ * flatDirection.f_82479_ + offset.f_82481_ * flatDirection.f_82481_;
            // Example: a candidate of width 0.6 is kept for forward distances from -0.25 up to
            // 1.35 + 0.3 = 1.65, and for sideways distances up to 1.05 + 0.3 = 1.35.
            if (forward < -0.25D || forward > FULL_TRAVEL_REACH + candidate.m_20205_() * 0.5D)
                continue;
            double sideX = offset.f_82479_ - flatDirection.f_82479_ * forward;
            double sideZ = offset.f_82481_ - flatDirection.f_82481_ * forward;
            double sideSq = sideX * sideX + sideZ * sideZ;
            double allowedSide = FULL_TRAVEL_HALF_WIDTH + candidate.m_20205_() * 0.5D;
            if (sideSq > allowedSide * allowedSide)
                continue;
            // Picks the smallest forward distance, so the entity closest along the punch wins even
            // if another is nearer sideways.
            if (forward < bestForward) {
                bestForward = forward;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Used by the early hit with fullPower false. Any projectiles are deflected first, then the
     * nearest target is damaged, knocked back and, when wall damage is positive, armed for a wall
     * impact.
     */
    private static void applyHit(ServerPlayer player, float damage, double knockbackStrength, float wallDamage,
            float attackYaw, float attackPitch, boolean fullPower) {
        playSwingSound(player, fullPower);
        Vec3 committedDirection = Vec3.m_82498_(attackPitch, attackYaw).m_82541_();
        Vec3 deflectionLookDirection = player.m_20252_(1.0F).m_82541_();
        // Early hits deflect at multiplier 2, less than the 3 used by full travel hits.
        double deflectionSpeedMultiplier = fullPower ? 3.0D : 2.0D;
        CombatProjectileDeflection.deflectInAttackVolume(player, deflectionLookDirection, ATTACK_REACH,
                ATTACK_HALF_WIDTH, ATTACK_VERTICAL_INFLATION, deflectionSpeedMultiplier);
        LivingEntity target = findTarget(player, committedDirection);
        if (target == null)
            return;

        // Bypass invulnerability frames for this hit, restoring them if the damage is refused.
        int previousInvulnerableTime = target.f_19802_;
        target.f_19802_ = 0;
        boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player), damage);
        if (!damaged) {
            target.f_19802_ = previousInvulnerableTime;
            return;
        }
        playCritHitSound(player, fullPower);
        if (fullPower)
            spawnCritParticles(player, target);
        applyDirectionalKnockback(target, committedDirection, knockbackStrength);
        // With fullPower false the caller's wallDamage is used, so only the high early tier (3)
        // arms a wall impact.
        float resolvedWallDamage = fullPower ? STRONG_WALL_DAMAGE : wallDamage;
        if (resolvedWallDamage > 0.0F)
            CombatWallImpactRuntime.arm(player, target, resolvedWallDamage, committedDirection, true);
    }

    private static void playSwingSound(ServerPlayer player, boolean fullPower) {
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 0.38F, fullPower ? 1.2F : 1.1F);
    }

    private static void spawnCritParticles(ServerPlayer player, LivingEntity target) {
        player.m_284548_().m_8767_(ParticleTypes.f_123797_, target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.60D, target.m_20189_(), 18, 0.25D, 0.34D, 0.25D, 0.14D);
    }

    private static void playCritHitSound(ServerPlayer player, boolean fullPower) {
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12313_, SoundSource.PLAYERS, fullPower ? 0.95F : 0.78F, fullPower ? 0.92F : 0.90F);
    }

    /**
     * Only the horizontal part of the direction is used. A purely vertical direction has no
     * horizontal length, so no knockback is applied.
     */
    private static void applyDirectionalKnockback(LivingEntity target, Vec3 direction, double strength) {
        double horizontalLength = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        if (horizontalLength < 0.0001D)
            return;
        // The unit horizontal direction is negated before being passed on.
        target.m_147240_(strength, -direction.f_82479_ / horizontalLength, -direction.f_82481_ / horizontalLength);
    }

    /**
     * Looks along the committed direction from the m_146892_ point for up to 3 blocks. Example:
     * with a width of 0.6 a target counts if it is ahead, its box is within 3 blocks, and its
     * center is within 1.45 + 0.3 = 1.75 sideways of the line.
     */
    private static LivingEntity findTarget(ServerPlayer player, Vec3 viewDirection) {
        Vec3 start = player.m_146892_();
        Vec3 intendedEnd = start.m_82549_(viewDirection.m_82490_(ATTACK_REACH));
        AABB searchArea = new AABB(start, intendedEnd).m_82377_(ATTACK_HALF_WIDTH, ATTACK_VERTICAL_INFLATION,
                ATTACK_HALF_WIDTH);
        LivingEntity closestTarget = null;
        double closestDistanceSquared = Double.MAX_VALUE;
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, searchArea,
                potentialTarget -> potentialTarget != player && isValidTarget(potentialTarget))) {
            // Candidates that fail the player's m_142582_ check are skipped.
            if (!player.m_142582_(candidate))
                continue;
            Vec3 targetCenter = candidate.m_20191_().m_82399_();
            Vec3 relative = targetCenter.m_82546_(start);
            // viewDirection is normalized by the caller, so the dot product is the distance
            // projected along the punch line.
            double forwardDistance = relative.m_82526_(viewDirection);
            double targetRadius = candidate.m_20205_() * 0.5D;
            // Reach is measured to the candidate's bounding box with m_272282_, so large entities
            // whose centers are beyond 3 blocks can still be hit.
            if (forwardDistance < 0.0D || candidate.m_20191_().m_272282_(start) > ATTACK_REACH * ATTACK_REACH)
                continue;
            Vec3 sidewaysOffset = relative.m_82546_(viewDirection.m_82490_(forwardDistance));
            double allowedSidewaysDistance = ATTACK_HALF_WIDTH + targetRadius;
            if (sidewaysOffset.m_82556_() > allowedSidewaysDistance * allowedSidewaysDistance)
                continue;
            // Among accepted candidates the nearest center wins, unlike the forward-only ordering
            // of findFullTravelTarget.
            double distanceSquared = relative.m_82556_();
            if (distanceSquared < closestDistanceSquared) {
                closestDistanceSquared = distanceSquared;
                closestTarget = candidate;
            }
        }
        return closestTarget;
    }

    /**
     * Requires a LivingEntity that passes m_6084_ and m_6087_ and fails m_5833_.
     */
    private static boolean isValidTarget(Entity entity) {
        return entity instanceof LivingEntity living && living.m_6084_() && entity.m_6087_() && !entity.m_5833_();
    }

    /**
     * Return the server-side charge ticks for the current strong-punch charge.
     * Accelerated charges advance by their multiplier per server tick and are capped at a full charge.
     */
    private static long getEffectiveChargeElapsed(ServerPlayer player, UUID playerId, long fallbackStartedAt) {
        AcceleratedChargeState accelerated = ACCELERATED_CHARGES.get(playerId);
        long now = player.m_284548_().m_46467_();
        // A normal charge is the real ticks since the stored start, already including any head
        // start, and is not capped.
        if (accelerated == null)
            return Math.max(0L, now - fallbackStartedAt);

        // Example: head start 2 and multiplier 2 after 11 real ticks gives 2 + 22 = 24, a full
        // charge in about half the time; the cap keeps the value at 24.
        long realElapsed = Math.max(0L, now - accelerated.serverStartTick);
        return Math.min(FULL_CHARGE_TICKS,
                accelerated.initialChargeTicks + realElapsed * accelerated.chargeTickMultiplier);
    }

    /**
     * serverStartTick is the unshifted start tick, because the head start is added separately.
     */
    private record AcceleratedChargeState(long serverStartTick, long initialChargeTicks, int chargeTickMultiplier) {
    }

    /**
     * Reads the Combat_mode flag from the player's capability; a player without the capability
     * counts as not in combat mode.
     */
    private static boolean isCombatModeActive(ServerPlayer player) {
        return player
                .getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(vars -> vars.Combat_mode)
                .orElse(false);
    }

    /**
     * Per-release state: the final flags are fixed when the release is accepted, and the two
     * mutable flags are once-per-release latches set by probes and poof packets.
     */
    private static final class FullReleaseState {
        private final boolean uppercut;
        private final boolean fury;
        private final boolean comboFollowup;
        private final boolean furyUppercutFinisher;
        /**
         * Set after the first deflection so later probes skip it.
         */
        private boolean deflectionDone;
        private boolean launchPoofSpawned;

        private FullReleaseState(boolean uppercut, boolean fury, boolean comboFollowup,
                boolean furyUppercutFinisher) {
            this.uppercut = uppercut;
            this.fury = fury;
            this.comboFollowup = comboFollowup;
            this.furyUppercutFinisher = furyUppercutFinisher;
        }
    }
}
