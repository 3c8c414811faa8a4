/*
 * Draws the overheat meter with its brain icon above the hotbar, and a vertical recovery gauge to
 * the left of the meter, on each hotbar overlay pre-render. Values come from the local player's
 * capability. Static state keeps the smoothed values shown on screen and a 0..1 show/hide progress
 * for each gauge. Both advance by the real time measured between frames. The progress is
 * smooth-stepped into fade and slide offsets, with the bar's stage ending just after the brain's
 * begins. Positions move up by CombatStaminaHud.bottomHudShift. Two other methods expose the
 * overheat transition and the recovery state for other HUD code.
 */
package net.mcreator.cybercraft.client.hud;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the Overheat meter, its status brain and the Recovery Bar above the
 * hotbar.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class HudEvents {

    // ---- Centred Overheat meter ----
    private static final ResourceLocation OVERHEAT_OUTLINE = new ResourceLocation("reaperdork", "textures/gui_hud/overheat_outline.png");
    private static final ResourceLocation OVERHEAT_FILL = new ResourceLocation("reaperdork", "textures/gui_hud/overheat_fill.png");
    private static final ResourceLocation OVERHEAT_BACKGROUND = new ResourceLocation("reaperdork", "textures/gui_hud/overheat_background.png");
    private static final int BAR_WIDTH = 186;
    private static final int BAR_HEIGHT = 9;
    /**
     * The outline texture is four times the drawn 186x9 size and is scaled down when drawn.
     */
    private static final int OVERHEAT_OUTLINE_TEXTURE_WIDTH = 744;
    private static final int OVERHEAT_OUTLINE_TEXTURE_HEIGHT = 36;
    /**
     * Overheat is clamped to 0..200 and recovery to 0..100 before display.
     */
    private static final int MAX_OVERHEAT = 200;
    /**
     * The fill area is 184x7, inset one pixel on each side inside the 186x9 outline.
     */
    private static final int FILL_WIDTH = 184;
    private static final int FILL_HEIGHT = 7;

    // ---- Recovery Bar: a vertical gauge ----
    private static final ResourceLocation RECOVERY_OUTLINE = new ResourceLocation("reaperdork", "textures/gui_hud/recovery_outline.png");
    private static final ResourceLocation RECOVERY_FILL = new ResourceLocation("reaperdork", "textures/gui_hud/recovery_fill.png");
    private static final ResourceLocation RECOVERY_BACKGROUND = new ResourceLocation("reaperdork", "textures/gui_hud/recovery_background.png");
    /** Full outline size in HUD pixels. */
    private static final int RECOVERY_WIDTH = 10;
    private static final int RECOVERY_HEIGHT = 40;
    /** Inner fill area available for the depleting charge. */
    private static final int RECOVERY_FILL_WIDTH = 6;
    private static final int RECOVERY_FILL_HEIGHT = 38;
    private static final int MAX_RECOVERY = 100;
    /**
     * Per frame the displayed value closes 1 - exp(-10 * dt) of the gap. At 60 fps that is about
     * 15.4%.
     */
    private static final double BAR_SMOOTHING_SPEED = 10.0D;
    private static final double BAR_SNAP_EPSILON = 0.01D;
    /**
     * These persist between frames, so each gauge eases from its last drawn value toward the
     * capability value.
     */
    private static double displayedOverheat = 0.0D;
    private static double displayedRecovery = 0.0D;

    // Transition durations; both curves are smooth-stepped below.
    private static final float OVERHEAT_ENTER_SECONDS = 0.34F;
    private static final float OVERHEAT_EXIT_SECONDS = 0.30F;
    private static final float RECOVERY_ENTER_SECONDS = 0.20F;
    private static final float RECOVERY_EXIT_SECONDS = 0.26F;
    private static final int OVERHEAT_SLIDE_DISTANCE = 13;
    private static final int BRAIN_SLIDE_DISTANCE = 18;
    // Slightly overlap the bar's final motion with the brain's own stage.
    private static final float OVERHEAT_BAR_STAGE_END = 0.62F;
    private static final float BRAIN_STAGE_START = 0.58F;
    private static final int RECOVERY_SLIDE_DISTANCE = 7;

    // Lift applied to the vanilla status rows while the overheat meter is shown.
    private static final int VANILLA_STATUS_OVERHEAT_LIFT = 3;
    /**
     * Progress runs 0..1, where 1 means fully shown. It rises at the enter rate and falls at the
     * exit rate.
     */
    private static float overheatHudTransition = 0.0F;
    private static float recoveryHudTransition = 0.0F;
    /**
     * Zero means no frame has been timed yet, and the first delta then defaults to 1/60 s.
     */
    private static long lastHudRenderNanos = 0L;
    /**
     * Compared by identity to detect a new player object, which resets all animation state.
     */
    private static Player lastHudPlayer = null;

    private static final ResourceLocation BRAIN = new ResourceLocation("reaperdork", "textures/gui_hud/brain.png");
    private static final ResourceLocation BRAIN_BURNING = new ResourceLocation("reaperdork", "textures/gui_hud/brain_burning.png");

    public static boolean isOverheatHudVisible() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null)
            return false;

        CybercraftModVariables.PlayerVariables playerVars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                .orElse(null);
        if (playerVars == null)
            return false;

        // Stays true while the meter fades out after overheat has reached zero.
        return playerVars.Overheat > 0.0D || overheatHudTransition > 0.001F;
    }

    public static int vanillaStatusOverheatShift() {
        // Derived from the same shared transition used for rendering the bar.
        return Math.round(VANILLA_STATUS_OVERHEAT_LIFT * getOverheatBarEase());
    }

    /** The bar and the brain deliberately do not travel as one rigid unit. */
    private static float getOverheatBarEase() {
        // Example: transition 0.31 maps to 0.5 and smooth-steps to 0.5. The bar is fully in by
        // 0.62.
        return smoothStep(overheatHudTransition / OVERHEAT_BAR_STAGE_END);
    }

    private static float getBrainEase() {
        // The denominator is 0.42, so the brain ease stays 0 until 0.58. Transition 0.79 maps to
        // 0.5. The guard covers a start stage of 1 or more, where the brain would snap instead of
        // easing.
        float denominator = 1.0F - BRAIN_STAGE_START;
        if (denominator <= 0.0F)
            return overheatHudTransition >= 1.0F ? 1.0F : 0.0F;
        return smoothStep((overheatHudTransition - BRAIN_STAGE_START) / denominator);
    }

    /**
     * True while the player's Recovery Bar value is above zero.
     */
    public static boolean shouldMoveOffhandSlot() {
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null)
            return false;

        CybercraftModVariables.PlayerVariables playerVars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                .orElse(null);
        if (playerVars == null)
            return false;

        return playerVars.RecoveryBar > 0.0D;
    }

    private static float advanceTransition(float current, boolean visible, double deltaSeconds, float enterSeconds,
            float exitSeconds) {
        // Example: entering over 0.34 s at dt = 1/60 adds about 0.049 per frame, reaching 1 in
        // about 21 frames. A non-positive duration jumps straight to the end state.
        float duration = visible ? enterSeconds : exitSeconds;
        if (duration <= 0.0F)
            return visible ? 1.0F : 0.0F;

        float delta = (float) (deltaSeconds / duration);
        if (visible) {
            return Math.min(1.0F, current + delta);
        }
        return Math.max(0.0F, current - delta);
    }

    private static float smoothStep(float value) {
        // Clamps to 0..1, then applies 3t^2 - 2t^3. For example, 0.25 becomes 0.15625 and 0.5
        // stays 0.5.
        float t = Math.max(0.0F, Math.min(value, 1.0F));
        return t * t * (3.0F - 2.0F * t);
    }

    /**
     * Frame-rate independent eased chase. The snap prevents asymptotic
     * shimmer after either bar finishes its authoritative motion.
     */
    private static double smoothHudValue(double current, double target, double deltaSeconds) {
        // Snapping both before and after blending stops a gauge from creeping toward its target
        // forever.
        if (Math.abs(target - current) <= BAR_SNAP_EPSILON)
            return target;
        double blend = 1.0D - Math.exp(-BAR_SMOOTHING_SPEED * deltaSeconds);
        double result = current + (target - current) * blend;
        if (Math.abs(target - result) <= BAR_SNAP_EPSILON)
            return target;
        return result;
    }

    @SubscribeEvent
    public static void onRenderHud(RenderGuiOverlayEvent.Pre event) {
        // Runs only for the hotbar overlay's pre-event, so the gauges are drawn once per frame,
        // just before the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type())
            return;

        int screenWidth = event.getWindow().m_85445_();
        int screenHeight = event.getWindow().m_85446_();

        int x = (screenWidth - BAR_WIDTH) / 2;
        int staminaHudShift = CombatStaminaHud.bottomHudShift();
        // The meter sits 31 px above the bottom, plus the stamina line's shift when it is visible.
        int y = screenHeight - 31 - staminaHudShift;

        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null)
            return;

        CybercraftModVariables.PlayerVariables playerVars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
                .orElse(null);
        if (playerVars == null)
            return;

        double overheat = Math.max(0.0D, Math.min(playerVars.Overheat, MAX_OVERHEAT));
        double recovery = Math.max(0.0D, Math.min(playerVars.RecoveryBar, MAX_RECOVERY));
        boolean dangerMode = playerVars.Overheated;
        boolean overheatHudTargetVisible = overheat > 0.0D;
        boolean recoveryHudTargetVisible = recovery > 0.0D;

        long nowNanos = System.nanoTime();
        // For a new player object, including the first frame, values and transitions jump straight
        // to their targets instead of animating in from stale state.
        if (lastHudPlayer != player) {
            lastHudPlayer = player;
            displayedOverheat = overheat;
            displayedRecovery = recovery;
            overheatHudTransition = overheatHudTargetVisible ? 1.0F : 0.0F;
            recoveryHudTransition = recoveryHudTargetVisible ? 1.0F : 0.0F;
            lastHudRenderNanos = nowNanos;
        } else {
            // The delta is capped at 0.05 s, so a frame stall moves the animations by at most 50
            // ms worth.
            double deltaSeconds = lastHudRenderNanos == 0L ? (1.0D / 60.0D) : (nowNanos - lastHudRenderNanos) / 1_000_000_000.0D;
            lastHudRenderNanos = nowNanos;
            deltaSeconds = Math.max(0.0D, Math.min(deltaSeconds, 0.05D));

            displayedOverheat = smoothHudValue(displayedOverheat, overheat, deltaSeconds);
            displayedRecovery = smoothHudValue(displayedRecovery, recovery, deltaSeconds);

            overheatHudTransition = advanceTransition(overheatHudTransition, overheatHudTargetVisible, deltaSeconds,
                    OVERHEAT_ENTER_SECONDS, OVERHEAT_EXIT_SECONDS);
            recoveryHudTransition = advanceTransition(recoveryHudTransition, recoveryHudTargetVisible, deltaSeconds,
                    RECOVERY_ENTER_SECONDS, RECOVERY_EXIT_SECONDS);
        }

        // Authoritative endpoints must coincide exactly.
        if (overheat >= MAX_OVERHEAT) {
            displayedOverheat = MAX_OVERHEAT;
        } else if (overheat <= 0.0D) {
            displayedOverheat = 0.0D;
        }
        if (recovery >= MAX_RECOVERY) {
            displayedRecovery = MAX_RECOVERY;
        } else if (recovery <= 0.0D) {
            displayedRecovery = 0.0D;
        }

        // Overheat meter with the status brain.
        if (overheatHudTransition > 0.001F) {
            float overheatBarEase = getOverheatBarEase();
            float overheatBarAlpha = overheatBarEase;
            // At ease 0 the bar sits 13 px lower and fully transparent, and at ease 1 it is in
            // place.
            int overheatOffsetY = Math.round((1.0F - overheatBarEase) * OVERHEAT_SLIDE_DISTANCE);
            int animatedOverheatY = y + overheatOffsetY;

            float brainEase = getBrainEase();
            float brainAlpha = brainEase;
            int brainOffsetY = Math.round((1.0F - brainEase) * BRAIN_SLIDE_DISTANCE);

            // Without a level the time is 0, which freezes the danger pulse.
            long time = Minecraft.m_91087_().f_91073_ != null ? Minecraft.m_91087_().f_91073_.m_46467_() : 0;
            float red, green, blue;
            if (dangerMode) {
                // In danger mode green and blue pulse together between 0 and 1, so the fill swings
                // between red and white.
                float pulse = (float) (Math.sin(time * 0.3D) * 0.5D + 0.5D);
                red = 1.0F;
                green = pulse;
                blue = pulse;
            } else {
                // Example: 0 heat tints green (0,1,0), half heat tints yellow (1,1,0) and full
                // heat tints red (1,0,0).
                float heatPercent = (float) (displayedOverheat / MAX_OVERHEAT);
                red = Math.min(2.0F * heatPercent, 1.0F);
                green = Math.min(2.0F * (1.0F - heatPercent), 1.0F);
                blue = 0.0F;
            }

            // The background is drawn untinted but with the bar's alpha. The tint set here applies
            // to the blits that follow until it is reset.
            event.getGuiGraphics().m_280246_(1.0F, 1.0F, 1.0F, overheatBarAlpha);
            event.getGuiGraphics().m_280163_(OVERHEAT_BACKGROUND, x + 1, animatedOverheatY + 1, 0, 0, FILL_WIDTH, FILL_HEIGHT,
                    FILL_WIDTH, FILL_HEIGHT);

            event.getGuiGraphics().m_280246_(red, green, blue, overheatBarAlpha);

            // Example: a displayed value of 100 gives 100/200 * 184 = 92 px.
            int fillWidth = (int) Math.round(displayedOverheat / MAX_OVERHEAT * FILL_WIDTH);
            fillWidth = Math.max(0, Math.min(FILL_WIDTH, fillWidth));
            if (fillWidth > 0) {
                event.getGuiGraphics().m_280163_(OVERHEAT_FILL, x + 1, animatedOverheatY + 1, 0, 0, fillWidth, FILL_HEIGHT,
                        FILL_WIDTH, FILL_HEIGHT);
            }

            event.getGuiGraphics().m_280246_(1.0F, 1.0F, 1.0F, overheatBarAlpha);
            // This blit reads the full 744x36 texture region and draws it into the 186x9 bar,
            // after the fill so the outline overlays it.
            event.getGuiGraphics().m_280411_(OVERHEAT_OUTLINE, x, animatedOverheatY, BAR_WIDTH, BAR_HEIGHT, 0, 0,
                    OVERHEAT_OUTLINE_TEXTURE_WIDTH, OVERHEAT_OUTLINE_TEXTURE_HEIGHT, OVERHEAT_OUTLINE_TEXTURE_WIDTH,
                    OVERHEAT_OUTLINE_TEXTURE_HEIGHT);

            ResourceLocation brainTexture = dangerMode ? BRAIN_BURNING : BRAIN;
            int brainX = (screenWidth / 2) - 9; // 9 = half of 18 pixels
            // The brain sits 16 px above the bar's top (47 versus 31) and slides in from 18 px
            // lower during its own stage.
            int brainY = screenHeight - 47 - staminaHudShift + brainOffsetY;

            event.getGuiGraphics().m_280246_(1.0F, 1.0F, 1.0F, brainAlpha);
            event.getGuiGraphics().m_280163_(brainTexture, brainX, brainY, 0, 0, 18, 16, 18, 16);

            // The colour is reset here and again just below, so the hotbar is not tinted whether
            // or not this block ran.
            event.getGuiGraphics().m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        }
        event.getGuiGraphics().m_280246_(1.0F, 1.0F, 1.0F, 1.0F);

        // Recovery Bar, drawn as a vertical gauge.
        if (recoveryHudTransition > 0.001F) {
            float recoveryEase = smoothStep(recoveryHudTransition);
            float recoveryAlpha = recoveryEase;
            int recoveryOffsetY = Math.round((1.0F - recoveryEase) * RECOVERY_SLIDE_DISTANCE);

            // 103 px left of centre places the gauge 10 px left of the meter's left edge at centre
            // - 93.
            int recoveryX = (screenWidth / 2) - 103;
            int recoveryY = screenHeight - 40 - staminaHudShift + recoveryOffsetY;

            event.getGuiGraphics().m_280246_(1.0F, 1.0F, 1.0F, recoveryAlpha);
            event.getGuiGraphics().m_280163_(RECOVERY_BACKGROUND, recoveryX + 2, recoveryY + 1, 0, 0, RECOVERY_FILL_WIDTH,
                    RECOVERY_FILL_HEIGHT, RECOVERY_FILL_WIDTH, RECOVERY_FILL_HEIGHT);

            // Example: a displayed recovery of 50 gives round(19.0) = 19 px of the 38 px fill
            // area.
            int fillHeight = Math.max(0, Math.min(RECOVERY_FILL_HEIGHT,
                    (int) Math.round(displayedRecovery / MAX_RECOVERY * RECOVERY_FILL_HEIGHT)));
            // The fill blit uses the texture's lower fillHeight rows, matching the on-screen
            // offset, so a shrinking charge hides the top of the texture instead of squashing it.
            if (fillHeight > 0) {
                // The fill rises from the bottom of the gauge.
                event.getGuiGraphics().m_280163_(RECOVERY_FILL, recoveryX + 2, recoveryY + RECOVERY_FILL_HEIGHT - fillHeight + 1, 0,
                        RECOVERY_FILL_HEIGHT - fillHeight, RECOVERY_FILL_WIDTH, fillHeight, RECOVERY_FILL_WIDTH,
                        RECOVERY_FILL_HEIGHT);

                // Repeat the bottom row of the fill one pixel below the fill area.
                event.getGuiGraphics().m_280163_(RECOVERY_FILL, recoveryX + 2, recoveryY + RECOVERY_FILL_HEIGHT + 1, 0,
                        RECOVERY_FILL_HEIGHT - 1, RECOVERY_FILL_WIDTH, 1, RECOVERY_FILL_WIDTH,
                        RECOVERY_FILL_HEIGHT);
            }

            // The outline is drawn last so its frame covers the edges of the fill and background.
            event.getGuiGraphics().m_280163_(RECOVERY_OUTLINE, recoveryX, recoveryY, 0, 0, RECOVERY_WIDTH,
                    RECOVERY_HEIGHT, RECOVERY_WIDTH, RECOVERY_HEIGHT);
        }
        event.getGuiGraphics().m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    }

}
