/*
 * Computes a per-frame field-of-view multiplier for combat moves on the client and applies it
 * through the ComputeFov viewport event. Other combat client classes call the public begin and end
 * methods to start a strong-charge recovery or a blitz overshoot. The charge pinch, dash,
 * side-slide and impact-pause factors are read each frame from StrongPunchClient,
 * StrongKickClient, CombatComboClient, CombatDashInput and DropKickClient. Each effect keeps its
 * own static multiplier, and onCombatFov multiplies them all together. Frame-driven effects ease
 * by wall-clock time from System.nanoTime, while the charge recovery counts down in onClientTick,
 * which also resets state when there is no player or the camera leaves first person.
 */
package net.mcreator.cybercraft.client.animation;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/*
 * Client-only combat camera effects.
 *
 * Owns the strong-hit charge FOV pinch and its brief recovery, the blitz FOV
 * overshoot, and the dash, side-slide and impact-pause FOV modifiers.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CombatCameraClient {

    // After a strong-hit charge ends, ease the pinch back to normal FOV over a few ticks
    // so the camera does not snap from pinched back to normal in a single frame.
    private static final int STRONG_CHARGE_ZOOM_RECOVERY_TICKS = 3;
    /**
     * A half-charged strong punch or kick gives 1 - 0.15 * 0.5 = 0.925.
     */
    private static final double STRONG_MAX_ZOOM_AMOUNT = 0.15D; // 15% FOV reduction
    /**
     * While an ordinary dash is active, the dash FOV widens toward this value, and afterwards it
     * eases back to 1.0. The ease-in rate is twice the ease-out rate.
     */
    private static final double DASH_FOV_TARGET_MULTIPLIER = 1.15D;
    /**
     * Speeds are per-second rates for an exponential ease: each frame closes 1 - exp(-speed *
     * seconds) of the remaining gap. At about 60 fps (0.0167 s), a dash starting at 1.0 reaches
     * 1.0 + 0.15 * 0.259 ≈ 1.039 after one frame.
     */
    private static final double DASH_FOV_EASE_IN_SPEED = 18.0D;
    private static final double DASH_FOV_EASE_OUT_SPEED = 9.0D;
    /**
     * Caps the per-frame time step, so a stall moves the dash multiplier at most 1 - exp(-18 *
     * 0.05) ≈ 59% of the way in one frame instead of jumping straight to the target.
     */
    private static final double DASH_FOV_MAX_FRAME_DELTA_SECONDS = 0.05D;

    /**
     * Blitz targets sit above 1.0, so they widen the FOV. A strong punch always uses its full
     * value, while a strong kick picks one of the four kick targets by release tier.
     */
    private static final double STRONG_PUNCH_FULL_BLITZ_FOV_TARGET = 1.18D;
    private static final double STRONG_KICK_FULL_BLITZ_FOV_TARGET = 1.25D;
    private static final double STRONG_KICK_LOW_BLITZ_FOV_TARGET = 1.10D;
    private static final double STRONG_KICK_MEDIUM_BLITZ_FOV_TARGET = 1.15D;
    private static final double STRONG_KICK_HIGH_BLITZ_FOV_TARGET = 1.20D;
    /**
     * At the 0.05 s cap, one rush frame closes 1 - exp(-1) ≈ 63% of the gap to the target.
     */
    private static final double STRONG_BLITZ_FOV_EASE_IN_SPEED = 20.0D;
    // Slower recovery lets the slide moment read before the FOV returns to normal.
    private static final double STRONG_BLITZ_FOV_SLIDE_RECOVERY_SPEED = 6.0D;
    // Fast recovery used when the blitz is ended abruptly.
    private static final double STRONG_BLITZ_FOV_RAPID_RECOVERY_SPEED = 30.0D;
    private static final double STRONG_BLITZ_FOV_MAX_FRAME_DELTA_SECONDS = 0.05D;
    /**
     * In IDLE there is no blitz effect and onCombatFov skips the update. RUSH eases toward the
     * target, and both recovery modes ease toward 1.0 at different speeds.
     */
    private static final int STRONG_BLITZ_IDLE = 0;
    private static final int STRONG_BLITZ_RUSH = 1;
    private static final int STRONG_BLITZ_SLIDE_RECOVERY = 2;
    private static final int STRONG_BLITZ_RAPID_RECOVERY = 3;

    /**
     * At full side-slide progress, the FOV is narrowed to 0.85 of normal.
     */
    private static final double SIDE_SLIDE_MAX_ZOOM_AMOUNT = 0.15D;
    /**
     * Once both the slide and the brake have ended, the leftover multiplier eases back to 1.0. At
     * the 0.05 s cap, one frame closes 1 - exp(-1.1) ≈ 67% of the gap.
     */
    private static final double SIDE_SLIDE_FOV_RECOVERY_SPEED = 22.0D;
    private static final double SIDE_SLIDE_FOV_MAX_FRAME_DELTA_SECONDS = 0.05D;
    /**
     * An impact pause multiplies the FOV by 0.72 at its start and by 0.72 * 0.80 = 0.576 when its
     * progress reaches 1. If a drop-kick pause and a torso-impact pause are active together, both
     * factors apply.
     */
    private static final double DROP_KICK_IMPACT_FOV_MULTIPLIER = 0.72D;
    private static final double DROP_KICK_PROGRESSIVE_ZOOM_END = 0.80D;
    /**
     * Client ticks left in the charge recovery. It counts 3, 2, 1 and only decrements while no
     * charge is active.
     */
    private static int strongChargeZoomRecoveryTicksRemaining = 0;
    // The recovery ticks down on real client ticks, but frame rendering is usually
    // higher frequency. Capture the pinched multiplier at recovery start and
    // interpolate between it and normal across the full recovery window so the
    // release does not pop over one or two frames.
    private static double strongChargeZoomRecoveryStartMultiplier = 1.0;
    /**
     * The most recent charge pinch that onCombatFov saw during a strong punch, fury or kick
     * charge. beginStrongChargeZoomRecovery uses it as the starting point.
     */
    private static double lastStrongChargeZoomMultiplier = 1.0;
    private static double dashFovMultiplier = 1.0;
    /**
     * A zero in any of the last-frame clocks means the clock is not started. The next update then
     * only stamps the time and returns the current multiplier, so no delta is ever measured
     * against zero.
     */
    private static long dashFovLastFrameNanos = 0L;
    private static double strongBlitzFovMultiplier = 1.0;
    private static double strongBlitzFovTargetMultiplier = 1.0;
    private static long strongBlitzFovLastFrameNanos = 0L;
    /**
     * Starts in IDLE. The begin methods move it to RUSH, and it returns to IDLE only through
     * resetStrongBlitzFovState.
     */
    private static int strongBlitzFovMode = STRONG_BLITZ_IDLE;
    private static double sideSlideFovMultiplier = 1.0;
    private static long sideSlideFovLastFrameNanos = 0L;
    /**
     * Latches the multiplier at the moment braking began, so the brake eases from wherever the
     * slide zoom was rather than from a fixed value.
     */
    private static boolean sideSlideBrakeFovActive = false;
    private static double sideSlideBrakeFovStartMultiplier = 1.0;

    private CombatCameraClient() {
    }

    /**
     * Clears charge recovery entirely. Afterwards beginStrongChargeZoomRecovery sees a last
     * multiplier of 1.0 and starts no recovery.
     */
    public static void resetStrongChargeZoomState() {
        strongChargeZoomRecoveryTicksRemaining = 0;
        strongChargeZoomRecoveryStartMultiplier = 1.0D;
        lastStrongChargeZoomMultiplier = 1.0D;
    }

    /**
     * Call this when a strong charge ends. It latches the last pinch so that
     * getStrongChargeZoomRecoveryMultiplier can ease from it. Calling it again restarts the three
     * ticks from the current last multiplier.
     */
    public static void beginStrongChargeZoomRecovery() {
        // Nothing to recover if the charge never pinched the FOV.
        if (lastStrongChargeZoomMultiplier >= 0.9999D) {
            strongChargeZoomRecoveryTicksRemaining = 0;
            strongChargeZoomRecoveryStartMultiplier = 1.0D;
            return;
        }

        strongChargeZoomRecoveryStartMultiplier = lastStrongChargeZoomMultiplier;
        strongChargeZoomRecoveryTicksRemaining = STRONG_CHARGE_ZOOM_RECOVERY_TICKS;
    }

    /**
     * Steps the pinch back toward 1.0 in thirds. With a start of 0.85, three remaining ticks give
     * 0.85, two give 0.90, one gives 0.95, and zero returns 1.0.
     */
    private static double getStrongChargeZoomRecoveryMultiplier() {
        if (strongChargeZoomRecoveryTicksRemaining <= 0) {
            return 1.0D;
        }

        double elapsedTicks = (double) (STRONG_CHARGE_ZOOM_RECOVERY_TICKS - strongChargeZoomRecoveryTicksRemaining);
        double progress = Math.min(Math.max(elapsedTicks / (double) STRONG_CHARGE_ZOOM_RECOVERY_TICKS, 0.0D), 1.0D);
        return strongChargeZoomRecoveryStartMultiplier + ((1.0D - strongChargeZoomRecoveryStartMultiplier) * progress);
    }

    public static void beginStrongBlitzFov() {
        beginStrongBlitzFov(STRONG_PUNCH_FULL_BLITZ_FOV_TARGET);
    }

    /**
     * Tier 3 and above maps to 1.25, tier 2 to 1.20, and tier 1 to 1.15. Tier 0 or any negative
     * tier maps to 1.10.
     */
    public static void beginStrongKickBlitzFov(int releaseTier) {
        final double target;
        if (releaseTier >= 3) {
            target = STRONG_KICK_FULL_BLITZ_FOV_TARGET;
        } else if (releaseTier == 2) {
            target = STRONG_KICK_HIGH_BLITZ_FOV_TARGET;
        } else if (releaseTier == 1) {
            target = STRONG_KICK_MEDIUM_BLITZ_FOV_TARGET;
        } else {
            target = STRONG_KICK_LOW_BLITZ_FOV_TARGET;
        }
        beginStrongBlitzFov(target);
    }

    /**
     * Targets below 1.0 are raised to 1.0, so a blitz can only widen the FOV. The clock starts
     * here only if it is not already running, so an ease in progress keeps its timing.
     */
    private static void beginStrongBlitzFov(double targetMultiplier) {
        strongBlitzFovTargetMultiplier = Math.max(1.0D, targetMultiplier);
        strongBlitzFovMode = STRONG_BLITZ_RUSH;
        if (strongBlitzFovLastFrameNanos == 0L) {
            strongBlitzFovLastFrameNanos = System.nanoTime();
        }
    }

    /**
     * Only a rush, or a slide recovery already under way, switches to slide recovery. A rapid
     * recovery is never slowed down, and an idle blitz is not restarted.
     */
    public static void beginStrongBlitzSlideRecovery() {
        if (strongBlitzFovMode == STRONG_BLITZ_RAPID_RECOVERY
                || strongBlitzFovMode == STRONG_BLITZ_IDLE) {
            return;
        }
        strongBlitzFovMode = STRONG_BLITZ_SLIDE_RECOVERY;
    }

    /**
     * Returns early only when the blitz is idle and already at 1.0. Otherwise the following frames
     * ease toward 1.0 at the rapid speed and reset to IDLE once within 0.0005.
     */
    public static void endStrongBlitzFovRapidly() {
        if (strongBlitzFovMode == STRONG_BLITZ_IDLE
                && Math.abs(strongBlitzFovMultiplier - 1.0D) < 0.0001D) {
            return;
        }
        strongBlitzFovMode = STRONG_BLITZ_RAPID_RECOVERY;
        if (strongBlitzFovLastFrameNanos == 0L) {
            strongBlitzFovLastFrameNanos = System.nanoTime();
        }
    }

    public static void playStrongBlitzWhoosh(LocalPlayer player) {
        // Plays nothing when the player or the result of m_9236_ is null.
        if (player == null || player.m_9236_() == null) {
            return;
        }
        player.m_9236_().m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12517_, SoundSource.PLAYERS,
                0.70F, 1.20F,
                false
        );
    }

    public static void playStrongKickBlitzWhoosh(LocalPlayer player, int releaseTier) {
        if (player == null || player.m_9236_() == null) {
            return;
        }
        // Lower tiers pass smaller volume values and larger pitch values. Tier 3 and above uses
        // the same 0.70 and 1.20 as playStrongBlitzWhoosh.
        final float volume;
        final float pitch;
        if (releaseTier >= 3) {
            volume = 0.70F;
            pitch = 1.20F;
        } else if (releaseTier == 2) {
            volume = 0.58F;
            pitch = 1.27F;
        } else if (releaseTier == 1) {
            volume = 0.48F;
            pitch = 1.34F;
        } else {
            volume = 0.38F;
            pitch = 1.42F;
        }
        player.m_9236_().m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12517_, SoundSource.PLAYERS,
                volume, pitch,
                false
        );
    }

    /**
     * Called once per rendered frame from onCombatFov, only in first person and when the mode is
     * not IDLE.
     */
    private static double updateStrongBlitzFovMultiplier() {
        long nowNanos = System.nanoTime();
        if (strongBlitzFovLastFrameNanos == 0L) {
            strongBlitzFovLastFrameNanos = nowNanos;
            return strongBlitzFovMultiplier;
        }

        // Clamped to 0 to 0.05 s, so a negative difference freezes the ease and a long gap counts
        // as a single 0.05 s step.
        double deltaSeconds = Math.min(Math.max((double) (nowNanos - strongBlitzFovLastFrameNanos) / 1_000_000_000.0D, 0.0D), STRONG_BLITZ_FOV_MAX_FRAME_DELTA_SECONDS);
        strongBlitzFovLastFrameNanos = nowNanos;

        // Only RUSH aims above 1.0. The two recoveries both aim at 1.0 and differ only in speed.
        double target = strongBlitzFovMode == STRONG_BLITZ_RUSH ? strongBlitzFovTargetMultiplier : 1.0D;
        final double speed;
        if (strongBlitzFovMode == STRONG_BLITZ_RUSH) {
            speed = STRONG_BLITZ_FOV_EASE_IN_SPEED;
        } else if (strongBlitzFovMode == STRONG_BLITZ_SLIDE_RECOVERY) {
            speed = STRONG_BLITZ_FOV_SLIDE_RECOVERY_SPEED;
        } else {
            speed = STRONG_BLITZ_FOV_RAPID_RECOVERY_SPEED;
        }
        // The ease does not depend on frame rate: two frames of dt blend the same as one frame of
        // 2 * dt. With speed 6 at 0.0167 s the blend is about 0.095, so 1.25 becomes about 1.226.
        double blend = 1.0D - Math.exp(-speed * deltaSeconds);
        strongBlitzFovMultiplier += (target - strongBlitzFovMultiplier) * blend;

        // The snap back to IDLE happens only on the way down. During RUSH the multiplier
        // approaches its target without snapping.
        if (target == 1.0D && Math.abs(strongBlitzFovMultiplier - 1.0D) < 0.0005D) {
            resetStrongBlitzFovState();
        }
        return strongBlitzFovMultiplier;
    }

    private static void resetStrongBlitzFovState() {
        strongBlitzFovMultiplier = 1.0D;
        strongBlitzFovTargetMultiplier = 1.0D;
        strongBlitzFovLastFrameNanos = 0L;
        strongBlitzFovMode = STRONG_BLITZ_IDLE;
    }

    /**
     * Uses the same timed ease as the blitz, driven each frame by whether an ordinary dash is
     * active. It snaps to either target when within 0.0001 and keeps its clock running.
     */
    private static double updateDashFovMultiplier(boolean dashActive) {
        long nowNanos = System.nanoTime();
        if (dashFovLastFrameNanos == 0L) {
            dashFovLastFrameNanos = nowNanos;
            return dashFovMultiplier;
        }

        double deltaSeconds = Math.min(Math.max((double) (nowNanos - dashFovLastFrameNanos) / 1_000_000_000.0D, 0.0D), DASH_FOV_MAX_FRAME_DELTA_SECONDS);
        dashFovLastFrameNanos = nowNanos;

        double target = dashActive ? DASH_FOV_TARGET_MULTIPLIER : 1.0D;
        double speed = dashActive ? DASH_FOV_EASE_IN_SPEED : DASH_FOV_EASE_OUT_SPEED;
        double blend = 1.0D - Math.exp(-speed * deltaSeconds);
        dashFovMultiplier += (target - dashFovMultiplier) * blend;

        if (Math.abs(target - dashFovMultiplier) < 0.0001D) {
            dashFovMultiplier = target;
        }
        return dashFovMultiplier;
    }

    private static void resetDashFovState() {
        dashFovMultiplier = 1.0D;
        dashFovLastFrameNanos = 0L;
    }

    /**
     * Handles three cases in priority order. While braking, it eases from the latched multiplier
     * to 1.0 along the brake progress. While sliding, it sets the pinch directly from slide
     * progress. Otherwise it eases the leftover back to 1.0 over time.
     */
    private static double updateSideSlideFovMultiplier(double partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            resetSideSlideFovState();
            return 1.0D;
        }

        long nowNanos = System.nanoTime();
        // Braking is checked first, so it wins if CombatDashInput reports both braking and
        // sliding.
        if (CombatDashInput.isSideSlideDashBrakeActive(minecraft.f_91074_)) {
            if (!sideSlideBrakeFovActive) {
                sideSlideBrakeFovActive = true;
                sideSlideBrakeFovStartMultiplier = sideSlideFovMultiplier;
            }
            // Stamping the clock in the progress-driven branches keeps the timed recovery from
            // seeing a large gap when it takes over.
            sideSlideFovLastFrameNanos = nowNanos;
            double brakeProgress = CombatDashInput.getSideSlideDashBrakeProgress(minecraft.f_91074_, partialTick);
            // This is smoothstep, 3p² - 2p³, which eases in and out. It maps 0.25 to about 0.156,
            // 0.5 to 0.5, and 1 to 1.
            double easedBrakeProgress = brakeProgress * brakeProgress * (3.0D - (2.0D * brakeProgress));
            sideSlideFovMultiplier = sideSlideBrakeFovStartMultiplier
                    + ((1.0D - sideSlideBrakeFovStartMultiplier) * easedBrakeProgress);
            return sideSlideFovMultiplier;
        }

        if (CombatDashInput.isSideSlideMovementActive(minecraft.f_91074_)) {
            sideSlideBrakeFovActive = false;
            sideSlideBrakeFovStartMultiplier = 1.0D;
            sideSlideFovLastFrameNanos = nowNanos;
            double progress = CombatDashInput.getSideSlideProgress(minecraft.f_91074_, partialTick);
            double easedProgress = progress * progress * (3.0D - (2.0D * progress));
            // At progress 0.5 the eased value is 0.5, giving 1 - 0.15 * 0.5 = 0.925.
            sideSlideFovMultiplier = 1.0D - (SIDE_SLIDE_MAX_ZOOM_AMOUNT * easedProgress);
            return sideSlideFovMultiplier;
        }
        sideSlideBrakeFovActive = false;
        sideSlideBrakeFovStartMultiplier = 1.0D;

        // A zero clock means no slide or brake has run since the last reset, so there is nothing
        // to ease.
        if (sideSlideFovLastFrameNanos == 0L) {
            sideSlideFovMultiplier = 1.0D;
            return sideSlideFovMultiplier;
        }

        double deltaSeconds = Math.min(Math.max((double) (nowNanos - sideSlideFovLastFrameNanos) / 1_000_000_000.0D, 0.0D), SIDE_SLIDE_FOV_MAX_FRAME_DELTA_SECONDS);
        sideSlideFovLastFrameNanos = nowNanos;
        double blend = 1.0D - Math.exp(-SIDE_SLIDE_FOV_RECOVERY_SPEED * deltaSeconds);
        sideSlideFovMultiplier += (1.0D - sideSlideFovMultiplier) * blend;
        // The reset zeroes the clock, so later frames take the early return above.
        if (Math.abs(1.0D - sideSlideFovMultiplier) < 0.0001D) {
            resetSideSlideFovState();
        }
        return sideSlideFovMultiplier;
    }

    private static void resetSideSlideFovState() {
        sideSlideFovMultiplier = 1.0D;
        sideSlideFovLastFrameNanos = 0L;
        sideSlideBrakeFovActive = false;
        sideSlideBrakeFovStartMultiplier = 1.0D;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Work is done only at the END phase, so it runs once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // With no player, every frame-driven effect is reset. In any perspective other than first
        // person, only the blitz is reset.
        if (minecraft.f_91074_ == null) {
            resetDashFovState();
            resetSideSlideFovState();
            resetStrongBlitzFovState();
        } else if (minecraft.f_91066_.m_92176_() != CameraType.FIRST_PERSON) {
            // Blitz overshoot should only affect first-person combat. If the player
            // changes camera perspective mid-rush, snap the modifier back instead of
            // carrying it into third-person or front-view rendering.
            resetStrongBlitzFovState();
        }
        // The countdown pauses while any charge is running, so a charge started during recovery
        // holds the recovery at its current step.
        if (strongChargeZoomRecoveryTicksRemaining > 0
                && !StrongPunchClient.isCharging()
                && !StrongKickClient.isCharging()
                && !StrongPunchClient.isFuryChargeActive()) {
            strongChargeZoomRecoveryTicksRemaining--;
        }

        // When the countdown ends, the start multiplier is cleared. The last multiplier is cleared
        // only if no charge is running, so a live charge keeps its latest pinch for the next
        // beginStrongChargeZoomRecovery.
        if (strongChargeZoomRecoveryTicksRemaining <= 0) {
            strongChargeZoomRecoveryTicksRemaining = 0;
            strongChargeZoomRecoveryStartMultiplier = 1.0D;
            if (!StrongPunchClient.isCharging()
                    && !StrongKickClient.isCharging()
                    && !StrongPunchClient.isFuryChargeActive()) {
                lastStrongChargeZoomMultiplier = 1.0D;
            }
        }
    }

    @SubscribeEvent
    public static void onCombatFov(ViewportEvent.ComputeFov event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        double fovMultiplier = 1.0D;
        double activeStrongChargeMultiplier = 1.0D;

        boolean strongPunchZoom = StrongPunchClient.isCharging() || StrongPunchClient.isFuryChargeActive();
        if (strongPunchZoom) {
            // A fury charge takes its ticks and full-charge length from StrongPunchClient. An
            // ordinary strong punch takes its elapsed ticks from CombatComboClient's current
            // stage.
            int chargeTicks = StrongPunchClient.isFuryChargeActive()
                    ? StrongPunchClient.getFuryChargeTicks()
                    : CombatComboClient.getStageElapsedTicksForChild();
            int fullChargeTicks = StrongPunchClient.isFuryChargeActive()
                    ? StrongPunchClient.getFuryFullChargeTicks()
                    : StrongPunchClient.getFullChargeTicks();
            // For example, 10 of 20 ticks gives progress 0.5 and a multiplier of 0.925. Progress
            // is clamped, so overcharging stays at 0.85.
            double progress = Math.min(Math.max((double) chargeTicks / (double) fullChargeTicks, 0.0D), 1.0D);
            activeStrongChargeMultiplier = 1.0D - (STRONG_MAX_ZOOM_AMOUNT * progress);
            fovMultiplier *= activeStrongChargeMultiplier;
        }

        boolean strongKickZoom = StrongKickClient.isCharging();
        if (strongKickZoom) {
            int chargeTicks = CombatComboClient.getStageElapsedTicksForChild();
            int fullChargeTicks = StrongKickClient.getFullChargeTicks();
            double progress = Math.min(Math.max((double) chargeTicks / (double) fullChargeTicks, 0.0D), 1.0D);
            // If a punch and a kick charge at once, both pinches multiply, but only the kick's
            // value is kept for recovery.
            activeStrongChargeMultiplier = 1.0D - (STRONG_MAX_ZOOM_AMOUNT * progress);
            fovMultiplier *= activeStrongChargeMultiplier;
        }

        if (strongPunchZoom || strongKickZoom) {
            lastStrongChargeZoomMultiplier = activeStrongChargeMultiplier;
        }
        // The recovery factor applies only when no charge is active, so it never stacks with a
        // live pinch.
        if (!StrongPunchClient.isCharging()
                && !StrongKickClient.isCharging()
                && !StrongPunchClient.isFuryChargeActive()
                && strongChargeZoomRecoveryTicksRemaining > 0) {
            fovMultiplier *= getStrongChargeZoomRecoveryMultiplier();
        }

        // Strong-hit blitz overshoot should only exist during first-person combat.
        if (minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON
                && strongBlitzFovMode != STRONG_BLITZ_IDLE) {
            double strongBlitzMultiplier = updateStrongBlitzFovMultiplier();
            if (Math.abs(strongBlitzMultiplier - 1.0D) > 0.0001D) {
                fovMultiplier *= strongBlitzMultiplier;
            }
        }

        // The dash and side-slide updates run every frame in any perspective, so their clocks and
        // eased values stay current.
        boolean dashActive = CombatDashInput.isOrdinaryDashActive(minecraft.f_91074_);
        double dashMultiplier = updateDashFovMultiplier(dashActive);
        if (Math.abs(dashMultiplier - 1.0D) > 0.0001D) {
            fovMultiplier *= dashMultiplier;
        }

        double sideSlideMultiplier = updateSideSlideFovMultiplier(event.getPartialTick());
        if (Math.abs(sideSlideMultiplier - 1.0D) > 0.0001D) {
            fovMultiplier *= sideSlideMultiplier;
        }

        // The impact zoom tightens as progress grows. At progress 0.5 the factor is 0.72 * 0.90 =
        // 0.648.
        if (DropKickClient.isForwardImpactPauseActive()) {
            double progressiveZoom = 1.0D
                    - ((1.0D - DROP_KICK_PROGRESSIVE_ZOOM_END)
                    * DropKickClient.getForwardImpactProgress());
            fovMultiplier *= DROP_KICK_IMPACT_FOV_MULTIPLIER * progressiveZoom;
        }
        // Uses the same constants as the drop-kick pause, with progress taken from
        // StrongKickClient.
        if (StrongKickClient.isTorsoImpactPauseActive()) {
            double progressiveZoom = 1.0D
                    - ((1.0D - DROP_KICK_PROGRESSIVE_ZOOM_END)
                    * StrongKickClient.getTorsoImpactProgress());
            fovMultiplier *= DROP_KICK_IMPACT_FOV_MULTIPLIER * progressiveZoom;
        }

        // This is an exact comparison, so any change to the product is applied, and an untouched
        // 1.0 leaves the event as it was.
        if (fovMultiplier != 1.0D) {
            event.setFOV(event.getFOV() * fovMultiplier);
        }
    }

}
