/*
 * Draws first-person combat animations by handling RenderHandEvent on the client. It poses its own
 * arm and leg cubes from keyframe clips, which are loaded lazily from JSON resources. Public play
 * and stop methods, together with per-frame sync methods that poll other combat clients, pick a
 * single active clip name and its start time. onRenderHand samples that clip at elapsed time times
 * a per-clip speed, then either cancels the vanilla hand and draws the limbs, or only shifts the
 * vanilla hand's matrix. All state is static and shared, so each play call replaces whatever clip
 * was running. A timed screen-space Y slide hides and shows the vanilla hands, and during the fury
 * barrage fading arm afterimages are captured by game tick and drawn behind the live arms.
 */
package net.mcreator.cybercraft.client.animation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.combat.CombatLoadout;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Registered on the Forge bus for the client dist only, so onRenderHand runs once for each hand
 * event the client fires.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FirstPersonCombatClient {
    /**
     * Each resource is a JSON file whose "animations" object maps clip names to clips; the clips
     * of all files are merged into one map keyed by clip name.
     */
    private static final ResourceLocation COMBO_ANIMATION_RESOURCE =
            new ResourceLocation("reaperdork", "player_animation/first_person_combo.json");
    private static final ResourceLocation STRONG_KICK_ANIMATION_RESOURCE =
            new ResourceLocation("reaperdork", "player_animation/first_person_strong_kick.attack.animation.json");
    private static final ResourceLocation STRONG_PUNCH_ANIMATION_RESOURCE =
            new ResourceLocation("reaperdork", "player_animation/first_person_strong_punch.attack.animation.json");
    private static final ResourceLocation BLOCK_ANIMATION_RESOURCE =
            new ResourceLocation("reaperdork", "player_animation/first_person_block.animation.json");

    private static final ResourceLocation FURY_BARRAGE_ANIMATION_RESOURCE =
            new ResourceLocation("reaperdork", "player_animation/first_person_fury_barrage.json");
    private static final ResourceLocation DROP_KICK_ANIMATION_RESOURCE =
            new ResourceLocation("reaperdork", "player_animation/first_person_drop_kick.json");

    /**
     * ensureLoaded reads these files in list order, so when two files define the same clip name
     * the later file's clip wins and a warning is logged.
     */
    private static final List<ResourceLocation> ANIMATION_RESOURCES = List.of(
            COMBO_ANIMATION_RESOURCE,
            STRONG_KICK_ANIMATION_RESOURCE,
            STRONG_PUNCH_ANIMATION_RESOURCE,
            BLOCK_ANIMATION_RESOURCE,
            FURY_BARRAGE_ANIMATION_RESOURCE,
            DROP_KICK_ANIMATION_RESOURCE);

    /**
     * Bone names looked up in every clip; a clip without one of these bones samples to null and
     * that limb is not drawn.
     */
    private static final String FP_ROOT = "fp_root";
    private static final String FP_RIGHT_ARM = "fp_right_arm";
    private static final String FP_LEFT_ARM = "fp_left_arm";
    private static final String FP_RIGHT_LEG = "fp_right_leg";
    private static final String FP_LEFT_LEG = "fp_left_leg";

    /**
     * Clip keys passed to play; each must match a key under "animations" in one of the resources,
     * otherwise play logs a warning and stops the current clip.
     */
    private static final String FP_JAB = "fp_jab";
    private static final String FP_JAB_2 = "fp_jab2";
    private static final String FP_KICK = "fp_kick";
    private static final String FP_STRONG_TAP_KICK = "fp_strong_tap_kick";
    private static final String FP_STRONG_KICK_CHARGE = "fp_strong_kick_charge";
    private static final String FP_STRONG_KICK_RELEASE = "fp_strong_kick_release";
    private static final String FP_STRONG_PUNCH_RELEASE_EARLY = "fp_strong_punch_release_early";
    private static final String FP_STRONG_PUNCH_RELEASE_FULL = "fp_strong_punch_release_full";
    private static final String FP_STRONG_PUNCH_UPPERCUT = "fp_strong_punch_uppercut";
    private static final String FP_BLOCK = "fp_block";
    private static final String FP_BLOCK_DAMAGED = "fp_block_damaged";
    private static final String FP_BLOCK_BROKEN = "fp_block_broken";
    /**
     * Makes the clip run faster than real time: a 1.5 s block-broken clip finishes after 1.125 s
     * of wall time.
     */
    private static final float FP_BLOCK_BROKEN_PLAYBACK_SPEED = 4.0F / 3.0F;
    /**
     * The only clip that drives afterimage capture, and the one syncFuryBarrageAnimation starts
     * and stops to follow FuryBarrageClient.isActive().
     */
    private static final String FP_FURY_BARRAGE = "first_person_barrage_fix";
    // Fury Barrage strong ender, played at 1.6x speed.
    private static final String FP_FURY_STRONG_RELEASE = "fp_fury_strong_release";
    private static final String FP_DROP_KICK = "fp_drop_kick";
    private static final String FP_DROP_KICK_ENDING = "fp_drop_kick_ending";
    /**
     * At 1.6x a 0.8 s strong-release clip finishes after 0.5 s of wall time.
     */
    private static final float FURY_STRONG_RELEASE_PLAYBACK_SPEED = 1.6F;
    // First-person afterimage tuning.
    private static final int FURY_FP_AFTERIMAGE_START_TICK = 34;
    /**
     * Snapshots are captured at most this often; with a 7 tick lifetime and a 3 tick interval,
     * about three ghosts overlap at once.
     */
    private static final int FURY_FP_AFTERIMAGE_SPAWN_INTERVAL_TICKS = 3;
    private static final int FURY_FP_AFTERIMAGE_LIFETIME_TICKS = 7;
    /**
     * Hard cap on the snapshot list; older snapshots are dropped from the front before a new one
     * is added.
     */
    private static final int FURY_FP_AFTERIMAGE_MAX_SNAPSHOTS = 4;
    private static final float FURY_FP_AFTERIMAGE_START_ALPHA = 0.82F;
    /**
     * Distance in blocks, reached through smoothstep easing over the ghost's lifetime, that an
     * extended arm's ghost moves toward negative Z.
     */
    private static final double FURY_FP_AFTERIMAGE_FORWARD_DRIFT_DISTANCE = 0.11D;
    /**
     * Fraction of the X/Y gap between the live arm and the ghost that the ghost is pulled across.
     */
    private static final float FURY_FP_AFTERIMAGE_XY_FOLLOW = 0.45F;
    /**
     * Signed per arm in renderFuryFpAfterimages: the right arm gets the negative value and the
     * left arm the positive one.
     */
    private static final float FURY_FP_AFTERIMAGE_CENTER_PULL_PIXELS = 0.85F;
    /**
     * A decoded arm position Z at or below this many pixels marks the arm as extended (punching),
     * which lets its ghost drift forward.
     */
    private static final float FURY_FP_AFTERIMAGE_EXTENDED_Z = -6.0F;
    /**
     * Kept in capture order, oldest first, so removing index 0 always drops the oldest snapshot.
     */
    private static final List<FuryFpArmSnapshot> FURY_FP_AFTERIMAGES = new ArrayList<>();
    /**
     * Long.MIN_VALUE means unset for both capture clocks; resetFuryFpAfterimageCaptureClock puts
     * both back to it.
     */
    private static long furyFpBarrageStartTick = Long.MIN_VALUE;
    private static long furyFpLastSpawnTick = Long.MIN_VALUE;
    // Strong Punch charge lowers the bare hand over 12 ticks.
    private static final float STRONG_PUNCH_HAND_HIDE_TICKS = 12.0F;
    /**
     * Final screen offset in blocks for the bare hand at full charge;
     * applyStrongPunchChargeHandLower eases toward it over STRONG_PUNCH_HAND_HIDE_TICKS.
     */
    private static final double STRONG_PUNCH_HAND_HIDE_Y = -1.35D;
    // Fury miss recovery: custom arms never render; vanilla punch starts below the screen.
    private static final float FURY_MISS_VANILLA_ARM_START_Y = -0.9F;
    // Screen-space lift for a held item while a kick animation plays.
    private static final float KICK_HELD_ITEM_SCREEN_RAISE_Y = 0.24F;

    // Vanilla hand show/hide: 0.5s screen-space Y slide.
    private static final long VANILLA_HAND_TRANSITION_NANOS = 500_000_000L;
    /**
     * Offset for fully hidden vanilla hands; every vanilla hand slide interpolates between this
     * and 0.
     */
    private static final float VANILLA_HAND_HIDDEN_SCREEN_Y = -1.1F;

    /**
     * Slide state: when active the offset is interpolated from FromY to ToY over
     * VANILLA_HAND_TRANSITION_NANOS from StartNanos; when inactive vanillaHandSettledY is the held
     * offset.
     */
    private static boolean vanillaHandTransitionActive;
    private static long vanillaHandTransitionStartNanos;
    private static float vanillaHandTransitionFromY;
    private static float vanillaHandTransitionToY;
    private static float vanillaHandSettledY;
    /**
     * Edge detection for the side slide across frames; the first observed frame only records the
     * state, so it counts as an edge only when the slide is already running.
     */
    private static boolean sideSlideHandStateInitialized;
    private static boolean sideSlideWasActive;

    /**
     * Clip positions and pivots are in model pixels; 16 pixels make one block.
     */
    private static final float PIXELS_TO_BLOCKS = 1.0F / 16.0F;
    /**
     * Absolute pivots in model pixels; the root pivot is subtracted before the root transform, so
     * every limb pivot is placed relative to the root pivot's frame.
     */
    private static final Vec3 FP_ROOT_PIVOT = new Vec3(0.0F, 26.0F, 0.0F);
    private static final Vec3 FP_RIGHT_ARM_PIVOT = new Vec3(5.0F, 22.0F, 0.0F);
    private static final Vec3 FP_LEFT_ARM_PIVOT = new Vec3(-5.0F, 22.0F, 0.0F);
    private static final Vec3 FP_RIGHT_LEG_PIVOT = new Vec3(1.9F, 12.0F, 0.0F);
    private static final Vec3 FP_LEFT_LEG_PIVOT = new Vec3(-1.9F, 12.0F, 0.0F);

    /**
     * Null until the first getClip call, then an unmodifiable map that is never reloaded.
     */
    private static Map<String, AnimationClip> clips;
    /**
     * Name of the single playing clip, or null when none plays; each play overwrites it and stop
     * clears it.
     */
    private static String activeAnimation;
    /**
     * Start time in System.nanoTime units; speed changes re-base this value so the sampled clip
     * time stays continuous.
     */
    private static long animationStartNanos;
    /**
     * Read by getPlaybackSpeed only for the full strong-punch release; play of that clip and stop
     * both reset it to 1.
     */
    private static float strongPunchFullPlaybackSpeed = 1.0F;
    private static final float FORWARD_SLIDE_DROP_KICK_PLAYBACK_SPEED = 1.75F;
    /**
     * Applies only to FP_DROP_KICK; the ending clip always plays at speed 1.
     */
    private static float activeDropKickPlaybackSpeed = 1.0F;
    /**
     * Facing captured when a drop kick starts; while locked, the drop-kick limbs are rotated by
     * how far the view has turned since capture.
     */
    private static boolean dropKickFpFacingLocked;
    private static float dropKickFpFacingYaw;
    private static float dropKickFpFacingPitch;

    /**
     * Last phase seen by syncStrongKickAnimation; a strong-kick clip is played only when the
     * detected phase differs from this.
     */
    private static StrongKickPhase observedStrongKickPhase = StrongKickPhase.NONE;
    /**
     * Built on first use for each arm variant and reused afterwards.
     */
    private static ViewModelGeometry classicGeometry;
    private static ViewModelGeometry slimGeometry;

    private FirstPersonCombatClient() {
    }

    public static void playJab() {
        play(FP_JAB);
    }

    public static void playJab2() {
        play(FP_JAB_2);
    }

    public static void playKick() {
        play(FP_KICK);
    }

    public static void playStrongKickTap() {
        play(FP_STRONG_TAP_KICK);
    }

    public static void playStrongKickCharge() {
        play(FP_STRONG_KICK_CHARGE);
    }

    public static void playStrongKickRelease() {
        play(FP_STRONG_KICK_RELEASE);
    }

    /**
     * Starts no clip: it only clears a strong-punch clip still playing, including the fury strong
     * release, and the charge itself is shown by lowering the vanilla bare hand in onRenderHand.
     */
    public static void beginStrongPunchCharge() {
        if (isStrongPunchAnimation(activeAnimation)) {
            stop();
        }
    }

    public static void playStrongPunchEarlyRelease() {
        play(FP_STRONG_PUNCH_RELEASE_EARLY);
    }

    public static void playStrongPunchFullRelease() {
        // Reset before playing so a speed-up from an earlier release does not carry over into this
        // one.
        strongPunchFullPlaybackSpeed = 1.0F;
        play(FP_STRONG_PUNCH_RELEASE_FULL);
    }

    /**
     * Doubles the speed of the running full release without a jump in pose, by moving the start
     * time so elapsed time times the new speed equals the current clip time.
     */
    public static void speedUpStrongPunchFullAfterEarlyImpact() {
        if (!FP_STRONG_PUNCH_RELEASE_FULL.equals(activeAnimation)) {
            return;
        }

        // Floors the old speed at 0.001 so the clip-time computation never multiplies by zero or a
        // negative speed.
        float oldSpeed = Math.max(0.001F, strongPunchFullPlaybackSpeed);
        float newSpeed = 2.0F;
        // Never slows the clip down, so repeated calls after the first speed-up do nothing.
        if (oldSpeed >= newSpeed) {
            return;
        }

        long now = System.nanoTime();
        double elapsedSeconds = (now - animationStartNanos) / 1_000_000_000.0D;
        double currentAnimationSeconds = elapsedSeconds * oldSpeed;
        strongPunchFullPlaybackSpeed = newSpeed;
        // Example: after 0.3 s at speed 1 the clip is at 0.3 s; the start moves to now minus 0.15
        // s, so at speed 2 the sampled time is still 0.3 s.
        animationStartNanos = now - (long)((currentAnimationSeconds / newSpeed) * 1_000_000_000.0D);
    }

    public static void playStrongPunchUppercut() {
        play(FP_STRONG_PUNCH_UPPERCUT);
    }

    public static void playBlock() {
        play(FP_BLOCK);
    }

    public static void playBlockDamaged() {
        play(FP_BLOCK_DAMAGED);
    }

    public static void playBlockBroken() {
        play(FP_BLOCK_BROKEN);
    }

    public static void playFuryBarrage() {
        play(FP_FURY_BARRAGE);
    }

    public static void playFuryStrongRelease() {
        play(FP_FURY_STRONG_RELEASE);
    }

    public static void playDropKick() {
        // Facing is captured before play so the first rendered frame already uses the locked
        // reference.
        captureDropKickFpFacing();
        activeDropKickPlaybackSpeed = 1.0F;
        play(FP_DROP_KICK);
    }

    /** Forward-slide variant of {@link #playDropKick()}, played faster. */
    public static void playForwardSlideDropKick() {
        captureDropKickFpFacing();
        // Set before play because getPlaybackSpeed reads this field on every frame of
        // FP_DROP_KICK.
        activeDropKickPlaybackSpeed = FORWARD_SLIDE_DROP_KICK_PLAYBACK_SPEED;
        play(FP_DROP_KICK);
    }

    public static void playDropKickEnding() {
        // Keeps the facing locked by the main drop kick so the ending continues from the same
        // reference; a new capture happens only when nothing is locked.
        if (!dropKickFpFacingLocked) {
            captureDropKickFpFacing();
        }
        activeDropKickPlaybackSpeed = 1.0F;
        play(FP_DROP_KICK_ENDING);
    }

    /** Stops main/ending first-person drop-kick anims. */
    public static void stopDropKickAnimation() {
        if (isDropKickAnimation(activeAnimation)) {
            stop();
        }
    }

    /** Stops only the main drop-kick animation; the ending animation keeps playing. */
    public static void stopDropKickMainAnimation() {
        if (FP_DROP_KICK.equals(activeAnimation)) {
            stop();
        }
    }

    public static void stopStrongPunchAnimation() {
        if (isStrongPunchAnimation(activeAnimation)) {
            stop();
        }
    }

    public static void stop() {
        // The name is saved before clearing so the vanilla-hand return below can still tell which
        // clip just ended.
        String stoppedAnimation = activeAnimation;
        activeAnimation = null;
        animationStartNanos = 0L;
        activeDropKickPlaybackSpeed = 1.0F;
        strongPunchFullPlaybackSpeed = 1.0F;
        dropKickFpFacingLocked = false;
        dropKickFpFacingYaw = 0.0F;
        dropKickFpFacingPitch = 0.0F;
        // Only the capture clocks are reset; snapshots already in FURY_FP_AFTERIMAGES stay in the
        // list.
        resetFuryFpAfterimageCaptureClock();
        // After any kick-family clip, a player with both hands empty gets the vanilla hand slid
        // back up from the hidden offset.
        if (shouldReturnVanillaHandAfter(stoppedAnimation)) {
            beginBareHandReturnIfHidden();
        }
    }

    public static boolean isActive() {
        return activeAnimation != null;
    }

    /**
     * Unknown clip names log a warning and stop whatever is playing, so a missing clip never
     * leaves a stale one running.
     */
    private static void play(String animationName) {
        AnimationClip clip = getClip(animationName);
        if (clip == null) {
            ReaperDork.LOGGER.warn("First-person animation '{}' was not found in {}", animationName, ANIMATION_RESOURCES);
            stop();
            return;
        }

        // Computed before activeAnimation is overwritten: replaying the barrage while it already
        // runs keeps the afterimage timeline, and only a fresh start resets it.
        boolean startingNewFuryBarrage = FP_FURY_BARRAGE.equals(animationName)
                && !FP_FURY_BARRAGE.equals(activeAnimation);

        // Any newly played clip cancels a vanilla hand slide in progress and resets the settled
        // offset to 0.
        clearVanillaHandTransition();
        activeAnimation = animationName;
        animationStartNanos = System.nanoTime();
        if (startingNewFuryBarrage) {
            beginFuryFpAfterimageTimeline();
        } else if (!FP_FURY_BARRAGE.equals(animationName)) {
            resetFuryFpAfterimageCaptureClock();
        }
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) {
            return;
        }

        // Runs on every frame before any early return so slide start and end edges are seen even
        // while no clip plays.
        syncSideSlideVanillaHandTransition(player);
        if (CombatDashInput.isSideSlideAnimationActive(player)) {
            // Side slide: vanilla hands slide out of view, then stay hidden.
            float yOffset = getCurrentVanillaHandYOffset();
            // While the hands slide out their matrix is shifted; once the slide has settled the
            // hand render is canceled, so the hands stay hidden for the rest of the slide.
            if (vanillaHandTransitionActive) {
                applyVanillaHandScreenYOffset(event, yOffset);
            } else {
                event.setCanceled(true);
            }
            return;
        }

        // Runs before activeAnimation is read below so a strong-kick phase change starts its clip
        // on this frame.
        syncStrongKickAnimation();
        applyActiveVanillaHandTransition(event);

        // The off-hand event never draws custom limbs: during a kick with a held stack it only
        // raises the item, and with a block animation while carrying it is canceled.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            if (!isCarryingBlockAnimation(player)
                    && !(MobCarryClient.isCarryingForHud(player) && shouldRenderFirstPersonBlock(player))
                    && activeAnimation != null
                    && isKickAnimation(activeAnimation)
                    && !event.getItemStack().m_41619_()) {
                applyKickHeldItemPriority(event);
            } else if (isCarryingBlockAnimation(player) || (MobCarryClient.isCarryingForHud(player) && shouldRenderFirstPersonBlock(player))) {
                event.setCanceled(true);
            }
            return;
        }

        // Lowers the vanilla bare main hand while charging; the pose stack is moved before vanilla
        // draws the hand.
        if (StrongPunchClient.isCharging() && event.getItemStack().m_41619_()) {
            applyStrongPunchChargeHandLower(event);
        }
        syncFuryBarrageAnimation();
        // During the fury miss recovery no custom limbs are drawn at all; a bare main hand only
        // gets the rising offset.
        if (FuryBarrageClient.isFirstPunchMissRecoveryActive()) {
            if (event.getItemStack().m_41619_()) {
                applyFuryMissVanillaArmRise(event);
            }
            return;
        }
        // Runs after the fury sync, so FP_BLOCK starts only when no other clip is active.
        syncBlockAnimation(player);
        if (activeAnimation == null) {
            return;
        }

        boolean strongKickAnimation = isStrongKickAnimation(activeAnimation);
        boolean dropKickAnimation = isDropKickAnimation(activeAnimation);
        boolean normalKickAnimation = FP_KICK.equals(activeAnimation);
        // Only these kick clips draw legs while an item is held; every other clip needs both hand
        // stacks to pass the m_41619_ check.
        boolean legOverlayAnimation = normalKickAnimation || strongKickAnimation || dropKickAnimation;
        boolean hasHeldItem = !event.getItemStack().m_41619_() || !player.m_21206_().m_41619_();
        // With a held item only kick animations render, as legs only; the vanilla held item stays visible.
        if (!legOverlayAnimation && hasHeldItem) {
            return;
        }
        boolean preserveVanillaHeldItem = legOverlayAnimation && hasHeldItem;
        // Custom limbs are drawn only when m_5737_ returns HumanoidArm.RIGHT; otherwise the
        // vanilla hand renders unchanged.
        if (player.m_5737_() != HumanoidArm.RIGHT) {
            return;
        }

        AnimationClip clip = getClip(activeAnimation);
        if (clip == null) {
            stop();
            return;
        }
        float elapsedSeconds = (System.nanoTime() - animationStartNanos) / 1_000_000_000.0F;
        // Example: 0.5 s after FP_BLOCK_BROKEN started, with speed 4/3, the clip is sampled at
        // about 0.667 s.
        float timeSeconds = elapsedSeconds * getPlaybackSpeed(activeAnimation, clip);
        if (timeSeconds > clip.lengthSeconds) {
            // A finished damaged-block clip rolls into the held block pose while the player still
            // guards, so the guard does not flash back to its raise.
            if (FP_BLOCK_DAMAGED.equals(activeAnimation) && shouldRenderFirstPersonBlock(player)) {
                AnimationClip heldBlockClip = getClip(FP_BLOCK);
                if (heldBlockClip != null) {
                    activeAnimation = FP_BLOCK;
                    clip = heldBlockClip;
                    float heldBlockSpeed = Math.max(0.001F, getPlaybackSpeed(FP_BLOCK, heldBlockClip));
                    // Backdates the start by exactly one clip length at that clip's speed, so
                    // FP_BLOCK is sampled at its final frame from now on.
                    animationStartNanos = System.nanoTime() - (long)((heldBlockClip.lengthSeconds / heldBlockSpeed) * 1_000_000_000.0D);
                    timeSeconds = heldBlockClip.lengthSeconds;
                }
            }

            // If any hold flag is true the clip freezes on its last frame; otherwise the clip
            // stops here.
            boolean holdStrongKick = isStrongKickAnimation(activeAnimation) && detectStrongKickPhase() != StrongKickPhase.NONE;
            boolean holdStrongPunch = isStrongPunchAnimation(activeAnimation) && StrongPunchClient.isReleaseActive();
            boolean holdBlock = FP_BLOCK.equals(activeAnimation) && shouldRenderFirstPersonBlock(player);
            boolean holdFuryBarrage = FP_FURY_BARRAGE.equals(activeAnimation) && FuryBarrageClient.isActive();
            // Hold the last frame of the main drop kick while the kick is still in progress.
            boolean holdDropKickMain = FP_DROP_KICK.equals(activeAnimation)
                    && (DropKickClient.isActive()
                    || DropKickClient.isForwardImpactPauseActive()
                    || DropKickClient.isBackwardRecoilActive()
                    || DropKickClient.isRecoveryActive()
                    || CombatDashInput.isForwardSlideActive(player));
            if (!holdStrongKick && !holdStrongPunch && !holdBlock && !holdFuryBarrage && !holdDropKickMain) {
                stop();
                // stop may have just begun a vanilla hand return, so its first offset is applied
                // on this same frame.
                applyActiveVanillaHandTransition(event);
                return;
            }
            timeSeconds = clip.lengthSeconds;
        }
        ViewModelGeometry viewModel = getGeometry(player);
        // If the geometry could not be built, the vanilla hand still renders because the event has
        // not been canceled yet.
        if (viewModel == null) {
            return;
        }
        if (!preserveVanillaHeldItem) {
            // The vanilla hand is canceled only when custom arms replace it; with a held item
            // during a kick it stays so the item remains visible.
            event.setCanceled(true);
        }

        // Drop kicks draw into a fresh PoseStack, so none of the event's hand transforms apply and
        // the facing rotation below sets the orientation instead.
        PoseStack poseStack = dropKickAnimation ? new PoseStack() : event.getPoseStack();
        MultiBufferSource buffers = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();

        // Each sample is null for a bone the clip does not define, and that limb is skipped below.
        BonePose rootPose = clip.sample(FP_ROOT, timeSeconds);
        BonePose rightArmPose = clip.sample(FP_RIGHT_ARM, timeSeconds);
        BonePose leftArmPose = clip.sample(FP_LEFT_ARM, timeSeconds);
        BonePose rightLegPose = clip.sample(FP_RIGHT_LEG, timeSeconds);
        BonePose leftLegPose = clip.sample(FP_LEFT_LEG, timeSeconds);

        if (dropKickAnimation) {
            // Leg rotation is replaced by a fixed -90 degrees about X while the sampled position
            // and scale are kept.
            rightLegPose = forceDropKickLegRotation(rightLegPose);
            leftLegPose = forceDropKickLegRotation(leftLegPose);
        }
        // Capture runs before drawing, so a snapshot taken this frame is already drawn this frame.
        updateFuryFpAfterimages(minecraft, clip, timeSeconds, event.getPartialTick());
        ResourceLocation skin = player.m_108560_();
        // One consumer for this render type serves the ghosts and all live limbs.
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(skin));
        // Pushed inside try/finally so the stack stays balanced even if a limb render throws.
        poseStack.m_85836_();
        try {
            if (dropKickAnimation && dropKickFpFacingLocked) {
                float partialTick = event.getPartialTick();
                float currentViewYaw = Mth.m_14189_(partialTick, player.f_19859_, player.m_146908_());
                float currentViewPitch = Mth.m_14179_(partialTick, player.f_19860_, player.m_146909_());
                // Yaw delta between the interpolated current view and the captured yaw; since
                // captured pitch is always 0, the pitch delta equals the full current pitch.
                float committedYawDelta = Mth.m_14177_(currentViewYaw - dropKickFpFacingYaw);
                float committedPitchDelta = currentViewPitch - dropKickFpFacingPitch;
                if (committedYawDelta != 0.0F) {
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(committedYawDelta));
                }
                if (committedPitchDelta != 0.0F) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(committedPitchDelta));
                }
            }
            // Moves down by the root pivot, 26 px or 1.625 blocks, so clip coordinates measured
            // from the root pivot land at the view origin.
            poseStack.m_252880_(
                    -FP_ROOT_PIVOT.x * PIXELS_TO_BLOCKS,
                    -FP_ROOT_PIVOT.y * PIXELS_TO_BLOCKS,
                    -FP_ROOT_PIVOT.z * PIXELS_TO_BLOCKS);
            if (rootPose != null) {
                applyAbsoluteBoneTransform(poseStack, FP_ROOT_PIVOT, rootPose);
            }
            // Ghosts are drawn after the root transform but before the live arms, using the same
            // root frame.
            renderFuryFpAfterimages(
                    poseStack,
                    consumer,
                    packedLight,
                    viewModel,
                    player,
                    minecraft.f_91073_.m_46467_(),
                    event.getPartialTick(),
                    rightArmPose,
                    leftArmPose);
            // When preserving the vanilla held item only the legs are drawn; both arms are
            // skipped.
            if (!preserveVanillaHeldItem && rightArmPose != null) {
                renderLimb(poseStack, consumer, packedLight, FP_RIGHT_ARM_PIVOT, rightArmPose, viewModel.rightArm, viewModel.rightSleeve, player.m_36170_(PlayerModelPart.RIGHT_SLEEVE));
            }
            // The left arm is also hidden while carrying with a block animation, matching the
            // canceled off-hand event.
            if (!preserveVanillaHeldItem && leftArmPose != null && !isCarryingBlockAnimation(player)) {
                renderLimb(poseStack, consumer, packedLight, FP_LEFT_ARM_PIVOT, leftArmPose, viewModel.leftArm, viewModel.leftSleeve, player.m_36170_(PlayerModelPart.LEFT_SLEEVE));
            }
            if (rightLegPose != null) {
                renderLimb(poseStack, consumer, packedLight, FP_RIGHT_LEG_PIVOT, rightLegPose, viewModel.rightLeg, viewModel.rightPants, player.m_36170_(PlayerModelPart.RIGHT_PANTS_LEG));
            }
            if (leftLegPose != null) {
                renderLimb(poseStack, consumer, packedLight, FP_LEFT_LEG_PIVOT, leftLegPose, viewModel.leftLeg, viewModel.leftPants, player.m_36170_(PlayerModelPart.LEFT_PANTS_LEG));
            }
        } finally {
            poseStack.m_85849_();
        }

        // Raising the item after drawing the legs lets the uncanceled vanilla render draw it above
        // the kick.
        if (preserveVanillaHeldItem && !event.getItemStack().m_41619_()) {
            applyKickHeldItemPriority(event);
        }
    }

    /**
     * Clears all ghosts and starts the capture clock at the current game time; with no level the
     * clock stays unset and updateFuryFpAfterimages fills it on the first frame.
     */
    private static void beginFuryFpAfterimageTimeline() {
        Minecraft minecraft = Minecraft.m_91087_();
        FURY_FP_AFTERIMAGES.clear();
        furyFpLastSpawnTick = Long.MIN_VALUE;
        furyFpBarrageStartTick = minecraft.f_91073_ == null ? Long.MIN_VALUE : minecraft.f_91073_.m_46467_();
    }

    private static void resetFuryFpAfterimageCaptureClock() {
        furyFpBarrageStartTick = Long.MIN_VALUE;
        furyFpLastSpawnTick = Long.MIN_VALUE;
    }

    /**
     * Each frame this prunes expired ghosts, then captures a new arm snapshot when the barrage is
     * active, old enough, and the spawn interval has passed.
     */
    private static void updateFuryFpAfterimages(
            Minecraft minecraft,
            AnimationClip clip,
            float timeSeconds,
            float partialTick) {
        // Without a level every ghost and clock is dropped.
        if (minecraft.f_91073_ == null) {
            FURY_FP_AFTERIMAGES.clear();
            resetFuryFpAfterimageCaptureClock();
            return;
        }

        long gameTime = minecraft.f_91073_.m_46467_();
        // partialTick is included so a ghost is removed at the same fractional age at which its
        // alpha reaches 0 in renderFuryFpAfterimages.
        FURY_FP_AFTERIMAGES.removeIf(snapshot ->
                (gameTime - snapshot.spawnTick + partialTick) >= FURY_FP_AFTERIMAGE_LIFETIME_TICKS);

        // Capturing needs both the barrage clip and FuryBarrageClient to be active; otherwise the
        // clocks reset, while existing ghosts keep ageing out.
        boolean capturing = FP_FURY_BARRAGE.equals(activeAnimation) && FuryBarrageClient.isActive();
        if (!capturing) {
            resetFuryFpAfterimageCaptureClock();
            return;
        }
        if (furyFpBarrageStartTick == Long.MIN_VALUE) {
            // Sets the start lazily when beginFuryFpAfterimageTimeline ran without a level.
            furyFpBarrageStartTick = gameTime;
        }

        long barrageAgeTicks = gameTime - furyFpBarrageStartTick;
        if (barrageAgeTicks < FURY_FP_AFTERIMAGE_START_TICK) {
            return;
        }
        // Example: the first capture at tick 134 blocks further captures until tick 137.
        if (furyFpLastSpawnTick != Long.MIN_VALUE
                && gameTime - furyFpLastSpawnTick < FURY_FP_AFTERIMAGE_SPAWN_INTERVAL_TICKS) {
            return;
        }

        BonePose rightArm = clip.sample(FP_RIGHT_ARM, timeSeconds);
        BonePose leftArm = clip.sample(FP_LEFT_ARM, timeSeconds);
        if (rightArm == null && leftArm == null) {
            return;
        }

        // Makes room so the list never exceeds FURY_FP_AFTERIMAGE_MAX_SNAPSHOTS after the add.
        while (FURY_FP_AFTERIMAGES.size() >= FURY_FP_AFTERIMAGE_MAX_SNAPSHOTS) {
            FURY_FP_AFTERIMAGES.remove(0);
        }

        FURY_FP_AFTERIMAGES.add(new FuryFpArmSnapshot(
                rightArm,
                leftArm,
                isFuryFpArmExtended(rightArm),
                isFuryFpArmExtended(leftArm),
                gameTime));
        furyFpLastSpawnTick = gameTime;
    }

    /** Per-arm: extended punches trail forward; retracted arms stay put. */
    private static boolean isFuryFpArmExtended(BonePose exportedPose) {
        if (exportedPose == null) {
            return false;
        }
        BlockbenchPose pose = decodeExportedPose(exportedPose);
        return pose.position.z <= FURY_FP_AFTERIMAGE_EXTENDED_Z;
    }

    private static void renderFuryFpAfterimages(
            PoseStack poseStack,
            VertexConsumer consumer,
            int packedLight,
            ViewModelGeometry viewModel,
            LocalPlayer player,
            long gameTime,
            float partialTick,
            BonePose liveRightArm,
            BonePose liveLeftArm) {
        if (FURY_FP_AFTERIMAGES.isEmpty()) {
            return;
        }

        for (FuryFpArmSnapshot snapshot : FURY_FP_AFTERIMAGES) {
            // Example: a ghost 3.5 ticks old has progress 0.5, alpha 0.82 * 0.5 = 0.41, and eased
            // drift 0.5, so an extended arm moves 0.055 blocks forward.
            float ageTicks = (gameTime - snapshot.spawnTick) + partialTick;
            float progress = Mth.m_14036_(ageTicks / FURY_FP_AFTERIMAGE_LIFETIME_TICKS, 0.0F, 1.0F);
            float alpha = FURY_FP_AFTERIMAGE_START_ALPHA * (1.0F - progress);
            // Nearly transparent ghosts are skipped rather than drawn.
            if (alpha <= 0.01F) {
                continue;
            }

            // Smoothstep easing: progress 0.25 gives 0.156 and 0.5 gives 0.5, so the drift starts
            // slowly and ends smoothly.
            float driftProgress = progress * progress * (3.0F - 2.0F * progress);
            double forwardDrift = FURY_FP_AFTERIMAGE_FORWARD_DRIFT_DISTANCE * driftProgress;

            if (snapshot.rightArm != null) {
                renderLimbGhost(
                        poseStack,
                        consumer,
                        packedLight,
                        FP_RIGHT_ARM_PIVOT,
                        snapshot.rightArm,
                        viewModel.rightArm,
                        viewModel.rightSleeve,
                        player.m_36170_(PlayerModelPart.RIGHT_SLEEVE),
                        snapshot.rightArmExtended ? forwardDrift : 0.0D,
                        alpha,
                        liveRightArm,
                        -FURY_FP_AFTERIMAGE_CENTER_PULL_PIXELS);
            }
            if (snapshot.leftArm != null) {
                renderLimbGhost(
                        poseStack,
                        consumer,
                        packedLight,
                        FP_LEFT_ARM_PIVOT,
                        snapshot.leftArm,
                        viewModel.leftArm,
                        viewModel.leftSleeve,
                        player.m_36170_(PlayerModelPart.LEFT_SLEEVE),
                        snapshot.leftArmExtended ? forwardDrift : 0.0D,
                        alpha,
                        liveLeftArm,
                        FURY_FP_AFTERIMAGE_CENTER_PULL_PIXELS);
            }
        }
    }

    /**
     * Draws one faded arm from a stored pose, using the same transform order as renderLimb with a
     * forward drift and a pull toward the live arm added first, and the alpha passed as the
     * color's last component.
     */
    private static void renderLimbGhost(
            PoseStack poseStack,
            VertexConsumer consumer,
            int packedLight,
            Vec3 pivot,
            BonePose exportedPose,
            ModelPart basePart,
            ModelPart overlayPart,
            boolean renderOverlay,
            double forwardDrift,
            float alpha,
            BonePose livePose,
            float centerPullPixels) {
        poseStack.m_85836_();
        try {
            // Drift is applied before the pose, so it moves along negative Z of the root frame
            // rather than along the arm.
            if (forwardDrift != 0.0D) {
                poseStack.m_85837_(0.0D, 0.0D, -forwardDrift);
            }

            BlockbenchPose pose = decodeExportedPose(exportedPose);
            // Example: ghost X 2 px, live X 6 px, right arm: -0.85 + (6 - 2) * 0.45 = 0.95 px of
            // lateral trail.
            float trailX = centerPullPixels;
            float trailY = 0.0F;
            // Pull the ghost part of the way toward the live arm position.
            if (livePose != null) {
                BlockbenchPose live = decodeExportedPose(livePose);
                trailX += (live.position.x - pose.position.x) * FURY_FP_AFTERIMAGE_XY_FOLLOW;
                trailY += (live.position.y - pose.position.y) * FURY_FP_AFTERIMAGE_XY_FOLLOW;
            }
            translateModelPixels(poseStack, new Vec3(trailX, trailY, 0.0F));
            translateModelPixels(poseStack, pose.position);
            translateModelPixels(poseStack, pivot);
            applyEulerZyxCalls(poseStack, pose.rotationDegrees);
            poseStack.m_85841_(pose.scale.x, pose.scale.y, pose.scale.z);
            // Mirrors X and Y after the pose scale, the same flip renderLimb uses, so ghost and
            // live cubes line up.
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

            basePart.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
            if (renderOverlay) {
                overlayPart.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
            }
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Moves to the decoded position plus the absolute pivot, rotates about that point, applies
     * scale and the X/Y flip, then draws the base part and, when enabled, the overlay part.
     */
    private static void renderLimb(
            PoseStack poseStack,
            VertexConsumer consumer,
            int packedLight,
            Vec3 pivot,
            BonePose exportedPose,
            ModelPart basePart,
            ModelPart overlayPart,
            boolean renderOverlay) {
        poseStack.m_85836_();
        try {
            BlockbenchPose pose = decodeExportedPose(exportedPose);
            translateModelPixels(poseStack, pose.position);
            translateModelPixels(poseStack, pivot);
            applyEulerZyxCalls(poseStack, pose.rotationDegrees);
            poseStack.m_85841_(pose.scale.x, pose.scale.y, pose.scale.z);
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            basePart.m_104301_(poseStack, consumer, packedLight, OverlayTexture.f_118083_);
            if (renderOverlay) {
                overlayPart.m_104301_(poseStack, consumer, packedLight, OverlayTexture.f_118083_);
            }
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Unlike renderLimb this translates back by the negated pivot after rotating and scaling, so
     * the root's rotation pivots around its own point while later limb pivots keep their model
     * coordinates.
     */
    private static void applyAbsoluteBoneTransform(PoseStack poseStack, Vec3 pivot, BonePose exportedPose) {
        BlockbenchPose pose = decodeExportedPose(exportedPose);
        translateModelPixels(poseStack, pose.position);
        translateModelPixels(poseStack, pivot);
        applyEulerZyxCalls(poseStack, pose.rotationDegrees);
        poseStack.m_85841_(pose.scale.x, pose.scale.y, pose.scale.z);
        translateModelPixels(poseStack, pivot.negate());
    }

    /**
     * Calls go Z, Y, X; because each call post-multiplies, a vertex is rotated about X first, then
     * Y, then Z; zero angles are skipped.
     */
    private static void applyEulerZyxCalls(PoseStack poseStack, Vec3 rotationDegrees) {
        if (rotationDegrees.z != 0.0F) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(rotationDegrees.z));
        }
        if (rotationDegrees.y != 0.0F) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rotationDegrees.y));
        }
        if (rotationDegrees.x != 0.0F) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(rotationDegrees.x));
        }
    }

    /**
     * Example: a 16 px offset becomes 1 block.
     */
    private static void translateModelPixels(PoseStack poseStack, Vec3 value) {
        poseStack.m_252880_(value.x * PIXELS_TO_BLOCKS, value.y * PIXELS_TO_BLOCKS, value.z * PIXELS_TO_BLOCKS);
    }

    /**
     * Only kick-family clips bring the bare vanilla hand back after they stop.
     */
    private static boolean shouldReturnVanillaHandAfter(String animationName) {
        return FP_KICK.equals(animationName)
                || isStrongKickAnimation(animationName)
                || FP_DROP_KICK.equals(animationName)
                || FP_DROP_KICK_ENDING.equals(animationName);
    }

    private static void beginBareHandReturnIfHidden() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Returns early unless both the main-hand and off-hand stacks pass m_41619_, so a held
        // item is never slid.
        if (player == null || !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_()) {
            return;
        }
        // The settled offset is set to hidden first, so the slide begins at -1.1 even when no hide
        // slide was running.
        vanillaHandSettledY = VANILLA_HAND_HIDDEN_SCREEN_Y;
        beginVanillaHandTransitionTo(0.0F);
    }

    /**
     * Slides the vanilla hands out of view when a side slide starts and back in
     * when it ends, starting from the currently visible offset.
     */
    private static void syncSideSlideVanillaHandTransition(LocalPlayer player) {
        // The first call records the state without an edge and starts hiding only if a slide is
        // already running.
        boolean sideSlideActive = CombatDashInput.isSideSlideAnimationActive(player);
        if (!sideSlideHandStateInitialized) {
            sideSlideHandStateInitialized = true;
            sideSlideWasActive = sideSlideActive;
            if (sideSlideActive) {
                beginVanillaHandTransitionTo(VANILLA_HAND_HIDDEN_SCREEN_Y);
            }
            return;
        }

        if (sideSlideActive && !sideSlideWasActive) {
            beginVanillaHandTransitionTo(VANILLA_HAND_HIDDEN_SCREEN_Y);
        } else if (!sideSlideActive && sideSlideWasActive) {
            beginVanillaHandTransitionTo(0.0F);
        }
        sideSlideWasActive = sideSlideActive;
    }

    /**
     * Starts from the offset sampled right now, so reversing mid-slide continues from the current
     * position over a full 0.5 s.
     */
    private static void beginVanillaHandTransitionTo(float targetY) {
        long now = System.nanoTime();
        float currentY = sampleVanillaHandYOffset(now);
        vanillaHandTransitionFromY = currentY;
        vanillaHandTransitionToY = targetY;
        vanillaHandTransitionStartNanos = now;
        // When start and target differ by at most 0.0001 no slide runs and the target is stored as
        // settled.
        vanillaHandTransitionActive = Math.abs(vanillaHandTransitionToY - vanillaHandTransitionFromY) > 0.0001F;
        if (!vanillaHandTransitionActive) {
            vanillaHandSettledY = targetY;
        }
    }

    /**
     * Puts the vanilla hands back at their normal position immediately, with no slide.
     */
    private static void clearVanillaHandTransition() {
        vanillaHandTransitionActive = false;
        vanillaHandTransitionStartNanos = 0L;
        vanillaHandTransitionFromY = 0.0F;
        vanillaHandTransitionToY = 0.0F;
        vanillaHandSettledY = 0.0F;
    }

    private static float getCurrentVanillaHandYOffset() {
        return sampleVanillaHandYOffset(System.nanoTime());
    }

    /**
     * Mutates state: once a sample reaches full progress it ends the slide and stores the target
     * as settled.
     */
    private static float sampleVanillaHandYOffset(long now) {
        if (!vanillaHandTransitionActive) {
            return vanillaHandSettledY;
        }
        // Example: 0.25 s into a hide gives progress 0.5, eased 0.5, so the offset is halfway from
        // 0 to -1.1, that is -0.55.
        float progress = Mth.m_14036_((now - vanillaHandTransitionStartNanos) / (float) VANILLA_HAND_TRANSITION_NANOS, 0.0F, 1.0F);
        float eased = progress * progress * (3.0F - 2.0F * progress);
        float value = Mth.m_14179_(eased, vanillaHandTransitionFromY, vanillaHandTransitionToY);
        if (progress >= 1.0F) {
            vanillaHandTransitionActive = false;
            vanillaHandSettledY = vanillaHandTransitionToY;
            return vanillaHandSettledY;
        }
        return value;
    }

    private static void applyActiveVanillaHandTransition(RenderHandEvent event) {
        // Nothing to apply when no slide runs and the settled offset is effectively 0.
        if (!vanillaHandTransitionActive && Math.abs(vanillaHandSettledY) <= 0.0001F) {
            return;
        }
        float yOffset = getCurrentVanillaHandYOffset();
        if (Math.abs(yOffset) <= 0.0001F) {
            return;
        }
        applyVanillaHandScreenYOffset(event, yOffset);
    }

    /**
     * translateLocal pre-multiplies the matrix, so the offset is added after every existing
     * transform and moves the hand straight up or down on screen.
     */
    private static void applyVanillaHandScreenYOffset(RenderHandEvent event, float yOffset) {
        Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();
        pose.translateLocal(0.0F, yOffset, 0.0F);
    }

    private static void applyKickHeldItemPriority(RenderHandEvent event) {
        Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();
        // Lifts the held item by 0.24 in the same post-transform screen space.
        pose.translateLocal(0.0F, KICK_HELD_ITEM_SCREEN_RAISE_Y, 0.0F);
    }

    private static boolean isKickAnimation(String animationName) {
        return FP_KICK.equals(animationName)
                || isStrongKickAnimation(animationName)
                || isDropKickAnimation(animationName);
    }

    // Fury miss recovery: the vanilla arm rises from below the screen.
    private static void applyFuryMissVanillaArmRise(RenderHandEvent event) {
        // Example: progress 0 puts the arm 0.9 below, 0.5 puts it 0.45 below, and 1 puts it back
        // at 0.
        float progress = FuryBarrageClient.getFirstPunchMissRecoveryProgress(event.getPartialTick());
        float eased = progress * progress * (3.0F - 2.0F * progress);
        float yOffset = FURY_MISS_VANILLA_ARM_START_Y * (1.0F - eased);
        Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();
        pose.translateLocal(0.0F, yOffset, 0.0F);
    }

    private static void applyStrongPunchChargeHandLower(RenderHandEvent event) {
        // Charge time comes from CombatComboClient's stage ticks plus partial tick; example: 6
        // ticks gives progress 0.5 and a lowering of 1.35 * 0.5 = 0.675 blocks.
        float elapsedChargeTicks = CombatComboClient.getStageElapsedTicksForChild() + event.getPartialTick();
        float progress = Mth.m_14036_(elapsedChargeTicks / STRONG_PUNCH_HAND_HIDE_TICKS, 0.0F, 1.0F);
        float eased = progress * progress * (3.0F - 2.0F * progress);
        // Unlike the other offsets this goes through the pose stack's m_85837_ rather than
        // translateLocal on the matrix.
        event.getPoseStack().m_85837_(0.0D, STRONG_PUNCH_HAND_HIDE_Y * eased, 0.0D);
    }

    private static boolean isStrongPunchAnimation(String animationName) {
        // Includes the fury strong release, so stopStrongPunchAnimation and the strong-punch hold
        // cover that clip too.
        return FP_STRONG_PUNCH_RELEASE_EARLY.equals(animationName)
                || FP_STRONG_PUNCH_RELEASE_FULL.equals(animationName)
                || FP_STRONG_PUNCH_UPPERCUT.equals(animationName)
                || FP_FURY_STRONG_RELEASE.equals(animationName);
    }

    private static void syncFuryBarrageAnimation() {
        // Checked every frame: the barrage clip starts only when not already active, so its
        // timeline is not restarted, and it stops once FuryBarrageClient goes inactive.
        if (FuryBarrageClient.isActive()) {
            if (!FP_FURY_BARRAGE.equals(activeAnimation)) {
                play(FP_FURY_BARRAGE);
            }
            return;
        }

        if (FP_FURY_BARRAGE.equals(activeAnimation)) {
            stop();
        }
    }

    private static void syncBlockAnimation(LocalPlayer player) {
        // Starts FP_BLOCK only when no clip plays, so kicks and the damaged or broken block clips
        // are never cut off; when guarding ends only FP_BLOCK itself is stopped.
        boolean wantsBlock = shouldRenderFirstPersonBlock(player);
        if (wantsBlock) {
            if (activeAnimation == null) {
                play(FP_BLOCK);
            }
            return;
        }

        if (FP_BLOCK.equals(activeAnimation)) {
            stop();
        }
    }

    private static boolean isCarryingBlockAnimation(LocalPlayer player) {
        // True while carrying for the HUD with any of the three block clips active; both hand
        // events use it to hide the left side.
        return player != null
                && MobCarryClient.isCarryingForHud(player)
                && (FP_BLOCK.equals(activeAnimation)
                || FP_BLOCK_DAMAGED.equals(activeAnimation)
                || FP_BLOCK_BROKEN.equals(activeAnimation));
    }

    private static boolean shouldRenderFirstPersonBlock(LocalPlayer player) {
        // Needs guarding with no shield, no fury miss recovery, and both hand stacks passing the
        // m_41619_ check.
        return player != null
                && !FuryBarrageClient.isFirstPunchMissRecoveryActive()
                && CombatGuardClient.isGuarding()
                && !CombatLoadout.hasShield(player)
                && player.m_21205_().m_41619_()
                && player.m_21206_().m_41619_();
    }

    private static void syncStrongKickAnimation() {
        // Plays a clip only when the phase changes; a NONE phase stops only strong-kick clips and
        // leaves any other clip running.
        StrongKickPhase phase = detectStrongKickPhase();
        if (phase == observedStrongKickPhase) {
            return;
        }

        observedStrongKickPhase = phase;
        switch (phase) {
            case TAP -> play(FP_STRONG_TAP_KICK);
            case CHARGE -> play(FP_STRONG_KICK_CHARGE);
            case RELEASE -> play(FP_STRONG_KICK_RELEASE);
            case NONE -> {
                if (isStrongKickAnimation(activeAnimation)) {
                    stop();
                }
            }
            default -> {
            }
        }
    }

    private static StrongKickPhase detectStrongKickPhase() {
        // Priority is release, then charge, then tap, so overlapping flags resolve to the later
        // phase.
        if (StrongKickClient.isReleaseActive()) {
            return StrongKickPhase.RELEASE;
        }
        if (StrongKickClient.isCharging()) {
            return StrongKickPhase.CHARGE;
        }
        if (StrongKickClient.isTapActive()) {
            return StrongKickPhase.TAP;
        }
        return StrongKickPhase.NONE;
    }

    private static BonePose forceDropKickLegRotation(BonePose pose) {
        if (pose == null) {
            return null;
        }
        // Only rotation is replaced; decodeExportedPose later negates X, so the legs end up at +90
        // degrees about X.
        return new BonePose(new Vec3(-90.0F, 0.0F, 0.0F), pose.position, pose.scale);
    }

    private static void captureDropKickFpFacing() {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // With no player the lock is cleared, so render applies no facing rotation.
        if (player == null) {
            dropKickFpFacingLocked = false;
            dropKickFpFacingYaw = 0.0F;
            dropKickFpFacingPitch = 0.0F;
            return;
        }
        // Pitch is fixed at 0, so the drop-kick limbs also tilt with the camera's vertical look.
        dropKickFpFacingYaw = player.m_146908_();
        dropKickFpFacingPitch = 0.0F;
        dropKickFpFacingLocked = true;
    }

    private static boolean isStrongKickAnimation(String animationName) {
        return FP_STRONG_TAP_KICK.equals(animationName)
                || FP_STRONG_KICK_CHARGE.equals(animationName)
                || FP_STRONG_KICK_RELEASE.equals(animationName);
    }

    private static boolean isDropKickAnimation(String animationName) {
        return FP_DROP_KICK.equals(animationName) || FP_DROP_KICK_ENDING.equals(animationName);
    }

    /**
     * Fixed speeds for a few clips, field-driven speeds for the full release and the main drop
     * kick, 1 for everything else, and a fitted speed for the strong-kick charge.
     */
    private static float getPlaybackSpeed(String animationName, AnimationClip clip) {
        if (FP_FURY_STRONG_RELEASE.equals(animationName)) {
            return FURY_STRONG_RELEASE_PLAYBACK_SPEED;
        }

        if (FP_BLOCK_BROKEN.equals(animationName)) {
            return FP_BLOCK_BROKEN_PLAYBACK_SPEED;
        }

        if (FP_STRONG_PUNCH_RELEASE_FULL.equals(animationName)) {
            return strongPunchFullPlaybackSpeed;
        }

        if (FP_DROP_KICK.equals(animationName)) {
            return activeDropKickPlaybackSpeed;
        }

        if (!FP_STRONG_KICK_CHARGE.equals(animationName)) {
            return 1.0F;
        }

        // Stretch the charge clip over the gameplay charge duration.
        int gameplayChargeTicks = Math.max(28, 1);
        // Example: 28 ticks is 1.4 s, so a 2.1 s charge clip plays at 1.5x and ends as the
        // gameplay charge completes.
        float gameplayChargeSeconds = gameplayChargeTicks / 20.0F;
        return clip.lengthSeconds / gameplayChargeSeconds;
    }

    /**
     * Missing channels fall back to zero position and rotation and unit scale; position X and
     * rotation X and Y are negated to turn the exported pose into the render space, e.g. position
     * (3, 2, -7) becomes (-3, 2, -7).
     */
    private static BlockbenchPose decodeExportedPose(BonePose exportedPose) {
        Vec3 exportedPosition = exportedPose.position == null ? Vec3.ZERO : exportedPose.position;
        Vec3 exportedRotation = exportedPose.rotation == null ? Vec3.ZERO : exportedPose.rotation;
        Vec3 exportedScale = exportedPose.scale == null ? Vec3.ONE : exportedPose.scale;

        Vec3 position = new Vec3(-exportedPosition.x, exportedPosition.y, exportedPosition.z);
        Vec3 rotation = new Vec3(-exportedRotation.x, -exportedRotation.y, exportedRotation.z);
        return new BlockbenchPose(position, rotation, sanitizeLiteralScale(exportedScale));
    }

    private static Vec3 sanitizeLiteralScale(Vec3 scale) {
        return new Vec3(sanitizeScaleComponent(scale.x), sanitizeScaleComponent(scale.y), sanitizeScaleComponent(scale.z));
    }

    /**
     * Only NaN or infinite components become 1; zero and negative scales pass through unchanged.
     */
    private static float sanitizeScaleComponent(float value) {
        if (!Float.isFinite(value)) {
            return 1.0F;
        }
        return value;
    }

    private static ViewModelGeometry getGeometry(LocalPlayer player) {
        // The variant comes from comparing m_108564_ with "slim"; a null player uses the classic
        // geometry.
        boolean slim = player != null && "slim".equals(player.m_108564_());
        ViewModelGeometry cached = slim ? slimGeometry : classicGeometry;
        if (cached != null) {
            return cached;
        }

        // Slim arms are 3 px wide and shifted half a pixel compared with the classic 4 px arms.
        float armWidth = slim ? 3.0F : 4.0F;
        float rightArmX = slim ? -2.5F : -3.0F;
        float leftArmX = slim ? -0.5F : -1.0F;

        try {
            // UV origins refer to a 64x64 skin texture; each overlay cube is inflated by 0.25 px
            // over its base cube.
            ViewModelGeometry built = new ViewModelGeometry(
                    bakeCubePart("fp_right_arm_base", 40, 16, rightArmX, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.0F),
                    bakeCubePart("fp_right_arm_layer", 40, 32, rightArmX, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.25F),
                    bakeCubePart("fp_left_arm_base", 32, 48, leftArmX, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.0F),
                    bakeCubePart("fp_left_arm_layer", 48, 48, leftArmX, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, 0.25F),
                    bakeCubePart("fp_right_leg_base", 0, 16, -2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F),
                    bakeCubePart("fp_right_leg_layer", 0, 32, -2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F),
                    bakeCubePart("fp_left_leg_base", 16, 48, -2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F),
                    bakeCubePart("fp_left_leg_layer", 0, 48, -2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F));
            if (slim) {
                slimGeometry = built;
            } else {
                classicGeometry = built;
            }
            return built;
        } catch (Exception exception) {
            ReaperDork.LOGGER.error("Failed to create first-person combat viewmodel geometry for {} player arms", slim ? "slim" : "classic", exception);
            return null;
        }
    }

    /**
     * Builds a one-cube mesh with its own 64x64 layer definition and returns the baked child named
     * partName.
     */
    private static ModelPart bakeCubePart(String partName, int textureU, int textureV, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float inflate) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_(
                partName,
                CubeListBuilder.m_171558_()
                        .m_171514_(textureU, textureV)
                        .m_171488_(x, y, z, sizeX, sizeY, sizeZ, new CubeDeformation(inflate)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64).m_171564_().m_171324_(partName);
    }

    /**
     * Loads every resource on first use and returns null for a name no file defines.
     */
    private static AnimationClip getClip(String name) {
        ensureLoaded();
        return clips.get(name);
    }

    /**
     * Runs once: a file that fails to load contributes no clips and is not retried, because the
     * map is set even then.
     */
    private static void ensureLoaded() {
        if (clips != null) {
            return;
        }

        Map<String, AnimationClip> loaded = new HashMap<>();
        for (ResourceLocation resourceLocation : ANIMATION_RESOURCES) {
            loadAnimationResource(resourceLocation, loaded);
        }
        clips = Collections.unmodifiableMap(loaded);
    }

    /**
     * A missing resource is logged and skipped; a parse error aborts the rest of that file, but
     * clips already added from it stay loaded.
     */
    private static void loadAnimationResource(ResourceLocation resourceLocation, Map<String, AnimationClip> loaded) {
        try {
            Optional<Resource> optional = Minecraft.m_91087_().m_91098_().m_213713_(resourceLocation);
            if (optional.isEmpty()) {
                ReaperDork.LOGGER.error("Missing first-person animation resource {}", resourceLocation);
                return;
            }

            try (Reader reader = optional.get().m_215508_()) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject animations = root.getAsJsonObject("animations");
                // A file without an "animations" object adds nothing and logs nothing.
                if (animations == null) {
                    return;
                }

                for (Map.Entry<String, JsonElement> entry : animations.entrySet()) {
                    AnimationClip clip = parseClip(entry.getKey(), entry.getValue().getAsJsonObject());
                    AnimationClip replaced = loaded.put(entry.getKey(), clip);
                    if (replaced != null) {
                        ReaperDork.LOGGER.warn("First-person animation '{}' from {} replaced a previously loaded clip", entry.getKey(), resourceLocation);
                    }
                }
            }
        } catch (Exception exception) {
            ReaperDork.LOGGER.error("Failed to load first-person combat animations from {}", resourceLocation, exception);
        }
    }

    private static AnimationClip parseClip(String name, JsonObject json) {
        // A missing length becomes 0 here, which AnimationClip then raises to 0.001.
        float length = json.has("animation_length") ? json.get("animation_length").getAsFloat() : 0.0F;
        Map<String, BoneTrack> bones = new HashMap<>();
        JsonObject bonesJson = json.getAsJsonObject("bones");
        if (bonesJson != null) {
            for (Map.Entry<String, JsonElement> entry : bonesJson.entrySet()) {
                bones.put(entry.getKey(), parseBone(entry.getValue().getAsJsonObject()));
            }
        }
        return new AnimationClip(name, length, bones);
    }

    private static BoneTrack parseBone(JsonObject json) {
        // A missing rotation or position channel means zero and a missing scale channel means one
        // once sampled.
        return new BoneTrack(
                parseChannel(json.get("rotation"), Vec3.ZERO),
                parseChannel(json.get("position"), Vec3.ZERO),
                parseChannel(json.get("scale"), Vec3.ONE));
    }

    /**
     * Accepts a bare array (one keyframe at 0), an object with "vector" (one keyframe at 0), or an
     * object of time keys such as {"0.0": [...], "0.5": [...]}; keys that are not numbers are
     * skipped.
     */
    private static Channel parseChannel(JsonElement element, Vec3 defaultValue) {
        if (element == null || element.isJsonNull()) {
            return null;
        }

        List<Keyframe> keyframes = new ArrayList<>();
        if (element.isJsonArray()) {
            keyframes.add(new Keyframe(0.0F, parseVector(element.getAsJsonArray(), defaultValue)));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("vector")) {
                keyframes.add(new Keyframe(0.0F, parseVectorElement(object.get("vector"), defaultValue)));
            } else {
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    try {
                        float time = Float.parseFloat(entry.getKey());
                        keyframes.add(new Keyframe(time, parseKeyframeValue(entry.getValue(), defaultValue)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        // A channel with no usable keyframes becomes null, so its default is used when sampling.
        if (keyframes.isEmpty()) {
            return null;
        }
        // Sorting lets Channel.sample scan forward and treat the first and last entries as bounds.
        keyframes.sort(Comparator.comparingDouble(keyframe -> keyframe.timeSeconds));
        return new Channel(keyframes);
    }

    /**
     * For keyframe objects "vector" wins over "post", and "post" over "pre"; anything unreadable
     * yields the channel default.
     */
    private static Vec3 parseKeyframeValue(JsonElement element, Vec3 defaultValue) {
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        if (element.isJsonArray()) {
            return parseVector(element.getAsJsonArray(), defaultValue);
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("vector")) {
                return parseVectorElement(object.get("vector"), defaultValue);
            }
            if (object.has("post")) {
                return parseKeyframeValue(object.get("post"), defaultValue);
            }
            if (object.has("pre")) {
                return parseKeyframeValue(object.get("pre"), defaultValue);
            }
        }
        return defaultValue;
    }

    private static Vec3 parseVectorElement(JsonElement element, Vec3 defaultValue) {
        if (element == null || !element.isJsonArray()) {
            return defaultValue;
        }
        return parseVector(element.getAsJsonArray(), defaultValue);
    }

    private static Vec3 parseVector(JsonArray array, Vec3 defaultValue) {
        // Needs at least three elements, ignores any extra ones, and returns the default for short
        // or non-numeric arrays.
        if (array.size() < 3) {
            return defaultValue;
        }
        try {
            return new Vec3(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    private enum StrongKickPhase {
        NONE,
        TAP,
        CHARGE,
        RELEASE
    }

    /**
     * Holds a base and an overlay part for each limb, built for one arm variant.
     */
    private static final class ViewModelGeometry {
        private final ModelPart rightArm;
        private final ModelPart rightSleeve;
        private final ModelPart leftArm;
        private final ModelPart leftSleeve;
        private final ModelPart rightLeg;
        private final ModelPart rightPants;
        private final ModelPart leftLeg;
        private final ModelPart leftPants;

        private ViewModelGeometry(ModelPart rightArm, ModelPart rightSleeve, ModelPart leftArm, ModelPart leftSleeve, ModelPart rightLeg, ModelPart rightPants, ModelPart leftLeg, ModelPart leftPants) {
            this.rightArm = rightArm;
            this.rightSleeve = rightSleeve;
            this.leftArm = leftArm;
            this.leftSleeve = leftSleeve;
            this.rightLeg = rightLeg;
            this.rightPants = rightPants;
            this.leftLeg = leftLeg;
            this.leftPants = leftPants;
        }
    }

    private static final class AnimationClip {
        private final String name;
        private final float lengthSeconds;
        private final Map<String, BoneTrack> bones;

        private AnimationClip(String name, float lengthSeconds, Map<String, BoneTrack> bones) {
            this.name = name;
            // Lengths are floored at 0.001 s so time clamping and hold checks always see a
            // positive length.
            this.lengthSeconds = Math.max(lengthSeconds, 0.001F);
            this.bones = bones;
        }

        /**
         * Time is clamped to the clip's length before sampling; a missing bone yields null rather
         * than an identity pose.
         */
        private BonePose sample(String boneName, float timeSeconds) {
            BoneTrack track = bones.get(boneName);
            if (track == null) {
                return null;
            }
            return track.sample(Mth.m_14036_(timeSeconds, 0.0F, lengthSeconds));
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static final class BoneTrack {
        private final Channel rotation;
        private final Channel position;
        private final Channel scale;

        private BoneTrack(Channel rotation, Channel position, Channel scale) {
            this.rotation = rotation;
            this.position = position;
            this.scale = scale;
        }

        /**
         * Always returns a full pose, filling missing channels with identity values.
         */
        private BonePose sample(float timeSeconds) {
            return new BonePose(
                    rotation == null ? Vec3.ZERO : rotation.sample(timeSeconds),
                    position == null ? Vec3.ZERO : position.sample(timeSeconds),
                    scale == null ? Vec3.ONE : scale.sample(timeSeconds));
        }
    }

    private static final class Channel {
        private final List<Keyframe> keyframes;

        private Channel(List<Keyframe> keyframes) {
            // Stores an immutable copy so later changes to the parsed list cannot reorder the
            // keyframes.
            this.keyframes = List.copyOf(keyframes);
        }

        /**
         * Holds the first value before the first keyframe and the last value after the last, and
         * linearly interpolates between neighbours; example: X 0 at 0 s and X 10 at 0.5 s gives 4
         * at 0.2 s.
         */
        private Vec3 sample(float timeSeconds) {
            if (keyframes.size() == 1) {
                return keyframes.get(0).value;
            }

            Keyframe first = keyframes.get(0);
            if (timeSeconds <= first.timeSeconds) {
                return first.value;
            }

            Keyframe last = keyframes.get(keyframes.size() - 1);
            if (timeSeconds >= last.timeSeconds) {
                return last.value;
            }

            for (int index = 1; index < keyframes.size(); index++) {
                Keyframe next = keyframes.get(index);
                if (timeSeconds <= next.timeSeconds) {
                    Keyframe previous = keyframes.get(index - 1);
                    float span = next.timeSeconds - previous.timeSeconds;
                    // Two keyframes with the same time give alpha 0, so the earlier one's value is
                    // used.
                    float alpha = span <= 0.000001F ? 0.0F : (timeSeconds - previous.timeSeconds) / span;
                    return Vec3.lerp(previous.value, next.value, Mth.m_14036_(alpha, 0.0F, 1.0F));
                }
            }
            return last.value;
        }

    }

    private static final class Keyframe {
        private final float timeSeconds;
        private final Vec3 value;

        private Keyframe(float timeSeconds, Vec3 value) {
            this.timeSeconds = timeSeconds;
            this.value = value;
        }
    }

    /**
     * Raw exported channel values, which decodeExportedPose still has to flip into render space.
     */
    private static final class BonePose {
        private final Vec3 rotation;
        private final Vec3 position;
        private final Vec3 scale;

        private BonePose(Vec3 rotation, Vec3 position, Vec3 scale) {
            this.rotation = rotation;
            this.position = position;
            this.scale = scale;
        }
    }

    // Decoded local Blockbench pose without the absolute bone pivot baked in.
    private static final class BlockbenchPose {
        private final Vec3 position;
        private final Vec3 rotationDegrees;
        private final Vec3 scale;

        private BlockbenchPose(Vec3 position, Vec3 rotationDegrees, Vec3 scale) {
            this.position = position;
            this.rotationDegrees = rotationDegrees;
            this.scale = scale;
        }
    }

    /**
     * Captured by updateFuryFpAfterimages; the extended flags are fixed when captured, so a
     * ghost's drift does not change as it ages.
     */
    private static final class FuryFpArmSnapshot {
        private final BonePose rightArm;
        private final BonePose leftArm;
        private final boolean rightArmExtended;
        private final boolean leftArmExtended;
        private final long spawnTick;

        private FuryFpArmSnapshot(
                BonePose rightArm,
                BonePose leftArm,
                boolean rightArmExtended,
                boolean leftArmExtended,
                long spawnTick) {
            this.rightArm = rightArm;
            this.leftArm = leftArm;
            this.rightArmExtended = rightArmExtended;
            this.leftArmExtended = leftArmExtended;
            this.spawnTick = spawnTick;
        }
    }

    /**
     * Minimal immutable float vector used for clip data, pivots and poses; separate from any
     * vector type in Minecraft.
     */
    private static final class Vec3 {
        private static final Vec3 ZERO = new Vec3(0.0F, 0.0F, 0.0F);
        private static final Vec3 ONE = new Vec3(1.0F, 1.0F, 1.0F);

        private final float x;
        private final float y;
        private final float z;

        private Vec3(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        private Vec3 negate() {
            return new Vec3(-x, -y, -z);
        }

        private static Vec3 lerp(Vec3 from, Vec3 to, float alpha) {
            return new Vec3(
                Mth.m_14179_(alpha, from.x, to.x),
                Mth.m_14179_(alpha, from.y, to.y),
                Mth.m_14179_(alpha, from.z, to.z));
        }
    }
}
