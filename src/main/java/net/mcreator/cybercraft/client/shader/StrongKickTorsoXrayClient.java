/*
 * Draws a timed "x-ray" moment during a strong-kick impact pause, once per frame after the level
 * has rendered. The handler first dims the whole view and redraws the target (and, depending on
 * the camera check, the local player) at full brightness over that darkness. It then draws a
 * borrowed skeleton torso inside the target with depth testing off, so it shows through the body,
 * and spreads growing cracks across its front. Both the torso fade and the cracks are driven by
 * the progress value read from StrongKickClient each frame, eased with a smoothstep curve. Every
 * drawing step pushes or changes shared pose and RenderSystem state and restores it before
 * returning.
 */
package net.mcreator.cybercraft.client.shader;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.mcreator.cybercraft.client.animation.StrongKickClient;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Registered on the Forge bus for the client only, so the static handler below receives level
 * render stage events.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class StrongKickTorsoXrayClient {

    /**
     * Light value passed to every draw here so the target, player and torso ignore world lighting.
     */
    private static final int FULL_BRIGHT_LIGHT = 15728880;
    private static final ResourceLocation SKELETON_TEXTURE = new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");

    /**
     * Progress thresholds on the 0..1 impact timeline: the torso is fully faded in at 0.53, and
     * cracks grow from 0.45 to 0.98, so the two overlap.
     */
    private static final float TORSO_FADE_END_PROGRESS = 0.53F;
    private static final float CRACKS_START_PROGRESS = 0.45F;
    private static final float CRACKS_END_PROGRESS = 0.98F;
    /**
     * Extra scale applied after placement so the borrowed torso sits inside the target's own body.
     */
    private static final float INTERNAL_TORSO_SCALE = 0.92F;
    private static final float HUSK_RENDER_SCALE = 1.0625F;
    private static final float WITHER_SKELETON_RENDER_SCALE = 1.20F;

    /**
     * Vertical torso offsets used only for targets without a HumanoidModel; villagers use their
     * own value and pillagers and witches share the generic one.
     */
    private static final double GENERIC_UPRIGHT_TORSO_Y_OFFSET = -0.055D;

    private static final double VILLAGER_TORSO_Y_OFFSET = 0.14D;

    /**
     * Near-black crack colour for most targets.
     */
    private static final float NORMAL_CRACK_R = 0.035F;
    private static final float NORMAL_CRACK_G = 0.035F;
    private static final float NORMAL_CRACK_B = 0.040F;

    /**
     * White crack colour, used only for WitherSkeleton targets.
     */
    private static final float WITHER_CRACK_R = 1.0F;
    private static final float WITHER_CRACK_G = 1.0F;
    private static final float WITHER_CRACK_B = 1.0F;

    /**
     * Built on first use by getVanillaSkeletonModel and reused for every later frame.
     */
    private static SkeletonModel<AbstractSkeleton> vanillaSkeletonModel;

    private StrongKickTorsoXrayClient() {
    }

    /**
     * Lowest priority, so this runs after other handlers of the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        // Nothing is drawn unless StrongKickClient reports an active pause; the rest of the
        // handler also needs a level and a local player.
        if (!StrongKickClient.isTorsoImpactPauseActive()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;

        Entity rawTarget = minecraft.f_91073_.m_6815_(StrongKickClient.getTorsoImpactTargetEntityId());
        // Only living targets are handled; the local player and targets for which m_6162_ is true
        // are skipped.
        if (!(rawTarget instanceof LivingEntity target) || target == minecraft.f_91074_ || target.m_6162_()) return;

        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        HumanoidModel<?> humanoidModel = null;
        // The model is kept only when the renderer is a LivingEntityRenderer whose model is a
        // HumanoidModel, so its body part can position the torso.
        if (dispatcher.m_114382_(target) instanceof LivingEntityRenderer<?, ?> livingRenderer
                && livingRenderer.m_7200_() instanceof HumanoidModel<?> model) {
            humanoidModel = model;
        }
        boolean genericUprightTorso = isGenericUprightTorsoTarget(target);
        // Targets with neither a humanoid model nor a generic upright body get the darkness and
        // full-bright redraw but no internal torso.
        boolean supportsInternalTorso = humanoidModel != null || genericUprightTorso;

        float partialTick = event.getPartialTick();
        // Progress is clamped to 0..1 so the easing maths below stays in range.
        float cinematicProgress = Mth.m_14036_(StrongKickClient.getTorsoImpactProgress(), 0.0F, 1.0F);

        // Drawn first and without writing depth, so the full-bright entities rendered next appear
        // over the darkness.
        renderFullscreenDarkness(StrongKickClient.getTorsoImpactDarkness());

        Camera camera = event.getCamera();
        Vec3 cameraPosition = camera.m_90583_();
        PoseStack poseStack = SandevistanWorldPoseCapture.createWorldPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();

        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        // The local player is redrawn only when this camera-type check is false.
        if (!minecraft.f_91066_.m_92176_().m_90612_()) {
            renderFullBright(minecraft.f_91074_, partialTick, cameraPosition, poseStack, dispatcher, buffer);
        }
        renderFullBright(target, partialTick, cameraPosition, poseStack, dispatcher, buffer);
        // Flushes the buffered entity geometry before the torso, which is drawn straight through
        // the Tesselator rather than this buffer.
        buffer.m_109911_();

        if (supportsInternalTorso) {
            renderVanillaSkeletonTorso(target, humanoidModel, genericUprightTorso, partialTick, cinematicProgress,
                    cameraPosition, poseStack);
        }

        buffer.m_109911_();
    }

    private static void renderVanillaSkeletonTorso(
            LivingEntity target,
            HumanoidModel<?> targetModel,
            boolean genericUprightTorso,
            float partialTick,
            float cinematicProgress,
            Vec3 cameraPosition,
            PoseStack poseStack
    ) {
        SkeletonModel<AbstractSkeleton> skeletonModel = getVanillaSkeletonModel(Minecraft.m_91087_());

        boolean witherNativeBodyOnly = target instanceof WitherSkeleton;

        // Linear fade over 0..0.53 eased by smoothstep: progress 0.265 gives 0.5, which stays 0.5,
        // and 0.45 gives about 0.85, eased to about 0.94.
        float torsoAlpha = Mth.m_14036_(cinematicProgress / TORSO_FADE_END_PROGRESS, 0.0F, 1.0F);
        torsoAlpha = torsoAlpha * torsoAlpha * (3.0F - 2.0F * torsoAlpha);

        // Same easing over the 0.45..0.98 window: progress 0.715 maps to 0.265 / 0.53 = 0.5, so
        // cracks are half grown.
        float crackProgress = Mth.m_14036_((cinematicProgress - CRACKS_START_PROGRESS) / (CRACKS_END_PROGRESS - CRACKS_START_PROGRESS), 0.0F, 1.0F);
        crackProgress = crackProgress * crackProgress * (3.0F - 2.0F * crackProgress);

        // Interpolated between previous and current position by partialTick, then made
        // camera-relative.
        double x = Mth.m_14139_(partialTick, target.f_19854_, target.m_20185_()) - cameraPosition.f_82479_;
        double y = Mth.m_14139_(partialTick, target.f_19855_, target.m_20186_()) - cameraPosition.f_82480_;
        double z = Mth.m_14139_(partialTick, target.f_19856_, target.m_20189_()) - cameraPosition.f_82481_;
        // Body yaw is interpolated between f_20884_ and f_20883_ for this partial tick.
        float bodyYaw = Mth.m_14189_(partialTick, target.f_20884_, target.f_20883_);

        poseStack.m_85836_();
        try {
            poseStack.m_85837_(x, y, z);

            // Apply the living renderer's body yaw and up-flip.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

            // Husk and WitherSkeleton get their own enlargement; all other targets stay at 1.
            float rendererScale = 1.0F;
            if (target instanceof Husk) {
                rendererScale = HUSK_RENDER_SCALE;
            } else if (target instanceof WitherSkeleton) {
                rendererScale = WITHER_SKELETON_RENDER_SCALE;
            }
            poseStack.m_85841_(rendererScale, rendererScale, rendererScale);

            // Same model offset as the living renderer: (0, -1.501, 0).
            poseStack.m_85837_(0.0D, -1.501D, 0.0D);

            // With a humanoid model its body part supplies the offset; otherwise a fixed vertical
            // offset is used, and the handler never calls this method with neither available.
            if (targetModel != null) {
                // Use the body placement transform from the target's own model.
                targetModel.f_102810_.m_104299_(poseStack);
            } else if (genericUprightTorso) {
                double torsoYOffset = target instanceof Villager ? VILLAGER_TORSO_Y_OFFSET : GENERIC_UPRIGHT_TORSO_Y_OFFSET;
                poseStack.m_85837_(0.0D, torsoYOffset, 0.0D);
            }

            // Small nudge, then shrink the torso so it sits inside the target's body.
            poseStack.m_85837_(0.0D, 0.0299999937415123D, 0.0D);
            poseStack.m_85841_(INTERNAL_TORSO_SCALE, INTERNAL_TORSO_SCALE, INTERNAL_TORSO_SCALE);

            // For a WitherSkeleton the borrowed torso is not drawn; only its white cracks are.
            if (!witherNativeBodyOnly) {
                // Render the vanilla skeleton's own body part.
                RenderType torsoRenderType = RenderType.m_234338_(SKELETON_TEXTURE);
                // The render type's state is applied first so the blend, depth and cull overrides
                // that follow replace its settings rather than being replaced by them.
                torsoRenderType.m_110185_();
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                // Depth test and depth writes are off so the torso is visible through the target's
                // body.
                RenderSystem.disableDepthTest();
                RenderSystem.depthMask(false);
                RenderSystem.enableCull();
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

                BufferBuilder torsoBuilder = Tesselator.m_85913_().m_85915_();
                torsoBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
                skeletonModel.f_102810_.m_104306_(poseStack, torsoBuilder, FULL_BRIGHT_LIGHT,
                        OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, torsoAlpha);
                BufferUploader.m_231202_(torsoBuilder.m_231175_());
                // Cleared after the upload so the render type's state does not leak into the crack
                // pass.
                torsoRenderType.m_110188_();
            }

            // Cracks are skipped entirely before progress reaches 0.45.
            if (crackProgress > 0.0F) {
                renderTorsoCracks(poseStack, crackProgress,
                        witherNativeBodyOnly ? WITHER_CRACK_R : NORMAL_CRACK_R,
                        witherNativeBodyOnly ? WITHER_CRACK_G : NORMAL_CRACK_G,
                        witherNativeBodyOnly ? WITHER_CRACK_B : NORMAL_CRACK_B);
            }
        } finally {
            // Restored in finally so an exception during drawing still leaves depth, cull, blend,
            // colour and the pose stack as the caller expects.
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            poseStack.m_85849_();
        }
    }

    private static boolean isGenericUprightTorsoTarget(LivingEntity target) {
        // Upright bodies handled without a HumanoidModel; isGenericUprightTorsoTarget is true for
        // exactly these three classes.
        return target instanceof Villager || target instanceof Pillager || target instanceof Witch;
    }

    private static SkeletonModel<AbstractSkeleton> getVanillaSkeletonModel(Minecraft minecraft) {
        if (vanillaSkeletonModel == null) {
            // Baked once from the ModelLayers.f_171236_ layer using the client's model set.
            vanillaSkeletonModel = new SkeletonModel<>(minecraft.m_167973_().m_171103_(ModelLayers.f_171236_));
        }
        return vanillaSkeletonModel;
    }

    private static void renderTorsoCracks(
            PoseStack poseStack,
            float progress,
            float crackR,
            float crackG,
            float crackB
    ) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        // Culling is off so each strip shows whatever its vertex winding.
        RenderSystem.disableCull();

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        PoseStack.Pose pose = poseStack.m_85850_();

        // Just in front of the torso's front face.
        float frontZ = -0.126875F;
        // Overall crack opacity grows with progress and peaks at 0.96.
        float alpha = 0.96F * progress;

        // Seven segments form a branching path: each starts at an earlier segment's start or end,
        // for example two branches leave (0.02, 0.29) and two leave (-0.10, 0.40). Reveal starts
        // are staggered from 0 to 0.78, so later branches appear later.
        crackSegment(builder, pose, -0.150F,  0.180F,  0.020F,  0.290F, frontZ, 0.010F, alpha, progress, 0.00F, crackR, crackG, crackB);
        crackSegment(builder, pose,  0.020F,  0.290F, -0.100F,  0.400F, frontZ, 0.009F, alpha, progress, 0.18F, crackR, crackG, crackB);
        crackSegment(builder, pose, -0.100F,  0.400F, -0.220F,  0.470F, frontZ, 0.008F, alpha, progress, 0.34F, crackR, crackG, crackB);
        crackSegment(builder, pose,  0.020F,  0.290F,  0.150F,  0.390F, frontZ, 0.009F, alpha, progress, 0.28F, crackR, crackG, crackB);
        crackSegment(builder, pose,  0.150F,  0.390F,  0.230F,  0.520F, frontZ, 0.0075F, alpha, progress, 0.48F, crackR, crackG, crackB);
        crackSegment(builder, pose, -0.100F,  0.400F, -0.020F,  0.590F, frontZ, 0.008F, alpha, progress, 0.62F, crackR, crackG, crackB);
        crackSegment(builder, pose, -0.020F,  0.590F,  0.110F,  0.680F, frontZ, 0.007F, alpha, progress, 0.78F, crackR, crackG, crackB);

        BufferUploader.m_231202_(builder.m_231175_());
        // Cull is re-enabled here; blend and depth are restored by the caller's finally block.
        RenderSystem.enableCull();
    }

    private static void crackSegment(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x1,
            float y1,
            float x2,
            float y2,
            float z,
            float thickness,
            float alpha,
            float progress,
            float revealStart,
            float crackR,
            float crackG,
            float crackB
    ) {
        // Remaps overall progress into this segment's own window: with revealStart 0.34 and
        // progress 0.67, (0.67 - 0.34) / 0.66 = 0.5. The max guards against division by zero when
        // revealStart is 1.
        float localProgress = Mth.m_14036_((progress - revealStart) / Math.max(0.001F, 1.0F - revealStart), 0.0F, 1.0F);
        if (localProgress <= 0.0F) return;

        // The strip grows from its fixed start toward (x2, y2), so at 0.5 it reaches the midpoint.
        float endX = Mth.m_14179_(localProgress, x1, x2);
        float endY = Mth.m_14179_(localProgress, y1, y2);
        // Segment opacity also eases in, so a half-revealed segment at 0.5 shows half of the
        // overall alpha.
        float segmentAlpha = alpha * (localProgress * localProgress * (3.0F - 2.0F * localProgress));
        addStrip(builder, pose, x1, y1, endX, endY, z, thickness, segmentAlpha,
                crackR, crackG, crackB);
    }

    private static void addStrip(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x1,
            float y1,
            float x2,
            float y2,
            float z,
            float thickness,
            float alpha,
            float crackR,
            float crackG,
            float crackB
    ) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Skips degenerate strips, which occur when a segment has only just begun revealing, and
        // invisible ones.
        if (length < 0.00001F || alpha <= 0.0F) return;

        // Unit perpendicular scaled by half the thickness: for the first segment, dx 0.17 and dy
        // 0.11 give length about 0.2025, so px is about -0.0027 and py about 0.0042.
        float px = -dy / length * thickness * 0.5F;
        float py = dx / length * thickness * 0.5F;
        // Four corners are emitted in order around the strip, forming one quad in the QUADS
        // buffer.
        crackVertex(builder, pose, x1 - px, y1 - py, z, alpha, crackR, crackG, crackB);
        crackVertex(builder, pose, x1 + px, y1 + py, z, alpha, crackR, crackG, crackB);
        crackVertex(builder, pose, x2 + px, y2 + py, z, alpha, crackR, crackG, crackB);
        crackVertex(builder, pose, x2 - px, y2 - py, z, alpha, crackR, crackG, crackB);
    }

    private static void crackVertex(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x,
            float y,
            float z,
            float alpha,
            float crackR,
            float crackG,
            float crackB
    ) {
        // Writes the position through the pose matrix and a colour, matching the position-colour
        // format the crack buffer was begun with.
        builder.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(crackR, crackG, crackB, alpha)
                .m_5752_();
    }

    private static void renderFullscreenDarkness(float darkness) {
        // Darkness is capped at 0.6 so the scene never goes fully black; zero or negative input
        // draws nothing.
        float alpha = Mth.m_14036_(darkness, 0.0F, 0.60F);
        if (alpha <= 0.0F) return;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        // The model-view stack is pushed, m_166856_ applied and uploaded; it is popped and
        // uploaded again afterwards so later rendering sees the previous matrix.
        PoseStack modelViewStack = RenderSystem.getModelViewStack();
        modelViewStack.m_85836_();
        modelViewStack.m_166856_();
        RenderSystem.applyModelViewMatrix();

        Matrix4f identity = new Matrix4f();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // A 200-unit square one unit ahead along -Z, drawn through an identity matrix with depth
        // testing off.
        fullscreenVertex(buffer, identity, -100.0F, -100.0F, -1.0F, alpha);
        fullscreenVertex(buffer, identity,  100.0F, -100.0F, -1.0F, alpha);
        fullscreenVertex(buffer, identity,  100.0F,  100.0F, -1.0F, alpha);
        fullscreenVertex(buffer, identity, -100.0F,  100.0F, -1.0F, alpha);
        BufferUploader.m_231202_(buffer.m_231175_());

        modelViewStack.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    private static void fullscreenVertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, float z, float alpha) {
        // Black vertex; only the alpha varies.
        buffer.m_252986_(matrix, x, y, z).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
    }

    private static void renderFullBright(
            Entity entity,
            float partialTick,
            Vec3 cameraPosition,
            PoseStack poseStack,
            EntityRenderDispatcher dispatcher,
            MultiBufferSource.BufferSource buffer
    ) {
        double x = Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()) - cameraPosition.f_82479_;
        double y = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) - cameraPosition.f_82480_;
        double z = Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()) - cameraPosition.f_82481_;
        // Entity yaw interpolated between f_19859_ and the current value for this partial tick.
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());

        poseStack.m_85836_();
        try {
            // Drawn with the fixed full-bright light into the shared buffer, which the handler
            // flushes afterwards.
            dispatcher.m_114384_(entity, x, y, z, yaw, partialTick, poseStack, buffer, FULL_BRIGHT_LIGHT);
        } finally {
            poseStack.m_85849_();
        }
    }
}
