/*
 * Runs the client side of a charged strong punch as one static state machine. A tap or hold first
 * goes through a hold decision, which either asks the caller to jab or starts a charge. The charge
 * ends in an early, full or uppercut release, which lunges, probes or hits, and then slides,
 * before the combo is reset. A separate fury charge counts its own ticks and hands off into the
 * same release path. Other classes must drive it every tick through tickHoldDecision,
 * applyActiveStartMovement, tickIndependentStartMovement and tickActiveEnd, and confirmFullImpact
 * is called when a full release connects. Attack timing lives in CombatComboClient's child stage
 * (elapsed and remaining ticks), while StrongAttackPacket messages keep the server in step.
 */
package net.mcreator.cybercraft.client.animation;

import com.mojang.blaze3d.platform.InputConstants;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.camera.MeleeCameraAnimationClient;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.StrongAttackPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

public final class StrongPunchClient {
    /**
     * A full-release lunge covers 5.0 blocks over 5 movement ticks, which is 1.0 per tick. Those
     * ticks start only after a 4-tick delay, as set up by beginLunge and counted in applyLunge.
     */
    private static final double FULL_FORWARD_DISTANCE = 5.0D;
    private static final int FULL_LUNGE_TICKS = 5;
    private static final int FULL_TRAVEL_START_DELAY_TICKS = 4;
    /**
     * A full release that hits nothing slides 3 ticks at 0.5 each (1.5 blocks), then takes the
     * five ease steps below, which also sum to 1.5. That gives 3.0 blocks over 8 ticks.
     */
    private static final int FULL_MISS_SLIDE_FAST_TICKS = 3;
    private static final int FULL_MISS_SLIDE_EASE_TICKS = 5;
    private static final double FULL_MISS_SLIDE_FAST_STEP = (double) 0.5F;

    /**
     * Indexed by slide tick minus FULL_MISS_SLIDE_FAST_TICKS (0..4), so its length must equal
     * FULL_MISS_SLIDE_EASE_TICKS.
     */
    private static final double[] FULL_MISS_SLIDE_EASE_STEPS = new double[]{
            0.5D, 0.4D, 0.3D, 0.2D, 0.1D
    };

    /**
     * The attack key must stay down for this many tickHoldDecision calls before a charge starts
     * instead of a jab.
     */
    public static final int HOLD_DECISION_TICKS = 5;
    public static final int FULL_CHARGE_TICKS = 24;
    public static final int FURY_FULL_CHARGE_TICKS = 40;
    private static final float COMBO_FOLLOWUP_START_PROGRESS = 0.10F;
    private static final int COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER = 2;
    /**
     * round(24 * 0.10) = round(2.4) = 2 charge ticks already credited when a combo follow-up
     * starts its charge partway in.
     */
    private static final int COMBO_FOLLOWUP_INITIAL_CHARGE_TICKS = Math.round((float) FULL_CHARGE_TICKS * COMBO_FOLLOWUP_START_PROGRESS);
    private static final int EARLY_RELEASE_DURATION_TICKS = 11;
    private static final int FULL_RELEASE_DURATION_TICKS = 34;
    private static final int FURY_FULL_RELEASE_DURATION_TICKS = 20;
    private static final double FURY_FULL_FORWARD_DISTANCE = 2.0D;
    private static final int EARLY_HIT_TICK = 4;
    private static final int EARLY_LUNGE_TICKS = 3;
    /**
     * Half of FULL_CHARGE_TICKS. An early release at 12 or more elapsed ticks gets the 2.0-block
     * early lunge instead of 1.0.
     */
    private static final int EARLY_OVER_HALF_TICKS = 12;
    private static final double EARLY_NORMAL_LUNGE_DISTANCE = 1.0D;
    private static final double EARLY_HIGH_LUNGE_DISTANCE = 2.0D;
    /**
     * Equal to EARLY_HIT_TICK, so the high early lunge moves 2.0 / 4 = 0.5 blocks per tick over as
     * many ticks as the early hit waits.
     */
    private static final int EARLY_HIGH_LUNGE_TICKS = EARLY_HIT_TICK;
    private static final double FURY_EARLY_FORWARD_DISTANCE = 0.2D;
    private static final int FURY_EARLY_LUNGE_TICKS = 2;
    /**
     * The uppercut follow-up installs a 15-tick stage. After a full uppercut impact, at least 9
     * animation ticks are kept while a 0.9-block slide plays over 6 ticks.
     */
    private static final int UPPERCUT_ENDLAG_TICKS = 15;
    private static final int UPPERCUT_SETUP_POSE_BRIDGE_TICKS = 9;
    private static final int UPPERCUT_SETUP_SLIDE_TICKS = 6;
    private static final double UPPERCUT_SETUP_SLIDE_DISTANCE = 0.9D;
    /**
     * After a non-uppercut full impact, the player slides 0.65 blocks over 5 shrinking steps, and
     * the remaining animation is set to exactly 12 ticks.
     */
    private static final int FULL_IMPACT_SLIDE_TICKS = 5;
    private static final double FULL_IMPACT_SLIDE_DISTANCE = 0.65D;
    private static final int FULL_IMPACT_ENDLAG_TICKS = 12;
    /**
     * Full impacts confirmed at a stage tick below this speed up both long-punch animations.
     */
    private static final int FULL_EARLY_IMPACT_SPEEDUP_BEFORE_TICK = FULL_IMPACT_ENDLAG_TICKS;

    /**
     * Set by beginHoldDecision and counted up once per tickHoldDecision call while the attack key
     * stays down.
     */
    private static boolean holdPending;
    private static int holdPendingTicks;

    /**
     * True from a successful startCharge until releaseStrongAttack or resetState. The charge time
     * itself is CombatComboClient's stage elapsed ticks, not a field here.
     */
    private static boolean charging;
    /**
     * When set, tickActiveEnd adds one extra elapsed tick to the stage on every call during the
     * charge.
     */
    private static boolean comboFollowupFastCharge;
    /**
     * A fury charge never sets charging. It counts furyChargeTicks up to FURY_FULL_CHARGE_TICKS.
     */
    private static boolean furyChargeActive;
    private static int furyChargeTicks;
    /**
     * Set if Space is down on any charge tick, and never cleared by letting Space go. It only
     * becomes an uppercut on a full release.
     */
    private static boolean uppercutRequestedDuringCharge;
    /**
     * These describe the running release: full or early, uppercut or not, and fury or normal.
     * Lunge sizes, packets, miss handling and end-of-animation follow-ups are all chosen from
     * them.
     */
    private static boolean releaseActive;
    private static boolean releaseFull;
    private static boolean releaseUppercut;
    private static boolean releaseFromFury;
    private static boolean earlyReleaseOverHalf;
    /**
     * The step counters count up from 0 and reset to 0 whenever their slide ends or is replaced.
     */
    private static boolean uppercutSetupSlideActive;
    private static int uppercutSetupSlideTick;
    private static boolean uppercutPoseHoldActive;
    private static boolean normalUppercutFollowupBufferOpen;
    private static boolean fullMissSlideActive;
    private static int fullMissSlideTick;
    private static boolean fullImpactSlideActive;
    private static int fullImpactSlideTick;
    /**
     * Fixed at release. Lunges, slides and every hit or probe packet use these, not the live view.
     */
    private static float committedYaw;
    private static float committedPitch;
    /**
     * Per-tick lunge offsets and counters written by beginLunge. The delay runs out first, then
     * the movement ticks.
     */
    private static int lungeTicksRemaining;
    private static int lungeDelayTicksRemaining;
    private static double lungeStepX;
    private static double lungeStepZ;
    /**
     * Set on the first moving lunge tick of a normal full release. Every later camera recovery or
     * early FOV end happens only while it is set.
     */
    private static boolean fullBlitzStarted;

    private StrongPunchClient() {
    }

    /**
     * The result of one tickHoldDecision call: still deciding, released in time so the caller
     * should jab, or the strong charge has already started.
     */
    public enum HoldDecisionResult {WAITING, START_JAB, STARTED_STRONG}

    public static boolean isHoldPending() {
        return holdPending;
    }

    public static boolean isCharging() {
        return charging;
    }

    public static boolean isReleaseActive() {
        return releaseActive;
    }

    public static boolean isReleaseFull() {
        return releaseFull;
    }

    public static boolean isReleaseUppercut() {
        return releaseUppercut;
    }

    public static boolean isFuryChargeActive() {
        return furyChargeActive;
    }

    public static int getFuryChargeTicks() {
        return furyChargeTicks;
    }

    public static int getFullChargeTicks() {
        return FULL_CHARGE_TICKS;
    }

    public static int getFuryFullChargeTicks() {
        return FURY_FULL_CHARGE_TICKS;
    }

    /**
     * The charge fraction, clamped to 0..1. A normal charge is stage elapsed over 24, so 12 ticks
     * gives 0.5. A fury charge is its own counter over 40, so 20 ticks gives 0.5.
     */
    public static double getChargeProgressForStaminaPreview() {
        if (charging) {
            return Math.max(0.0D, Math.min(1.0D, (double) CombatComboClient.getStageElapsedTicksForChild() / (double) FULL_CHARGE_TICKS));
        }
        if (furyChargeActive) {
            return Math.max(0.0D, Math.min(1.0D, (double) furyChargeTicks / (double) FURY_FULL_CHARGE_TICKS));
        }
        return 0.0D;
    }

    /**
     * The fury preview always leaves out the uppercut surcharge, even though
     * releaseFuryUppercutFinisher can follow.
     */
    public static double getProjectedStaminaCost() {
        if (charging) {
            return CombatStaminaRuntime.strongPunchChargeCost(getChargeProgressForStaminaPreview(), uppercutRequestedDuringCharge);
        }
        if (furyChargeActive) {
            return CombatStaminaRuntime.strongPunchChargeCost(getChargeProgressForStaminaPreview(), false);
        }
        return 0.0D;
    }

    public static boolean isUppercutSetupSlideActive() {
        return uppercutSetupSlideActive;
    }

    public static boolean isUppercutPoseHoldActive() {
        return uppercutPoseHoldActive;
    }

    public static boolean isNormalUppercutFollowupBufferOpen() {
        return normalUppercutFollowupBufferOpen;
    }

    public static boolean isFullImpactSlideActive() {
        return fullImpactSlideActive;
    }

    public static boolean isFullMissSlideActive() {
        return fullMissSlideActive;
    }

    public static boolean isAttackActive() {
        return charging || releaseActive;
    }

    public static boolean isCommittedForHurtFacing() {
        return charging || releaseActive;
    }

    /**
     * Only the charge phase can be feinted. Once released, the attack is committed until it ends.
     */
    public static boolean canFeintCurrentAttack() {
        return charging;
    }

    public static boolean isCommittedNonFeintableAttack() {
        return releaseActive;
    }

    public static boolean shouldLockAfterimageFacing() {
        return releaseActive || uppercutSetupSlideActive || uppercutPoseHoldActive;
    }

    public static float getCommittedYaw() {
        return committedYaw;
    }

    /**
     * Without a player, the stored angles stay as they were.
     */
    public static void setCommittedFacingToView(LocalPlayer player) {
        if (player == null) {
            return;
        }

        committedYaw = player.m_146908_();
        committedPitch = player.m_146909_();
    }

    /**
     * Must be followed by one tickHoldDecision call per tick. With no player, exhausted stamina or
     * a busy fury barrage, any pending decision is dropped instead.
     */
    public static void beginHoldDecision() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || CombatStaminaRuntime.isExhausted(player) || FuryBarrageClient.isBusy()) {
            clearHoldDecision();
            return;
        }

        CombatComboClient.clearDashAttackBufferFromChild();
        holdPending = true;
        holdPendingTicks = 0;
    }

    public static void clearHoldDecision() {
        holdPending = false;
        holdPendingTicks = 0;
    }

    /**
     * Each call counts one tick. Letting go on the third call returns START_JAB, while holding
     * through the fifth call reaches 5, starts the charge and returns STARTED_STRONG. Exhaustion
     * drops the decision without a jab.
     */
    public static HoldDecisionResult tickHoldDecision(LocalPlayer player) {
        if (!holdPending || player == null) {
            return HoldDecisionResult.WAITING;
        }

        if (CombatStaminaRuntime.isExhausted(player)) {
            clearHoldDecision();
            return HoldDecisionResult.WAITING;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // This reads the live key state each tick, not a buffered press.
        boolean attackStillHeld = minecraft.f_91066_.f_92096_.m_90857_();
        if (!attackStillHeld) {
            clearHoldDecision();
            return HoldDecisionResult.START_JAB;
        }

        holdPendingTicks++;
        if (holdPendingTicks >= HOLD_DECISION_TICKS) {
            clearHoldDecision();
            startCharge(player);
            return HoldDecisionResult.STARTED_STRONG;
        }

        return HoldDecisionResult.WAITING;
    }

    /**
     * After a buffered dash, a plain charge starts from zero at normal speed.
     */
    public static void startChargeFromBufferedDash(LocalPlayer player) {
        clearHoldDecision();
        startCharge(player, false, false);
    }

    /**
     * After a combo follow-up, the charge starts 2 ticks in and is accelerated.
     */
    public static void startChargeFromComboFollowup(LocalPlayer player) {
        clearHoldDecision();
        startCharge(player, true, true);
    }

    /**
     * After a feint dash, the charge is accelerated from zero, plays the feint charge animation,
     * and sends a precharge of 0 ticks with multiplier 2.
     */
    public static void startChargeFromFeintDash(LocalPlayer player) {
        clearHoldDecision();
        startCharge(player, false, true);
    }

    private static void startCharge(LocalPlayer player) {
        startCharge(player, false, false);
    }

    private static void startCharge(LocalPlayer player, boolean comboFollowup) {
        startCharge(player, comboFollowup, comboFollowup);
    }

    /**
     * The guards run first. The dash buffer, feint window and uppercut pose are handled before the
     * animation is tried, so those steps stay done even when no charge begins.
     */
    private static void startCharge(LocalPlayer player, boolean comboFollowup, boolean acceleratedCharge) {
        if (player == null) {
            return;
        }

        if (CombatStaminaRuntime.isExhausted(player) || FuryBarrageClient.isBusy()) {
            clearHoldDecision();
            return;
        }

        CombatComboClient.clearDashAttackBufferFromChild();
        clearHoldDecision();
        CombatDashInput.beginComboFeintWindow();
        clearUppercutPoseForNewAction(player);

        boolean animationStarted;
        if (comboFollowup) {
            animationStarted = CombatAnimationPlayer.playStrongPunchChargeFromProgress(player, COMBO_FOLLOWUP_START_PROGRESS);
        } else if (acceleratedCharge) {
            animationStarted = CombatAnimationPlayer.playStrongPunchChargeFromFeint(player);
        } else {
            animationStarted = CombatAnimationPlayer.playStrongPunchCharge(player);
        }
        // Without a started animation, no charge flag is set and nothing is sent to the server.
        if (!animationStarted) {
            return;
        }

        comboFollowupFastCharge = acceleratedCharge;

        FirstPersonCombatClient.beginStrongPunchCharge();
        int initialChargeTicks = comboFollowup ? COMBO_FOLLOWUP_INITIAL_CHARGE_TICKS : 0;
        // The stage length is 24 minus the credited ticks, but at least 1: that gives 22 for a
        // combo follow-up and 24 otherwise. Elapsed is then set to 2, so the 24-tick full-charge
        // check in tickActiveEnd still applies.
        CombatComboClient.installChildAttackState(Math.max(FULL_CHARGE_TICKS - initialChargeTicks, 1), false);
        if (initialChargeTicks > 0) {
            CombatComboClient.setStageElapsedTicksFromChild(initialChargeTicks);
        }
        // Clears every flag left from a previous release or slide before the new charge counts.
        charging = true;
        uppercutRequestedDuringCharge = false;
        uppercutPoseHoldActive = false;
        normalUppercutFollowupBufferOpen = false;
        CombatComboClient.clearNormalUppercutPreparedMoveFromChild();
        releaseActive = false;
        releaseFull = false;
        releaseUppercut = false;
        releaseFromFury = false;
        earlyReleaseOverHalf = false;
        fullImpactSlideActive = false;
        fullImpactSlideTick = 0;
        uppercutSetupSlideActive = false;
        uppercutSetupSlideTick = 0;
        fullMissSlideActive = false;
        fullMissSlideTick = 0;
        clearLunge();
        MobilityClient.alignBodyToView(player, CombatComboClient.getBodyCameraFollowFactorForChild());
        // Accelerated charges send the credited ticks (2 for a combo, 0 for a feint) and
        // multiplier 2. Plain charges send a plain start.
        ReaperDork.PACKET_HANDLER.sendToServer(acceleratedCharge
                ? StrongAttackPacket.startWithPrecharge(comboFollowup ? COMBO_FOLLOWUP_INITIAL_CHARGE_TICKS : 0, COMBO_FOLLOWUP_CHARGE_TICK_MULTIPLIER)
                : StrongAttackPacket.start());
    }

    /**
     * Refuses while any fury or normal charge or release is running, or while a shared attack
     * animation plays. Otherwise it zeroes the counter, resets charge zoom and sends a plain
     * start.
     */
    public static boolean beginFuryStrongCharge(LocalPlayer player) {
        if (player == null
                || CombatStaminaRuntime.isExhausted(player)
                || furyChargeActive
                || charging
                || releaseActive
                || CombatComboClient.isSharedAttackAnimationActiveForChild()) {
            return false;
        }

        furyChargeActive = true;
        furyChargeTicks = 0;
        uppercutRequestedDuringCharge = false;
        CombatCameraClient.resetStrongChargeZoomState();
        ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.start());
        return true;
    }

    /**
     * Call once per tick while the fury charge is held. The counter stops at 40.
     */
    public static void tickFuryStrongCharge(LocalPlayer player) {
        if (!furyChargeActive || player == null) {
            return;
        }

        if (furyChargeTicks < FURY_FULL_CHARGE_TICKS) {
            furyChargeTicks++;
        }
    }

    /**
     * Copies fury ticks onto the normal stage timer, capped at 24, but judges progress on the fury
     * scale. For example, 30 ticks becomes stage tick 24 with progress 0.75, which is still an
     * early release. Only 40 ticks is full.
     */
    public static boolean releaseFuryStrongCharge(LocalPlayer player) {
        if (!furyChargeActive || player == null) {
            return false;
        }

        int chargedTicks = furyChargeTicks;
        furyChargeActive = false;
        furyChargeTicks = 0;
        uppercutRequestedDuringCharge = false;
        clearHoldDecision();
        CombatComboClient.clearDashAttackBufferFromChild();
        CombatComboClient.setStageElapsedTicksFromChild(Math.min(chargedTicks, FULL_CHARGE_TICKS));

        boolean fullyCharged = chargedTicks >= FURY_FULL_CHARGE_TICKS;
        releaseStrongAttack(player, fullyCharged, true, Math.max(0.0D, Math.min(1.0D, chargedTicks / (double) FURY_FULL_CHARGE_TICKS)));
        return true;
    }

    /**
     * Needs only 24 fury ticks, not 40, and always releases as a full uppercut with progress 1.0.
     * Below 24 it returns false and leaves the fury charge running.
     */
    public static boolean releaseFuryUppercutFinisher(LocalPlayer player) {
        if (!furyChargeActive || player == null) {
            return false;
        }

        int chargedTicks = furyChargeTicks;
        if (chargedTicks < FULL_CHARGE_TICKS) {
            return false;
        }

        furyChargeActive = false;
        furyChargeTicks = 0;
        uppercutRequestedDuringCharge = true;
        clearHoldDecision();
        CombatComboClient.clearDashAttackBufferFromChild();
        CombatComboClient.setStageElapsedTicksFromChild(FULL_CHARGE_TICKS);

        releaseStrongAttack(player, true, true, 1.0D);
        return true;
    }

    /**
     * Does nothing unless a fury charge is running. Otherwise it zeroes it, starts zoom recovery
     * and tells the server to cancel.
     */
    public static void cancelFuryStrongCharge() {
        if (!furyChargeActive) {
            return;
        }

        furyChargeActive = false;
        furyChargeTicks = 0;
        uppercutRequestedDuringCharge = false;
        CombatCameraClient.beginStrongChargeZoomRecovery();
        ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.cancel());
    }

    /**
     * Shared by normal and fury releases. Stamina is checked before anything plays. If the cost
     * can't be paid, the attack is dropped, the server gets a cancel and the combo resets.
     */
    private static void releaseStrongAttack(LocalPlayer player, boolean fullyCharged, boolean furyHandoff, double chargeProgress) {
        if (player == null) {
            return;
        }

        // A fury handoff takes yaw from player.f_20883_, while normal releases use the view yaw.
        committedYaw = furyHandoff ? player.f_20883_ : player.m_146908_();
        committedPitch = player.m_146909_();
        // The uppercut surcharge applies only on a full charge. The cost uses progress 1.0 when
        // full and the passed progress otherwise.
        boolean uppercutRequested = fullyCharged && uppercutRequestedDuringCharge;
        double staminaCost = CombatStaminaRuntime.strongPunchChargeCost(fullyCharged ? 1.0D : chargeProgress, fullyCharged && uppercutRequested);
        if (!CombatStaminaRuntime.canAfford(player, staminaCost)) {
            charging = false;
            releaseActive = false;
            releaseFull = false;
            releaseUppercut = false;
            uppercutRequestedDuringCharge = false;
            CombatCameraClient.beginStrongChargeZoomRecovery();
            ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.cancel());
            CombatComboClient.resetComboFromChild(player);
            return;
        }
        // Read from the charge stage, before installChildAttackState below sets up the release
        // stage.
        earlyReleaseOverHalf = !fullyCharged && CombatComboClient.getStageElapsedTicksForChild() >= EARLY_OVER_HALF_TICKS;
        MobilityClient.keepHeadAndBodyFacing(player, committedYaw);
        boolean animationStarted;
        if (fullyCharged) {
            animationStarted = furyHandoff
                    ? CombatAnimationPlayer.playStrongPunchLongFromFury(player)
                    : CombatAnimationPlayer.playStrongPunchLong(player);
        } else {
            animationStarted = CombatAnimationPlayer.playStrongPunchEarly(player);
        }
        // If no release animation starts, the combo is reset and no release flags are set.
        if (!animationStarted) {
            CombatComboClient.resetComboFromChild(player);
            return;
        }

        if (fullyCharged) {
            if (furyHandoff) {
                FirstPersonCombatClient.playFuryStrongRelease();
            } else {
                FirstPersonCombatClient.playStrongPunchFullRelease();
                MeleeCameraAnimationClient.playStrongPunchFull();
            }
        } else {
            FirstPersonCombatClient.playStrongPunchEarlyRelease();
        }
        CombatCameraClient.beginStrongChargeZoomRecovery();
        charging = false;
        comboFollowupFastCharge = false;
        releaseActive = true;
        releaseFull = fullyCharged;
        releaseUppercut = fullyCharged && uppercutRequested;
        releaseFromFury = furyHandoff;
        uppercutRequestedDuringCharge = false;
        // Only a normal full uppercut opens the follow-up buffer. The prepared normal uppercut
        // move is cleared in both branches, so an opened buffer starts empty.
        if (!furyHandoff && releaseUppercut) {
            CombatComboClient.clearNormalUppercutPreparedMoveFromChild();
            normalUppercutFollowupBufferOpen = true;
        } else {
            normalUppercutFollowupBufferOpen = false;
            CombatComboClient.clearNormalUppercutPreparedMoveFromChild();
        }
        fullBlitzStarted = false;
        // Release stage lengths are 34 ticks for a normal full release, 20 for a fury full release
        // and 11 for any early release.
        CombatComboClient.installChildAttackState(fullyCharged ? (furyHandoff ? FURY_FULL_RELEASE_DURATION_TICKS : FULL_RELEASE_DURATION_TICKS) : EARLY_RELEASE_DURATION_TICKS, false);
        keepCommittedFacing(player);
        ReaperDork.PACKET_HANDLER.sendToServer(fullyCharged && furyHandoff
                ? (releaseUppercut ? StrongAttackPacket.releaseFuryUppercutStarted() : StrongAttackPacket.releaseFuryFullStarted())
                : StrongAttackPacket.releaseStarted(fullyCharged, releaseUppercut, furyHandoff));

        // For a normal full release, 5.0 / 5 = 1.0 block per tick after 4 delay ticks. For a fury
        // full release, 2.0 / 5 = 0.4 per tick with no delay.
        if (fullyCharged) {
            beginLunge(committedYaw, furyHandoff ? FURY_FULL_FORWARD_DISTANCE : FULL_FORWARD_DISTANCE, FULL_LUNGE_TICKS, furyHandoff ? 0 : FULL_TRAVEL_START_DELAY_TICKS);
        } else {
            // An early release moves 1.0 over 3 ticks (about 0.33 each), or 2.0 over 4 ticks (0.5
            // each) when released at 12 or more ticks. From fury it moves 0.2 over 2 ticks (0.1
            // each).
            beginLunge(
                    committedYaw,
                    furyHandoff
                            ? FURY_EARLY_FORWARD_DISTANCE
                            : earlyReleaseOverHalf ? EARLY_HIGH_LUNGE_DISTANCE : EARLY_NORMAL_LUNGE_DISTANCE,
                    furyHandoff ? FURY_EARLY_LUNGE_TICKS : (earlyReleaseOverHalf ? EARLY_HIGH_LUNGE_TICKS : EARLY_LUNGE_TICKS),
                    0
            );
        }
    }

    /**
     * Drives the miss slide apart from applyActiveStartMovement's isAttackActive gate. It returns
     * true on each call that steps or finishes the slide.
     */
    public static boolean tickIndependentStartMovement(LocalPlayer player) {
        if (player == null) {
            return false;
        }

        if (fullMissSlideActive) {
            applyFullMissSlide(player);
            return true;
        }

        return false;
    }

    /**
     * Applies at most one movement per call, in priority order: uppercut setup slide, then impact
     * slide, then the lunge.
     */
    public static void applyActiveStartMovement(LocalPlayer player) {
        if (player == null || !isAttackActive()) {
            return;
        }

        if (uppercutSetupSlideActive) {
            applyUppercutSetupSlide(player);
        } else if (fullImpactSlideActive) {
            applyFullImpactSlide(player);
        } else if (releaseActive) {
            applyLunge(player);
        }
    }

    /**
     * The per-tick end handler. While charging it returns true on every call. During a release it
     * sends hit or probe packets and ends the attack once the animation runs out. It returns false
     * only with no player or no charge or release.
     */
    public static boolean tickActiveEnd(LocalPlayer player) {
        if (player == null) {
            return false;
        }

        if (charging) {
            if (comboFollowupFastCharge) {
                CombatComboClient.setStageElapsedTicksFromChild(CombatComboClient.getStageElapsedTicksForChild() + 1);
            }

            // Space is polled straight from the window, so a single tick with it down is enough to
            // request the uppercut.
            long windowHandle = Minecraft.m_91087_().m_91268_().m_85439_();
            if (InputConstants.m_84830_(windowHandle, GLFW.GLFW_KEY_SPACE)) {
                uppercutRequestedDuringCharge = true;
            }

            boolean attackStillHeld = Minecraft.m_91087_().f_91066_.f_92096_.m_90857_();
            // The full-charge check comes before the key check, so reaching 24 gives a full
            // release even if the key was let go on that same tick.
            if (CombatComboClient.getStageElapsedTicksForChild() >= FULL_CHARGE_TICKS) {
                releaseStrongAttack(player, true, false, 1.0D);
                return true;
            }
            if (!attackStillHeld) {
                // An early release is costed at its current progress; for example, 18 elapsed
                // ticks gives 0.75.
                releaseStrongAttack(player, false, false, getChargeProgressForStaminaPreview());
                return true;
            }
            return true;
        }

        if (!releaseActive) {
            return false;
        }

        int stageElapsedTicks = CombatComboClient.getStageElapsedTicksForChild();
        if (releaseFull) {
            // While lunge ticks remain, including the 4 delay ticks of a normal full release, each
            // tick sends a travel probe with the committed angles until a hit is recorded.
            if (!CombatComboClient.isHitSentForCurrentStageForChild() && lungeTicksRemaining > 0) {
                ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.fullTravelProbe(committedYaw, committedPitch));
            }

            // When the lunge ends with no hit, a fury release cancels on the server and marks the
            // hit sent so this doesn't repeat. A normal release starts the miss slide instead,
            // once.
            if (!CombatComboClient.isHitSentForCurrentStageForChild()
                    && lungeTicksRemaining <= 0
                    && !fullMissSlideActive) {
                if (releaseFromFury) {
                    ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.cancel());
                    CombatComboClient.setHitSentForCurrentStageFromChild(true);
                } else {
                    beginFullMissSlide();
                }
            }
        } else if (!CombatComboClient.isHitSentForCurrentStageForChild()
                && stageElapsedTicks >= EARLY_HIT_TICK) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.earlyHit(committedYaw, committedPitch));
            CombatComboClient.setHitSentForCurrentStageFromChild(true);
        }

        // An uppercut whose pose hold is active may chain into a prepared move; otherwise a
        // prepared move of that kind is dropped. The presence checks run before
        // resetComboFromChild, and the move executes after it.
        if (CombatComboClient.getAnimationTicksRemainingForChild() <= 0) {
            boolean finishedFuryUppercut = releaseFromFury && releaseUppercut && uppercutPoseHoldActive;
            boolean finishedNormalUppercut = !releaseFromFury && releaseUppercut && uppercutPoseHoldActive;
            boolean hasPreparedFuryUppercutMove = finishedFuryUppercut && CombatComboClient.hasFuryUppercutPreparedMoveFromChild();
            boolean hasPreparedNormalUppercutMove = finishedNormalUppercut && CombatComboClient.hasNormalUppercutPreparedMoveFromChild();
            if (releaseFromFury && releaseUppercut && !finishedFuryUppercut) {
                CombatComboClient.clearFuryUppercutPreparedMoveFromChild();
            }
            if (!releaseFromFury && releaseUppercut && !finishedNormalUppercut) {
                CombatComboClient.clearNormalUppercutPreparedMoveFromChild();
            }
            normalUppercutFollowupBufferOpen = false;
            FuryBarrageClient.closeUppercutFinisherFollowupBuffer();
            CombatComboClient.resetComboFromChild(player);
            if (hasPreparedFuryUppercutMove) {
                CombatComboClient.executeFuryUppercutPreparedMoveFromChild(player);
            } else if (hasPreparedNormalUppercutMove) {
                CombatComboClient.executeNormalUppercutPreparedMoveFromChild(player);
            }
        }

        return true;
    }

    /**
     * Ignored unless a full release is active. It stops the lunge and horizontal motion and marks
     * the hit sent, so tickActiveEnd stops probing and never starts the miss slide.
     */
    public static void confirmFullImpact() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || !releaseActive || !releaseFull) {
            return;
        }

        clearLunge();
        if (fullBlitzStarted) {
            CombatCameraClient.beginStrongBlitzSlideRecovery();
        }
        player.m_20334_(0.0D, player.m_20184_().f_82480_, 0.0D);
        CombatComboClient.setHitSentForCurrentStageFromChild(true);
        // An uppercut keeps at least 9 animation ticks and starts the setup slide. Any other full
        // impact sets the endlag to exactly 12 ticks, replacing what remained, and starts the
        // impact slide.
        if (releaseUppercut) {
            CombatComboClient.setAnimationTicksRemainingFromChild(Math.max(CombatComboClient.getAnimationTicksRemainingForChild(), UPPERCUT_SETUP_POSE_BRIDGE_TICKS));
            uppercutSetupSlideActive = true;
            uppercutSetupSlideTick = 0;
            fullImpactSlideActive = false;
            fullImpactSlideTick = 0;
        } else {
            uppercutSetupSlideActive = false;
            uppercutSetupSlideTick = 0;
            int impactTick = CombatComboClient.getStageElapsedTicksForChild();
            if (impactTick < FULL_EARLY_IMPACT_SPEEDUP_BEFORE_TICK) {
                CombatAnimationPlayer.speedUpStrongPunchLongAfterEarlyImpact(player, impactTick);
                FirstPersonCombatClient.speedUpStrongPunchFullAfterEarlyImpact();
            }
            CombatComboClient.setAnimationTicksRemainingFromChild(FULL_IMPACT_ENDLAG_TICKS);
            fullImpactSlideActive = true;
            fullImpactSlideTick = 0;
        }
        fullMissSlideActive = false;
        fullMissSlideTick = 0;
    }

    /**
     * Turns a full uppercut release into the uppercut move. Both slides are stopped first, so they
     * stay stopped even if the uppercut animation fails and nothing else changes.
     */
    public static void beginUppercutFollowup() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return;
        }

        uppercutSetupSlideActive = false;
        uppercutSetupSlideTick = 0;
        fullImpactSlideActive = false;
        fullImpactSlideTick = 0;

        if (!CombatAnimationPlayer.playStrongPunchUppercut(player)) {
            return;
        }
        // An unfinished blitz FOV is ended at once before the uppercut plays.
        if (fullBlitzStarted) {
            CombatCameraClient.endStrongBlitzFovRapidly();
            fullBlitzStarted = false;
        }

        FirstPersonCombatClient.playStrongPunchUppercut();
        MeleeCameraAnimationClient.playUppercut();
        releaseActive = true;
        releaseFull = true;
        releaseUppercut = true;
        uppercutPoseHoldActive = true;
        // A 15-tick stage with pose hold on. Any leftover lunge is cleared, so only the pose
        // remains.
        CombatComboClient.installChildAttackState(UPPERCUT_ENDLAG_TICKS, true);
        clearLunge();
        keepUppercutPitchOnlyFacing(player);
    }

    /**
     * Ends a held uppercut pose when a new action begins. It stops the animation and resyncs the
     * committed angles and body to the current view.
     */
    public static void clearUppercutPoseForNewAction(LocalPlayer player) {
        if (player == null || !uppercutPoseHoldActive) {
            return;
        }

        uppercutPoseHoldActive = false;
        CombatAnimationPlayer.stop(player);
        committedYaw = player.m_146908_();
        committedPitch = player.m_146909_();
        MobilityClient.hardSyncFacingToView(player);
    }

    /**
     * Skipped while a shared attack animation runs. Otherwise, an impulse above 0.001 on either
     * axis, a jump or a sneak drops the pose.
     */
    public static void clearUppercutPoseIfMovementStarts(LocalPlayer player, float leftImpulse, float forwardImpulse, boolean jumping, boolean shiftKeyDown) {
        if (player == null || !uppercutPoseHoldActive || CombatComboClient.isSharedAttackAnimationActiveForChild()) {
            return;
        }

        boolean startsMoving = Math.abs(leftImpulse) > 0.001F
                || Math.abs(forwardImpulse) > 0.001F
                || jumping
                || shiftKeyDown;
        if (!startsMoving) {
            return;
        }

        uppercutPoseHoldActive = false;
        CombatAnimationPlayer.stop(player);
    }

    /**
     * Only re-applies the stored yaw, so it must be called on every tick the facing should stay
     * locked.
     */
    public static void keepCommittedFacing(LocalPlayer player) {
        MobilityClient.keepHeadAndBodyFacing(player, committedYaw);
    }

    public static void keepUppercutPitchOnlyFacing(LocalPlayer player) {
        MobilityClient.keepHeadAndBodyFacing(player, committedYaw);
    }

    /**
     * Only arms the slide. tickIndependentStartMovement steps it on the following ticks.
     */
    private static void beginFullMissSlide() {
        fullMissSlideActive = true;
        fullMissSlideTick = 0;
        if (fullBlitzStarted) {
            CombatCameraClient.beginStrongBlitzSlideRecovery();
        }
    }

    /**
     * Takes 8 moving calls, then finishes on the ninth. That call sends a cancel if nothing hit
     * and resets the combo. Probes go out on every call until a hit is marked.
     */
    private static void applyFullMissSlide(LocalPlayer player) {
        int totalTicks = FULL_MISS_SLIDE_FAST_TICKS + FULL_MISS_SLIDE_EASE_TICKS;

        if (!CombatComboClient.isHitSentForCurrentStageForChild()) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.fullTravelProbe(committedYaw, committedPitch));
        }

        if (fullMissSlideTick >= totalTicks) {
            fullMissSlideActive = false;
            fullMissSlideTick = 0;
            if (!CombatComboClient.isHitSentForCurrentStageForChild()) {
                ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.cancel());
                CombatComboClient.setHitSentForCurrentStageFromChild(true);
            }
            CombatComboClient.resetComboFromChild(player);
            return;
        }

        double stepDistance;
        // Ticks 0 to 2 use 0.5. Tick 3 uses ease index 0 (0.5) and tick 7 uses index 4 (0.1).
        if (fullMissSlideTick < FULL_MISS_SLIDE_FAST_TICKS) {
            stepDistance = FULL_MISS_SLIDE_FAST_STEP;
        } else {
            int easeIndex = fullMissSlideTick - FULL_MISS_SLIDE_FAST_TICKS;
            stepDistance = FULL_MISS_SLIDE_EASE_STEPS[easeIndex];
        }

        // The X/Z step is (-sin yaw, cos yaw) times the distance. Yaw 0 moves along +Z and yaw 90
        // along -X. The lunge and the other slides use the same formula.
        double radians = Math.toRadians((double) committedYaw);
        double stepX = -Math.sin(radians) * stepDistance;
        double stepZ = Math.cos(radians) * stepDistance;
        double beforeX = player.m_20185_();
        double beforeZ = player.m_20189_();
        // Moves by the step with a MoverType.SELF move. A blocked step ends the blitz FOV early.
        player.m_6478_(MoverType.SELF, new Vec3(stepX, 0.0D, stepZ));
        if (fullBlitzStarted && wasHorizontalMovementBlocked(player, beforeX, beforeZ, stepX, stepZ)) {
            CombatCameraClient.endStrongBlitzFovRapidly();
        }
        // Keeps only vertical motion, so this step is the only horizontal travel on this tick.
        player.m_20334_(0.0D, player.m_20184_().f_82480_, 0.0D);
        fullMissSlideTick++;
    }

    /**
     * A linear ease-out over 5 ticks with weights 5 down to 1 over a total of 15. Steps run from
     * 0.65 * 5 / 15 ≈ 0.217 down to 0.65 / 15 ≈ 0.043 and sum to 0.65.
     */
    private static void applyFullImpactSlide(LocalPlayer player) {
        if (!fullImpactSlideActive || fullImpactSlideTick >= FULL_IMPACT_SLIDE_TICKS) {
            fullImpactSlideActive = false;
            fullImpactSlideTick = 0;
            return;
        }

        int remainingWeight = FULL_IMPACT_SLIDE_TICKS - fullImpactSlideTick;
        double totalWeight = (double) (FULL_IMPACT_SLIDE_TICKS * (FULL_IMPACT_SLIDE_TICKS + 1)) / 2.0D;
        double stepDistance = FULL_IMPACT_SLIDE_DISTANCE * (double) remainingWeight / totalWeight;
        double radians = Math.toRadians((double) committedYaw);
        double stepX = -Math.sin(radians) * stepDistance;
        double stepZ = Math.cos(radians) * stepDistance;
        double beforeX = player.m_20185_();
        double beforeZ = player.m_20189_();
        player.m_6478_(MoverType.SELF, new Vec3(stepX, 0.0D, stepZ));
        if (fullBlitzStarted && wasHorizontalMovementBlocked(player, beforeX, beforeZ, stepX, stepZ)) {
            CombatCameraClient.endStrongBlitzFovRapidly();
        }
        player.m_20334_(0.0D, player.m_20184_().f_82480_, 0.0D);

        fullImpactSlideTick++;
        if (fullImpactSlideTick >= FULL_IMPACT_SLIDE_TICKS) {
            fullImpactSlideActive = false;
            fullImpactSlideTick = 0;
        }
    }

    /**
     * The same ease-out over 6 ticks with a total weight of 21. The first step is 0.9 * 6 / 21 ≈
     * 0.257 and the last ≈ 0.043, summing to 0.9. Unlike the miss and impact slides, it leaves the
     * player's motion as is.
     */
    private static void applyUppercutSetupSlide(LocalPlayer player) {
        if (!uppercutSetupSlideActive || uppercutSetupSlideTick >= UPPERCUT_SETUP_SLIDE_TICKS) {
            uppercutSetupSlideActive = false;
            uppercutSetupSlideTick = 0;
            return;
        }

        int remainingWeight = UPPERCUT_SETUP_SLIDE_TICKS - uppercutSetupSlideTick;
        double totalWeight = (double) (UPPERCUT_SETUP_SLIDE_TICKS * (UPPERCUT_SETUP_SLIDE_TICKS + 1)) / 2.0D;
        double stepDistance = UPPERCUT_SETUP_SLIDE_DISTANCE * (double) remainingWeight / totalWeight;
        double radians = Math.toRadians((double) committedYaw);
        double stepX = -Math.sin(radians) * stepDistance;
        double stepZ = Math.cos(radians) * stepDistance;
        double beforeX = player.m_20185_();
        double beforeZ = player.m_20189_();
        player.m_6478_(MoverType.SELF, new Vec3(stepX, 0.0D, stepZ));
        if (fullBlitzStarted && wasHorizontalMovementBlocked(player, beforeX, beforeZ, stepX, stepZ)) {
            CombatCameraClient.endStrongBlitzFovRapidly();
        }

        uppercutSetupSlideTick++;
        if (uppercutSetupSlideTick >= UPPERCUT_SETUP_SLIDE_TICKS) {
            uppercutSetupSlideActive = false;
            uppercutSetupSlideTick = 0;
        }
    }

    /**
     * Splits the distance evenly over movementTicks. A tick count of zero or less clears the lunge
     * instead of dividing, and a negative delay counts as 0.
     */
    private static void beginLunge(float yaw, double distance, int movementTicks, int delayTicks) {
        if (movementTicks <= 0) {
            clearLunge();
            return;
        }

        double yawRadians = Math.toRadians((double) yaw);
        double distancePerTick = distance / (double) movementTicks;
        lungeStepX = -Math.sin(yawRadians) * distancePerTick;
        lungeStepZ = Math.cos(yawRadians) * distancePerTick;
        lungeTicksRemaining = movementTicks;
        lungeDelayTicksRemaining = Math.max(delayTicks, 0);
    }

    /**
     * Delay ticks don't move the player. On the tick the delay reaches zero, a normal full release
     * sends the launch poof. Its first moving tick then starts the blitz FOV and whoosh, and its
     * last moving tick begins the slide recovery.
     */
    private static void applyLunge(LocalPlayer player) {
        if (lungeDelayTicksRemaining > 0) {
            lungeDelayTicksRemaining--;
            if (lungeDelayTicksRemaining == 0 && releaseActive && releaseFull && !releaseFromFury) {
                ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.fullLaunchPoof());
            }
            return;
        }

        if (lungeTicksRemaining <= 0) {
            return;
        }

        if (releaseActive && releaseFull && !releaseFromFury && !fullBlitzStarted) {
            fullBlitzStarted = true;
            CombatCameraClient.beginStrongBlitzFov();
            CombatCameraClient.playStrongBlitzWhoosh(player);
        }

        double beforeX = player.m_20185_();
        double beforeZ = player.m_20189_();
        player.m_6478_(MoverType.SELF, new Vec3(lungeStepX, 0.0D, lungeStepZ));
        if (fullBlitzStarted && wasHorizontalMovementBlocked(player, beforeX, beforeZ, lungeStepX, lungeStepZ)) {
            CombatCameraClient.endStrongBlitzFovRapidly();
        }
        lungeTicksRemaining--;
        if (lungeTicksRemaining <= 0 && fullBlitzStarted) {
            CombatCameraClient.beginStrongBlitzSlideRecovery();
        }
    }

    private static void clearLunge() {
        lungeTicksRemaining = 0;
        lungeDelayTicksRemaining = 0;
        lungeStepX = 0.0D;
        lungeStepZ = 0.0D;
    }

    // Counts as blocked on a horizontal collision or when far less than the requested distance was covered.
    private static boolean wasHorizontalMovementBlocked(LocalPlayer player, double beforeX, double beforeZ, double requestedX, double requestedZ) {
        // Steps shorter than 1e-4 blocks never count. Otherwise the check compares squared
        // lengths: covering under about 35% of the step counts, since 0.35² ≈ 0.12. For example,
        // moving 0.3 of a 1.0 step counts, while 0.4 doesn't.
        double requestedDistanceSquared = requestedX * requestedX + requestedZ * requestedZ;
        if (requestedDistanceSquared <= 1.0E-8D) {
            return false;
        }

        double movedX = player.m_20185_() - beforeX;
        double movedZ = player.m_20189_() - beforeZ;
        double movedDistanceSquared = movedX * movedX + movedZ * movedZ;
        return player.f_19862_ || movedDistanceSquared < requestedDistanceSquared * 0.12D;
    }

    /**
     * Clears every normal charge, release, slide and lunge field, but not the fury charge fields.
     * A cancel goes out only when asked, with a charge or release running and no hit sent yet.
     */
    public static void resetState(LocalPlayer player, boolean sendServerCancel) {
        if (sendServerCancel && (charging || releaseActive) && !CombatComboClient.isHitSentForCurrentStageForChild()) {
            ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.cancel());
        }

        if (fullBlitzStarted) {
            CombatCameraClient.endStrongBlitzFovRapidly();
            fullBlitzStarted = false;
        }
        holdPending = false;
        holdPendingTicks = 0;
        charging = false;
        comboFollowupFastCharge = false;
        uppercutRequestedDuringCharge = false;
        releaseActive = false;
        releaseFull = false;
        releaseUppercut = false;
        releaseFromFury = false;
        earlyReleaseOverHalf = false;
        uppercutSetupSlideActive = false;
        uppercutSetupSlideTick = 0;
        uppercutPoseHoldActive = false;
        normalUppercutFollowupBufferOpen = false;
        fullMissSlideActive = false;
        fullMissSlideTick = 0;
        fullImpactSlideActive = false;
        fullImpactSlideTick = 0;
        clearLunge();
        FirstPersonCombatClient.stopStrongPunchAnimation();
        // With a player, the committed angles follow the view; without one they become 0.
        if (player != null) {
            committedYaw = player.m_146908_();
            committedPitch = player.m_146909_();
        } else {
            committedYaw = 0.0F;
            committedPitch = 0.0F;
        }
    }

    /**
     * Resets without a server cancel, then takes the current view as the committed facing.
     */
    public static void resetForFreshNormalAttack(LocalPlayer player) {
        resetState(player, false);
        setCommittedFacingToView(player);
    }
}
