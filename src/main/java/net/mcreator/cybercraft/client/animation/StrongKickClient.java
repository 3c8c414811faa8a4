/*
 * Runs the local player's strong kick as a static state machine. A press enters a hold decision
 * that becomes a tap if the attack key is let go within five ticks, or a charge if it is still
 * held. A charge then ends in a release when the key is let go or the hold count reaches full
 * charge. Each phase checks stamina, sends its packet to the server and installs its duration in
 * the shared combo state, whose tick counters then drive hits and phase ends. A release moves the
 * player forward by a tier distance and then slides, opening doors on the way. A fully charged
 * release that hits a target can enter a thirty-tick torso impact pause that stops all movement
 * and holds the end pose.
 */
package net.mcreator.cybercraft.client.animation;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.camera.MeleeCameraAnimationClient;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

/**
 * Client-side state for Strong Kick tap, charge, release, and travel movement.
 *
 * <p>A charged release commits the body facing and moves the player by a tier distance over
 * the travel duration, sending travel hit packets while it moves.</p>
 */
public final class StrongKickClient {
    /**
     * Ticks the key must stay held before a press becomes a charge. Charge progress also starts
     * here, so progress runs over the 33 − 5 = 28 ticks that follow.
     */
    public static final int HOLD_DECISION_TICKS = 5;
    /**
     * Hold count at which tickActiveEnd releases on its own as a full charge, and at which
     * selectReleaseTier returns the top tier.
     */
    public static final int FULL_CHARGE_TICKS = 33;

    private static final float COMBO_FOLLOWUP_START_PROGRESS = 0.10f;
    private static final int COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER = 2;
    /**
     * The 28 is the charge window 33 − 5, so 10% of it is 2.8, which rounds to 3. That gives a
     * starting hold count of 8 and a charge progress of (8 − 5) / 28 ≈ 0.107.
     */
    private static final int COMBO_FOLLOWUP_INITIAL_HOLD_TICKS = HOLD_DECISION_TICKS
            + Math.round(28.0f * COMBO_FOLLOWUP_START_PROGRESS);
    /**
     * Tier thresholds are compared against the raw hold count, which includes the five decision
     * ticks. For example, 10 held ticks already gives tier 1, while the charge progress is only
     * (10 − 5) / 28 ≈ 0.18.
     */
    private static final int THIRTY_PERCENT_TICKS = 10;
    private static final int SIXTY_PERCENT_TICKS = 20;

    private static final int TAP_DURATION_TICKS = 10;
    private static final int TAP_HIT_TICK = 4;
    private static final int RELEASE_DURATION_TICKS = 25;
    private static final int RELEASE_HIT_START_TICK = 1;
    /**
     * Distance and duration for each release tier, from 0 to 3, read through getTravelDistance and
     * getTravelTicks. The full tier covers 9.0 blocks in 7 ticks, about 1.29 per tick. The low
     * tier covers 1.5 blocks in 2 ticks, 0.75 per tick.
     */
    private static final double LOW_TRAVEL = 1.5;
    private static final double MEDIUM_TRAVEL = 3.0;
    private static final double HIGH_TRAVEL = 6.0;
    private static final double FULL_TRAVEL = 9.0;
    private static final int LOW_TRAVEL_TICKS = 2;
    private static final int MEDIUM_TRAVEL_TICKS = 4;
    private static final int HIGH_TRAVEL_TICKS = 6;
    private static final int FULL_TRAVEL_TICKS = 7;
    /**
     * The tail slide after the lunge covers 2.0 blocks over 10 ticks, with each step smaller than
     * the last.
     */
    private static final double END_SLIDE_DISTANCE = 2.0;
    private static final int END_SLIDE_TICKS = 10;
    /**
     * Number of slide steps after which the dragged-targets release packet goes out, once per
     * release.
     */
    private static final int CARRY_RELEASE_DELAY_TICKS = 4;
    /**
     * The follow-up buffer window is open during the last 20 of the 30 pause ticks. The end-pose
     * progress pins the release animation near its end while the pause runs.
     */
    private static final int TORSO_IMPACT_PAUSE_TICKS = 30;
    private static final int TORSO_IMPACT_FOLLOWUP_BUFFER_TICKS = 20;
    private static final float TORSO_IMPACT_END_POSE_PROGRESS = 0.96f;
    /**
     * Gaps for placing the player in front of the target during torso stabilization. The search
     * tries the ideal leg gap first and steps down toward the minimum gap. The wall and backoff
     * values further down size the wall raycast and the target's distance from that wall.
     */
    private static final double TORSO_IMPACT_EXTRA_LEG_GAP = 0.70;
    private static final double TORSO_IMPACT_MIN_EXTRA_GAP = 0.45;
    private static final double TORSO_IMPACT_GAP_SEARCH_STEP = 0.05;
    private static final double TORSO_IMPACT_WALL_EXTRA_REACH = 0.65;
    private static final double TORSO_IMPACT_WALL_MIN_PROBE = 0.95;
    private static final double TORSO_IMPACT_TARGET_WALL_GAP = 0.045;
    private static final double TORSO_IMPACT_TARGET_BACKOFF_MAX = 0.60;
    private static final double TORSO_IMPACT_TARGET_BACKOFF_STEP = 0.05;

    /**
     * Phase flags read by the public queries. performTap, startCharge and release each set their
     * own flag and clear the other attack flags.
     */
    private static boolean holdPending;
    private static boolean tapActive;
    private static boolean charging;
    private static boolean releaseActive;
    private static boolean releaseFull;
    /**
     * Hold count since the press, including the decision ticks. It rises by 1 per tick during the
     * decision and by 1 or 2 per tick while charging. Its value at release picks the tier and the
     * charge progress.
     */
    private static int holdTicks;
    /** True when the current charge advances at the accelerated rate. */
    private static boolean comboFollowupFastCharge;
    /**
     * Tier 0 to 3 chosen at release. It selects the lunge distance, the travel-hit window and the
     * camera effects.
     */
    private static int releaseTier;
    /**
     * The remaining count runs down from 10 and ends the slide. The tick counter runs up from 0
     * and weights each step. Both are zeroed when the slide finishes or an impact cuts it short.
     */
    private static int endSlideTicksRemaining;
    private static int endSlideTick;
    /**
     * Pause countdown for the torso impact. A target id of -1 means no target.
     */
    private static int torsoImpactPauseTicks;
    private static int torsoImpactTargetEntityId = -1;
    /**
     * Facing captured at a tap, a release or a reset. The hit packets, the lunge direction and the
     * facing lock all read it, so they agree even if the view turns mid-attack.
     */
    private static float committedYaw;
    private static float committedPitch;

    /**
     * Per-tick lunge displacement and tick counts set by beginLunge, consumed one step per
     * applyLunge call.
     */
    private static int lungeTicksRemaining;
    private static int lungeDelayTicksRemaining;
    private static double lungeStepX;
    private static double lungeStepZ;
    /**
     * blitzStarted makes the blitz camera effects start once per lunge and records whether there
     * is a blitz zoom to end. draggedTargetsReleased keeps the dragged-targets packet to one send
     * per release.
     */
    private static boolean blitzStarted;
    private static boolean draggedTargetsReleased;

    private StrongKickClient() {
    }

    public static boolean isHoldPending() {
        return holdPending;
    }

    public static boolean isTapActive() {
        return tapActive;
    }

    public static boolean isCharging() {
        return charging;
    }

    public static boolean isReleaseActive() {
        return releaseActive;
    }

    public static boolean isAttackActive() {
        return tapActive || charging || releaseActive;
    }

    /**
     * Wider than isAttackActive. It also covers the hold decision, a running end slide and the
     * torso impact pause.
     */
    public static boolean isBusy() {
        return holdPending || isAttackActive() || endSlideTicksRemaining > 0 || torsoImpactPauseTicks > 0;
    }

    public static boolean isCommittedForHurtFacing() {
        return charging || tapActive || releaseActive;
    }

    public static boolean canFeintCurrentAttack() {
        // Only a charge can be feinted.
        return charging;
    }

    public static boolean isCommittedNonFeintableAttack() {
        return tapActive || releaseActive;
    }

    public static int getFullChargeTicks() {
        return FULL_CHARGE_TICKS;
    }

    /**
     * Maps the hold count onto 0..1 over the 28-tick charge window. For example, holdTicks 19
     * gives 14 / 28 = 0.5, any count of 5 or less gives 0, and 33 or more clamps to 1. The divisor
     * is kept at 1 or more.
     */
    public static double getChargeProgressForStaminaPreview() {
        if (!charging) {
            return 0.0;
        }
        double chargeTicks = Math.max(0.0, holdTicks - HOLD_DECISION_TICKS);
        double chargeWindow = Math.max(1.0, FULL_CHARGE_TICKS - HOLD_DECISION_TICKS);
        return Math.max(0.0, Math.min(1.0, chargeTicks / chargeWindow));
    }

    /**
     * Uses the same progress that a partial release would pay for, so the preview matches the cost
     * of letting go on this tick.
     */
    public static double getProjectedStaminaCost() {
        if (!charging) {
            return 0.0;
        }
        return CombatStaminaRuntime.strongKickChargeCost(getChargeProgressForStaminaPreview());
    }

    public static int getEndSlideTicksRemaining() {
        return endSlideTicksRemaining;
    }

    public static float getCommittedYaw() {
        return committedYaw;
    }

    /**
     * Keeps the displayed afterimage on the committed yaw during the release and the end slide.
     */
    public static boolean shouldLockAfterimageFacing() {
        return releaseActive || endSlideTicksRemaining > 0;
    }

    /**
     * Does nothing for a null player, leaving the last committed facing in place.
     */
    public static void setCommittedFacingToView(LocalPlayer player) {
        if (player == null) {
            return;
        }
        committedYaw = player.m_146908_();
        committedPitch = player.m_146909_();
    }

    /**
     * A null or exhausted player just clears any pending decision, and nothing is sent. Otherwise
     * the dash buffer and any punch decision are cleared first. Then the server gets the start
     * packet, and attacker movement is locked while tickHoldDecision resolves the press.
     */
    public static void beginHoldDecision(LocalPlayer player) {
        if (player == null || CombatStaminaRuntime.isExhausted(player)) {
            holdPending = false;
            holdTicks = 0;
            return;
        }
        CombatComboClient.clearDashAttackBufferFromChild();
        // Clear any previous punch's hold-decision state so it cannot resolve against
        // this fresh strong-kick input.
        StrongPunchClient.clearHoldDecision();
        holdPending = true;
        holdTicks = 0;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.start());
        MobilityClient.lockAttackerMovement(Minecraft.m_91087_(), player);
    }

    /**
     * Returns false only when no decision is pending or the player is null. Each other call
     * consumes one tick. Exhaustion cancels the attack on the server, letting go of the key taps,
     * and holding through the fifth call charges.
     */
    public static boolean tickHoldDecision(LocalPlayer player) {
        if (!holdPending || player == null) {
            return false;
        }
        if (CombatStaminaRuntime.isExhausted(player)) {
            holdPending = false;
            holdTicks = 0;
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
            return true;
        }
        // The key state is read before the count advances. A key already up on the first call taps
        // with holdTicks 1.
        boolean attackStillHeld = Minecraft.m_91087_().f_91066_.f_92096_.m_90857_();
        holdTicks++;
        if (!attackStillHeld) {
            performTap(player);
            return true;
        }
        // The charge starts on the call that brings holdTicks to 5. startCharge clears
        // holdPending, so later calls return false.
        if (holdTicks >= HOLD_DECISION_TICKS) {
            startCharge(player);
        }
        return true;
    }

    /** Starts a strong kick tap from a buffered press. */
    public static void beginBufferedTap(LocalPlayer player) {
        if (player == null || CombatStaminaRuntime.isExhausted(player)) {
            return;
        }
        holdTicks = 0;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.start());
        performTap(player);
    }

    /** Starts a strong kick charge from a buffered hold. */
    public static void beginBufferedCharge(LocalPlayer player) {
        if (player == null || CombatStaminaRuntime.isExhausted(player)) {
            return;
        }
        // Starts the count at 5 as if the decision had just completed, so charge progress begins
        // at 0 and the installed charge state lasts 28 ticks.
        holdTicks = HOLD_DECISION_TICKS;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.start());
        startCharge(player);
    }

    /**
     * Starts a combo follow-up charge. The charge animation begins at 10% progress
     * and the charge then advances two ticks per tick until fully charged.
     */
    public static void beginComboFollowupCharge(LocalPlayer player) {
        if (player == null || CombatStaminaRuntime.isExhausted(player)) {
            return;
        }
        // Starts at 8. At 2 per tick the count reaches 34 after 13 ticks, and the charge releases
        // as full. The server is told the same precharge and multiplier.
        holdTicks = COMBO_FOLLOWUP_INITIAL_HOLD_TICKS;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.startWithPrecharge(
                COMBO_FOLLOWUP_INITIAL_HOLD_TICKS, COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER));
        startCharge(player, true);
    }

    /** Starts an accelerated charge directly from a feint. */
    public static void beginFeintCharge(LocalPlayer player) {
        if (player == null || CombatStaminaRuntime.isExhausted(player)) {
            return;
        }
        // Starts at the decision boundary, 5. At 2 per tick it reaches 33 after 14 ticks and
        // auto-releases as full.
        holdTicks = HOLD_DECISION_TICKS;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.startWithPrecharge(
                HOLD_DECISION_TICKS, COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER));
        // Passing comboFollowup false picks the feint charge animation, while the true third
        // argument still turns on the doubled charge rate.
        startCharge(player, false, true);
    }

    /**
     * A tap needs 13 stamina. If that check fails or the tap animation doesn't start, the server
     * gets a cancel and the combo resets, with no phase flag set. On success, facing is captured,
     * the feint window opens, a 10-tick child state is installed and tapCommit is sent.
     */
    private static void performTap(LocalPlayer player) {
        if (!CombatStaminaRuntime.canAfford(player, 13.0)) {
            holdPending = false;
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
            CombatComboClient.resetComboFromChild(player);
            return;
        }
        holdPending = false;
        committedYaw = player.m_146908_();
        committedPitch = player.m_146909_();
        if (!CombatAnimationPlayer.playStrongKickTap(player)) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
            CombatComboClient.resetComboFromChild(player);
            return;
        }
        CombatDashInput.beginComboFeintWindow();
        CombatComboClient.installChildAttackState(TAP_DURATION_TICKS, false);
        tapActive = true;
        charging = false;
        releaseActive = false;
        releaseFull = false;
        clearLunge();
        MobilityClient.alignBodyToView(player, CombatComboClient.getBodyCameraFollowFactorForChild());
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.tapCommit());
    }

    private static void startCharge(LocalPlayer player) {
        startCharge(player, false, false);
    }

    /**
     * Ties the doubled charge rate to the combo follow-up, so every combo follow-up charge is
     * accelerated.
     */
    private static void startCharge(LocalPlayer player, boolean comboFollowup) {
        startCharge(player, comboFollowup, comboFollowup);
    }

    private static void startCharge(LocalPlayer player, boolean comboFollowup, boolean acceleratedCharge) {
        // Cleared before the checks, so a failed start never leaves a hold decision pending.
        holdPending = false;
        if (player == null || CombatStaminaRuntime.isExhausted(player)) {
            holdTicks = 0;
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
            return;
        }
        CombatDashInput.beginComboFeintWindow();
        DropKickClient.clearFacingForNewAction(player);
        StrongPunchClient.clearUppercutPoseForNewAction(player);
        boolean animationStarted;
        // A combo follow-up takes precedence over a plain acceleration when both flags are true.
        if (comboFollowup) {
            animationStarted = CombatAnimationPlayer.playStrongKickChargeFromProgress(
                    player, COMBO_FOLLOWUP_START_PROGRESS);
        } else if (acceleratedCharge) {
            animationStarted = CombatAnimationPlayer.playStrongKickChargeFromFeint(player);
        } else {
            animationStarted = CombatAnimationPlayer.playStrongKickCharge(player);
        }
        if (!animationStarted) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
            CombatComboClient.resetComboFromChild(player);
            return;
        }
        comboFollowupFastCharge = acceleratedCharge;
        // Installs the ticks left to full charge at the normal rate, at least 1: 33 − 5 = 28 for a
        // normal charge and 33 − 8 = 25 for a combo follow-up. Accelerated charges also get this
        // unaccelerated count.
        CombatComboClient.installChildAttackState(Math.max(FULL_CHARGE_TICKS - holdTicks, 1), false);
        tapActive = false;
        charging = true;
        releaseActive = false;
        releaseFull = false;
        clearLunge();
        MobilityClient.alignBodyToView(player, CombatComboClient.getBodyCameraFollowFactorForChild());
    }

    private static void release(LocalPlayer player, boolean fullyCharged) {
        // The tier and cost are taken from holdTicks before any state changes. A full charge pays
        // for progress 1.0; a partial one pays for the preview progress.
        int requestedTier = selectReleaseTier(holdTicks, fullyCharged);
        double chargeProgress = fullyCharged
                ? 1.0
                : getChargeProgressForStaminaPreview();
        double staminaCost = CombatStaminaRuntime.strongKickChargeCost(chargeProgress);
        // If the release can't be paid for, the charge ends without a release: the zoom eases
        // back, the server is cancelled and the combo resets.
        if (!CombatStaminaRuntime.canAfford(player, staminaCost)) {
            charging = false;
            holdPending = false;
            // Ease the charge zoom back toward baseline instead of snapping.
            CombatCameraClient.beginStrongChargeZoomRecovery();
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
            CombatComboClient.resetComboFromChild(player);
            return;
        }
        // Facing is fixed before the release animation, so the release packet, the hit packets and
        // the lunge all use one yaw and pitch.
        committedYaw = player.m_146908_();
        committedPitch = player.m_146909_();
        MobilityClient.keepHeadAndBodyFacing(player, committedYaw);
        if (!CombatAnimationPlayer.playStrongKickRelease(player)) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
            CombatComboClient.resetComboFromChild(player);
            return;
        }
        releaseTier = requestedTier;
        tapActive = false;
        // Once the charge is released, begin easing the zoom toward baseline.
        CombatCameraClient.beginStrongChargeZoomRecovery();
        charging = false;
        comboFollowupFastCharge = false;
        releaseActive = true;
        releaseFull = fullyCharged;
        holdPending = false;
        // The slide is armed here but runs only once applyLunge has used up the lunge ticks.
        endSlideTicksRemaining = END_SLIDE_TICKS;
        endSlideTick = 0;
        blitzStarted = false;
        draggedTargetsReleased = false;

        CombatComboClient.installChildAttackState(RELEASE_DURATION_TICKS, false);
        keepCommittedFacing(player);
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.release(committedYaw, committedPitch, fullyCharged));

        // Every release tier moves the player forward by its travel distance.
        beginLunge(committedYaw, getTravelDistance(releaseTier), getTravelTicks(releaseTier), 0);
    }

    /**
     * Only the release phase moves the player; taps and charges return without moving.
     */
    public static void applyActiveStartMovement(LocalPlayer player) {
        if (player == null || !isAttackActive()) {
            return;
        }
        if (releaseActive) {
            applyLunge(player);
        }
    }

    /**
     * Returns true whenever a tap, charge or release owns this tick, and false when none is active
     * or the player is null.
     */
    public static boolean tickActiveEnd(LocalPlayer player) {
        if (player == null) {
            return false;
        }
        int stageElapsedTicks = CombatComboClient.getStageElapsedTicksForChild();
        if (tapActive) {
            // The tap hit is sent once, on the first tick the stage has run 4 ticks. The per-stage
            // hit flag stops repeats.
            if (!CombatComboClient.isHitSentForCurrentStageForChild() && stageElapsedTicks >= TAP_HIT_TICK) {
                ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.tapHit(committedYaw, committedPitch));
                CombatComboClient.setHitSentForCurrentStageFromChild(true);
            }
            if (CombatComboClient.getAnimationTicksRemainingForChild() <= 0) {
                finishTapGameplayWithVisualRelease();
            }
            return true;
        }
        if (charging) {
            boolean attackStillHeld = Minecraft.m_91087_().f_91066_.f_92096_.m_90857_();
            // The count advances before the checks. The full-charge check comes first, so letting
            // go on the tick that reaches full still counts as a full release.
            holdTicks += comboFollowupFastCharge ? COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER : 1;
            if (holdTicks >= FULL_CHARGE_TICKS) {
                release(player, true);
                return true;
            }
            if (!attackStillHeld) {
                release(player, false);
                return true;
            }
            return true;
        }
        if (releaseActive) {
            // A travel hit is sent on every tick of the window, with no per-stage flag. For tier 3
            // that is ticks 1 through 7, seven packets.
            if (stageElapsedTicks >= RELEASE_HIT_START_TICK && stageElapsedTicks <= getTravelTicks(releaseTier)) {
                ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.travelHit(committedYaw, committedPitch));
            }
            if (CombatComboClient.getAnimationTicksRemainingForChild() <= 0) {
                // The prepared-move flag is read before the combo reset, and the move runs after
                // the reset only if the flag was set.
                boolean hasXrayPreparedMove = CombatComboClient.hasStrongKickXrayPreparedMoveFromChild();
                CombatComboClient.resetComboFromChild(player);
                if (hasXrayPreparedMove) {
                    CombatComboClient.executeStrongKickXrayPreparedMoveFromChild(player);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Any tier of 3 or more gets the full distance; 0 and negative tiers fall through to the low
     * distance.
     */
    private static double getTravelDistance(int tier) {
        if (tier >= 3) {
            return FULL_TRAVEL;
        }
        if (tier == 2) {
            return HIGH_TRAVEL;
        }
        if (tier == 1) {
            return MEDIUM_TRAVEL;
        }
        return LOW_TRAVEL;
    }

    private static int getTravelTicks(int tier) {
        if (tier >= 3) {
            return FULL_TRAVEL_TICKS;
        }
        if (tier == 2) {
            return HIGH_TRAVEL_TICKS;
        }
        if (tier == 1) {
            return MEDIUM_TRAVEL_TICKS;
        }
        return LOW_TRAVEL_TICKS;
    }

    /**
     * A full charge always gives tier 3. Otherwise the raw count decides: 9 gives tier 0, 10 to 19
     * give tier 1, and 20 to 32 give tier 2.
     */
    private static int selectReleaseTier(int heldTicks, boolean fullyCharged) {
        if (fullyCharged || heldTicks >= FULL_CHARGE_TICKS) {
            return 3;
        }
        if (heldTicks >= SIXTY_PERCENT_TICKS) {
            return 2;
        }
        if (heldTicks >= THIRTY_PERCENT_TICKS) {
            return 1;
        }
        return 0;
    }

    /**
     * Splits the distance into equal per-tick steps along the yaw. Yaw 0 steps along +Z, and yaw
     * 90 steps along −X because −sin(90°) = −1. Zero or negative tick counts clear the lunge and
     * avoid a division by zero.
     */
    private static void beginLunge(float yaw, double distance, int movementTicks, int delayTicks) {
        if (movementTicks <= 0) {
            clearLunge();
            return;
        }
        double radians = Math.toRadians(yaw);
        double distancePerTick = distance / movementTicks;
        lungeStepX = -Math.sin(radians) * distancePerTick;
        lungeStepZ = Math.cos(radians) * distancePerTick;
        lungeTicksRemaining = movementTicks;
        lungeDelayTicksRemaining = Math.max(delayTicks, 0);
    }

    /**
     * Each call does one thing, in priority order: it burns a delay tick, takes a lunge step, or,
     * once the lunge is spent during a release, takes a slide step.
     */
    private static void applyLunge(LocalPlayer player) {
        if (lungeDelayTicksRemaining > 0) {
            lungeDelayTicksRemaining--;
            return;
        }
        if (lungeTicksRemaining > 0) {
            // The camera animation, blitz FOV and whoosh start on the first moving tick, not at
            // release.
            if (!blitzStarted) {
                blitzStarted = true;
                MeleeCameraAnimationClient.playStrongKickRelease(releaseTier);
                CombatCameraClient.beginStrongKickBlitzFov(releaseTier);
                CombatCameraClient.playStrongKickBlitzWhoosh(player, releaseTier);
            }
            // Doors in the box swept by this step are opened locally before the move. The server
            // gets its own door probe on each step.
            knockOpenStrongKickDoorsLocally(player, lungeStepX, lungeStepZ);
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.strongKickDoorProbe(committedYaw, committedPitch));
            double beforeX = player.m_20185_();
            double beforeZ = player.m_20189_();
            // Move the player forward by this tick's lunge step.
            player.m_6478_(MoverType.SELF, new Vec3(lungeStepX, 0.0, lungeStepZ));
            if (blitzStarted && wasHorizontalMovementBlocked(player, beforeX, beforeZ, lungeStepX, lungeStepZ)) {
                // End the blitz zoom as soon as the forward movement is blocked.
                CombatCameraClient.endStrongBlitzFovRapidly();
            }
            SlideDustClient.tickStrongKick(player, CombatComboClient.getStageElapsedTicksForChild());
            lungeTicksRemaining--;
            // On the last lunge step the blitz camera starts recovering into the slide.
            if (lungeTicksRemaining <= 0 && blitzStarted) {
                CombatCameraClient.beginStrongBlitzSlideRecovery();
            }
            return;
        }
        if (releaseActive && endSlideTicksRemaining > 0) {
            applyEndSlide(player);
        }
    }

    /**
     * Each step is weighted by the ticks left, over a total weight of 10 × 11 / 2 = 55. The first
     * step is 2.0 × 10 / 55 ≈ 0.364 and the last is 2.0 × 1 / 55 ≈ 0.036, so the ten steps add up
     * to 2.0 blocks.
     */
    private static void applyEndSlide(LocalPlayer player) {
        int remainingWeight = END_SLIDE_TICKS - endSlideTick;
        double totalWeight = END_SLIDE_TICKS * (END_SLIDE_TICKS + 1) / 2.0;
        double stepDistance = END_SLIDE_DISTANCE * remainingWeight / totalWeight;
        double radians = Math.toRadians(committedYaw);
        double stepX = -Math.sin(radians) * stepDistance;
        double stepZ = Math.cos(radians) * stepDistance;
        knockOpenStrongKickDoorsLocally(player, stepX, stepZ);
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.strongKickDoorProbe(committedYaw, committedPitch));
        double beforeX = player.m_20185_();
        double beforeZ = player.m_20189_();
        // The slide step shrinks linearly over the tail.
        player.m_6478_(MoverType.SELF, new Vec3(stepX, 0.0, stepZ));
        if (blitzStarted && wasHorizontalMovementBlocked(player, beforeX, beforeZ, stepX, stepZ)) {
            // End the blitz zoom when the slide is blocked.
            CombatCameraClient.endStrongBlitzFovRapidly();
        }
        SlideDustClient.tickStrongKick(player, CombatComboClient.getStageElapsedTicksForChild());
        Vec3 movement = player.m_20184_();
        // Clear horizontal velocity so only the slide step moves the player.
        player.m_20334_(0.0, movement.f_82480_, 0.0);
        endSlideTick++;
        endSlideTicksRemaining--;
        // Fires once, after the fourth slide step, since endSlideTick has already been
        // incremented.
        if (!draggedTargetsReleased && endSlideTick >= CARRY_RELEASE_DELAY_TICKS) {
            draggedTargetsReleased = true;
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.releaseDraggedTargets());
        }
        if (endSlideTicksRemaining <= 0) {
            endSlideTicksRemaining = 0;
            endSlideTick = 0;
        }
    }

    /**
     * Opens closed doors in the player's movement sweep locally; the server receives a
     * matching door probe packet.
     */
    private static void knockOpenStrongKickDoorsLocally(LocalPlayer player, double stepX, double stepZ) {
        if (player == null || player.m_9236_() == null) {
            return;
        }
        // The player's box is stretched along this step and then grown by 0.24 horizontally and
        // 0.08 vertically. Every block cell the box touches is scanned, so doors just beside the
        // path count as well.
        AABB sweep = player.m_20191_().m_82363_(stepX, 0.0, stepZ).m_82377_(0.24, 0.08, 0.24);
        int minX = (int) Math.floor(sweep.f_82288_);
        int minY = (int) Math.floor(sweep.f_82289_);
        int minZ = (int) Math.floor(sweep.f_82290_);
        int maxX = (int) Math.floor(sweep.f_82291_);
        int maxY = (int) Math.floor(sweep.f_82292_);
        int maxZ = (int) Math.floor(sweep.f_82293_);
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = player.m_9236_().m_8055_(pos);
                    // Skips any block that is not a door, lacks this boolean property, or already
                    // has it set to true.
                    if (!(state.m_60734_() instanceof DoorBlock door)
                            || !state.m_61138_(BlockStateProperties.f_61446_)
                            || ((Boolean) state.m_61143_(BlockStateProperties.f_61446_)).booleanValue()) {
                        continue;
                    }
                    door.m_153165_(player, player.m_9236_(), state, pos, true);
                }
            }
        }
    }

    private static void clearLunge() {
        lungeTicksRemaining = 0;
        lungeDelayTicksRemaining = 0;
        lungeStepX = 0.0;
        lungeStepZ = 0.0;
    }

    /**
     * Reports whether the last horizontal step collided or covered much less distance
     * than was requested.
     */
    private static boolean wasHorizontalMovementBlocked(LocalPlayer player, double beforeX, double beforeZ,
                                                        double requestedX, double requestedZ) {
        // Steps shorter than 1.0E-8 squared, about 1.0E-4 blocks, never count as blocked.
        double requestedDistanceSquared = requestedX * requestedX + requestedZ * requestedZ;
        if (requestedDistanceSquared <= 1.0E-8) {
            return false;
        }
        double movedX = player.m_20185_() - beforeX;
        double movedZ = player.m_20189_() - beforeZ;
        double movedDistanceSquared = movedX * movedX + movedZ * movedZ;
        // Blocked means the collision flag is set or the squared distance moved is below 12% of
        // the requested one. That is about 35% of the length: a 1.0-block step that moves under
        // 0.346 counts as blocked.
        return player.f_19862_ || movedDistanceSquared < (requestedDistanceSquared * 0.12);
    }

    /**
     * Starts the torso impact pause after a fully charged release hits a target, holding
     * the player in the end pose of the release.
     */
    public static void beginTorsoImpactPause(int targetEntityId) {
        // Ignored unless a fully charged release is active and the id is non-negative.
        if (targetEntityId < 0 || !releaseActive || !releaseFull) {
            return;
        }
        // Ends the lunge and slide first, so no further movement runs during the pause.
        confirmWallBreak();
        torsoImpactPauseTicks = TORSO_IMPACT_PAUSE_TICKS;
        torsoImpactTargetEntityId = targetEntityId;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            CombatAnimationPlayer.holdStrongKickReleaseAtProgress(player, TORSO_IMPACT_END_POSE_PROGRESS);
            keepCommittedFacing(player);
            // Stops the player dead and sets f_19789_ to 0.
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
        }
    }

    /**
     * Places the target against the wall behind it and the player at a fixed gap in front
     * of the target, stopping both.
     */
    private static void stabilizeLocalTorsoPair(LocalPlayer player, int targetEntityId) {
        // The target is placed first, and the player is then placed relative to the target's new
        // position. If the target id doesn't resolve in the level, nothing moves.
        if (player == null || player.m_9236_() == null || targetEntityId < 0) {
            return;
        }
        Entity target = player.m_9236_().m_6815_(targetEntityId);
        if (target == null) {
            return;
        }
        Vec3 direction = getCommittedTorsoDirection();
        if (direction == null) {
            return;
        }
        BlockHitResult wallHit = findLocalTorsoWallHit(target, direction);
        // With no wall within probe range, the target keeps its current position.
        Vec3 targetPosition = wallHit == null
                ? target.m_20182_()
                : resolveLocalTorsoTargetPosition(target, direction, wallHit.m_82450_());
        target.m_6034_(targetPosition.f_82479_, targetPosition.f_82480_, targetPosition.f_82481_);
        target.m_20256_(Vec3.f_82478_);
        target.f_19789_ = 0.0F;
        Vec3 playerPosition = resolveLocalTorsoPlayerPosition(player, target, direction, targetPosition);
        player.m_6034_(playerPosition.f_82479_, playerPosition.f_82480_, playerPosition.f_82481_);
        player.m_20256_(Vec3.f_82478_);
        player.f_19789_ = 0.0F;
    }

    private static Vec3 getCommittedTorsoDirection() {
        double radians = Math.toRadians(committedYaw);
        Vec3 direction = new Vec3(-Math.sin(radians), 0.0, Math.cos(radians));
        // The vector is built from sine and cosine, so its length is 1 before normalizing. The
        // guard returns null only for a near-zero vector.
        if (direction.m_82556_() < 1.0E-7) {
            return null;
        }
        return direction.m_82541_();
    }

    /**
     * The reach of a square footprint along a horizontal direction. A 0.6-wide entity gives 0.3
     * along an axis and 0.3 × (0.707 + 0.707) ≈ 0.424 along a diagonal.
     */
    private static double getLocalHorizontalProjectionRadius(Entity entity, Vec3 direction) {
        double halfWidth = entity.m_20205_() * 0.5;
        return halfWidth * (Math.abs(direction.f_82479_) + Math.abs(direction.f_82481_));
    }

    private static BlockHitResult findLocalTorsoWallHit(Entity target, Vec3 direction) {
        double targetRadius = getLocalHorizontalProjectionRadius(target, direction);
        // The probe reaches at least 0.95 blocks. For a 0.6-wide target along an axis, 0.3 + 0.65
        // also gives 0.95.
        double probeDistance = Math.max(TORSO_IMPACT_WALL_MIN_PROBE,
                targetRadius + TORSO_IMPACT_WALL_EXTRA_REACH);
        double[] heightRatios = {0.28, 0.53, 0.78};
        BlockHitResult nearest = null;
        double nearestDistanceSquared = Double.MAX_VALUE;
        // Rays cast from 28%, 53% and 78% of the target's height, and the block hit nearest its
        // own start is kept. Misses and non-block results are skipped.
        for (double ratio : heightRatios) {
            Vec3 start = new Vec3(
                    target.m_20185_(),
                    target.m_20186_() + (target.m_20206_() * ratio),
                    target.m_20189_());
            BlockHitResult hit = playerLevelClip(target, start,
                    start.m_82549_(direction.m_82490_(probeDistance)));
            if (hit == null || hit.m_6662_() != HitResult.Type.BLOCK) {
                continue;
            }
            double distanceSquared = start.m_82557_(hit.m_82450_());
            if (distanceSquared < nearestDistanceSquared) {
                nearestDistanceSquared = distanceSquared;
                nearest = hit;
            }
        }
        return nearest;
    }

    /**
     * Clips against block collision shapes, ignoring fluids, with the target as the context
     * entity. Returns null when the target or its level is null.
     */
    private static BlockHitResult playerLevelClip(Entity target, Vec3 start, Vec3 end) {
        if (target == null || target.m_9236_() == null) {
            return null;
        }
        return target.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                target));
    }

    /**
     * Tries positions backing away from the wall contact, starting at radius + 0.045 and adding
     * 0.05 up to 0.60 more, at the target's current height. It returns the first candidate whose
     * moved box passes the level's collision check.
     */
    private static Vec3 resolveLocalTorsoTargetPosition(Entity target, Vec3 direction, Vec3 wallContactPosition) {
        double targetRadius = getLocalHorizontalProjectionRadius(target, direction);
        double lockedY = target.m_20186_();
        for (double extraBackoff = 0.0; extraBackoff <= TORSO_IMPACT_TARGET_BACKOFF_MAX;
             extraBackoff += TORSO_IMPACT_TARGET_BACKOFF_STEP) {
            double distanceFromWall = targetRadius + TORSO_IMPACT_TARGET_WALL_GAP + extraBackoff;
            Vec3 candidate = new Vec3(
                    wallContactPosition.f_82479_ - direction.f_82479_ * distanceFromWall,
                    lockedY,
                    wallContactPosition.f_82481_ - direction.f_82481_ * distanceFromWall);
            Vec3 offset = candidate.m_82546_(target.m_20182_());
            AABB movedBox = target.m_20191_().m_82386_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
            if (target.m_9236_().m_45756_(target, movedBox)) {
                return candidate;
            }
        }
        // If no candidate passes, the target keeps its position.
        return target.m_20182_();
    }

    /**
     * Both radii are summed. Two 0.6-wide entities facing along an axis give 0.6, so the search
     * tries 1.3 first and steps down by 0.05 toward 1.05. It returns the first gap whose moved box
     * passes the collision check, else the player stays put.
     */
    private static Vec3 resolveLocalTorsoPlayerPosition(LocalPlayer player, Entity target, Vec3 direction,
                                                        Vec3 targetPosition) {
        double bodyRadii = getLocalHorizontalProjectionRadius(player, direction)
                + getLocalHorizontalProjectionRadius(target, direction);
        double idealDistance = bodyRadii + TORSO_IMPACT_EXTRA_LEG_GAP;
        double minimumDistance = bodyRadii + TORSO_IMPACT_MIN_EXTRA_GAP;
        double lockedY = player.m_20186_();
        for (double distance = idealDistance; distance >= minimumDistance;
             distance -= TORSO_IMPACT_GAP_SEARCH_STEP) {
            Vec3 candidate = new Vec3(
                    targetPosition.f_82479_ - direction.f_82479_ * distance,
                    lockedY,
                    targetPosition.f_82481_ - direction.f_82481_ * distance);
            Vec3 offset = candidate.m_82546_(player.m_20182_());
            AABB movedBox = player.m_20191_().m_82386_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
            if (player.m_9236_().m_45756_(player, movedBox)) {
                return candidate;
            }
        }
        return player.m_20182_();
    }

    /**
     * Returns true whenever the pause was active on entry. The start phase zeroes motion and the
     * end phase counts down, so the 30 ticks last 30 full client ticks. A null player ends the
     * pause at once.
     */
    public static boolean handleTorsoImpactPause(LocalPlayer player, TickEvent.Phase phase) {
        if (torsoImpactPauseTicks <= 0) {
            return false;
        }
        if (player == null) {
            torsoImpactPauseTicks = 0;
            torsoImpactTargetEntityId = -1;
            return true;
        }
        keepCommittedFacing(player);
        if (phase == TickEvent.Phase.START) {
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0.0F;
        } else {
            keepCommittedFacing(player);
            torsoImpactPauseTicks--;
            if (torsoImpactPauseTicks <= 0) {
                torsoImpactPauseTicks = 0;
                torsoImpactTargetEntityId = -1;
            }
        }
        return true;
    }

    public static boolean isTorsoImpactPauseActive() {
        return torsoImpactPauseTicks > 0;
    }

    /**
     * Open while the countdown is between 1 and 20, that is, after the first 10 of the 30 pause
     * ticks.
     */
    public static boolean isTorsoImpactFollowupBufferWindowOpen() {
        return torsoImpactPauseTicks > 0
                && torsoImpactPauseTicks <= TORSO_IMPACT_FOLLOWUP_BUFFER_TICKS;
    }

    /**
     * Rises from 0 as the pause counts down; for example, 15 ticks left gives 15 / 30 = 0.5.
     */
    public static float getTorsoImpactProgress() {
        if (torsoImpactPauseTicks <= 0) {
            return 0.0F;
        }
        float elapsed = TORSO_IMPACT_PAUSE_TICKS - torsoImpactPauseTicks;
        return Math.min(Math.max(elapsed / (float) TORSO_IMPACT_PAUSE_TICKS, 0.0F), 1.0F);
    }

    /**
     * Scales progress so the darkness stays below 0.60. It reaches 0.58 on the last pause tick and
     * drops to 0 when the pause ends.
     */
    public static float getTorsoImpactDarkness() {
        return getTorsoImpactProgress() * 0.60F;
    }

    public static int getTorsoImpactTargetEntityId() {
        return torsoImpactTargetEntityId;
    }

    /** Ends the release lunge and end slide when the kick is stopped by an impact. */
    public static void confirmWallBreak() {
        // releaseActive itself stays set; only the movement and the blitz zoom end here.
        if (!releaseActive) {
            return;
        }
        // The lunge and tail slide end here.
        clearLunge();
        if (blitzStarted) {
            CombatCameraClient.endStrongBlitzFovRapidly();
        }
        endSlideTicksRemaining = 0;
        endSlideTick = 0;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        // Stop the player's horizontal motion.
        Vec3 movement = player.m_20184_();
        player.m_20334_(0.0, movement.f_82480_, 0.0);
    }

    public static void keepCommittedFacing(LocalPlayer player) {
        MobilityClient.keepHeadAndBodyFacing(player, committedYaw);
    }

    /**
     * Ends a finished tap. Even on this normal path the server gets a cancel. All local fields are
     * zeroed, the shared combo state is cleared, and the committed facing is re-taken from the
     * view after a hard facing sync.
     */
    private static void finishTapGameplayWithVisualRelease() {
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            CombatAnimationPlayer.stopStrongKickTap(player);
        }
        holdPending = false;
        tapActive = false;
        charging = false;
        comboFollowupFastCharge = false;
        releaseActive = false;
        releaseFull = false;
        holdTicks = 0;
        releaseTier = 0;
        endSlideTicksRemaining = 0;
        endSlideTick = 0;
        draggedTargetsReleased = false;
        torsoImpactPauseTicks = 0;
        torsoImpactTargetEntityId = -1;
        clearLunge();
        CombatComboClient.clearSharedAttackStateFromChild(true);
        if (player != null) {
            MobilityClient.hardSyncFacingToView(player);
            committedYaw = player.m_146908_();
            committedPitch = player.m_146909_();
        }
    }

    public static void resetState(LocalPlayer player, boolean sendServerCancel) {
        // A cancel goes out only when asked for and only while a hold, tap, charge or release is
        // live. A slide or pause on its own sends nothing.
        if (sendServerCancel && (holdPending || tapActive || charging || releaseActive)) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
        }
        // Any blitz zoom is ended quickly, so the camera doesn't keep the lunge FOV after a reset.
        if (blitzStarted) {
            CombatCameraClient.endStrongBlitzFovRapidly();
            blitzStarted = false;
        }
        holdPending = false;
        tapActive = false;
        charging = false;
        comboFollowupFastCharge = false;
        releaseActive = false;
        releaseFull = false;
        holdTicks = 0;
        releaseTier = 0;
        endSlideTicksRemaining = 0;
        endSlideTick = 0;
        draggedTargetsReleased = false;
        torsoImpactPauseTicks = 0;
        torsoImpactTargetEntityId = -1;
        clearLunge();
        // Committed facing follows the player's view, or falls back to 0 when there is no player.
        if (player != null) {
            committedYaw = player.m_146908_();
            committedPitch = player.m_146909_();
        } else {
            committedYaw = 0.0f;
            committedPitch = 0.0f;
        }
    }

    /**
     * Clears all strong kick state without notifying the server and sets the committed
     * facing to the player's view.
     */
    public static void resetForFreshNormalAttack(LocalPlayer player) {
        resetState(player, false);
        setCommittedFacingToView(player);
    }
}
