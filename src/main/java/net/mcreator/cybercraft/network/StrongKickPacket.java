/*
 * Carries strong-kick, drop-kick, guard and fury-barrage messages as one packet of an action code,
 * two floats and a flag, and runs the server side of the strong kick. handle sends client-bound
 * actions to the client animation classes and passes server-bound ones through a combat gate.
 * Static maps keyed by player UUID follow a kick from START through RELEASE to the TRAVEL_HIT
 * probes. A charged release picks a tier from elapsed ticks and spends stamina, then each probe
 * either sweeps a full-charge rush path or looks once for up to three targets. When a rush or
 * carried target meets a wall, onTorsoImpactServerTick pins both entities for 30 ticks before the
 * final hit lands.
 */
package net.mcreator.cybercraft.network;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.client.animation.CombatComboClient;
import net.mcreator.cybercraft.client.animation.CombatGuardClient;
import net.mcreator.cybercraft.client.animation.FuryBarrageClient;
import net.mcreator.cybercraft.client.animation.StrongKickCarryVisualClient;
import net.mcreator.cybercraft.client.animation.StrongKickClient;
import net.mcreator.cybercraft.combat.CombatGuardRuntime;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.combat.CombatWallImpactRuntime;
import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.mcreator.cybercraft.combat.FuryBarrageRuntime;
import net.mcreator.cybercraft.combat.StrongAttackMeleeImmunityRuntime;
import net.mcreator.cybercraft.combat.StrongKickCarryRuntime;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Subscribes to the Forge bus so onTorsoImpactServerTick receives server ticks. All kick state
 * lives in static maps shared by every packet instance, not in the packet objects.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StrongKickPacket {

    /**
     * Action codes travel as the packet's first value and handle dispatches on them, so each code
     * must stay unique and have the same meaning on client and server.
     */
    private static final int ACTION_START = 0;

    private static final int ACTION_TAP_HIT = 1;

    private static final int ACTION_RELEASE = 2;

    private static final int ACTION_TRAVEL_HIT = 3;

    private static final int ACTION_CANCEL = 4;

    private static final int ACTION_DROP_KICK_START_FORWARD = 5;

    private static final int ACTION_DROP_KICK_START_BACKWARD = 6;

    private static final int ACTION_DROP_KICK_HIT_PROBE = 7;

    private static final int ACTION_DROP_KICK_CANCEL = 8;

    private static final int ACTION_DROP_KICK_FORWARD_HIT_CONFIRMED = 9;

    private static final int ACTION_TAP_COMMIT = 10;

    private static final int ACTION_DROP_KICK_FORWARD_IMPACT_PAUSE = 11;

    private static final int ACTION_DROP_KICK_FINAL_HIT_PROBE = 12;

    /**
     * Guard codes: the plain ones concern the guarding player's own client, while the REMOTE ones
     * carry an entity id in the yaw float so tracking clients can show another player's guard.
     */
    private static final int ACTION_GUARD_START = 13;

    private static final int ACTION_GUARD_STOP = 14;

    private static final int ACTION_GUARD_REMOTE_START = 15;

    private static final int ACTION_GUARD_REMOTE_STOP = 16;

    /**
     * Fury codes follow the same split: plain codes go between the barraging player and the
     * server, REMOTE codes carry the barraging player's entity id for watching clients.
     */
    private static final int ACTION_FURY_START = 17;

    private static final int ACTION_FURY_STOP = 18;

    private static final int ACTION_FURY_REMOTE_START = 19;

    private static final int ACTION_FURY_REMOTE_STOP = 20;

    private static final int ACTION_FURY_TARGET_UPDATE = 21;

    private static final int ACTION_FURY_FIRST_HIT_CONFIRMED = 22;

    private static final int ACTION_FURY_PUNCH_HIT_CONFIRMED = 23;

    private static final int ACTION_FURY_FIRST_PUNCH_MISS_RECOVERY = 24;

    private static final int ACTION_FURY_REMOTE_FIRST_PUNCH_MISS_RECOVERY = 25;

    private static final int ACTION_FURY_REMOTE_FIRST_HIT_CONFIRMED = 26;

    /**
     * Sent only from server to client, with a target id in the yaw float or -1 when no torso pause
     * should start.
     */
    private static final int ACTION_STRONG_KICK_WALL_BREAK_CONFIRMED = 27;

    private static final int ACTION_STRONG_KICK_DOOR_PROBE = 28;

    private static final int ACTION_GUARD_DAMAGED = 29;

    private static final int ACTION_GUARD_BROKEN = 30;

    private static final int ACTION_GUARD_REMOTE_DAMAGED = 31;

    private static final int ACTION_GUARD_REMOTE_BROKEN = 32;

    /**
     * These four codes cover releasing dragged targets on the server and the carry visuals pushed
     * to the attacker's client.
     */
    private static final int ACTION_RELEASE_DRAGGED_TARGETS = 33;

    private static final int ACTION_STRONG_KICK_CARRY_TARGET_ADD = 34;

    private static final int ACTION_STRONG_KICK_CARRY_CLEAR = 35;

    private static final int ACTION_STRONG_KICK_CARRY_RELEASE_HANDOFF = 36;

    /**
     * Ticks at the start of a hold spent deciding between a tap and a charge;
     * strongKickStaminaChargeProgress subtracts them before measuring charge.
     */
    private static final int HOLD_DECISION_TICKS = 5;

    /**
     * Elapsed ticks at which selectTier returns FULL; also the upper clamp for a precharge sent by
     * startWithPrecharge and for accelerated elapsed time.
     */
    private static final int FULL_CHARGE_TICKS = 33;

    // The most a start may claim: a combo follow-up's head start (decision ticks included) and the fast charge rate.
    private static final int COMBO_FOLLOWUP_INITIAL_HOLD_TICKS = 8;

    /**
     * Largest charge speed-up a START may request; handle clamps the requested multiplier into
     * 1..2.
     */
    private static final int COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER = 2;

    /**
     * Tier thresholds in elapsed ticks: below 10 is LOW, 10 to 19 MEDIUM, 20 to 32 HIGH, and 33 or
     * more FULL.
     */
    private static final int THIRTY_PERCENT_TICKS = 10;

    private static final int SIXTY_PERCENT_TICKS = 20;

    /**
     * Cone used by findTargets: reach from the start point, sideways half width, and vertical
     * growth of the search box.
     */
    private static final double ATTACK_REACH = 2.75;

    private static final double ATTACK_HALF_WIDTH = 1.35;

    private static final double ATTACK_VERTICAL_INFLATION = 1.5;

    /**
     * Cap on targets hit by one tap or lower-tier release; findTargets and findReleaseTargets trim
     * to it and the group-hit loops never go past it.
     */
    private static final int MAX_GROUP_TARGETS = 3;

    /**
     * Horizontal radius around the first release target within which other entities join its group
     * hit, and that box's vertical growth.
     */
    private static final double RELEASE_GROUP_RADIUS = 1.75;

    private static final double RELEASE_GROUP_VERTICAL_INFLATION = 1.25;

    /**
     * Group scaling: with two targets each takes 0.9 damage, half knockback and 0.75 wall damage;
     * with three, 0.8, 0.35 and 0.55. Example: a MEDIUM release on two targets deals 7 × 0.9 = 6.3
     * damage each with 1.18125 × 0.5 = 0.590625 knockback and 3 × 0.75 = 2.25 wall damage.
     */
    private static final float TWO_TARGET_DAMAGE_MULTIPLIER = 0.9F;

    private static final double TWO_TARGET_KNOCKBACK_MULTIPLIER = 0.5;

    private static final float TWO_TARGET_WALL_MULTIPLIER = 0.75F;

    private static final float THREE_TARGET_DAMAGE_MULTIPLIER = 0.8F;

    private static final double THREE_TARGET_KNOCKBACK_MULTIPLIER = 0.35;

    private static final float THREE_TARGET_WALL_MULTIPLIER = 0.55F;

    /**
     * Base values of a tap, scaled by target count in applyGroupHit.
     */
    private static final float TAP_DAMAGE = 5.0F;

    private static final double TAP_KNOCKBACK = 1.05;

    private static final float TAP_WALL_DAMAGE = 2.0F;

    /**
     * Base damage of the charged tiers, read through KickTier.
     */
    private static final float LOW_DAMAGE = 5.0F;

    private static final float MEDIUM_DAMAGE = 7.0F;

    private static final float HIGH_DAMAGE = 8.0F;

    /**
     * Damage used instead of the tier damage when the charge came from an accelerated combo
     * follow-up; see fastFollowupDamage.
     */
    private static final float FAST_FOLLOWUP_LOW_DAMAGE = 3.0F;

    private static final float FAST_FOLLOWUP_MEDIUM_DAMAGE = 4.0F;

    private static final float FAST_FOLLOWUP_HIGH_DAMAGE = 5.0F;

    private static final float FAST_FOLLOWUP_FULL_DAMAGE = 6.0F;

    /**
     * LOW knockback is half of HIGH (1.575 × 0.5 = 0.7875) and MEDIUM is three quarters of it
     * (1.18125).
     */
    private static final double LOW_KNOCKBACK = 0.7875;

    private static final double MEDIUM_KNOCKBACK = 1.18125;

    private static final double HIGH_KNOCKBACK = 1.575;

    /**
     * Wall damage handed to the wall impact runtime per tier; applyHit passes it on both to the
     * immediate wall break check and to the armed impact.
     */
    private static final float LOW_WALL_DAMAGE = 2.0F;

    private static final float MEDIUM_WALL_DAMAGE = 3.0F;

    private static final float HIGH_WALL_DAMAGE = 4.0F;

    private static final float FULL_WALL_DAMAGE = 6.0F;

    /**
     * Per-target values for a full rush and for the delayed torso hit; a combo follow-up swaps the
     * damage for FAST_FOLLOWUP_FULL_DAMAGE.
     */
    private static final float FULL_RUSH_DAMAGE = 8.0F;

    private static final double FULL_RUSH_KNOCKBACK = 1.575;

    private static final float FULL_RUSH_WALL_DAMAGE = 6.0F;

    /**
     * Tick at which a player's charge counts as started, moved back by any precharge. Present from
     * START until RELEASE, TAP_HIT, a cancel or the combat gate removes it.
     */
    private static final Map<UUID, Long> CHARGE_STARTS = new HashMap<>();

    /**
     * Accelerated charge record made by a START with a multiplier above 1;
     * getEffectiveChargeElapsed prefers it over CHARGE_STARTS.
     */
    private static final Map<UUID, AcceleratedChargeState> ACCELERATED_CHARGES = new HashMap<>();

    /**
     * Players whose current charge was started with a multiplier above 1; RELEASE turns membership
     * into the release's comboFollowup flag.
     */
    private static final Set<UUID> COMBO_FOLLOWUP_CHARGES = new HashSet<>();

    /**
     * Players who paid the tap stamina cost; TAP_HIT strikes only if it can remove the player from
     * this set.
     */
    private static final Set<UUID> ACTIVE_TAP_COMMITS = new HashSet<>();

    /**
     * The release in flight for each player, consumed by TRAVEL_HIT probes and read by door
     * probes.
     */
    private static final Map<UUID, ActiveRelease> ACTIVE_RELEASES = new HashMap<>();

    /**
     * A full rush covers 9 blocks in 7 equal probes of about 1.286 blocks. Probe 0 sweeps 0 to
     * 1.286, probe 6 sweeps about 7.714 to 9.0, and any later probe is ignored.
     */
    private static final double FULL_RUSH_TRAVEL_DISTANCE = 9.0;

    private static final int FULL_RUSH_TRAVEL_PROBES = 7;

    /**
     * Extra reach past each probe's end point and the sideways half width of the rush sweep.
     */
    private static final double FULL_RUSH_CONTACT_REACH = 0.95;

    private static final double FULL_RUSH_CONTACT_HALF_WIDTH = 1.35;

    /**
     * Where each full rush started; probe positions are measured from here along the release
     * direction, not from where the player is now.
     */
    private static final Map<UUID, Vec3> FULL_RUSH_ORIGINS = new HashMap<>();

    /**
     * Rush probes already swept per player, counting from 0 up to FULL_RUSH_TRAVEL_PROBES.
     */
    private static final Map<UUID, Integer> FULL_RUSH_PROBE_COUNTS = new HashMap<>();

    /**
     * Server ticks both entities stay pinned before the torso hit lands, and the length of the
     * attacker's full protection during that time.
     */
    private static final int TORSO_IMPACT_PAUSE_TICKS = 30;

    /**
     * Attacker spacing behind the target: the search starts at both projected radii plus 0.70 and
     * steps down by 0.05 to plus 0.45.
     */
    private static final double TORSO_IMPACT_EXTRA_LEG_GAP = 0.70;

    private static final double TORSO_IMPACT_MIN_EXTRA_GAP = 0.45;

    private static final double TORSO_IMPACT_GAP_SEARCH_STEP = 0.05;

    /**
     * The wall probe from the target runs its projected radius plus 0.65, never shorter than 0.95.
     */
    private static final double TORSO_IMPACT_WALL_EXTRA_REACH = 0.65;

    private static final double TORSO_IMPACT_WALL_MIN_PROBE = 0.95;

    /**
     * Target spacing: its projected radius plus 0.045 off the wall contact, then backed off in
     * 0.05 steps up to 0.60 more until its box fits.
     */
    private static final double TORSO_IMPACT_TARGET_WALL_GAP = 0.045;

    private static final double TORSO_IMPACT_TARGET_BACKOFF_MAX = 0.60;

    private static final double TORSO_IMPACT_TARGET_BACKOFF_STEP = 0.05;

    /**
     * Torso impacts waiting out their pause, keyed by attacker UUID; an attacker has at most one,
     * since tryBeginTorsoImpact refuses while an entry exists.
     */
    private static final Map<UUID, PendingTorsoImpact> PENDING_TORSO_IMPACTS = new HashMap<>();

    private final int action;

    // For non-attack actions these two fields also carry entity ids or flags.
    private final float attackYaw;

    private final float attackPitch;

    /**
     * Set only through release(); tells the server the client held to full charge, which is the
     * only way RELEASE reaches the FULL tier.
     */
    private final boolean fullyChargedRelease;

    /**
     * Reports whether the player is in any strong-kick phase: charging, tap-committed, releasing,
     * rushing or pinned in a torso impact. A null player counts as not busy.
     */
    public static boolean isStaminaBusy(ServerPlayer player) {
        if (player == null) {
            return false;
        } else {
            UUID playerId = player.m_20148_();
            return CHARGE_STARTS.containsKey(playerId) || ACTIVE_TAP_COMMITS.contains(playerId) || ACTIVE_RELEASES.containsKey(playerId) || FULL_RUSH_ORIGINS.containsKey(playerId) || FULL_RUSH_PROBE_COUNTS.containsKey(playerId) || PENDING_TORSO_IMPACTS.containsKey(playerId);
        }
    }

    /**
     * Used by every action except RELEASE, so the flag is false for them.
     */
    private StrongKickPacket(int action, float attackYaw, float attackPitch) {
        this(action, attackYaw, attackPitch, false);
    }

    private StrongKickPacket(int action, float attackYaw, float attackPitch, boolean fullyChargedRelease) {
        this.action = action;
        this.attackYaw = attackYaw;
        this.attackPitch = attackPitch;
        this.fullyChargedRelease = fullyChargedRelease;
    }

    public static StrongKickPacket guardStart() {
        return new StrongKickPacket(ACTION_GUARD_START, 0.0F, 0.0F);
    }

    public static StrongKickPacket guardStop() {
        return new StrongKickPacket(ACTION_GUARD_STOP, 0.0F, 0.0F);
    }

    /**
     * The entity id rides in the yaw float and the action code alone says whether the guard
     * started or stopped.
     */
    private static StrongKickPacket guardRemoteState(int entityId, boolean active) {
        return new StrongKickPacket(active ? ACTION_GUARD_REMOTE_START : ACTION_GUARD_REMOTE_STOP, (float) entityId, 0.0F);
    }

    /**
     * Sends the player their own guard-hit feedback and sends players tracking them the remote
     * variant carrying their entity id. A broken guard also sends trackers a guard-stop state so
     * their view of the guard ends. A null player sends nothing.
     */
    public static void sendGuardImpactFeedback(ServerPlayer player, boolean broken) {
        if (player == null) {
            return;
        }
        ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new StrongKickPacket(broken ? ACTION_GUARD_BROKEN : ACTION_GUARD_DAMAGED, 0.0F, 0.0F));
        ReaperDork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), new StrongKickPacket(broken ? ACTION_GUARD_REMOTE_BROKEN : ACTION_GUARD_REMOTE_DAMAGED, (float) player.m_19879_(), 0.0F));
        if (broken) {
            ReaperDork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), guardRemoteState(player.m_19879_(), false));
        }
    }

    /**
     * Fury packets carry entity ids in the yaw float; handle casts them back to int.
     */
    public static StrongKickPacket furyStart(int targetEntityId) {
        return new StrongKickPacket(ACTION_FURY_START, (float) targetEntityId, 0.0F);
    }

    /**
     * The finisher flag travels as 1.0 or 0.0 and is read back with a greater-than-0.5 test.
     */
    public static StrongKickPacket furyStop(boolean finisherRequested) {
        return new StrongKickPacket(ACTION_FURY_STOP, finisherRequested ? 1.0F : 0.0F, 0.0F);
    }

    public static StrongKickPacket furyTarget(int targetEntityId) {
        return new StrongKickPacket(ACTION_FURY_TARGET_UPDATE, (float) targetEntityId, 0.0F);
    }

    public static StrongKickPacket furyFirstHitConfirmed(int targetEntityId) {
        return new StrongKickPacket(ACTION_FURY_FIRST_HIT_CONFIRMED, (float) targetEntityId, 0.0F);
    }

    public static StrongKickPacket furyPunchHitConfirmed() {
        return new StrongKickPacket(ACTION_FURY_PUNCH_HIT_CONFIRMED, 0.0F, 0.0F);
    }

    public static StrongKickPacket furyFirstPunchMissRecovery() {
        return new StrongKickPacket(ACTION_FURY_FIRST_PUNCH_MISS_RECOVERY, 0.0F, 0.0F);
    }

    /**
     * Remote variants carry the barraging player's entity id so a watching client knows whose
     * animation to drive.
     */
    public static StrongKickPacket furyRemoteFirstPunchMissRecovery(int playerEntityId) {
        return new StrongKickPacket(ACTION_FURY_REMOTE_FIRST_PUNCH_MISS_RECOVERY, (float) playerEntityId, 0.0F);
    }

    /**
     * The target id goes in the pitch float, beside the player id in the yaw float.
     */
    public static StrongKickPacket furyRemoteFirstHitConfirmed(int playerEntityId, int targetEntityId) {
        return new StrongKickPacket(ACTION_FURY_REMOTE_FIRST_HIT_CONFIRMED, (float) playerEntityId, (float) targetEntityId);
    }

    /**
     * Sends -1, which the client branch treats as a wall break with no torso pause.
     */
    public static StrongKickPacket strongKickWallBreakConfirmed() {
        return strongKickWallBreakConfirmed(-1);
    }

    public static StrongKickPacket strongKickWallBreakConfirmed(int targetEntityId) {
        return new StrongKickPacket(ACTION_STRONG_KICK_WALL_BREAK_CONFIRMED, (float) targetEntityId, 0.0F);
    }

    public static StrongKickPacket strongKickDoorProbe(float attackYaw, float attackPitch) {
        return new StrongKickPacket(ACTION_STRONG_KICK_DOOR_PROBE, attackYaw, attackPitch);
    }

    /**
     * When starting, the pitch float holds the target id; when stopping, it holds the finisher
     * flag, matching how handle unpacks ACTION_FURY_REMOTE_STOP.
     */
    public static StrongKickPacket furyRemoteState(int playerEntityId, int targetEntityId, boolean active, boolean finisher) {
        return new StrongKickPacket(active ? ACTION_FURY_REMOTE_START : ACTION_FURY_REMOTE_STOP, (float) playerEntityId, active ? (float) targetEntityId : (finisher ? 1.0F : 0.0F));
    }

    public static StrongKickPacket start() {
        return new StrongKickPacket(ACTION_START, 0.0F, 0.0F);
    }

    /**
     * Precharge ticks go in the yaw float and the multiplier in the pitch float, lifted to at
     * least 0 and 1. Example: startWithPrecharge(12, 3) sends 12 and 3, and handle still clamps
     * them to 8 initial ticks and a multiplier of 2.
     */
    public static StrongKickPacket startWithPrecharge(int initialChargeTicks, int chargeTickMultiplier) {
        return new StrongKickPacket(ACTION_START, (float) Math.max(0, Math.min(FULL_CHARGE_TICKS, initialChargeTicks)), (float) Math.max(1, chargeTickMultiplier));
    }

    public static StrongKickPacket tapHit(float attackYaw, float attackPitch) {
        return new StrongKickPacket(ACTION_TAP_HIT, attackYaw, attackPitch);
    }

    public static StrongKickPacket release(float attackYaw, float attackPitch, boolean fullyCharged) {
        return new StrongKickPacket(ACTION_RELEASE, attackYaw, attackPitch, fullyCharged);
    }

    public static StrongKickPacket travelHit(float attackYaw, float attackPitch) {
        return new StrongKickPacket(ACTION_TRAVEL_HIT, attackYaw, attackPitch);
    }

    public static StrongKickPacket releaseDraggedTargets() {
        return new StrongKickPacket(ACTION_RELEASE_DRAGGED_TARGETS, 0.0F, 0.0F);
    }

    public static StrongKickPacket carryTargetVisualAdd(int targetEntityId) {
        return new StrongKickPacket(ACTION_STRONG_KICK_CARRY_TARGET_ADD, (float) targetEntityId, 0.0F);
    }

    public static StrongKickPacket carryTargetVisualClear() {
        return new StrongKickPacket(ACTION_STRONG_KICK_CARRY_CLEAR, 0.0F, 0.0F);
    }

    public static StrongKickPacket carryTargetVisualReleaseHandoff() {
        return new StrongKickPacket(ACTION_STRONG_KICK_CARRY_RELEASE_HANDOFF, 0.0F, 0.0F);
    }

    public static StrongKickPacket cancel() {
        return new StrongKickPacket(ACTION_CANCEL, 0.0F, 0.0F);
    }

    public static StrongKickPacket tapCommit() {
        return new StrongKickPacket(ACTION_TAP_COMMIT, 0.0F, 0.0F);
    }

    /**
     * Type 1 selects the backward drop kick; any other value selects forward.
     */
    public static StrongKickPacket dropKickStart(int type, float attackYaw, float attackPitch) {
        return new StrongKickPacket(type == 1 ? ACTION_DROP_KICK_START_BACKWARD : ACTION_DROP_KICK_START_FORWARD, attackYaw, attackPitch);
    }

    public static StrongKickPacket dropKickHitProbe() {
        return new StrongKickPacket(ACTION_DROP_KICK_HIT_PROBE, 0.0F, 0.0F);
    }

    public static StrongKickPacket dropKickFinalHitProbe() {
        return new StrongKickPacket(ACTION_DROP_KICK_FINAL_HIT_PROBE, 0.0F, 0.0F);
    }

    public static StrongKickPacket dropKickCancel() {
        return new StrongKickPacket(ACTION_DROP_KICK_CANCEL, 0.0F, 0.0F);
    }

    public static StrongKickPacket dropKickForwardHitConfirmed() {
        return new StrongKickPacket(ACTION_DROP_KICK_FORWARD_HIT_CONFIRMED, 0.0F, 0.0F);
    }

    public static StrongKickPacket dropKickForwardImpactPause(int targetEntityId) {
        return new StrongKickPacket(ACTION_DROP_KICK_FORWARD_IMPACT_PAUSE, (float) targetEntityId, 0.0F);
    }

    /**
     * Writes the action with m_130130_, then the two floats and the flag; decode must read them in
     * this same order. Entity ids carried in the floats come back exactly only up to 16,777,216,
     * the range in which a float holds every integer.
     */
    public static void encode(StrongKickPacket message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.action);
        buffer.writeFloat(message.attackYaw);
        buffer.writeFloat(message.attackPitch);
        buffer.writeBoolean(message.fullyChargedRelease);
    }

    public static StrongKickPacket decode(FriendlyByteBuf buffer) {
        return new StrongKickPacket(buffer.m_130242_(), buffer.readFloat(), buffer.readFloat(), buffer.readBoolean());
    }

    /**
     * Queues all work onto the main thread through enqueueWork. Client-bound actions are matched
     * first and run only when the packet arrives on the client. FURY_STOP, GUARD_STOP and
     * RELEASE_DRAGGED_TARGETS then run for any server sender without the combat gate, and every
     * other action must pass the gate. A return inside the lambda only ends that queued work.
     */
    public static void handle(StrongKickPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Null when the packet arrives on the client, which is why every server branch checks the
        // player.
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if ((message.action == ACTION_GUARD_DAMAGED || message.action == ACTION_GUARD_BROKEN) && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CombatGuardClient.handleGuardImpactFeedback(message.action == ACTION_GUARD_BROKEN));
            } else if ((message.action == ACTION_STRONG_KICK_CARRY_TARGET_ADD || message.action == ACTION_STRONG_KICK_CARRY_CLEAR || message.action == ACTION_STRONG_KICK_CARRY_RELEASE_HANDOFF) && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    if (message.action == ACTION_STRONG_KICK_CARRY_TARGET_ADD) {
                        StrongKickCarryVisualClient.addTarget((int) message.attackYaw);
                    } else if (message.action == ACTION_STRONG_KICK_CARRY_RELEASE_HANDOFF) {
                        StrongKickCarryVisualClient.beginReleaseHandoff();
                    } else {
                        StrongKickCarryVisualClient.clear();
                    }
                });
            } else if (message.action == ACTION_STRONG_KICK_WALL_BREAK_CONFIRMED && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    CombatComboClient.confirmStrongKickWallBreak();
                    // A non-negative id starts the torso pause on this client; the -1 sent by the
                    // plain wall-break confirmation skips it.
                    int torsoTargetEntityId = (int) message.attackYaw;
                    if (torsoTargetEntityId >= 0) {
                        StrongKickClient.beginTorsoImpactPause(torsoTargetEntityId);
                    }
                });
            } else if (message.action == ACTION_FURY_REMOTE_FIRST_HIT_CONFIRMED && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FuryBarrageClient.confirmRemoteFirstPunchContact((int) message.attackYaw, (int) message.attackPitch));
            } else if (message.action == ACTION_FURY_REMOTE_FIRST_PUNCH_MISS_RECOVERY && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FuryBarrageClient.beginRemoteFirstPunchMissRecovery((int) message.attackYaw));
            } else if (message.action == ACTION_FURY_FIRST_PUNCH_MISS_RECOVERY && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FuryBarrageClient.beginFirstPunchMissRecovery());
            } else if (message.action == ACTION_FURY_FIRST_HIT_CONFIRMED && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FuryBarrageClient.confirmFirstPunchContact((int) message.attackYaw));
            } else if (message.action == ACTION_FURY_PUNCH_HIT_CONFIRMED && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FuryBarrageClient.confirmPunchImpact());
            } else if ((message.action == ACTION_FURY_REMOTE_START || message.action == ACTION_FURY_REMOTE_STOP) && context.getDirection().getReceptionSide().isClient()) {
                // START passes the target id from the pitch float and no finisher; STOP passes -1
                // as target and takes the finisher flag from the pitch float.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FuryBarrageClient.setRemoteBarrageState((int) message.attackYaw, message.action == ACTION_FURY_REMOTE_START ? (int) message.attackPitch : -1, message.action == ACTION_FURY_REMOTE_START, message.action == ACTION_FURY_REMOTE_STOP && message.attackPitch > 0.5F));
            } else if ((message.action == ACTION_GUARD_REMOTE_DAMAGED || message.action == ACTION_GUARD_REMOTE_BROKEN) && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CombatGuardClient.handleRemoteGuardImpactFeedback((int) message.attackYaw, message.action == ACTION_GUARD_REMOTE_BROKEN));
            } else if ((message.action == ACTION_GUARD_REMOTE_START || message.action == ACTION_GUARD_REMOTE_STOP) && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CombatGuardClient.setRemoteGuardState((int) message.attackYaw, message.action == ACTION_GUARD_REMOTE_START));
            } else if ((message.action == ACTION_DROP_KICK_FORWARD_HIT_CONFIRMED || message.action == ACTION_DROP_KICK_FORWARD_IMPACT_PAUSE) && context.getDirection().getReceptionSide().isClient()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    if (message.action == ACTION_DROP_KICK_FORWARD_IMPACT_PAUSE) {
                        CombatComboClient.beginForwardDropKickImpactPause((int) message.attackYaw);
                    } else {
                        CombatComboClient.confirmForwardDropKickHit();
                    }
                });
            } else if (player != null && message.action == ACTION_FURY_STOP) {
                FuryBarrageRuntime.stop(player, message.attackYaw > 0.5F);
            } else if (player != null && message.action == ACTION_GUARD_STOP) {
                CombatGuardRuntime.stopGuard(player);
                // Trackers are told the guard ended whether or not it was active.
                ReaperDork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), guardRemoteState(player.m_19879_(), false));
            } else if (player != null && message.action == ACTION_RELEASE_DRAGGED_TARGETS) {
                // release reports whether letting go of dragged targets broke a wall at once. If
                // so, the rest of the release and rush state and melee immunity are dropped, and
                // the client gets the plain wall-break confirmation.
                boolean brokeImmediateWall = StrongKickCarryRuntime.release(player);
                if (brokeImmediateWall) {
                    UUID playerId = player.m_20148_();
                    ACTIVE_RELEASES.remove(playerId);
                    FULL_RUSH_ORIGINS.remove(playerId);
                    FULL_RUSH_PROBE_COUNTS.remove(playerId);
                    StrongAttackMeleeImmunityRuntime.clear(player);
                    ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), strongKickWallBreakConfirmed());
                }
            } else {
                // Only these five actions start something new, so only they also need combat mode
                // and an unbroken guard; every action here needs a live, unstunned player.
                boolean startsNewCombatAction = message.action == ACTION_START || message.action == ACTION_DROP_KICK_START_FORWARD || message.action == ACTION_DROP_KICK_START_BACKWARD || message.action == ACTION_GUARD_START || message.action == ACTION_FURY_START;
                if (player != null && player.m_6084_() && (!startsNewCombatAction || isCombatModeActive(player)) && (!startsNewCombatAction || !CombatGuardRuntime.isGuardBroken(player)) && !ComboStunRuntime.isStunned(player)) {
                    UUID playerId = player.m_20148_();
                    // A door probe acts only while a release is in flight, using that release's
                    // stored direction rather than the angles in the packet.
                    if (message.action == ACTION_STRONG_KICK_DOOR_PROBE) {
                        ActiveRelease release = ACTIVE_RELEASES.get(playerId);
                        if (release != null) {
                            knockOpenStrongKickDoors(player, release.direction());
                        }
                    } else if (message.action == ACTION_FURY_TARGET_UPDATE) {
                        FuryBarrageRuntime.updateTarget(player, (int) message.attackYaw);
                    } else if (message.action == ACTION_GUARD_START) {
                        CombatGuardRuntime.startGuard(player);
                        // The remote start is sent only if startGuard left the player guarding.
                        if (CombatGuardRuntime.isGuarding(player)) {
                            ReaperDork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), guardRemoteState(player.m_19879_(), true));
                        }
                    } else if (message.action == ACTION_FURY_START) {
                        boolean started = FuryBarrageRuntime.start(player, (int) message.attackYaw);
                        // A barrage that starts tells trackers the guard state is off.
                        if (started) {
                            ReaperDork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> player), guardRemoteState(player.m_19879_(), false));
                        }
                    } else if (message.action == ACTION_TAP_COMMIT) {
                        // A tap costs 13 stamina paid up front. Without it all strong-kick state
                        // and melee immunity are dropped, so the following TAP_HIT finds no commit
                        // and does nothing.
                        if (!CombatStaminaRuntime.trySpend(player, 13.0)) {
                            ACTIVE_TAP_COMMITS.remove(playerId);
                            clearState(playerId);
                            StrongAttackMeleeImmunityRuntime.clear(player);
                        } else {
                            ACTIVE_TAP_COMMITS.add(playerId);
                            // Melee immunity covers 5 ticks from the commit.
                            StrongAttackMeleeImmunityRuntime.protectFor(player, 5);
                        }
                    } else if (message.action == ACTION_DROP_KICK_CANCEL) {
                        DropKickPacket.serverCancel(player);
                    } else if (message.action != ACTION_DROP_KICK_START_FORWARD && message.action != ACTION_DROP_KICK_START_BACKWARD) {
                        if (message.action == ACTION_DROP_KICK_HIT_PROBE || message.action == ACTION_DROP_KICK_FINAL_HIT_PROBE) {
                            DropKickPacket.serverHitProbe(player, message.action == ACTION_DROP_KICK_FINAL_HIT_PROBE);
                        } else if (message.action == ACTION_START) {
                            // A new charge discards any carry, release and rush left from an
                            // earlier kick, so two kicks never overlap for one player.
                            StrongKickCarryRuntime.clear(playerId);
                            ACTIVE_RELEASES.remove(playerId);
                            FULL_RUSH_ORIGINS.remove(playerId);
                            FULL_RUSH_PROBE_COUNTS.remove(playerId);
                            // The precharge from the yaw float is clamped to 0..8 and the start is
                            // moved back by it. Example: yaw 5 at tick 1000 stores 995, so a plain
                            // release at tick 1015 sees 20 elapsed ticks, a HIGH tier.
                            long initialChargeTicks = Math.max(0L, Math.min(COMBO_FOLLOWUP_INITIAL_HOLD_TICKS, Math.round(message.attackYaw)));
                            long serverStartTick = player.m_284548_().m_46467_();
                            CHARGE_STARTS.put(playerId, serverStartTick - initialChargeTicks);
                            // The multiplier from the pitch float is clamped to 1..2; a value of 2
                            // records an accelerated charge and marks the charge as a combo
                            // follow-up.
                            int chargeTickMultiplier = Math.max(1, Math.min(COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER, Math.round(message.attackPitch)));
                            if (chargeTickMultiplier > 1) {
                                ACCELERATED_CHARGES.put(playerId, new AcceleratedChargeState(serverStartTick, initialChargeTicks, chargeTickMultiplier));
                            } else {
                                ACCELERATED_CHARGES.remove(playerId);
                            }
                            if (chargeTickMultiplier > 1) {
                                COMBO_FOLLOWUP_CHARGES.add(playerId);
                            } else {
                                COMBO_FOLLOWUP_CHARGES.remove(playerId);
                            }
                        } else if (message.action == ACTION_CANCEL) {
                            clearState(playerId);
                            StrongAttackMeleeImmunityRuntime.clear(player);
                        } else if (message.action == ACTION_TAP_HIT) {
                            // Without a prior TAP_COMMIT the tap is void; either way the charge,
                            // release and immunity are cleared before any hit.
                            if (!ACTIVE_TAP_COMMITS.remove(playerId)) {
                                CHARGE_STARTS.remove(playerId);
                                ACTIVE_RELEASES.remove(playerId);
                                StrongAttackMeleeImmunityRuntime.clear(player);
                            } else {
                                CHARGE_STARTS.remove(playerId);
                                ACTIVE_RELEASES.remove(playerId);
                                StrongAttackMeleeImmunityRuntime.clear(player);
                                // The tap hits up to three cone targets along the committed 3D
                                // direction, with group scaling and no drag.
                                Vec3 direction = committedDirection(message.attackYaw, message.attackPitch);
                                playSwingSound(player);
                                List<LivingEntity> targets = findTargets(player, direction);
                                applyGroupHit(player, targets, direction, TAP_DAMAGE, TAP_KNOCKBACK, TAP_WALL_DAMAGE);
                            }
                        } else if (message.action == ACTION_RELEASE) {
                            // A release without a recorded start is ignored; removing the start
                            // here means a repeated RELEASE does nothing.
                            Long startedAt = CHARGE_STARTS.remove(playerId);
                            if (startedAt == null) {
                                return;
                            }
                            // Example with acceleration: 8 precharge ticks plus 10 real ticks at
                            // multiplier 2 give 8 + 20 = 28, a HIGH tier.
                            long elapsed = getEffectiveChargeElapsed(player, playerId, startedAt.longValue());
                            boolean comboFollowup = COMBO_FOLLOWUP_CHARGES.remove(playerId);
                            ACCELERATED_CHARGES.remove(playerId);
                            KickTier tier;
                            // FULL comes only from the client's flag; a long hold without the flag
                            // is capped at HIGH.
                            if (message.fullyChargedRelease) {
                                tier = StrongKickPacket.KickTier.FULL;
                            } else {
                                tier = selectTier(elapsed);
                                if (tier == StrongKickPacket.KickTier.FULL) {
                                    tier = StrongKickPacket.KickTier.HIGH;
                                }
                            }
                            // Stamina cost scales with charge progress, and FULL is always charged
                            // as 1.0. If the spend fails, any release and immunity are dropped;
                            // the charge start is already removed, so no kick follows.
                            double staminaChargeProgress = tier == StrongKickPacket.KickTier.FULL ? 1.0 : strongKickStaminaChargeProgress(elapsed);
                            double staminaCost = CombatStaminaRuntime.strongKickChargeCost(staminaChargeProgress);
                            if (!CombatStaminaRuntime.trySpend(player, staminaCost)) {
                                ACTIVE_RELEASES.remove(playerId);
                                FULL_RUSH_ORIGINS.remove(playerId);
                                FULL_RUSH_PROBE_COUNTS.remove(playerId);
                                StrongAttackMeleeImmunityRuntime.clear(player);
                            } else {
                                // A full rush travels flat along the yaw; lower tiers keep the
                                // pitch.
                                Vec3 releaseDirection = tier == StrongKickPacket.KickTier.FULL ? committedHorizontalDirection(message.attackYaw) : committedDirection(message.attackYaw, message.attackPitch);
                                // A fresh hit set per release. The same set instance is passed on
                                // when the record is rebuilt, so rush probes never hit one entity
                                // twice.
                                ACTIVE_RELEASES.put(playerId, new ActiveRelease(releaseDirection, tier, false, new HashSet<>(), comboFollowup));
                                if (tier == StrongKickPacket.KickTier.FULL) {
                                    FULL_RUSH_ORIGINS.put(playerId, player.m_20182_());
                                    FULL_RUSH_PROBE_COUNTS.put(playerId, 0);
                                } else {
                                    FULL_RUSH_ORIGINS.remove(playerId);
                                    FULL_RUSH_PROBE_COUNTS.remove(playerId);
                                }
                                // Melee immunity after release grows with tier: 4, 7, 10 or 11
                                // ticks.
                                int protectionTicks;
                                switch(tier) {
                                    case LOW:
                                        protectionTicks = 4;
                                        break;
                                    case MEDIUM:
                                        protectionTicks = 7;
                                        break;
                                    case HIGH:
                                        protectionTicks = 10;
                                        break;
                                    case FULL:
                                        protectionTicks = 11;
                                        break;
                                    default:
                                        throw new IncompatibleClassChangeError();
                                }
                                StrongAttackMeleeImmunityRuntime.protectFor(player, protectionTicks);
                            }
                        } else if (message.action == ACTION_TRAVEL_HIT) {
                            // advance moves dragged targets and returns one that met a wall, or
                            // null. Only a FULL release turns that into a torso impact; otherwise
                            // the probe carries on as usual.
                            LivingEntity carriedWallTarget = StrongKickCarryRuntime.advance(player);
                            ActiveRelease release = ACTIVE_RELEASES.get(playerId);
                            if (carriedWallTarget == null || release == null || release.tier() != StrongKickPacket.KickTier.FULL || !tryBeginTorsoImpact(player, carriedWallTarget, release.direction(), release.comboFollowup())) {
                                // With no release in flight the probe ends here, after the carry
                                // has already advanced.
                                if (release == null) {
                                    return;
                                }
                                // The swing sound plays on the first probe of each release only;
                                // the record is rebuilt because records cannot be changed.
                                if (!release.swingPlayed()) {
                                    playSwingSound(player);
                                    release = new ActiveRelease(release.direction(), release.tier(), true, release.hitTargets(), release.comboFollowup());
                                    ACTIVE_RELEASES.put(playerId, release);
                                }
                                if (release.tier() == StrongKickPacket.KickTier.FULL) {
                                    // Falls back to the current position if no origin is stored.
                                    Vec3 origin = FULL_RUSH_ORIGINS.getOrDefault(playerId, player.m_20182_());
                                    int probeIndex = FULL_RUSH_PROBE_COUNTS.getOrDefault(playerId, 0);
                                    if (probeIndex >= FULL_RUSH_TRAVEL_PROBES) {
                                        return;
                                    }
                                    double distancePerProbe = FULL_RUSH_TRAVEL_DISTANCE / FULL_RUSH_TRAVEL_PROBES;
                                    double previousDistance = (double) probeIndex * distancePerProbe;
                                    double currentDistance = Math.min(FULL_RUSH_TRAVEL_DISTANCE, (double) (probeIndex + 1) * distancePerProbe);
                                    Vec3 previousPosition = origin.m_82549_(release.direction().m_82490_(previousDistance));
                                    Vec3 currentPosition = origin.m_82549_(release.direction().m_82490_(currentDistance));
                                    // The probe count advances before the sweep, so a probe that
                                    // finds nothing still uses up its step of the 9-block path.
                                    FULL_RUSH_PROBE_COUNTS.put(playerId, probeIndex + 1);
                                    List<LivingEntity> sweptTargets = findFullRushSweptTargets(player, previousPosition, currentPosition, release.direction());
                                    if (sweptTargets.isEmpty()) {
                                        return;
                                    }
                                    List<LivingEntity> freshTargets = new ArrayList<>();
                                    for (LivingEntity target : sweptTargets) {
                                        // Keeps only entities this release has not hit yet; adding
                                        // to the shared set marks them for later probes.
                                        if (release.hitTargets().add(target.m_20148_())) {
                                            freshTargets.add(target);
                                        }
                                    }
                                    if (freshTargets.isEmpty()) {
                                        return;
                                    }
                                    applyFullRushHit(player, freshTargets, release.direction(), release.comboFollowup());
                                } else {
                                    // Lower tiers keep probing on each TRAVEL_HIT until something
                                    // is in reach, then hit once and end the release.
                                    List<LivingEntity> targets = findReleaseTargets(player, release.direction());
                                    if (targets.isEmpty()) {
                                        return;
                                    }
                                    ACTIVE_RELEASES.remove(playerId);
                                    // A combo follow-up swaps the tier damage for the reduced
                                    // follow-up value but keeps the tier's knockback and wall
                                    // damage.
                                    applyGroupHitAndBeginDrag(player, targets, release.direction(), release.comboFollowup() ? fastFollowupDamage(release.tier()) : release.tier().damage(), release.tier().knockback(), release.tier().wallDamage());
                                }
                            } else {
                                // The torso impact now owns the target, so the carry for this
                                // player is cleared.
                                StrongKickCarryRuntime.clear(playerId);
                            }
                        }
                    } else if (!CombatStaminaRuntime.trySpend(player, 25.0)) {
                        DropKickPacket.serverCancel(player);
                    } else {
                        DropKickPacket.serverStart(player, message.action == ACTION_DROP_KICK_START_BACKWARD ? 1 : 0, message.attackYaw);
                    }
                } else {
                    // Failing the gate resets all strong-kick state and immunity and also ends
                    // guard and barrage.
                    if (player != null) {
                        clearState(player.m_20148_());
                        StrongAttackMeleeImmunityRuntime.clear(player);
                        CombatGuardRuntime.stopGuard(player);
                        FuryBarrageRuntime.stop(player, false);
                    }
                }
            }
        });
        // Marked handled at once; the queued work runs later on the main thread.
        context.setPacketHandled(true);
    }

    /**
     * Flattens the release direction and builds a box from the player's box stretched 1.85 blocks
     * forward and 0.75 back, grown by 0.30 sideways and 0.12 vertically, then visits every block
     * position it covers. Each door whose f_61446_ property exists and is false gets m_153165_
     * with true, and the door sound plays only if the property reads true afterwards. A null, zero
     * or vertical direction does nothing.
     */
    private static void knockOpenStrongKickDoors(ServerPlayer player, Vec3 direction) {
        if (player != null && direction != null && !(direction.m_82556_() < 1.0E-7)) {
            Vec3 horizontal = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);
            if (horizontal.m_82556_() < 1.0E-7) {
                return;
            }
            horizontal = horizontal.m_82541_();
            AABB sweep = player.m_20191_().m_82363_(horizontal.f_82479_ * 1.85, 0.0, horizontal.f_82481_ * 1.85).m_82363_(-horizontal.f_82479_ * 0.75, 0.0, -horizontal.f_82481_ * 0.75).m_82377_(0.30, 0.12, 0.30);
            // Flooring both corners gives an inclusive block range; a box from x 1.2 to 3.4 covers
            // blocks 1, 2 and 3.
            int minX = (int) Math.floor(sweep.f_82288_);
            int minY = (int) Math.floor(sweep.f_82289_);
            int minZ = (int) Math.floor(sweep.f_82290_);
            int maxX = (int) Math.floor(sweep.f_82291_);
            int maxY = (int) Math.floor(sweep.f_82292_);
            int maxZ = (int) Math.floor(sweep.f_82293_);
            Set<BlockPos> openedDoorBlocks = new HashSet<>();
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        BlockState state = player.m_284548_().m_8055_(pos);
                        if (state.m_60734_() instanceof DoorBlock door && state.m_61138_(BlockStateProperties.f_61446_) && !state.m_61143_(BlockStateProperties.f_61446_)) {
                            if (openedDoorBlocks.add(pos)) {
                                door.m_153165_(player, player.m_284548_(), state, pos, true);
                                BlockState after = player.m_284548_().m_8055_(pos);
                                if (after.m_61138_(BlockStateProperties.f_61446_) && after.m_61143_(BlockStateProperties.f_61446_)) {
                                    player.m_284548_().m_6263_(null, (double) pos.m_123341_() + 0.5, (double) pos.m_123342_() + 0.5, (double) pos.m_123343_() + 0.5, SoundEvents.f_12601_, SoundSource.BLOCKS, 1.4F, 0.94F);
                                }
                            }
                        }
                    }
                }
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Maps elapsed ticks to 0..1 over a 28-tick window after the 5 decision ticks. Examples: 5 or
     * fewer give 0, 19 gives 14 / 28 = 0.5, and 33 or more give 1.
     */
    private static double strongKickStaminaChargeProgress(long elapsedTicks) {
        double chargeTicks = Math.max(0.0, (double) elapsedTicks - HOLD_DECISION_TICKS);
        double chargeWindow = Math.max(1.0, 28.0);
        return Math.max(0.0, Math.min(1.0, chargeTicks / chargeWindow));
    }

    /**
     * Reduced damage per tier for combo follow-ups: 3, 4, 5 and 6, against the normal 5, 7, 8 and
     * 8.
     */
    private static float fastFollowupDamage(StrongKickPacket.KickTier tier) {
        float damage;
        switch(tier) {
            case LOW:
                damage = FAST_FOLLOWUP_LOW_DAMAGE;
                break;
            case MEDIUM:
                damage = FAST_FOLLOWUP_MEDIUM_DAMAGE;
                break;
            case HIGH:
                damage = FAST_FOLLOWUP_HIGH_DAMAGE;
                break;
            case FULL:
                damage = FAST_FOLLOWUP_FULL_DAMAGE;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }
        return damage;
    }

    /**
     * Thresholds are checked from the top down, so each tier starts at its own threshold
     * inclusive.
     */
    private static StrongKickPacket.KickTier selectTier(long elapsedTicks) {
        if (elapsedTicks >= FULL_CHARGE_TICKS) {
            return StrongKickPacket.KickTier.FULL;
        } else if (elapsedTicks >= SIXTY_PERCENT_TICKS) {
            return StrongKickPacket.KickTier.HIGH;
        } else {
            return elapsedTicks >= THIRTY_PERCENT_TICKS ? StrongKickPacket.KickTier.MEDIUM : StrongKickPacket.KickTier.LOW;
        }
    }

    /**
     * Builds a unit vector from the sent angles with Vec3.m_82498_; a near-zero result falls back
     * to +Z so later code always has a direction with length.
     */
    private static Vec3 committedDirection(float yaw, float pitch) {
        Vec3 direction = Vec3.m_82498_(pitch, yaw);
        if (direction.m_82556_() < 1.0E-7) {
            return new Vec3(0.0, 0.0, 1.0);
        } else {
            return direction.m_82541_();
        }
    }

    /**
     * Same with pitch forced to 0 and the y part dropped, so the rush stays level.
     */
    private static Vec3 committedHorizontalDirection(float yaw) {
        Vec3 direction = Vec3.m_82498_(0.0F, yaw);
        direction = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);
        if (direction.m_82556_() < 1.0E-7) {
            return new Vec3(0.0, 0.0, 1.0);
        } else {
            return direction.m_82541_();
        }
    }

    /**
     * Hits fresh rush targets in nearest-first order. The first target that can be staged against
     * a wall becomes a torso impact and stops the loop, so later targets in that probe are not
     * hit; earlier ones get the rush drag hit with no group scaling.
     */
    private static void applyFullRushHit(ServerPlayer player, List<LivingEntity> targets, Vec3 direction, boolean comboFollowup) {
        if (targets != null) {
            if (!targets.isEmpty()) {
                for (LivingEntity target : targets) {
                    if (tryBeginTorsoImpact(player, target, direction, comboFollowup)) {
                        return;
                    }
                    applyHitAndBeginDrag(player, target, direction, comboFollowup ? FAST_FOLLOWUP_FULL_DAMAGE : FULL_RUSH_DAMAGE, FULL_RUSH_KNOCKBACK, FULL_RUSH_WALL_DAMAGE);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Casts three block rays from the target along the flat direction, at 0.28, 0.53 and 0.78 of
     * its m_20206_ above its base, and keeps the nearest block hit. Example: a target of width 0.6
     * pushed along x has radius 0.3, so rays run max(0.95, 0.3 + 0.65) = 0.95. Returns null with
     * no hit or no horizontal direction.
     */
    private static BlockHitResult findTorsoImpactWallHit(LivingEntity target, Vec3 direction) {
        if (target != null && direction != null) {
            Vec3 flatDirection = flattenTorsoDirection(direction);
            if (flatDirection == null) {
                return null;
            } else {
                double targetRadius = getHorizontalProjectionRadius(target, flatDirection);
                double probeDistance = Math.max(TORSO_IMPACT_WALL_MIN_PROBE, targetRadius + TORSO_IMPACT_WALL_EXTRA_REACH);
                double[] heightRatios = new double[] { 0.28, 0.53, 0.78 };
                BlockHitResult nearest = null;
                double nearestDistanceSquared = Double.MAX_VALUE;
                for (double ratio : heightRatios) {
                    Vec3 start = new Vec3(target.m_20185_(), target.m_20186_() + (double) target.m_20206_() * ratio, target.m_20189_());
                    Vec3 end = start.m_82549_(flatDirection.m_82490_(probeDistance));
                    BlockHitResult hit = target.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, target));
                    if (hit.m_6662_() == HitResult.Type.BLOCK) {
                        double distanceSquared = start.m_82557_(hit.m_82450_());
                        if (distanceSquared < nearestDistanceSquared) {
                            nearestDistanceSquared = distanceSquared;
                            nearest = hit;
                        }
                    }
                }
                return nearest;
            }
        } else {
            return null;
        }
    }

    /**
     * Drops y and normalises; returns null when nothing horizontal is left, which callers treat as
     * no wall or no move.
     */
    private static Vec3 flattenTorsoDirection(Vec3 direction) {
        if (direction == null) {
            return null;
        } else {
            Vec3 flatDirection = new Vec3(direction.f_82479_, 0.0, direction.f_82481_);
            if (flatDirection.m_82556_() < 1.0E-7) {
                return null;
            } else {
                return flatDirection.m_82541_();
            }
        }
    }

    /**
     * Half width times the sum of absolute x and z is how far a square box reaches along the
     * direction. Example: width 0.6 gives 0.3 along an axis and about 0.424 on a diagonal.
     */
    private static double getHorizontalProjectionRadius(Entity entity, Vec3 flatDirection) {
        if (entity != null && flatDirection != null) {
            double halfWidth = (double) entity.m_20205_() * 0.5;
            return halfWidth * (Math.abs(flatDirection.f_82479_) + Math.abs(flatDirection.f_82481_));
        } else {
            return 0.0;
        }
    }

    /**
     * Places the target just before the wall contact along the flat direction at the locked Y,
     * trying larger backoffs until m_45756_ reports the moved box free. Example: radius 0.3 tries
     * 0.345 from the contact, then 0.395, and so on. If nothing fits, the target keeps its own x
     * and z at the locked Y.
     */
    private static Vec3 resolveTorsoImpactTargetPosition(LivingEntity target, Vec3 direction, Vec3 wallContactPosition, double lockedY) {
        if (target != null && wallContactPosition != null) {
            Vec3 flatDirection = flattenTorsoDirection(direction);
            if (flatDirection == null) {
                return target.m_20182_();
            } else {
                double targetRadius = getHorizontalProjectionRadius(target, flatDirection);
                for (double extraBackoff = 0.0; extraBackoff <= TORSO_IMPACT_TARGET_BACKOFF_MAX; extraBackoff += TORSO_IMPACT_TARGET_BACKOFF_STEP) {
                    double distanceFromWall = targetRadius + TORSO_IMPACT_TARGET_WALL_GAP + extraBackoff;
                    Vec3 candidate = new Vec3(wallContactPosition.f_82479_ - flatDirection.f_82479_ * distanceFromWall, lockedY, wallContactPosition.f_82481_ - flatDirection.f_82481_ * distanceFromWall);
                    Vec3 offset = candidate.m_82546_(target.m_20182_());
                    AABB movedBox = target.m_20191_().m_82386_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
                    if (target.m_9236_().m_45756_(target, movedBox)) {
                        return candidate;
                    }
                }
                return new Vec3(target.m_20185_(), lockedY, target.m_20189_());
            }
        } else {
            return target == null ? Vec3.f_82478_ : target.m_20182_();
        }
    }

    /**
     * Places the attacker behind the staged target, starting at both radii plus 0.70 and stepping
     * 0.05 closer down to plus 0.45; the first spot where the attacker's box fits wins. Example:
     * two width-0.6 entities on an axis try about 1.30 down to 1.05. If nothing fits, the attacker
     * keeps its own x and z.
     */
    private static Vec3 resolveTorsoImpactAttackerPosition(ServerPlayer player, LivingEntity target, Vec3 direction, Vec3 targetPosition, double lockedY) {
        if (player != null && target != null && targetPosition != null) {
            Vec3 flatDirection = flattenTorsoDirection(direction);
            if (flatDirection == null) {
                return player.m_20182_();
            } else {
                double radii = getHorizontalProjectionRadius(player, flatDirection) + getHorizontalProjectionRadius(target, flatDirection);
                double idealDistance = radii + TORSO_IMPACT_EXTRA_LEG_GAP;
                double minimumDistance = radii + TORSO_IMPACT_MIN_EXTRA_GAP;
                for (double distance = idealDistance; distance >= minimumDistance; distance -= TORSO_IMPACT_GAP_SEARCH_STEP) {
                    Vec3 candidate = new Vec3(targetPosition.f_82479_ - flatDirection.f_82479_ * distance, lockedY, targetPosition.f_82481_ - flatDirection.f_82481_ * distance);
                    Vec3 offset = candidate.m_82546_(player.m_20182_());
                    AABB movedBox = player.m_20191_().m_82386_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
                    if (player.m_9236_().m_45756_(player, movedBox)) {
                        return candidate;
                    }
                }
                return new Vec3(player.m_20185_(), lockedY, player.m_20189_());
            }
        } else {
            return player == null ? Vec3.f_82478_ : player.m_20182_();
        }
    }

    /**
     * The target is placed first because the attacker's spot is measured from the target's staged
     * position.
     */
    private static StrongKickPacket.TorsoImpactStaging resolveTorsoImpactStaging(ServerPlayer player, LivingEntity target, Vec3 direction, Vec3 wallContactPosition, double attackerY, double targetY) {
        Vec3 targetPosition = resolveTorsoImpactTargetPosition(target, direction, wallContactPosition, targetY);
        Vec3 attackerPosition = resolveTorsoImpactAttackerPosition(player, target, direction, targetPosition, attackerY);
        return new StrongKickPacket.TorsoImpactStaging(attackerPosition, targetPosition);
    }

    /**
     * Applies the staging once when the impact begins: player positions go through f_8906_.m_9774_
     * with their own current angle values, other targets through m_6034_. Motion is zeroed and
     * f_19864_ set on both.
     */
    private static void syncInitialTorsoImpactPositions(ServerPlayer attacker, LivingEntity target, StrongKickPacket.TorsoImpactStaging staging) {
        if (attacker != null && target != null && staging != null) {
            Vec3 attackerPosition = staging.attackerPosition();
            Vec3 targetPosition = staging.targetPosition();
            attacker.f_8906_.m_9774_(attackerPosition.f_82479_, attackerPosition.f_82480_, attackerPosition.f_82481_, attacker.m_146908_(), attacker.m_146909_());
            if (target instanceof ServerPlayer targetPlayer) {
                targetPlayer.f_8906_.m_9774_(targetPosition.f_82479_, targetPosition.f_82480_, targetPosition.f_82481_, targetPlayer.m_146908_(), targetPlayer.m_146909_());
            } else {
                target.m_6034_(targetPosition.f_82479_, targetPosition.f_82480_, targetPosition.f_82481_);
            }
            attacker.m_20256_(Vec3.f_82478_);
            target.m_20256_(Vec3.f_82478_);
            attacker.f_19864_ = true;
            target.f_19864_ = true;
        } else {
            return;
        }
    }

    /**
     * Starts a torso impact only if the attacker has none pending, m_6162_ is false for the target
     * and a wall lies within probe reach. It stages both entities, ends the release and rush, and
     * swaps melee immunity for full protection over the 30-tick pause. It then plays the impact
     * sound, queues the pending hit and sends the target id so the client starts its pause.
     * Returns true only when all of that ran.
     */
    private static boolean tryBeginTorsoImpact(ServerPlayer player, LivingEntity target, Vec3 direction, boolean comboFollowup) {
        if (player != null && target != null && direction != null && !PENDING_TORSO_IMPACTS.containsKey(player.m_20148_())) {
            if (target.m_6162_()) {
                return false;
            } else {
                BlockHitResult wallHit = findTorsoImpactWallHit(target, direction);
                if (wallHit != null && wallHit.m_6662_() == HitResult.Type.BLOCK) {
                    UUID playerId = player.m_20148_();
                    // Heights are read before staging so both entities keep their current Y.
                    double attackerY = player.m_20186_();
                    double targetY = target.m_20186_();
                    Vec3 wallContactPosition = wallHit.m_82450_();
                    StrongKickPacket.TorsoImpactStaging staging = resolveTorsoImpactStaging(player, target, direction, wallContactPosition, attackerY, targetY);
                    syncInitialTorsoImpactPositions(player, target, staging);
                    ACTIVE_RELEASES.remove(playerId);
                    FULL_RUSH_ORIGINS.remove(playerId);
                    FULL_RUSH_PROBE_COUNTS.remove(playerId);
                    StrongAttackMeleeImmunityRuntime.clear(player);
                    StrongAttackMeleeImmunityRuntime.protectFullyFor(player, TORSO_IMPACT_PAUSE_TICKS);
                    player.m_284548_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), CybercraftModSounds.IMPACT_MOMENT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                    player.m_20256_(Vec3.f_82478_);
                    target.m_20256_(Vec3.f_82478_);
                    player.f_19789_ = 0.0F;
                    target.f_19789_ = 0.0F;
                    player.f_19864_ = true;
                    target.f_19864_ = true;
                    // Hit values are fixed now, so the follow-up damage choice is made at impact
                    // start, not when the pause ends.
                    PENDING_TORSO_IMPACTS.put(playerId, new PendingTorsoImpact(player, target, direction, comboFollowup ? FAST_FOLLOWUP_FULL_DAMAGE : FULL_RUSH_DAMAGE, FULL_RUSH_KNOCKBACK, FULL_RUSH_WALL_DAMAGE, staging.attackerPosition(), staging.targetPosition(), TORSO_IMPACT_PAUSE_TICKS));
                    ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), strongKickWallBreakConfirmed(target.m_19879_()));
                    return true;
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * At each server tick's END phase, every pending attacker and target is pinned to its staged
     * spot with zero motion. A pair where either side is null, fails m_6084_, is flagged by
     * m_213877_ or is in another level is dropped and the attacker's full protection cleared. When
     * the countdown reaches zero, applyHit runs. Example: started at 30, the hit lands on the 30th
     * END tick.
     */
    @SubscribeEvent
    public static void onTorsoImpactServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (PENDING_TORSO_IMPACTS.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, PendingTorsoImpact>> iterator = PENDING_TORSO_IMPACTS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingTorsoImpact> entry = iterator.next();
            PendingTorsoImpact pending = entry.getValue();
            ServerPlayer attacker = pending.attacker();
            LivingEntity target = pending.target();
            if (attacker == null || target == null || !attacker.m_6084_() || !target.m_6084_() || attacker.m_213877_() || target.m_213877_() || attacker.m_284548_() != target.m_9236_()) {
                if (attacker != null) {
                    StrongAttackMeleeImmunityRuntime.clearFullProtection(attacker);
                }
                // Removal goes through the iterator because the map is being iterated.
                iterator.remove();
                continue;
            }
            attacker.m_6034_(pending.attackerPosition().f_82479_, pending.attackerPosition().f_82480_, pending.attackerPosition().f_82481_);
            target.m_6034_(pending.targetPosition().f_82479_, pending.targetPosition().f_82480_, pending.targetPosition().f_82481_);
            attacker.m_20256_(Vec3.f_82478_);
            target.m_20256_(Vec3.f_82478_);
            attacker.f_19789_ = 0.0F;
            target.f_19789_ = 0.0F;
            attacker.f_19864_ = true;
            target.f_19864_ = true;
            int remaining = pending.ticksRemaining() - 1;
            if (remaining > 0) {
                // Records cannot be changed, so the entry is replaced with a copy holding the
                // lower count.
                entry.setValue(pending.withTicksRemaining(remaining));
                continue;
            }
            // The entry is removed and protection cleared before the hit, so the attacker is open
            // to melee again when the hit lands; the drop-kick sound plays only if damage landed.
            iterator.remove();
            StrongAttackMeleeImmunityRuntime.clearFullProtection(attacker);
            boolean torsoHitApplied = applyHit(attacker, target, pending.direction(), pending.damage(), pending.knockback(), pending.wallDamage());
            if (torsoHitApplied) {
                attacker.m_284548_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), CybercraftModSounds.dropkick_impact.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }

    /**
     * Scales the base values by target count, counting at most three, then hits up to the first
     * three targets in list order with the same scaled values. Example: three tap targets each
     * take 5 × 0.8 = 4.0 damage, 1.05 × 0.35 = 0.3675 knockback and 2 × 0.55 = 1.1 wall damage.
     * Null or empty lists do nothing.
     */
    private static void applyGroupHit(ServerPlayer player, List<LivingEntity> targets, Vec3 direction, float baseDamage, double baseKnockback, float baseWallDamage) {
        if (targets != null) {
            if (!targets.isEmpty()) {
                int targetCount = Math.min(MAX_GROUP_TARGETS, targets.size());
                float damageMultiplier = 1.0F;
                double knockbackMultiplier = 1.0;
                float wallMultiplier = 1.0F;
                if (targetCount == 2) {
                    damageMultiplier = TWO_TARGET_DAMAGE_MULTIPLIER;
                    knockbackMultiplier = TWO_TARGET_KNOCKBACK_MULTIPLIER;
                    wallMultiplier = TWO_TARGET_WALL_MULTIPLIER;
                } else if (targetCount >= 3) {
                    damageMultiplier = THREE_TARGET_DAMAGE_MULTIPLIER;
                    knockbackMultiplier = THREE_TARGET_KNOCKBACK_MULTIPLIER;
                    wallMultiplier = THREE_TARGET_WALL_MULTIPLIER;
                }
                float scaledDamage = baseDamage * damageMultiplier;
                double scaledKnockback = baseKnockback * knockbackMultiplier;
                float scaledWallDamage = baseWallDamage * wallMultiplier;
                for (int index = 0; index < targetCount; index++) {
                    applyHit(player, targets.get(index), direction, scaledDamage, scaledKnockback, scaledWallDamage);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Same scaling as applyGroupHit, but each target goes to the carry runtime to be dragged
     * instead of being hit here.
     */
    private static void applyGroupHitAndBeginDrag(ServerPlayer player, List<LivingEntity> targets, Vec3 direction, float baseDamage, double baseKnockback, float baseWallDamage) {
        if (targets != null) {
            if (!targets.isEmpty()) {
                int targetCount = Math.min(MAX_GROUP_TARGETS, targets.size());
                float damageMultiplier = 1.0F;
                double knockbackMultiplier = 1.0;
                float wallMultiplier = 1.0F;
                if (targetCount == 2) {
                    damageMultiplier = TWO_TARGET_DAMAGE_MULTIPLIER;
                    knockbackMultiplier = TWO_TARGET_KNOCKBACK_MULTIPLIER;
                    wallMultiplier = TWO_TARGET_WALL_MULTIPLIER;
                } else if (targetCount >= 3) {
                    damageMultiplier = THREE_TARGET_DAMAGE_MULTIPLIER;
                    knockbackMultiplier = THREE_TARGET_KNOCKBACK_MULTIPLIER;
                    wallMultiplier = THREE_TARGET_WALL_MULTIPLIER;
                }
                float scaledDamage = baseDamage * damageMultiplier;
                double scaledKnockback = baseKnockback * knockbackMultiplier;
                float scaledWallDamage = baseWallDamage * wallMultiplier;
                for (int index = 0; index < targetCount; index++) {
                    applyHitAndBeginDrag(player, targets.get(index), direction, scaledDamage, scaledKnockback, scaledWallDamage);
                }
            } else {
                return;
            }
        }
    }

    /**
     * Hands the hit and drag entirely to StrongKickCarryRuntime.begin and returns its result.
     */
    private static boolean applyHitAndBeginDrag(ServerPlayer player, LivingEntity target, Vec3 direction, float damage, double knockback, float wallDamage) {
        return StrongKickCarryRuntime.begin(player, target, direction, damage, knockback, wallDamage);
    }

    /**
     * Skips the mob this player carries. Clears f_19802_ before m_6469_ so repeated kicks land,
     * restores it if damage is refused, and leaves it at 0 after a landed hit. A landed hit plays
     * sound and particles, knocks back, and may break a wall at once, which ends the release and
     * sends the plain confirmation. It always arms the wall impact runtime. Returns whether damage
     * landed.
     */
    private static boolean applyHit(ServerPlayer player, LivingEntity target, Vec3 direction, float damage, double knockback, float wallDamage) {
        if (MobCarryRuntime.getCarriedMob(player) == target) {
            return false;
        }
        int previousInvulnerableTime = target.f_19802_;
        target.f_19802_ = 0;
        boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player), damage);
        if (!damaged) {
            target.f_19802_ = previousInvulnerableTime;
            return false;
        }
        target.f_19802_ = 0;
        playCritHitSound(player);
        spawnCritParticles(player, target);
        applyDirectionalKnockback(target, direction, knockback);
        boolean brokeImmediateWall = CombatWallImpactRuntime.tryBreakImmediateStrongKickWall(player, target, wallDamage, direction);
        if (brokeImmediateWall) {
            UUID playerId = player.m_20148_();
            ACTIVE_RELEASES.remove(playerId);
            FULL_RUSH_ORIGINS.remove(playerId);
            FULL_RUSH_PROBE_COUNTS.remove(playerId);
            StrongAttackMeleeImmunityRuntime.clear(player);
            ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), strongKickWallBreakConfirmed());
        }
        CombatWallImpactRuntime.arm(player, target, wallDamage, direction, true, true);
        return true;
    }

    private static void playSwingSound(ServerPlayer player) {
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.38F, 1.08F);
    }

    private static void playCritHitSound(ServerPlayer player) {
        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.9F, 0.9F);
    }

    /**
     * Sixteen particles at 0.6 of the target's m_20206_ above its base, spread 0.24, 0.32 and 0.24
     * with speed 0.13.
     */
    private static void spawnCritParticles(ServerPlayer player, LivingEntity target) {
        player.m_284548_().m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + (double) target.m_20206_() * 0.6, target.m_20189_(), 16, 0.24, 0.32, 0.24, 0.13);
    }

    /**
     * Uses only the horizontal part of the direction, normalised, and passes its negation to
     * m_147240_; a horizontal length below 0.0001 gives no knockback.
     */
    private static void applyDirectionalKnockback(LivingEntity target, Vec3 direction, double strength) {
        double horizontalLength = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        if (horizontalLength < 1.0E-4) {
            return;
        } else {
            target.m_147240_(strength, -direction.f_82479_ / horizontalLength, -direction.f_82481_ / horizontalLength);
        }
    }

    /**
     * Sweeps a segment at half the player's m_20206_ from the previous probe position to 0.95 past
     * the current one, and keeps candidates near that segment. There is no m_142582_ check here,
     * unlike the cone searches, and the list is not capped. The result is sorted by distance from
     * the segment start.
     */
    private static List<LivingEntity> findFullRushSweptTargets(ServerPlayer player, Vec3 previousPosition, Vec3 currentPosition, Vec3 direction) {
        Vec3 sweepStart = previousPosition.m_82520_(0.0, (double) player.m_20206_() * 0.5, 0.0);
        Vec3 sweepCurrent = currentPosition.m_82520_(0.0, (double) player.m_20206_() * 0.5, 0.0);
        Vec3 sweepEnd = sweepCurrent.m_82549_(direction.m_82490_(FULL_RUSH_CONTACT_REACH));
        AABB searchArea = new AABB(sweepStart, sweepEnd).m_82377_(FULL_RUSH_CONTACT_HALF_WIDTH, ATTACK_VERTICAL_INFLATION, FULL_RUSH_CONTACT_HALF_WIDTH);
        List<LivingEntity> validTargets = new ArrayList<>();
        Vec3 segment = sweepEnd.m_82546_(sweepStart);
        double segmentLengthSq = segment.m_82556_();
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, searchArea, nearby -> nearby != player && isValidTarget(player, nearby))) {
            Vec3 targetCenter = candidate.m_20191_().m_82399_();
            // t is the candidate's box centre projected onto the segment and clamped to 0..1; a
            // near-zero segment pins it to the start.
            double t = segmentLengthSq > 1.0E-7 ? targetCenter.m_82546_(sweepStart).m_82526_(segment) / segmentLengthSq : 0.0;
            t = Math.max(0.0, Math.min(1.0, t));
            Vec3 closestPoint = sweepStart.m_82549_(segment.m_82490_(t));
            Vec3 offset = targetCenter.m_82546_(closestPoint);
            // Example: a candidate of width 0.6 is accepted up to 1.35 + 0.3 = 1.65 sideways and
            // up to 1.5 plus half its m_20206_ vertically from the closest point.
            double allowedRadius = FULL_RUSH_CONTACT_HALF_WIDTH + (double) candidate.m_20205_() * 0.5;
            double horizontalSq = offset.f_82479_ * offset.f_82479_ + offset.f_82481_ * offset.f_82481_;
            if (!(horizontalSq > allowedRadius * allowedRadius)) {
                double verticalAllowance = ATTACK_VERTICAL_INFLATION + (double) candidate.m_20206_() * 0.5;
                if (!(Math.abs(offset.f_82480_) > verticalAllowance)) {
                    validTargets.add(candidate);
                }
            }
        }
        validTargets.sort(Comparator.comparingDouble(target -> target.m_20191_().m_272282_(sweepStart)));
        return validTargets;
    }

    /**
     * Cone search like findTargets, but the forward limit uses the centre's projection, up to
     * reach plus the candidate's half width, and the list is sorted but not capped.
     */
    private static List<LivingEntity> findFullRushTargets(ServerPlayer player, Vec3 viewDirection) {
        Vec3 start = player.m_146892_();
        Vec3 intendedEnd = start.m_82549_(viewDirection.m_82490_(ATTACK_REACH));
        AABB searchArea = new AABB(start, intendedEnd).m_82377_(ATTACK_HALF_WIDTH, ATTACK_VERTICAL_INFLATION, ATTACK_HALF_WIDTH);
        List<LivingEntity> validTargets = new ArrayList<>();
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, searchArea, nearby -> nearby != player && isValidTarget(player, nearby))) {
            if (!player.m_142582_(candidate)) {
                continue;
            }
            Vec3 targetCenter = candidate.m_20191_().m_82399_();
            Vec3 relative = targetCenter.m_82546_(start);
            double forwardDistance = relative.m_82526_(viewDirection);
            double targetRadius = (double) candidate.m_20205_() * 0.5;
            if (!(forwardDistance < 0.0) && !(forwardDistance > ATTACK_REACH + targetRadius)) {
                Vec3 sidewaysOffset = relative.m_82546_(viewDirection.m_82490_(forwardDistance));
                double allowedSidewaysDistance = ATTACK_HALF_WIDTH + targetRadius;
                if (!(sidewaysOffset.m_82556_() > allowedSidewaysDistance * allowedSidewaysDistance)) {
                    validTargets.add(candidate);
                }
            }
        }
        validTargets.sort(Comparator.comparingDouble(target -> target.m_20191_().m_272282_(start)));
        return validTargets;
    }

    /**
     * Takes the nearest cone target as the primary and gathers every valid, m_142582_-passing
     * entity whose centre lies within 1.75 plus its half width, horizontally, of the primary's
     * centre. Sorted by distance to that centre and cut to three. An empty cone gives an empty
     * list.
     */
    private static List<LivingEntity> findReleaseTargets(ServerPlayer player, Vec3 viewDirection) {
        List<LivingEntity> forwardTargets = findTargets(player, viewDirection);
        if (forwardTargets.isEmpty()) {
            return forwardTargets;
        } else {
            LivingEntity primaryTarget = forwardTargets.get(0);
            Vec3 impactCenter = primaryTarget.m_20191_().m_82399_();
            AABB impactArea = primaryTarget.m_20191_().m_82377_(RELEASE_GROUP_RADIUS, RELEASE_GROUP_VERTICAL_INFLATION, RELEASE_GROUP_RADIUS);
            List<LivingEntity> clusterTargets = new ArrayList<>();
            for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, impactArea, nearby -> nearby != player && isValidTarget(player, nearby))) {
                if (!player.m_142582_(candidate)) {
                    continue;
                }
                Vec3 candidateCenter = candidate.m_20191_().m_82399_();
                double allowedRadius = RELEASE_GROUP_RADIUS + (double) candidate.m_20205_() * 0.5;
                double horizontalDistanceSquared = new Vec3(candidateCenter.f_82479_ - impactCenter.f_82479_, 0.0, candidateCenter.f_82481_ - impactCenter.f_82481_).m_82556_();
                if (!(horizontalDistanceSquared > allowedRadius * allowedRadius)) {
                    clusterTargets.add(candidate);
                }
            }
            // Makes sure the primary is always part of the group.
            if (!clusterTargets.contains(primaryTarget)) {
                clusterTargets.add(primaryTarget);
            }
            // The primary's own box contains the sort point, so it sorts first or ties for first.
            clusterTargets.sort(Comparator.comparingDouble(target -> target.m_20191_().m_272282_(impactCenter)));
            if (clusterTargets.size() > MAX_GROUP_TARGETS) {
                return new ArrayList<>(clusterTargets.subList(0, MAX_GROUP_TARGETS));
            } else {
                return clusterTargets;
            }
        }
    }

    /**
     * Searches a box from the start point 2.75 along the view direction, then keeps candidates
     * ahead of the start, within reach and within 1.35 plus their half width sideways. The list is
     * sorted nearest first and cut to three.
     */
    private static List<LivingEntity> findTargets(ServerPlayer player, Vec3 viewDirection) {
        Vec3 start = player.m_146892_();
        Vec3 intendedEnd = start.m_82549_(viewDirection.m_82490_(ATTACK_REACH));
        AABB searchArea = new AABB(start, intendedEnd).m_82377_(ATTACK_HALF_WIDTH, ATTACK_VERTICAL_INFLATION, ATTACK_HALF_WIDTH);
        List<LivingEntity> validTargets = new ArrayList<>();
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, searchArea, nearby -> nearby != player && isValidTarget(player, nearby))) {
            if (!player.m_142582_(candidate)) {
                continue;
            }
            Vec3 targetCenter = candidate.m_20191_().m_82399_();
            Vec3 relative = targetCenter.m_82546_(start);
            double forwardDistance = relative.m_82526_(viewDirection);
            double targetRadius = (double) candidate.m_20205_() * 0.5;
            // Reach is tested with the squared distance from the start to the candidate's box, so
            // a large entity whose centre is past 2.75 still counts if its box edge is within
            // reach.
            if (!(forwardDistance < 0.0) && !(candidate.m_20191_().m_272282_(start) > ATTACK_REACH * ATTACK_REACH)) {
                Vec3 sidewaysOffset = relative.m_82546_(viewDirection.m_82490_(forwardDistance));
                double allowedSidewaysDistance = ATTACK_HALF_WIDTH + targetRadius;
                if (!(sidewaysOffset.m_82556_() > allowedSidewaysDistance * allowedSidewaysDistance)) {
                    validTargets.add(candidate);
                }
            }
        }
        validTargets.sort(Comparator.comparingDouble(target -> target.m_20191_().m_272282_(start)));
        if (validTargets.size() > MAX_GROUP_TARGETS) {
            return new ArrayList<>(validTargets.subList(0, MAX_GROUP_TARGETS));
        } else {
            return validTargets;
        }
    }

    /**
     * A target must be a LivingEntity passing m_6084_ and m_6087_, failing m_5833_, and not the
     * mob the attacker is carrying.
     */
    private static boolean isValidTarget(ServerPlayer attacker, Entity entity) {
        return entity instanceof LivingEntity living && living.m_6084_() && entity.m_6087_() && !entity.m_5833_() && MobCarryRuntime.getCarriedMob(attacker) != living;
    }

    /**
     * Without an accelerated record, elapsed is the current tick minus the stored start, never
     * negative. With one, it is the precharge plus real ticks times the multiplier, capped at 33;
     * example: 4 precharge ticks and 12 real ticks at 2 give 28.
     */
    private static long getEffectiveChargeElapsed(ServerPlayer player, UUID playerId, long fallbackStartedAt) {
        AcceleratedChargeState accelerated = ACCELERATED_CHARGES.get(playerId);
        long now = player.m_284548_().m_46467_();
        if (accelerated == null) {
            return Math.max(0L, now - fallbackStartedAt);
        } else {
            long realElapsed = Math.max(0L, now - accelerated.serverStartTick());
            return Math.min(FULL_CHARGE_TICKS, accelerated.initialChargeTicks() + realElapsed * (long) accelerated.chargeTickMultiplier());
        }
    }

    /**
     * Reads Combat_mode from the player variables capability; a player without the capability
     * counts as out of combat mode.
     */
    private static boolean isCombatModeActive(ServerPlayer player) {
        return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(capability -> capability.Combat_mode).orElse(false);
    }

    /**
     * Drops every per-player charge, tap, release, rush and carry entry, but leaves pending torso
     * impacts and melee immunity for callers to clear.
     */
    private static void clearState(UUID playerId) {
        CHARGE_STARTS.remove(playerId);
        ACCELERATED_CHARGES.remove(playerId);
        COMBO_FOLLOWUP_CHARGES.remove(playerId);
        ACTIVE_TAP_COMMITS.remove(playerId);
        ACTIVE_RELEASES.remove(playerId);
        StrongKickCarryRuntime.clear(playerId);
        FULL_RUSH_ORIGINS.remove(playerId);
        FULL_RUSH_PROBE_COUNTS.remove(playerId);
    }

    /**
     * Everything the delayed torso hit needs, including the staged positions applied again each
     * tick and the ticks left.
     */
    private record PendingTorsoImpact(ServerPlayer attacker, LivingEntity target, Vec3 direction, float damage, double knockback, float wallDamage, Vec3 attackerPosition, Vec3 targetPosition, int ticksRemaining) {

        private PendingTorsoImpact withTicksRemaining(int ticks) {
            return new StrongKickPacket.PendingTorsoImpact(this.attacker, this.target, this.direction, this.damage, this.knockback, this.wallDamage, this.attackerPosition, this.targetPosition, ticks);
        }
    }

    /**
     * Spots chosen for attacker and target at the start of a torso impact.
     */
    private record TorsoImpactStaging(Vec3 attackerPosition, Vec3 targetPosition) {
    }

    /**
     * Start tick without the precharge moved in, the precharge, and the multiplier that
     * getEffectiveChargeElapsed combines.
     */
    private record AcceleratedChargeState(long serverStartTick, long initialChargeTicks, int chargeTickMultiplier) {
    }

    /**
     * Direction, tier, whether the swing sound has played, entities already hit, and whether the
     * charge was a combo follow-up.
     */
    private record ActiveRelease(Vec3 direction, StrongKickPacket.KickTier tier, boolean swingPlayed, Set<UUID> hitTargets, boolean comboFollowup) {
    }

    /**
     * Damage, knockback and wall damage for each charge tier; lower-tier releases read them in
     * TRAVEL_HIT.
     */
    private static enum KickTier {

        LOW(LOW_DAMAGE, LOW_KNOCKBACK, LOW_WALL_DAMAGE),
        MEDIUM(MEDIUM_DAMAGE, MEDIUM_KNOCKBACK, MEDIUM_WALL_DAMAGE),
        HIGH(HIGH_DAMAGE, HIGH_KNOCKBACK, HIGH_WALL_DAMAGE),
        FULL(8.0F, 1.575, FULL_WALL_DAMAGE);

        private final float damage;

        private final double knockback;

        private final float wallDamage;

        private KickTier(float damage, double knockback, float wallDamage) {
            this.damage = damage;
            this.knockback = knockback;
            this.wallDamage = wallDamage;
        }

        public float damage() {
            return this.damage;
        }

        public double knockback() {
            return this.knockback;
        }

        public float wallDamage() {
            return this.wallDamage;
        }
    }
}
