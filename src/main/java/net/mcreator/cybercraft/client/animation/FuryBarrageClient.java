/*
 * Runs a client-side held-input punch barrage for the local player and mirrors other players'
 * barrages. claimGuardAttackInput or onClientTick arms the input or buffers it during a dash, and
 * tryStartFromCurrentAim then picks a look-ray target and sends furyStart. Each END tick after
 * that retargets, turns the body, pulls in after confirmFirstPunchContact, and ends through
 * beginFinish or beginUppercutFinish, which send furyStop. Remote players live in per-entity-id
 * maps that setRemoteBarrageState and the confirm and miss-recovery calls fill, and
 * updateRemoteBarrages counts them down. While isBusy, movement input and momentum are damped.
 */
package net.mcreator.cybercraft.client.animation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.combat.CombatLoadout;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.mcreator.cybercraft.slowmo.client.ArrowAttackBlocker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus for the client only, so its static handlers receive camera,
 * movement-input, client tick and logout events; the private constructor keeps it from being
 * instantiated.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FuryBarrageClient {

    /**
     * Look-ray length and box inflation while ticksActive is below 15, used by findAimedTarget;
     * FIRST_PUNCH_HOLD_REACH is the longer distance isLocalTargetValid tolerates in that window
     * before a capture pull has finished.
     */
    private static final double FIRST_PUNCH_REACH = 4.2;
    private static final double FIRST_PUNCH_HITBOX_HORIZONTAL_INFLATION = 0.60;
    private static final double FIRST_PUNCH_HITBOX_VERTICAL_INFLATION = 0.42;
    private static final double FIRST_PUNCH_HOLD_REACH = 5.4;

    /**
     * Reach and inflation from tick 15 on; SUSTAIN_REACH is also the distance that ends a capture
     * pull and the hold distance once that pull is done.
     */
    private static final double SUSTAIN_REACH = 2.65;
    private static final double SUSTAIN_HITBOX_HORIZONTAL_INFLATION = 0.18;
    private static final double SUSTAIN_HITBOX_VERTICAL_INFLATION = 0.26;

    // The look ray only selects the target. Only a confirmed first-punch contact
    // may close the gap, spread over CAPTURE_PULL_DURATION_TICKS ticks.
    private static final double CAPTURE_PREFERRED_CENTER_DISTANCE = 1.0;
    /**
     * With two hitboxes of width 0.6, the non-overlap distance is 0.3 + 0.3 + 0.12 = 0.72, so
     * CAPTURE_PREFERRED_CENTER_DISTANCE of 1.0 wins; the pull stops once the excess over it is
     * 0.04 or less.
     */
    private static final double CAPTURE_HITBOX_GAP = 0.12;
    private static final double CAPTURE_DISTANCE_TOLERANCE = 0.04;
    private static final int CAPTURE_PULL_DURATION_TICKS = 3;

    /**
     * Countdown given to a remote state when its barrage ends with the finisher flag; that
     * player's afterimage stops as soon as it is set.
     */
    private static final int FINISH_VISUAL_TICKS = 7;

    private static final int UPPERCUT_FINISH_EARLY_TICKS = 10;
    /**
     * The uppercut finisher starts once ticksActive reaches this count with
     * uppercutFinisherRequested set; the barrage ends at 55 regardless.
     */
    private static final int UPPERCUT_BARRAGE_END_TICK = 45;
    /**
     * Horizontal velocity is multiplied by 0.35 on each busy START tick, so 0.4 falls to 0.14,
     * then 0.049.
     */
    private static final float FURY_MOVEMENT_INPUT_SCALE = 0.15F;
    private static final double FURY_RESIDUAL_MOMENTUM_DAMPING = 0.35D;
    // Fraction of the remaining yaw gap the body turns toward the target per update.
    private static final float FURY_TARGET_LOCK_BODY_FOLLOW_FACTOR = 0.45F;
    /**
     * Body yaw carried between local bind calls; when localFuryYawInitialized is false, the next
     * bind seeds it from the player's f_20883_.
     */
    private static boolean localFuryYawInitialized;
    private static float localFuryBodyYaw;
    /**
     * Keyed by attacker entity id: the last body yaw written for a remote barrage, and the
     * attackers whose body follows a confirmed target instead of their head.
     */
    private static final Map<Integer, Float> REMOTE_FURY_BODY_YAWS = new HashMap<>();
    private static final Set<Integer> REMOTE_TARGET_LOCKS = new HashSet<>();

    /**
     * inputArmed means the held input passed canArmFromHeldGuardAttack; requireAttackRelease
     * blocks arming and starting until key f_92096_ is seen up during a START tick.
     */
    private static boolean inputArmed;
    private static boolean active;
    private static boolean finishing;
    private static boolean requireAttackRelease;
    /**
     * Set while both keys are held during an ordinary dash; the barrage starts from it only after
     * the dash animation ends with the player on the ground.
     */
    private static boolean dashBarrageBuffered;
    private static int targetEntityId = -1;
    /**
     * Counts active END ticks since start: below 15 is the first-punch window, 45 allows the
     * uppercut, and 55 forces the finish.
     */
    private static int ticksActive;
    private static int finishTicksRemaining;
    private static boolean uppercutFinisherRequested;
    // Ticks after the uppercut finisher is released during which a follow-up input is still accepted.
    private static final int UPPERCUT_FOLLOWUP_BUFFER_TICKS = 80;
    /**
     * Set to 80 by beginUppercutFinish and decremented once per END tick that gets past the
     * player, level and Sandevistan checks; zero means closed.
     */
    private static int uppercutFollowupBufferTicksRemaining;
    private static final int FIRST_PUNCH_MISS_RECOVERY_TICKS = 25;
    /**
     * Set to 25 by beginFirstPunchMissRecovery; while it is positive the player counts as busy and
     * cannot rearm.
     */
    private static int firstPunchMissRecoveryTicksRemaining;
    private static final int FURY_HIT_SHAKE_TICKS = 2;
    private static final float FURY_HIT_SHAKE_DEGREES = 0.22F;
    /**
     * Set to 2 by confirmPunchImpact and decremented in the same END-tick step as the follow-up
     * buffer; onCameraAngles scales the shake by it.
     */
    private static int furyHitShakeTicksRemaining;
    /**
     * closeDistanceCaptured marks a confirmed first-punch contact on the current target;
     * capturePullInProgress and capturePullTicksRemaining drive the pull that follows it.
     */
    private static boolean closeDistanceCaptured;
    private static boolean capturePullInProgress;
    private static int capturePullTicksRemaining;

    /**
     * A remote state with finishTicksRemaining 0 is a running barrage, and a positive value is its
     * finish countdown.
     */
    private static final Map<Integer, RemoteBarrageState> REMOTE = new HashMap<>();
    /**
     * Remaining miss-recovery ticks per remote attacker, counted down by updateRemoteBarrages.
     */
    private static final Map<Integer, Integer> REMOTE_MISS_RECOVERY_TICKS = new HashMap<>();

    private FuryBarrageClient() {
    }

    /**
     * Returns true when it takes the guard-attack input, either by buffering it during a dash or
     * by arming and trying to start at once. The dash buffer is tried first because
     * canArmFromHeldGuardAttack rejects any movement animation and needs m_20096_, which
     * canBufferFuryDuringDash does not.
     */
    public static boolean claimGuardAttackInput(LocalPlayer player) {
        if (CombatLockClient.isSandevistanSubAbilityActive(player) || CombatStaminaRuntime.isExhausted(player)) {
            return false;
        }
        if (canBufferFuryDuringDash(player)) {
            dashBarrageBuffered = true;
            inputArmed = false;
            return true;
        }
        if (!canArmFromHeldGuardAttack(player)) return false;
        inputArmed = true;
        tryStartFromCurrentAim(player);
        return true;
    }

    /**
     * Unlike canBufferFuryDuringDash, it checks only key f_92095_, requires m_20096_ and rejects
     * any running movement animation instead of needing a dash.
     */
    private static boolean canArmFromHeldGuardAttack(LocalPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        return player != null
                && mc.f_91073_ != null
                && mc.f_91080_ == null
                && !CombatLockClient.isSandevistanSubAbilityActive(player)
                && !CombatStaminaRuntime.isExhausted(player)
                && mc.f_91066_.f_92095_.m_90857_()
                && !requireAttackRelease
                && !isBusy()
                && player.m_20096_()
                && isCombatModeActive(player)
                && CombatLoadout.areBothHandsEmpty(player)
                && !CombatStunClient.isStunned()
                && !CombatDashInput.isMovementAnimationActive(player)
                && !ArrowAttackBlocker.isProjectileInteractionTargeted(player);
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Covers the running barrage, finishing and the miss recovery; movement locking, input damping
     * and arming all depend on it.
     */
    public static boolean isBusy() {
        return active || finishing || firstPunchMissRecoveryTicksRemaining > 0;
    }

    /**
     * True while the window after releasing the uppercut finisher is still open.
     */
    public static boolean isUppercutFinisherFollowupBufferOpen() {
        return uppercutFollowupBufferTicksRemaining > 0;
    }

    public static void closeUppercutFinisherFollowupBuffer() {
        uppercutFollowupBufferTicksRemaining = 0;
    }

    public static boolean isFirstPunchMissRecoveryActive() {
        return firstPunchMissRecoveryTicksRemaining > 0;
    }

    /**
     * Returns a value from 0 to 1 over the recovery, and 1 once it is over. With 20 ticks left and
     * partialTick 0.5, elapsed is 5 + 0.5 = 5.5, giving 5.5 / 25 = 0.22.
     */
    public static float getFirstPunchMissRecoveryProgress(float partialTick) {
        if (firstPunchMissRecoveryTicksRemaining <= 0) return 1.0F;
        float elapsed = (FIRST_PUNCH_MISS_RECOVERY_TICKS - firstPunchMissRecoveryTicksRemaining)
                + Mth.m_14036_(partialTick, 0.0F, 1.0F);
        return Mth.m_14036_(elapsed / FIRST_PUNCH_MISS_RECOVERY_TICKS, 0.0F, 1.0F);
    }

    public static boolean isDashBarrageBuffered() {
        return dashBarrageBuffered;
    }

    /**
     * Needs both keys f_92096_ and f_92095_ and an ordinary dash in progress, but not m_20096_;
     * the ground check waits in onClientTick until the dash animation ends.
     */
    private static boolean canBufferFuryDuringDash(LocalPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        return player != null
                && mc.f_91073_ != null
                && mc.f_91080_ == null
                && !CombatLockClient.isSandevistanSubAbilityActive(player)
                && !CombatStaminaRuntime.isExhausted(player)
                && mc.f_91066_.f_92096_.m_90857_()
                && mc.f_91066_.f_92095_.m_90857_()
                && !requireAttackRelease
                && !isBusy()
                && isCombatModeActive(player)
                && CombatLoadout.areBothHandsEmpty(player)
                && !CombatStunClient.isStunned()
                && CombatDashInput.isOrdinaryDashActive(player)
                && !ArrowAttackBlocker.isProjectileInteractionTargeted(player);
    }

    /**
     * For the local player this is the active flag; for others it is true only while a remote
     * state exists with no finish countdown running.
     */
    public static boolean isBarrageAfterimageActive(AbstractClientPlayer player) {
        if (player == null) return false;

        Minecraft mc = Minecraft.m_91087_();
        if (player == mc.f_91074_) return active;

        RemoteBarrageState state = REMOTE.get(player.m_19879_());
        return state != null && state.finishTicksRemaining <= 0;
    }

    /**
     * Ignored outside an active barrage, so a late confirmation does not shake the camera.
     */
    public static void confirmPunchImpact() {
        if (!active) return;

        // Only a small camera shake; it does not move the player or the hitbox.
        furyHitShakeTicksRemaining = FURY_HIT_SHAKE_TICKS;
    }

    /**
     * Adopts the confirmed id as the target even if it differs from the look-ray pick. Within the
     * first 15 ticks it starts a three-tick capture pull and turns the body toward the target
     * right away; after that it clears capture and returns without touching facing.
     */
    public static void confirmFirstPunchContact(int confirmedTargetEntityId) {
        if (!active || confirmedTargetEntityId < 0) return;

        targetEntityId = confirmedTargetEntityId;

        // Contact after the opening window keeps the current distance without pulling.
        if (ticksActive >= 15) {
            closeDistanceCaptured = false;
            capturePullInProgress = false;
            capturePullTicksRemaining = 0;
            return;
        }

        closeDistanceCaptured = true;
        capturePullInProgress = true;
        capturePullTicksRemaining = CAPTURE_PULL_DURATION_TICKS;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // The immediate body turn needs a living entity; any other kind keeps the capture flags
        // but is not faced here.
        Entity confirmedEntity = mc.f_91073_.m_6815_(confirmedTargetEntityId);
        if (confirmedEntity instanceof LivingEntity confirmedTarget) {
            bindLocalFuryBodyToTarget(mc.f_91074_, confirmedTarget);
        }
    }

    /**
     * Acts only for another player who already has a remote state; the lock it adds makes
     * bindRemoteFuryFacingForState follow the target on later ticks.
     */
    public static void confirmRemoteFirstPunchContact(int attackerEntityId, int confirmedTargetEntityId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || attackerEntityId < 0 || confirmedTargetEntityId < 0) return;

        Entity attackerEntity = mc.f_91073_.m_6815_(attackerEntityId);
        Entity targetEntity = mc.f_91073_.m_6815_(confirmedTargetEntityId);
        if (!(attackerEntity instanceof AbstractClientPlayer attacker) || attacker == mc.f_91074_) return;
        if (!(targetEntity instanceof LivingEntity target)) return;
        RemoteBarrageState state = REMOTE.get(attackerEntityId);
        if (state == null) return;

        state.targetEntityId = confirmedTargetEntityId;
        // Locks the remote attacker's body facing onto the target; it does not move the attacker.
        REMOTE_TARGET_LOCKS.add(attackerEntityId);
        bindRemoteFuryBodyToTarget(attacker, attackerEntityId, target);
    }

    /**
     * clearLocalState runs with stopVisual false so the recovery animation replaces the barrage
     * without a stop first. It must run before the counter is set because it zeroes
     * firstPunchMissRecoveryTicksRemaining. requireAttackRelease then keeps held keys from
     * rearming once recovery ends.
     */
    public static void beginFirstPunchMissRecovery() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            firstPunchMissRecoveryTicksRemaining = 0;
            return;
        }

        clearLocalState(player, false, false);
        firstPunchMissRecoveryTicksRemaining = FIRST_PUNCH_MISS_RECOVERY_TICKS;
        releaseHeadToCurrentView(player);
        CombatAnimationPlayer.playFuryBarrageMissRecovery(player, FIRST_PUNCH_MISS_RECOVERY_TICKS);
        requireAttackRelease = true;
    }

    /**
     * Drops the attacker's barrage state, lock and stored yaw, then starts a 25-tick recovery that
     * updateRemoteBarrages counts down before stopping the animation.
     */
    public static void beginRemoteFirstPunchMissRecovery(int attackerEntityId) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || attackerEntityId < 0) return;
        Entity entity = mc.f_91073_.m_6815_(attackerEntityId);
        if (!(entity instanceof AbstractClientPlayer attacker) || attacker == mc.f_91074_) return;

        REMOTE.remove(attackerEntityId);
        REMOTE_TARGET_LOCKS.remove(attackerEntityId);
        REMOTE_FURY_BODY_YAWS.remove(attackerEntityId);
        REMOTE_MISS_RECOVERY_TICKS.put(attackerEntityId, FIRST_PUNCH_MISS_RECOVERY_TICKS);
        CombatAnimationPlayer.playFuryBarrageMissRecovery(attacker, FIRST_PUNCH_MISS_RECOVERY_TICKS);
    }

    /**
     * Applies a reported barrage state for one attacker. For the local player only an inactive
     * report matters, and it clears local state without sending furyStop back.
     */
    public static void setRemoteBarrageState(int attackerEntityId, int remoteTargetEntityId, boolean remoteActive, boolean finisher) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        Entity entity = mc.f_91073_.m_6815_(attackerEntityId);
        if (!(entity instanceof AbstractClientPlayer player)) return;

        if (player == mc.f_91074_) {
            if (!remoteActive) clearLocalState(mc.f_91074_, false);
            return;
        }

        if (remoteActive) {
            REMOTE_MISS_RECOVERY_TICKS.remove(attackerEntityId);
            RemoteBarrageState existing = REMOTE.get(attackerEntityId);
            if (existing != null) {
                // A new target drops the lock, so the body follows the head until a contact on the
                // new target is confirmed.
                if (existing.targetEntityId != remoteTargetEntityId) {
                    REMOTE_TARGET_LOCKS.remove(attackerEntityId);
                }
                existing.targetEntityId = remoteTargetEntityId;
                bindRemoteFuryFacingForState(player, attackerEntityId, existing);
                return;
            }

            // A fresh state seeds the stored yaw from the player's current f_20883_, so the first
            // bind turns from where the body already points.
            REMOTE_TARGET_LOCKS.remove(attackerEntityId);
            REMOTE.put(attackerEntityId, new RemoteBarrageState(remoteTargetEntityId, 0));
            REMOTE_FURY_BODY_YAWS.put(attackerEntityId, player.f_20883_);
            CombatAnimationPlayer.playFuryBarrage(player);
            bindRemoteFuryFacingForState(player, attackerEntityId, REMOTE.get(attackerEntityId));
            return;
        }

        RemoteBarrageState previous = REMOTE.get(attackerEntityId);
        REMOTE_TARGET_LOCKS.remove(attackerEntityId);
        // With the finisher flag the state keeps its target and gets a 7-tick countdown, and
        // updateRemoteBarrages stops the animation when it runs out. Without the flag, or with no
        // prior state, everything stops now.
        if (finisher && previous != null) {
            REMOTE.put(attackerEntityId, new RemoteBarrageState(previous.targetEntityId, FINISH_VISUAL_TICKS));
            CombatAnimationPlayer.playFuryBarrageFinish(player);
        } else {
            REMOTE.remove(attackerEntityId);
            REMOTE_FURY_BODY_YAWS.remove(attackerEntityId);
            CombatAnimationPlayer.stopFuryBarrage(player);
        }
    }

    /**
     * Strength is remaining ticks over 2, so 1.0 and then 0.5. The pitch offset therefore peaks at
     * 0.22 and then 0.11 degrees, with yaw at 0.55 and roll at 0.30 of that. The three terms use
     * different time multipliers (13, 11, 17), so they do not move in step. The counter is dropped
     * once the barrage is no longer active.
     */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (furyHitShakeTicksRemaining <= 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !active) {
            furyHitShakeTicksRemaining = 0;
            return;
        }

        float strength = furyHitShakeTicksRemaining / (float) FURY_HIT_SHAKE_TICKS;
        float time = mc.f_91074_.f_19797_ + (float) event.getPartialTick();
        float amount = FURY_HIT_SHAKE_DEGREES * strength;
        event.setPitch(event.getPitch() + Mth.m_14031_(time * 13.0F) * amount);
        event.setYaw(event.getYaw() + Mth.m_14089_(time * 11.0F) * amount * 0.55F);
        event.setRoll(event.getRoll() + Mth.m_14031_(time * 17.0F) * amount * 0.30F);
    }

    /**
     * While busy, scales input axes f_108566_ and f_108567_ by 0.15, so a full input of 1.0
     * becomes 0.15, and clears f_108572_.
     */
    @SubscribeEvent
    public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || event.getEntity() != player || !isBusy()) return;
        event.getInput().f_108566_ *= FURY_MOVEMENT_INPUT_SCALE;
        event.getInput().f_108567_ *= FURY_MOVEMENT_INPUT_SCALE;
        event.getInput().f_108572_ = false;
    }

    /**
     * The START phase only clears requireAttackRelease once key f_92096_ is up and damps movement
     * while busy. Everything else runs in the END phase, with remote barrages updated first so
     * they advance even when the local player is absent.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (event.phase == TickEvent.Phase.START) {
            if (!mc.f_91066_.f_92096_.m_90857_()) {
                requireAttackRelease = false;
            }
            if (player != null && isBusy()) {
                lockLocalMovement(player);
            }
            return;
        }

        updateRemoteBarrages(mc);

        // With no player or level, all local and remote state is dropped.
        if (player == null || mc.f_91073_ == null) {
            clearLocalState(null, false);
            inputArmed = false;
            dashBarrageBuffered = false;
            REMOTE.clear();
            REMOTE_TARGET_LOCKS.clear();
            REMOTE_MISS_RECOVERY_TICKS.clear();
            REMOTE_FURY_BODY_YAWS.clear();
            localFuryYawInitialized = false;
            return;
        }

        // A Sandevistan sub-ability ends any barrage and notifies the server if one was running.
        if (CombatLockClient.isSandevistanSubAbilityActive(player)) {
            inputArmed = false;
            dashBarrageBuffered = false;
            clearLocalState(player, true);
            return;
        }

        if (furyHitShakeTicksRemaining > 0) {
            furyHitShakeTicksRemaining--;
        }

        if (event.phase == TickEvent.Phase.END && uppercutFollowupBufferTicksRemaining > 0) {
            uppercutFollowupBufferTicksRemaining--;
        }

        // Recovery holds the head on the view and keeps input disarmed each tick; the animation
        // stops on the tick the counter reaches zero.
        if (firstPunchMissRecoveryTicksRemaining > 0) {
            releaseHeadToCurrentView(player);
            firstPunchMissRecoveryTicksRemaining--;
            inputArmed = false;
            dashBarrageBuffered = false;
            if (firstPunchMissRecoveryTicksRemaining <= 0) {
                CombatAnimationPlayer.stopFuryBarrage(player);
            }
            return;
        }

        if (finishing) {
            bindLocalFuryFacingToView(player);
            finishTicksRemaining--;
            if (finishTicksRemaining <= 0) {
                finishing = false;
                targetEntityId = -1;
                CombatAnimationPlayer.stopFuryBarrage(player);
            }
            return;
        }

        // Idle: decides whether to buffer, keep or cancel a dash buffer, then whether to arm and
        // start.
        if (!active) {
            boolean held = mc.f_91066_.f_92096_.m_90857_() && mc.f_91066_.f_92095_.m_90857_();
            if (held && canBufferFuryDuringDash(player)) {
                dashBarrageBuffered = true;
                inputArmed = false;
                return;
            }
            // Any failed condition cancels the buffer outright, while an ongoing dash animation
            // only delays it.
            if (dashBarrageBuffered) {
                if (!held
                        || requireAttackRelease
                        || !player.m_6084_()
                        || !isCombatModeActive(player)
                        || !CombatLoadout.areBothHandsEmpty(player)
                        || CombatStunClient.isStunned()
                        || ArrowAttackBlocker.isProjectileInteractionTargeted(player)) {
                    dashBarrageBuffered = false;
                    inputArmed = false;
                    return;
                }
                // Keep the buffer but stay unarmed until the dash animation ends.
                if (CombatDashInput.isMovementAnimationActive(player)) {
                    inputArmed = false;
                    return;
                }
                // Once the dash animation is over the player must be on the ground; if still
                // airborne, the buffer is dropped rather than kept waiting.
                if (!player.m_20096_()) {
                    dashBarrageBuffered = false;
                    inputArmed = false;
                    return;
                }
            }
            // Arming is recomputed on every idle tick, but starting also needs guarding.
            inputArmed = held && canArmFromHeldGuardAttack(player);
            if (inputArmed && held && CombatGuardClient.isGuarding()) {
                tryStartFromCurrentAim(player);
            }
            return;
        }

        // Checked every active tick; failing it clears the barrage and notifies the server.
        if (!isLocalBarragePlayerStillValid(player)) {
            clearLocalState(player, true);
            return;
        }

        // Capture pulls are limited to the first-punch window.
        if (ticksActive >= 15 && capturePullInProgress) {
            capturePullInProgress = false;
            capturePullTicksRemaining = 0;
        }

        // When the current target is invalid or out of reach for this phase, the look ray picks a
        // new one or none; setLocalTarget resets capture only if the id changed.
        LivingEntity target = getLocalTarget(mc);
        if (!isLocalTargetValid(player, target)) {
            setLocalTarget(player, findAimedTarget(mc, player));
            target = getLocalTarget(mc);
        }

        // Facing follows the target only after a confirmed capture; otherwise the body follows the
        // view.
        if (target != null && closeDistanceCaptured) {
            bindLocalFuryBodyToTarget(player, target);
        } else {
            bindLocalFuryFacingToView(player);
        }

        // For a 4.0 horizontal gap and a desired distance of 1.0, the pull asks for 1.0 per tick
        // with 3, 2, then 1 ticks left. If the gap is still above 2.65 afterwards, remaining stays
        // at 1, and each later tick asks for the whole excess at once.
        if (target != null && closeDistanceCaptured && capturePullInProgress) {
            pullCapturedDistanceOverFixedDuration(player, target, capturePullTicksRemaining);
            capturePullTicksRemaining--;
            if (capturePullTicksRemaining <= 0) {
                if (horizontalDistance(player, target) <= SUSTAIN_REACH) {
                    capturePullTicksRemaining = 0;
                    capturePullInProgress = false;
                } else {
                    // Still out of sustain reach: keep pulling one tick at a time.
                    capturePullTicksRemaining = 1;
                }
            }
        }

        // Pressing key f_92089_ on any active tick latches the request. It takes effect at tick 45
        // and, until then, keeps the barrage going after the held keys are released.
        if (mc.f_91066_.f_92089_.m_90857_()) {
            uppercutFinisherRequested = true;
        }

        // From tick 15 the strong charge begins and ticks each tick; beginFinish later releases
        // it.
        if (ticksActive >= 15) {
            CombatComboClient.beginFuryStrongCharge(player);
            CombatComboClient.tickFuryStrongCharge(player);
        }

        // Incremented before the checks, so the uppercut fires on the tick that makes the count 45
        // and the timeout on the one that makes it 55.
        ticksActive++;

        if (uppercutFinisherRequested && ticksActive >= UPPERCUT_BARRAGE_END_TICK) {
            beginUppercutFinish(player);
            return;
        }

        boolean held = mc.f_91066_.f_92096_.m_90857_() && mc.f_91066_.f_92095_.m_90857_();
        if (!held && !uppercutFinisherRequested) {
            beginFinish(player);
            return;
        }

        if (ticksActive >= 55) {
            beginFinish(player);
        }
    }

    /**
     * Clears local state without notifying the server, along with the remote barrage and lock
     * maps.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() == Minecraft.m_91087_().f_91074_) {
            clearLocalState(Minecraft.m_91087_().f_91074_, false);
            inputArmed = false;
            dashBarrageBuffered = false;
            REMOTE.clear();
            REMOTE_TARGET_LOCKS.clear();
        }
    }

    /**
     * Returns without changing state unless the player is armed, idle, past the release latch, not
     * exhausted and guarding, and also if the barrage animation refuses to play. The target is
     * picked before ticksActive is reset, so the look-ray limits come from whatever ticksActive
     * holds at that moment. requireAttackRelease is set so that holding the keys after this
     * barrage ends cannot start another.
     */
    private static void tryStartFromCurrentAim(LocalPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        if (!inputArmed || active || finishing || requireAttackRelease || player == null
                || CombatStaminaRuntime.isExhausted(player)
                || !CombatGuardClient.isGuarding()) return;
        if (ArrowAttackBlocker.isProjectileInteractionTargeted(player)) return;

        LivingEntity target = findAimedTarget(mc, player);
        if (!CombatAnimationPlayer.playFuryBarrage(player)) return;

        FirstPersonCombatClient.playFuryBarrage();
        active = true;
        dashBarrageBuffered = false;
        localFuryBodyYaw = player.f_20883_;
        localFuryYawInitialized = true;
        inputArmed = false;
        targetEntityId = target != null ? target.m_19879_() : -1;
        ticksActive = 0;
        uppercutFinisherRequested = false;
        uppercutFollowupBufferTicksRemaining = 0;
        CombatComboClient.clearFuryUppercutPreparedMoveFromChild();
        closeDistanceCaptured = false;
        capturePullInProgress = false;
        capturePullTicksRemaining = 0;
        requireAttackRelease = true;
        bindLocalFuryFacingToView(player);
        // furyStart carries the picked id, or -1 when the ray found nothing.
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.furyStart(targetEntityId));
    }

    private static boolean isLocalBarragePlayerStillValid(LocalPlayer player) {
        return player != null
                && player.m_6084_()
                && !CombatLockClient.isSandevistanSubAbilityActive(player)
                && isCombatModeActive(player)
                && CombatLoadout.areBothHandsEmpty(player);
    }

    /**
     * Compares squared distances: 5.4 squared is 29.16 while the first-punch window is open
     * without a finished capture, and 2.65 squared is 7.0225 otherwise.
     */
    private static boolean isLocalTargetValid(LocalPlayer player, LivingEntity target) {
        if (player == null
                || target == null
                || target == player
                || !target.m_6084_()
                || target.m_213877_()
                || target.m_5833_()
                || !player.m_142582_(target)) return false;
        double reach;
        if (ticksActive >= 15) {
            reach = SUSTAIN_REACH;
        } else {
            reach = closeDistanceCaptured && !capturePullInProgress ? SUSTAIN_REACH : FIRST_PUNCH_HOLD_REACH;
        }
        return player.m_20280_(target) <= reach * reach;
    }

    /**
     * Casts the look ray from the eye and returns the candidate whose inflated box is hit nearest
     * the eye, by squared distance; a box that contains the eye counts as distance 0. The search
     * box is the player's box stretched along the ray and inflated, so only entities near the ray
     * are tested. Returns null with no level, no player or a near-zero look vector.
     */
    private static LivingEntity findAimedTarget(Minecraft mc, LocalPlayer player) {
        if (mc == null || mc.f_91073_ == null || player == null) return null;

        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        if (look.m_82556_() < 1.0E-7) return null;
        look = look.m_82541_();

        // Below 15 ticks, reach is 4.2 with 0.60 by 0.42 inflation; otherwise it is 2.65 with 0.18
        // by 0.26.
        boolean firstPunch = ticksActive < 15;
        double lookRayLimit = firstPunch ? FIRST_PUNCH_REACH : SUSTAIN_REACH;
        double horizontalInflation = firstPunch ? FIRST_PUNCH_HITBOX_HORIZONTAL_INFLATION : SUSTAIN_HITBOX_HORIZONTAL_INFLATION;
        double verticalInflation = firstPunch ? FIRST_PUNCH_HITBOX_VERTICAL_INFLATION : SUSTAIN_HITBOX_VERTICAL_INFLATION;

        Vec3 end = eye.m_82549_(look.m_82490_(lookRayLimit));
        AABB searchBox = player.m_20191_()
                .m_82369_(look.m_82490_(lookRayLimit))
                .m_82377_(horizontalInflation, verticalInflation, horizontalInflation);

        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity candidate : mc.f_91073_.m_6443_(LivingEntity.class, searchBox, e -> e != null && e != player && e.m_6084_() && !e.m_213877_() && !e.m_5833_())) {
            if (!player.m_142582_(candidate)) continue;

            AABB box = candidate.m_20191_().m_82377_(horizontalInflation, verticalInflation, horizontalInflation);
            Vec3 hit = box.m_82390_(eye) ? eye : box.m_82371_(eye, end).orElse(null);
            if (hit == null) continue;

            double distance = eye.m_82557_(hit);
            if (distance < bestDist) {
                bestDist = distance;
                best = candidate;
            }
        }

        return best;
    }

    /**
     * The same id is a no-op that keeps any capture. A change resets capture so the new target
     * needs its own confirmed contact, and the server hears of it only while active.
     */
    private static void setLocalTarget(LocalPlayer player, LivingEntity target) {
        int newTargetEntityId = target != null ? target.m_19879_() : -1;
        if (newTargetEntityId == targetEntityId) return;

        targetEntityId = newTargetEntityId;
        closeDistanceCaptured = false;
        capturePullInProgress = false;
        capturePullTicksRemaining = 0;
        if (player != null && active) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.furyTarget(targetEntityId));
        }
    }

    /**
     * Ends the barrage like beginFinish but hands off to the uppercut finisher. The follow-up
     * buffer is opened to 80 ticks before the release call, then closed again with the animation
     * stopped if the release reports it was not sent. Unlike beginFinish, it leaves
     * localFuryYawInitialized as it is.
     */
    private static void beginUppercutFinish(LocalPlayer player) {
        if (!active || player == null) return;

        stopRapidBarrageSound();
        active = false;
        finishing = false;
        finishTicksRemaining = 0;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.furyStop(false));
        targetEntityId = -1;
        closeDistanceCaptured = false;
        capturePullInProgress = false;
        capturePullTicksRemaining = 0;
        uppercutFinisherRequested = false;

        CombatComboClient.clearFuryUppercutPreparedMoveFromChild();
        uppercutFollowupBufferTicksRemaining = UPPERCUT_FOLLOWUP_BUFFER_TICKS;
        // If the finisher could not be released, close the buffer and stop the animation.
        boolean sent = StrongPunchClient.releaseFuryUppercutFinisher(player);
        if (!sent) {
            uppercutFollowupBufferTicksRemaining = 0;
            CombatComboClient.clearFuryUppercutPreparedMoveFromChild();
            CombatAnimationPlayer.stopFuryBarrage(player);
        }
    }

    /**
     * Closes the follow-up buffer, stops the sound, sends furyStop and resets target and capture,
     * then releases the strong charge begun at tick 15. If that release fails, an early-release
     * first-person animation plays and the barrage animation is stopped.
     */
    private static void beginFinish(LocalPlayer player) {
        if (!active || player == null) return;

        uppercutFollowupBufferTicksRemaining = 0;
        CombatComboClient.clearFuryUppercutPreparedMoveFromChild();
        stopRapidBarrageSound();
        active = false;
        finishing = false;
        finishTicksRemaining = 0;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.furyStop(false));
        targetEntityId = -1;
        closeDistanceCaptured = false;
        capturePullInProgress = false;
        capturePullTicksRemaining = 0;
        uppercutFinisherRequested = false;

        if (!CombatComboClient.releaseFuryStrongCharge(player)) {
            FirstPersonCombatClient.playStrongPunchEarlyRelease();
            CombatAnimationPlayer.stopFuryBarrage(player);
        }
        localFuryYawInitialized = false;
    }

    /**
     * Shorthand that also stops the visual.
     */
    private static void clearLocalState(LocalPlayer player, boolean notifyServer) {
        clearLocalState(player, notifyServer, true);
    }

    /**
     * hadState is read before the flags are reset, so furyStop and the animation stop happen only
     * when a barrage was running or finishing. Every counter, buffer and flag except
     * requireAttackRelease is reset, and the strong charge is cancelled.
     */
    private static void clearLocalState(LocalPlayer player, boolean notifyServer, boolean stopVisual) {
        boolean hadState = active || finishing;
        active = false;
        finishing = false;
        ticksActive = 0;
        finishTicksRemaining = 0;
        uppercutFinisherRequested = false;
        uppercutFollowupBufferTicksRemaining = 0;
        CombatComboClient.clearFuryUppercutPreparedMoveFromChild();
        firstPunchMissRecoveryTicksRemaining = 0;
        targetEntityId = -1;
        closeDistanceCaptured = false;
        capturePullInProgress = false;
        capturePullTicksRemaining = 0;
        dashBarrageBuffered = false;
        inputArmed = false;
        localFuryYawInitialized = false;
        furyHitShakeTicksRemaining = 0;
        stopRapidBarrageSound();
        CombatComboClient.cancelFuryStrongCharge();

        if (notifyServer && hadState) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.furyStop(false));
        }
        if (player != null && hadState && stopVisual) {
            CombatAnimationPlayer.stopFuryBarrage(player);
        }
    }

    /**
     * Writes the view yaw into both f_20886_ and f_20885_, so the head stops carrying a
     * target-locked yaw.
     */
    private static void releaseHeadToCurrentView(LocalPlayer player) {
        if (player == null) return;
        float viewYaw = player.m_146908_();
        player.f_20886_ = viewYaw;
        player.f_20885_ = viewYaw;
    }

    /**
     * Stops the FURY_BARRAGE sound in the PLAYERS category through the client's m_91106_()
     * manager; it runs on each exit from an active barrage.
     */
    private static void stopRapidBarrageSound() {
        Minecraft.m_91087_().m_91106_().m_120386_(CybercraftModSounds.FURY_BARRAGE.getId(), SoundSource.PLAYERS);
    }

    /**
     * Resolves the stored id on each call; a removed or non-living entity yields null, which the
     * caller treats as an invalid target.
     */
    private static LivingEntity getLocalTarget(Minecraft mc) {
        if (mc.f_91073_ == null || targetEntityId < 0) return null;
        Entity entity = mc.f_91073_.m_6815_(targetEntityId);
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Null inputs yield Double.MAX_VALUE, which fails any reach comparison.
     */
    private static double horizontalDistance(LocalPlayer player, LivingEntity target) {
        if (player == null || target == null) return Double.MAX_VALUE;
        double dx = target.m_20185_() - player.m_20185_();
        double dz = target.m_20189_() - player.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Moves the player horizontally toward the target with MoverType.SELF, never vertically. The
     * desired center distance is the larger of 1.0 and half of both widths plus 0.12, and the step
     * is the excess divided by the ticks left. Does nothing across levels, when the centers
     * coincide horizontally, or when the excess is within 0.04.
     */
    private static void pullCapturedDistanceOverFixedDuration(LocalPlayer player, LivingEntity target, int ticksRemaining) {
        if (player == null || target == null || player.m_9236_() != target.m_9236_() || ticksRemaining <= 0) return;

        Vec3 delta = target.m_20182_().m_82546_(player.m_20182_());
        double horizontalDistance = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        if (horizontalDistance < 1.0E-6) return;

        double minimumNonOverlapDistance = player.m_20205_() * 0.5D + target.m_20205_() * 0.5D + CAPTURE_HITBOX_GAP;
        double desiredDistance = Math.max(CAPTURE_PREFERRED_CENTER_DISTANCE, minimumNonOverlapDistance);
        double excessDistance = horizontalDistance - desiredDistance;
        if (excessDistance <= CAPTURE_DISTANCE_TOLERANCE) {
            return;
        }

        // Spread the remaining excess evenly over the ticks left, without overlapping hitboxes.
        double stepDistance = excessDistance / Math.max(1, ticksRemaining);
        player.m_6478_(MoverType.SELF, new Vec3(
                delta.f_82479_ / horizontalDistance * stepDistance,
                0.0D,
                delta.f_82481_ / horizontalDistance * stepDistance));
    }

    /**
     * Blends localFuryBodyYaw toward the target yaw by the follow factor, writing the old value
     * into f_20884_ and f_20886_ and the new one into f_20883_ and f_20885_. Going from 0 toward
     * 90 gives 40.5, then 62.775 on the next call. A null target yaw leaves everything unchanged.
     */
    private static void bindLocalFuryBodyToTarget(AbstractClientPlayer player, LivingEntity target) {
        if (player == null || target == null) return;
        Float targetYaw = calculateFuryTargetYaw(player, target);
        if (targetYaw == null) return;

        if (!localFuryYawInitialized) {
            localFuryBodyYaw = player.f_20883_;
            localFuryYawInitialized = true;
        }
        float previousBodyYaw = localFuryBodyYaw;
        float currentBodyYaw = Mth.m_14189_(FURY_TARGET_LOCK_BODY_FOLLOW_FACTOR, previousBodyYaw, targetYaw);

        // Turn both body and head toward the target.
        player.f_20884_ = previousBodyYaw;
        player.f_20883_ = currentBodyYaw;
        player.f_20886_ = previousBodyYaw;
        player.f_20885_ = currentBodyYaw;
        localFuryBodyYaw = currentBodyYaw;
    }

    /**
     * The same blend for another player; the previous yaw comes from REMOTE_FURY_BODY_YAWS, or
     * from the current f_20883_ when none is stored.
     */
    private static void bindRemoteFuryBodyToTarget(AbstractClientPlayer player, int entityId, LivingEntity target) {
        if (player == null || target == null) return;
        Float targetYaw = calculateFuryTargetYaw(player, target);
        if (targetYaw == null) return;

        float previousBodyYaw = REMOTE_FURY_BODY_YAWS.getOrDefault(entityId, player.f_20883_);
        float currentBodyYaw = Mth.m_14189_(FURY_TARGET_LOCK_BODY_FOLLOW_FACTOR, previousBodyYaw, targetYaw);
        player.f_20884_ = previousBodyYaw;
        player.f_20883_ = currentBodyYaw;
        player.f_20886_ = previousBodyYaw;
        player.f_20885_ = currentBodyYaw;
        REMOTE_FURY_BODY_YAWS.put(entityId, currentBodyYaw);
    }

    /**
     * Whether the player's head should stay locked onto the Fury target: for the
     * local player once the target distance has been captured, for remote players
     * once a first-punch contact has been confirmed.
     */
    public static boolean shouldLockFuryHeadToTarget(AbstractClientPlayer player) {
        if (player == null) return false;
        Minecraft mc = Minecraft.m_91087_();
        if (player == mc.f_91074_) {
            return active && closeDistanceCaptured && targetEntityId >= 0;
        }
        return REMOTE_TARGET_LOCKS.contains(player.m_19879_());
    }

    /**
     * Uses the horizontal vector from the player's position to the m_82399_ point of the target's
     * box and computes atan2(-dx, dz) in degrees, so +Z gives 0 and +X gives -90. Returns null
     * when that vector is nearly zero, so callers leave facing untouched.
     */
    private static Float calculateFuryTargetYaw(AbstractClientPlayer player, LivingEntity target) {
        Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(player.m_20182_());
        if (toTarget.f_82479_ * toTarget.f_82479_ + toTarget.f_82481_ * toTarget.f_82481_ < 1.0E-7) {
            return null;
        }
        return (float) Math.toDegrees(Math.atan2(-toTarget.f_82479_, toTarget.f_82481_));
    }

    /**
     * Follows the target only with a lock and a living target that is not m_213877_; in every
     * other case the body follows the head.
     */
    private static void bindRemoteFuryFacingForState(AbstractClientPlayer player, int entityId, RemoteBarrageState state) {
        if (player == null || state == null) return;
        if (REMOTE_TARGET_LOCKS.contains(entityId)) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                Entity targetEntity = mc.f_91073_.m_6815_(state.targetEntityId);
                if (targetEntity instanceof LivingEntity target && target.m_6084_() && !target.m_213877_()) {
                    bindRemoteFuryBodyToTarget(player, entityId, target);
                    return;
                }
            }
        }
        bindRemoteFuryFacingToHead(player, entityId);
    }

    /**
     * Snaps the body yaw straight to the view yaw without blending and keeps the previous one in
     * f_20884_; the head fields are left alone.
     */
    private static void bindLocalFuryFacingToView(AbstractClientPlayer player) {
        if (player == null) return;
        float viewYaw = player.m_146908_();
        if (!localFuryYawInitialized) {
            localFuryBodyYaw = player.f_20883_;
            localFuryYawInitialized = true;
        }
        float previousBodyYaw = localFuryBodyYaw;
        player.f_20884_ = previousBodyYaw;
        player.f_20883_ = viewYaw;
        localFuryBodyYaw = viewYaw;
    }

    /**
     * Snaps the body yaw to the head yaw f_20885_ and records it for the next blend.
     */
    private static void bindRemoteFuryFacingToHead(AbstractClientPlayer player, int entityId) {
        if (player == null) return;
        float previousBodyYaw = REMOTE_FURY_BODY_YAWS.getOrDefault(entityId, player.f_20883_);
        float headYaw = player.f_20885_;
        player.f_20884_ = previousBodyYaw;
        player.f_20883_ = headYaw;
        REMOTE_FURY_BODY_YAWS.put(entityId, headYaw);
    }

    /**
     * Runs on every END tick while a level exists. Remote states whose player is gone or not alive
     * are removed with their lock and yaw; the rest are re-faced each tick and, while finishing,
     * counted down to removal. Miss-recovery counters drop by one per tick, so one set to 25 stops
     * the animation on its 25th update.
     */
    private static void updateRemoteBarrages(Minecraft mc) {
        if (mc.f_91073_ == null) return;

        if (!REMOTE.isEmpty()) {
            // Removal goes through the iterator so entries can be dropped while the map is being
            // walked.
            Iterator<Map.Entry<Integer, RemoteBarrageState>> iterator = REMOTE.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, RemoteBarrageState> entry = iterator.next();
                Entity entity = mc.f_91073_.m_6815_(entry.getKey());
                if (!(entity instanceof AbstractClientPlayer player) || !player.m_6084_()) {
                    REMOTE_TARGET_LOCKS.remove(entry.getKey());
                    REMOTE_FURY_BODY_YAWS.remove(entry.getKey());
                    iterator.remove();
                    continue;
                }

                RemoteBarrageState state = entry.getValue();
                bindRemoteFuryFacingForState(player, entry.getKey(), state);

                if (state.finishTicksRemaining <= 0) continue;
                state.finishTicksRemaining--;
                if (state.finishTicksRemaining <= 0) {
                    CombatAnimationPlayer.stopFuryBarrage(player);
                    REMOTE_FURY_BODY_YAWS.remove(entry.getKey());
                    iterator.remove();
                }
            }
        }

        if (REMOTE_MISS_RECOVERY_TICKS.isEmpty()) return;

        Iterator<Map.Entry<Integer, Integer>> iterator = REMOTE_MISS_RECOVERY_TICKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            Entity entity = mc.f_91073_.m_6815_(entry.getKey());
            if (!(entity instanceof AbstractClientPlayer player) || !player.m_6084_()) {
                REMOTE_FURY_BODY_YAWS.remove(entry.getKey());
                iterator.remove();
                continue;
            }
            int remaining = entry.getValue() - 1;
            if (remaining <= 0) {
                CombatAnimationPlayer.stopFuryBarrage(player);
                REMOTE_FURY_BODY_YAWS.remove(entry.getKey());
                iterator.remove();
            } else {
                entry.setValue(remaining);
            }
        }
    }

    /**
     * Runs in the START phase on every busy tick, before the END-phase logic.
     */
    private static void lockLocalMovement(LocalPlayer player) {
        // Refresh the combo feint window for as long as the body is locked.
        CombatDashInput.beginComboFeintWindow();
        player.f_108618_.f_108572_ = false;
        player.m_6858_(false);
        // Damp horizontal momentum; vertical velocity is kept as is.
        Vec3 motion = player.m_20184_();
        player.m_20334_(motion.f_82479_ * FURY_RESIDUAL_MOMENTUM_DAMPING, motion.f_82480_, motion.f_82481_ * FURY_RESIDUAL_MOMENTUM_DAMPING);
    }

    /**
     * A missing capability counts as combat mode off.
     */
    private static boolean isCombatModeActive(LocalPlayer player) {
        return player != null && player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                .map(v -> v.Combat_mode)
                .orElse(false);
    }

    /**
     * Mutable, so later state reports and contacts can change the target in place, and
     * updateRemoteBarrages can count the finish down in place.
     */
    private static final class RemoteBarrageState {
        private int targetEntityId;
        private int finishTicksRemaining;

        private RemoteBarrageState(int targetEntityId, int finishTicksRemaining) {
            this.targetEntityId = targetEntityId;
            this.finishTicksRemaining = finishTicksRemaining;
        }
    }
}
