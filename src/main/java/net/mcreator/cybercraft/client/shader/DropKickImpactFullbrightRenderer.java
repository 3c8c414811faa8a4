/*
 * Draws an overlay during the forward drop-kick impact pause. After the level has rendered, it
 * redraws the local player and the kick target at full brightness, then fades a skull in over the
 * target's head and grows dark cracks across it. onRenderLevelStage is the only entry point: it
 * gathers the camera, pose stack and buffers once and passes them to renderFullBright and
 * renderCinematicSkull. The skull path picks a head part from the target's model and builds a pose
 * from the target's interpolated position and body yaw. It then draws either a vanilla skull or a
 * VillagerTypeSkullModel through the tesselator with immediate uploads. Skull models are built
 * lazily into static caches that every frame shares.
 */
package net.mcreator.cybercraft.client.shader;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.mcreator.cybercraft.client.animation.CombatComboClient;
import net.mcreator.cybercraft.client.model.VillagerTypeSkullModel;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.BlazeModel;
import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.RavagerModel;
import net.minecraft.client.model.SkullModel;
import net.minecraft.client.model.SkullModelBase;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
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
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * The class is registered on the Forge event bus for the client side only, so its static handler
 * runs only in a client environment.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DropKickImpactFullbrightRenderer {
    /**
     * Packed light value passed to every entity, skull and skull-texture draw here in place of
     * light sampled from the world, so the drawn geometry ignores local lighting.
     */
    private static final int FULL_BRIGHT_LIGHT = 15728880;
    /**
     * Texture for every non-villager-type skull; the vanilla skull model's UV layout is drawn
     * against it.
     */
    private static final ResourceLocation SKELETON_SKULL_TEXTURE = new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");
    /**
     * Texture for the VillagerTypeSkullModel branch and for the texture test; it lives under this
     * mod's own namespace.
     */
    private static final ResourceLocation VILLAGER_TYPE_SKELETON_TEXTURE = new ResourceLocation("reaperdork", "textures/entities/xray/villager_type_skeleton.png");

    /**
     * Filled lazily by getVanillaSkullModel and reused across frames; stays null until the game's
     * model set is available.
     */
    private static SkullModelBase vanillaSkullModel;
    /**
     * Filled by getVillagerTypeSkullModel on first use and then shared by all later frames.
     */
    private static VillagerTypeSkullModel villagerTypeSkullModel;

    /**
     * Skull alpha reaches full opacity at this fraction of the impact progress; at progress 0.265
     * the ratio is 0.5, and smoothstep leaves 0.5 unchanged.
     */
    private static final float SKULL_FADE_END_PROGRESS = 0.53F;
    /**
     * Cracks ramp from 0.45 to 0.98, so they overlap the tail of the skull fade between 0.45 and
     * 0.53; at progress 0.715 the ratio is (0.715 - 0.45) / 0.53 = 0.5.
     */
    private static final float CRACKS_START_PROGRESS = 0.45F;
    private static final float CRACKS_END_PROGRESS = 0.98F;
    /**
     * Scales below 1 shrink the skull inside the mob's head; renderCinematicSkull re-centres the
     * skull using (1 - scale).
     */
    private static final float VANILLA_SKULL_SCALE = 0.90F;
    /**
     * Multiplies the whole pose for husks before the head transform, so the head part is applied
     * in that scaled space.
     */
    private static final float HUSK_RENDER_SCALE = 1.0625F;
    private static final float CREEPER_SKULL_SCALE = 0.90F;
    private static final float BLAZE_SKULL_SCALE = 0.90F;
    /**
     * Villager-type skulls use this smaller scale together with fixed Y and Z offsets, instead of
     * the (1 - scale) centring applied to the other skull kinds.
     */
    private static final float VILLAGER_TYPE_SKULL_SCALE = 0.84F;
    private static final float VILLAGER_TYPE_SKULL_Y_OFFSET = 0.06F;
    private static final float VILLAGER_TYPE_SKULL_Z_OFFSET = 0.06F;

    /**
     * Private constructor: the class only holds static handlers and helpers.
     */
    private DropKickImpactFullbrightRenderer() {
    }

    /**
     * Lowest priority lets other handlers for this event run first, so this overlay is drawn after
     * them.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only the stage after the whole level is drawn is handled; every other stage returns
        // immediately.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        // Nothing is drawn outside the impact pause; renderCinematicSkull repeats the same check.
        if (!CombatComboClient.isForwardDropKickImpactPauseActive()) {
            return;
        }

        // Both the level and the local player are dereferenced below, so if either is null the
        // frame's work ends here.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 cameraPosition = camera.m_90583_();
        // The pose stack comes from SandevistanWorldPoseCapture; every position below is made
        // relative to the camera before it is applied to this stack.
        PoseStack poseStack = SandevistanWorldPoseCapture.createWorldPoseStack();
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        float partialTick = event.getPartialTick();

        // Depth test and depth writes are switched on so the full-bright redraws are hidden
        // correctly behind the world that is already drawn.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        // The local player is redrawn only when the options' camera-type test is false; when that
        // test holds, the player's own body is not drawn over the view.
        if (!minecraft.f_91066_.m_92176_().m_90612_()) {
            renderFullBright(minecraft.f_91074_, partialTick, cameraPosition, poseStack, dispatcher, buffer);
        }

        // The target id comes from CombatComboClient; a missing entity, a non-living one or the
        // local player itself skips both the target redraw and the skull.
        Entity target = minecraft.f_91073_.m_6815_(CombatComboClient.getForwardDropKickImpactTargetEntityId());
        if (target instanceof LivingEntity livingTarget && target != minecraft.f_91074_) {
            renderFullBright(livingTarget, partialTick, cameraPosition, poseStack, dispatcher, buffer);
            // Ends the batched target draw before the skull, because the skull is uploaded
            // directly through the tesselator with depth testing off; flushing first puts the body
            // on screen underneath it.
            buffer.m_109911_();

            renderCinematicSkull(livingTarget, partialTick, cameraPosition, poseStack, dispatcher, buffer);
        }

        // This final flush covers the player redraw, including frames where no target was drawn.
        buffer.m_109911_();
    }

    /**
     * Builds a pose from the target's camera-relative position, body yaw and head part, then draws
     * a fading skull and, once crack progress is positive, the crack overlay; every exit after the
     * pose push pops it again.
     */
    private static void renderCinematicSkull(
            LivingEntity target,
            float partialTick,
            Vec3 cameraPosition,
            PoseStack poseStack,
            EntityRenderDispatcher dispatcher,
            MultiBufferSource.BufferSource buffer
    ) {

        if (!CombatComboClient.isForwardDropKickImpactPauseActive()) {
            return;
        }

        // Only mobs get a skull, and skeletons are skipped as well.
        if (!(target instanceof Mob)) {
            return;
        }

        if (target instanceof AbstractSkeleton) {
            return;
        }

        // The head part is read from the renderer's model, so only renderers of the living-entity
        // kind qualify.
        if (!(dispatcher.m_114382_(target) instanceof LivingEntityRenderer<?, ?> livingRenderer)) {
            return;
        }

        ModelPart targetHead;
        float skullScale;
        float rendererScale = 1.0F;
        float extraSkullYOffset = 0.0F;
        float extraSkullZOffset = 0.0F;
        boolean useVillagerTypeSkull = false;

        // Branch order matters: humanoid models match first, creepers need both the Creeper entity
        // and its model, ravager models return before the generic HeadedModel branch, and a model
        // that matches none of them draws nothing.
        if (livingRenderer.m_7200_() instanceof HumanoidModel<?> humanoidModel) {
            targetHead = humanoidModel.f_102808_;
            skullScale = VANILLA_SKULL_SCALE;

            if (target instanceof Husk) {
                rendererScale = HUSK_RENDER_SCALE;
            }
        } else if (target instanceof Creeper && livingRenderer.m_7200_() instanceof CreeperModel<?> creeperModel) {
            targetHead = creeperModel.m_142109_().m_171324_("head");
            skullScale = CREEPER_SKULL_SCALE;
        } else if (livingRenderer.m_7200_() instanceof BlazeModel<?> blazeModel) {
            targetHead = blazeModel.m_142109_().m_171324_("head");
            skullScale = BLAZE_SKULL_SCALE;
            // Blaze skulls are lifted by 0.27 and nudged 0.01 on Z; with scale 0.9 the final Y
            // offset is -0.025 + 0.27 = 0.245.
            extraSkullYOffset = 0.27F;
            extraSkullZOffset = 0.01F;
        } else if (livingRenderer.m_7200_() instanceof RavagerModel) {
            return;
        } else if (livingRenderer.m_7200_() instanceof HeadedModel headedModel) {
            targetHead = headedModel.m_5585_();
            skullScale = VILLAGER_TYPE_SKULL_SCALE;
            extraSkullYOffset = VILLAGER_TYPE_SKULL_Y_OFFSET;
            extraSkullZOffset = VILLAGER_TYPE_SKULL_Z_OFFSET;
            // This flag selects the villager-type model, texture, render type and vertically
            // stretched cracks further down.
            useVillagerTypeSkull = true;
        } else {
            return;
        }

        // Progress is clamped to 0..1 so both ramps below stay in range even if the source value
        // overshoots.
        float cinematicProgress = Mth.m_14036_(CombatComboClient.getForwardDropKickImpactProgress(), 0.0F, 1.0F);
        float skullAlpha = Mth.m_14036_(cinematicProgress / SKULL_FADE_END_PROGRESS, 0.0F, 1.0F);
        // Smoothstep (3t² - 2t³) eases the fade at both ends; t = 0.25 becomes 0.15625.
        skullAlpha = skullAlpha * skullAlpha * (3.0F - 2.0F * skullAlpha);

        // The crack ramp is 0 before progress 0.45 and 1 from 0.98 on, then eased with the same
        // smoothstep.
        float crackProgress = Mth.m_14036_((cinematicProgress - CRACKS_START_PROGRESS) / (CRACKS_END_PROGRESS - CRACKS_START_PROGRESS), 0.0F, 1.0F);
        crackProgress = crackProgress * crackProgress * (3.0F - 2.0F * crackProgress);

        // The target position is interpolated by partialTick and offset by the camera position,
        // matching how the world pose stack is placed.
        double x = Mth.m_14139_(partialTick, target.f_19854_, target.m_20185_()) - cameraPosition.f_82479_;
        double y = Mth.m_14139_(partialTick, target.f_19855_, target.m_20186_()) - cameraPosition.f_82480_;
        double z = Mth.m_14139_(partialTick, target.f_19856_, target.m_20189_()) - cameraPosition.f_82481_;

        // Body yaw sets the frame here; the head part's own rotation is added afterwards by its
        // transform.
        float bodyYaw = Mth.m_14189_(partialTick, target.f_20884_, target.f_20883_);

        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        // Turning by 180 minus the body yaw, flipping X and Y, and shifting down 1.501 reproduce
        // the model space that vanilla living renderers place their parts in, so the head part's
        // transform lands on the drawn head.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85841_(rendererScale, rendererScale, rendererScale);
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);
        // Applies the head part's offset and rotation, so the skull follows the head's current
        // pose.
        targetHead.m_104299_(poseStack);

        // Non-villager skulls shift by -(1 - scale) * 0.25 to re-centre after scaling, so scale
        // 0.9 gives -0.025; villager-type skulls use only their fixed offset.
        float skullCenterYOffset = useVillagerTypeSkull
                ? extraSkullYOffset
                : (-(1.0F - skullScale) * 0.25F) + extraSkullYOffset;

        poseStack.m_85837_(0.0D, skullCenterYOffset, extraSkullZOffset);

        // Only one of the two models is fetched; the other stays null and is never used on this
        // path.
        SkullModelBase skullModel = useVillagerTypeSkull ? null : getVanillaSkullModel(Minecraft.m_91087_());
        VillagerTypeSkullModel villagerSkullModel = useVillagerTypeSkull ? getVillagerTypeSkullModel() : null;

        if (useVillagerTypeSkull) {
            // A null model pops the pose pushed above before returning, so the stack stays
            // balanced for later users.
            if (villagerSkullModel == null) {
                poseStack.m_85849_();
                return;
            }
        } else if (skullModel == null) {
            poseStack.m_85849_();
            return;
        }

        poseStack.m_85841_(skullScale, skullScale, skullScale);

        if (!useVillagerTypeSkull) {
            // Called with all zeros so the shared cached model is posed the same way on every
            // frame.
            skullModel.m_6251_(0.0F, 0.0F, 0.0F);
        }

        // Blending is needed for the alpha fade; depth testing and depth writes are off so the
        // skull shows through the mob's head geometry.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableCull();

        RenderType skullRenderType = useVillagerTypeSkull
                ? RenderType.m_110473_(VILLAGER_TYPE_SKELETON_TEXTURE)
                : RenderType.m_234338_(SKELETON_SKULL_TEXTURE);
        // Setting up the render type can change blend, depth and cull state, so the same state is
        // applied again right after it.
        skullRenderType.m_110185_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The skull is built directly into the shared tesselator and uploaded at once, outside the
        // batched buffer used for the entity redraws.
        BufferBuilder skullBuilder = Tesselator.m_85913_().m_85915_();
        skullBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);

        if (useVillagerTypeSkull) {
            // Both skull kinds get white colour, the faded alpha and full-bright light, so only
            // the alpha changes over the pause.
            villagerSkullModel.renderSkull(
                    poseStack,
                    skullBuilder,
                    FULL_BRIGHT_LIGHT,
                    OverlayTexture.f_118083_,
                    1.0F,
                    1.0F,
                    1.0F,
                    skullAlpha
            );
        } else {
            skullModel.m_7695_(
                    poseStack,
                    skullBuilder,
                    FULL_BRIGHT_LIGHT,
                    OverlayTexture.f_118083_,
                    1.0F,
                    1.0F,
                    1.0F,
                    skullAlpha
            );
        }
        // The upload draws the quads now, then the render type's state is cleared; blending stays
        // on and depth writes stay off for the cracks.
        BufferUploader.m_231202_(skullBuilder.m_231175_());
        skullRenderType.m_110188_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);

        // Cracks are drawn only once their ramp is positive, which means after progress 0.45.
        if (crackProgress > 0.0F) {
            if (useVillagerTypeSkull) {
                // Stretch the cracks vertically to fit the taller villager-type skull.
                poseStack.m_85836_();
                poseStack.m_85841_(1.0F, 1.25F, 1.0F);
                renderThinSkullCracks(poseStack, crackProgress);
                poseStack.m_85849_();
            } else {
                // Vanilla mobs use the normal skull model scale.
                renderThinSkullCracks(poseStack, crackProgress);
            }
        }

        // Restores depth, cull, blend and shader colour to the defaults the rest of the frame
        // expects, then pops the skull pose.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    /**
     * Emits an 8x10x8-pixel textured box in skull space (X and Z ±4/16, Y from -10/16 to 0) with
     * UVs in 64-pixel units, and skips any face that points away from the viewer.
     */
    private static void renderVillagerTypeSkullBox(PoseStack poseStack, float alpha) {
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        PoseStack.Pose pose = poseStack.m_85850_();

        float x0 = -4.0F / 16.0F;
        float x1 = 4.0F / 16.0F;
        float y0 = -10.0F / 16.0F;
        float y1 = 0.0F;
        float z0 = -4.0F / 16.0F;
        float z1 = 4.0F / 16.0F;
        // UVs are written in texture pixels and scaled by 1/64, so the front face's U range of
        // 8..16 becomes 0.125..0.25.
        float inv = 1.0F / 64.0F;

        // Each face passes its centre (Y = -5/16 is the box's mid-height) and its outward normal
        // to the facing test before its four vertices are emitted.
        if (villagerSkullFaceFacesCamera(pose, 0.0F, -5.0F / 16.0F, -4.0F / 16.0F, 0.0F, 0.0F, -1.0F)) {
            skullTexVertex(builder, pose, x0, y1, z0, 8.0F * inv, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y1, z0, 16.0F * inv, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y0, z0, 16.0F * inv, 8.0F * inv, alpha);
            skullTexVertex(builder, pose, x0, y0, z0, 8.0F * inv, 8.0F * inv, alpha);
        }
        if (villagerSkullFaceFacesCamera(pose, 0.0F, -5.0F / 16.0F, 4.0F / 16.0F, 0.0F, 0.0F, 1.0F)) {
            skullTexVertex(builder, pose, x1, y1, z1, 24.0F * inv, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x0, y1, z1, 32.0F * inv, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x0, y0, z1, 32.0F * inv, 8.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y0, z1, 24.0F * inv, 8.0F * inv, alpha);
        }
        if (villagerSkullFaceFacesCamera(pose, -4.0F / 16.0F, -5.0F / 16.0F, 0.0F, -1.0F, 0.0F, 0.0F)) {
            skullTexVertex(builder, pose, x0, y1, z1, 0.0F, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x0, y1, z0, 8.0F * inv, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x0, y0, z0, 8.0F * inv, 8.0F * inv, alpha);
            skullTexVertex(builder, pose, x0, y0, z1, 0.0F, 8.0F * inv, alpha);
        }
        if (villagerSkullFaceFacesCamera(pose, 4.0F / 16.0F, -5.0F / 16.0F, 0.0F, 1.0F, 0.0F, 0.0F)) {
            skullTexVertex(builder, pose, x1, y1, z0, 16.0F * inv, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y1, z1, 24.0F * inv, 18.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y0, z1, 24.0F * inv, 8.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y0, z0, 16.0F * inv, 8.0F * inv, alpha);
        }
        if (villagerSkullFaceFacesCamera(pose, 0.0F, -10.0F / 16.0F, 0.0F, 0.0F, -1.0F, 0.0F)) {
            skullTexVertex(builder, pose, x0, y0, z1, 8.0F * inv, 8.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y0, z1, 16.0F * inv, 8.0F * inv, alpha);
            skullTexVertex(builder, pose, x1, y0, z0, 16.0F * inv, 0.0F, alpha);
            skullTexVertex(builder, pose, x0, y0, z0, 8.0F * inv, 0.0F, alpha);
        }
        if (villagerSkullFaceFacesCamera(pose, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F)) {
            skullTexVertex(builder, pose, x0, y1, z0, 16.0F * inv, 0.0F, alpha);
            skullTexVertex(builder, pose, x1, y1, z0, 24.0F * inv, 0.0F, alpha);
            skullTexVertex(builder, pose, x1, y1, z1, 24.0F * inv, 8.0F * inv, alpha);
            skullTexVertex(builder, pose, x0, y1, z1, 16.0F * inv, 8.0F * inv, alpha);
        }

        // All emitted faces are drawn in one upload; if no face passed the test, the buffer holds
        // no quads.
        BufferUploader.m_231202_(builder.m_231175_());
    }

    /**
     * Back-face test done on the CPU: the centre goes through the pose matrix and the normal
     * through the normal matrix, and the face counts as visible when the normal points toward the
     * origin of the transformed space.
     */
    private static boolean villagerSkullFaceFacesCamera(
            PoseStack.Pose pose,
            float centerX,
            float centerY,
            float centerZ,
            float normalX,
            float normalY,
            float normalZ
    ) {
        Vector3f center = new Vector3f(centerX, centerY, centerZ);
        pose.m_252922_().transformPosition(center);

        Vector3f normal = new Vector3f(normalX, normalY, normalZ);
        pose.m_252943_().transform(normal);

        // This is a dot product with the negated centre, the direction from the face toward the
        // origin; centre (0, 0, -2) with normal (0, 0, 1) gives 2, so that face is kept.
        float dot = normal.x() * -center.x()
                + normal.y() * -center.y()
                + normal.z() * -center.z();

        // A result of exactly zero, an edge-on face, counts as hidden.
        return dot > 0.0F;
    }

    /**
     * One textured vertex: position through the pose matrix, the UV, and white colour carrying the
     * given alpha.
     */
    private static void skullTexVertex(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x,
            float y,
            float z,
            float u,
            float v,
            float alpha
    ) {
        builder.m_252986_(pose.m_252922_(), x, y, z)
                .m_7421_(u, v)
                .m_85950_(1.0F, 1.0F, 1.0F, alpha)
                .m_5752_();
    }

    /**
     * Draws each crack as a thin flat quad lying just outside the skull faces, all in one upload;
     * each segment fades in by its own stage index, so the cracks spread outward from the front
     * centre.
     */
    private static void renderThinSkullCracks(PoseStack poseStack, float progress) {
        // The shader is set here because crack vertices carry only position and colour, unlike the
        // textured skull drawn before.
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableCull();

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.f_85815_
        );

        PoseStack.Pose pose = poseStack.m_85850_();

        // Vanilla skull model surface bounds:
        // front/back: Z = +-4 / 16 = +-0.25
        // top: Y = -8 / 16 = -0.5, with a tiny offset to avoid z-fighting
        // sides: X = +-4 / 16 = +-0.25
        final float frontZ = -0.2515F;
        // Each surface sits 0.0015 beyond ±0.25 or -0.5, and segment ends stop at ±0.247 so the
        // cracks stay on their face.
        final float backZ = 0.2515F;
        final float topY = -0.5015F;
        final float rightX = 0.2515F;
        final float leftX = -0.2515F;

        // Central front crack.
        frontCrack(builder, pose, -0.0200F, -0.4850F, 0.0120F, -0.4140F, frontZ, 0.0090F, crackSegmentAlpha(progress, 0));
        // Each segment starts where the previous one ended, and the stage index rises along the
        // chain from 0 to 4, so the central crack extends piece by piece as progress increases.
        frontCrack(builder, pose,  0.0120F, -0.4140F, -0.0340F, -0.3500F, frontZ, 0.0085F, crackSegmentAlpha(progress, 1));
        frontCrack(builder, pose, -0.0340F, -0.3500F, 0.0200F, -0.2860F, frontZ, 0.0080F, crackSegmentAlpha(progress, 2));
        frontCrack(builder, pose,  0.0200F, -0.2860F, -0.0040F, -0.2140F, frontZ, 0.0075F, crackSegmentAlpha(progress, 3));
        frontCrack(builder, pose, -0.0040F, -0.2140F, 0.0460F, -0.1480F, frontZ, 0.0070F, crackSegmentAlpha(progress, 4));

        // Left/upper branches from the central split.
        frontCrack(builder, pose, -0.0340F, -0.3500F, -0.1120F, -0.3180F, frontZ, 0.0065F, crackSegmentAlpha(progress, 2));
        frontCrack(builder, pose, -0.1120F, -0.3180F, -0.1740F, -0.2700F, frontZ, 0.0060F, crackSegmentAlpha(progress, 4));
        frontCrack(builder, pose, -0.1740F, -0.2700F, -0.2470F, -0.2200F, frontZ, 0.0055F, crackSegmentAlpha(progress, 5));

        // Right/upper branches from the central split.
        frontCrack(builder, pose,  0.0200F, -0.2860F, 0.0940F, -0.2500F, frontZ, 0.0065F, crackSegmentAlpha(progress, 3));
        frontCrack(builder, pose,  0.0940F, -0.2500F, 0.1640F, -0.1960F, frontZ, 0.0060F, crackSegmentAlpha(progress, 4));
        frontCrack(builder, pose,  0.1640F, -0.1960F, 0.2470F, -0.1500F, frontZ, 0.0055F, crackSegmentAlpha(progress, 5));

        // Top centerline fragments: wider entry from the upper split, smaller ending.
        topCrack(builder, pose, -0.0200F, -0.2050F, -0.0600F, -0.1320F, topY, 0.0080F, crackSegmentAlpha(progress, 1));
        // Top fragments lie in X and Z on the plane Y = topY, running from near the front edge
        // back to Z = 0.247 through stages 1 to 6.
        topCrack(builder, pose, -0.0600F, -0.1320F, -0.0180F, -0.0660F, topY, 0.0075F, crackSegmentAlpha(progress, 2));
        topCrack(builder, pose, -0.0180F, -0.0660F,  0.0520F, -0.0200F, topY, 0.0070F, crackSegmentAlpha(progress, 3));
        topCrack(builder, pose,  0.0520F, -0.0200F,  0.0980F,  0.0560F, topY, 0.0065F, crackSegmentAlpha(progress, 4));
        topCrack(builder, pose,  0.0980F,  0.0560F,  0.0640F,  0.1440F, topY, 0.0060F, crackSegmentAlpha(progress, 5));
        topCrack(builder, pose,  0.0640F,  0.1440F,  0.1060F,  0.2470F, topY, 0.0055F, crackSegmentAlpha(progress, 6));

        // Top branches.
        topCrack(builder, pose, -0.0180F, -0.0660F, -0.1120F, -0.0300F, topY, 0.0058F, crackSegmentAlpha(progress, 4));
        topCrack(builder, pose, -0.1120F, -0.0300F, -0.1900F,  0.0280F, topY, 0.0053F, crackSegmentAlpha(progress, 5));
        topCrack(builder, pose,  0.0980F,  0.0560F,  0.1840F,  0.1060F, topY, 0.0053F, crackSegmentAlpha(progress, 5));

        // Small side leaves.
        sideCrack(builder, pose, -0.2470F, -0.1500F, -0.1660F, -0.1920F, rightX, true, 0.0064F, crackSegmentAlpha(progress, 3));
        // Side segments run along Z and Y on the planes X = rightX and X = leftX; the boolean
        // picks the vertex winding for each face.
        sideCrack(builder, pose, -0.1660F, -0.1920F, -0.0840F, -0.1540F, rightX, true, 0.0060F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose, -0.0840F, -0.1540F,  0.0060F, -0.2320F, rightX, true, 0.0058F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose,  0.0060F, -0.2320F,  0.0960F, -0.1940F, rightX, true, 0.0055F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose,  0.0960F, -0.1940F,  0.1760F, -0.2660F, rightX, true, 0.0052F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose,  0.1760F, -0.2660F,  0.2470F, -0.2300F, rightX, true, 0.0050F, crackSegmentAlpha(progress, 6));
        sideCrack(builder, pose,  0.0060F, -0.2320F,  0.0740F, -0.3280F, rightX, true, 0.0048F, crackSegmentAlpha(progress, 6));

        sideCrack(builder, pose, -0.2470F, -0.2200F, -0.1780F, -0.2740F, leftX, false, 0.0064F, crackSegmentAlpha(progress, 3));
        sideCrack(builder, pose, -0.1780F, -0.2740F, -0.0920F, -0.2360F, leftX, false, 0.0060F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose, -0.0920F, -0.2360F, -0.0100F, -0.3160F, leftX, false, 0.0058F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose, -0.0100F, -0.3160F,  0.0780F, -0.2820F, leftX, false, 0.0055F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose,  0.0780F, -0.2820F,  0.1640F, -0.3560F, leftX, false, 0.0052F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose,  0.1640F, -0.3560F,  0.2470F, -0.3300F, leftX, false, 0.0050F, crackSegmentAlpha(progress, 6));
        sideCrack(builder, pose, -0.0100F, -0.3160F,  0.0500F, -0.4100F, leftX, false, 0.0048F, crackSegmentAlpha(progress, 6));

        // Back leaves.
        backCrack(builder, pose,  0.2470F, -0.2300F,  0.1740F, -0.2740F, backZ, 0.0062F, crackSegmentAlpha(progress, 4));
        // Back segments use only stages 4 to 6, so they appear after the front and top cracks have
        // begun.
        backCrack(builder, pose,  0.1740F, -0.2740F,  0.1100F, -0.2240F, backZ, 0.0059F, crackSegmentAlpha(progress, 5));
        backCrack(builder, pose,  0.1100F, -0.2240F,  0.0340F, -0.3020F, backZ, 0.0056F, crackSegmentAlpha(progress, 5));
        backCrack(builder, pose,  0.0340F, -0.3020F, -0.0520F, -0.2620F, backZ, 0.0054F, crackSegmentAlpha(progress, 5));
        backCrack(builder, pose, -0.0520F, -0.2620F, -0.1260F, -0.3440F, backZ, 0.0052F, crackSegmentAlpha(progress, 6));
        backCrack(builder, pose, -0.1260F, -0.3440F, -0.2470F, -0.3300F, backZ, 0.0050F, crackSegmentAlpha(progress, 6));
        backCrack(builder, pose,  0.1060F, -0.4970F,  0.0760F, -0.4300F, backZ, 0.0060F, crackSegmentAlpha(progress, 4));
        backCrack(builder, pose,  0.0760F, -0.4300F,  0.1220F, -0.3680F, backZ, 0.0056F, crackSegmentAlpha(progress, 5));
        backCrack(builder, pose,  0.1220F, -0.3680F,  0.0640F, -0.3040F, backZ, 0.0052F, crackSegmentAlpha(progress, 6));

        // Every crack segment queued above, on all faces, is drawn by this single upload.
        BufferUploader.m_231202_(builder.m_231175_());
    }

    /**
     * Staggers segments: stage i starts at progress i * 0.095 and takes 0.34 to fade in, eased by
     * smoothstep and capped at 0.92. At progress 0.5, stage 2 gives (0.5 - 0.19) / 0.34 ≈ 0.912,
     * eased ≈ 0.978, final ≈ 0.90; stage 6 stays 0 until progress passes 0.57.
     */
    private static float crackSegmentAlpha(float progress, int index) {
        float start = index * 0.095F;
        float alpha = Mth.m_14036_((progress - start) / 0.34F, 0.0F, 1.0F);
        alpha = alpha * alpha * (3.0F - 2.0F * alpha);
        return alpha * 0.92F;
    }

    /**
     * Builds a quad of the given thickness centred on the segment from (x1, y1) to (x2, y2) on the
     * plane Z = z; fully transparent segments and those shorter than 0.00001 are skipped, the
     * latter to avoid dividing by a near-zero length.
     */
    private static void frontCrack(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x1,
            float y1,
            float x2,
            float y2,
            float z,
            float thickness,
            float alpha
    ) {
        if (alpha <= 0.0F) {
            return;
        }

        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        if (length < 0.00001F) {
            return;
        }

        // (px, py) is the unit perpendicular (-dy, dx) scaled to half the thickness; a segment
        // along +X with thickness 0.008 gives (0, 0.004), so the quad spans ±0.004 in Y.
        float px = -dy / length * thickness * 0.5F;
        float py = dx / length * thickness * 0.5F;

        // The vertex order sets the winding, which decides from which side the quad shows while
        // culling is enabled.
        crackVertex(builder, pose, x1 - px, y1 - py, z, alpha);
        crackVertex(builder, pose, x1 + px, y1 + py, z, alpha);
        crackVertex(builder, pose, x2 + px, y2 + py, z, alpha);
        crackVertex(builder, pose, x2 - px, y2 - py, z, alpha);
    }

    /**
     * Same geometry as frontCrack but with the middle two vertices in reverse order; the flipped
     * winding makes the quad show from the opposite side under culling, as the back face needs.
     */
    private static void backCrack(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x1,
            float y1,
            float x2,
            float y2,
            float z,
            float thickness,
            float alpha
    ) {
        if (alpha <= 0.0F) {
            return;
        }

        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        if (length < 0.00001F) {
            return;
        }

        float px = -dy / length * thickness * 0.5F;
        float py = dx / length * thickness * 0.5F;

        crackVertex(builder, pose, x1 - px, y1 - py, z, alpha);
        crackVertex(builder, pose, x2 - px, y2 - py, z, alpha);
        crackVertex(builder, pose, x2 + px, y2 + py, z, alpha);
        crackVertex(builder, pose, x1 + px, y1 + py, z, alpha);
    }

    /**
     * Same construction on the plane Y = y, with the perpendicular taken in X and Z; its vertex
     * order follows backCrack's.
     */
    private static void topCrack(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x1,
            float z1,
            float x2,
            float z2,
            float y,
            float thickness,
            float alpha
    ) {
        if (alpha <= 0.0F) {
            return;
        }

        float dx = x2 - x1;
        float dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dz * dz);

        if (length < 0.00001F) {
            return;
        }

        float px = -dz / length * thickness * 0.5F;
        float pz = dx / length * thickness * 0.5F;

        crackVertex(builder, pose, x1 - px, y, z1 - pz, alpha);
        crackVertex(builder, pose, x2 - px, y, z2 - pz, alpha);
        crackVertex(builder, pose, x2 + px, y, z2 + pz, alpha);
        crackVertex(builder, pose, x1 + px, y, z1 + pz, alpha);
    }

    /**
     * Works in the Z-Y plane at X = x; positiveXFace chooses between the two windings so that each
     * side face gets the one that suits it under culling.
     */
    private static void sideCrack(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float z1,
            float y1,
            float z2,
            float y2,
            float x,
            boolean positiveXFace,
            float thickness,
            float alpha
    ) {
        if (alpha <= 0.0F) {
            return;
        }

        float dz = z2 - z1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dz * dz + dy * dy);

        if (length < 0.00001F) {
            return;
        }

        float pz = -dy / length * thickness * 0.5F;
        float py = dz / length * thickness * 0.5F;

        // Corners a and b sit at the first end and c and d at the second, each offset one way or
        // the other along the perpendicular.
        float ay = y1 - py;
        float az = z1 - pz;
        float by = y1 + py;
        float bz = z1 + pz;
        float cy = y2 + py;
        float cz = z2 + pz;
        float dy2 = y2 - py;
        float dz2 = z2 - pz;

        if (positiveXFace) {
            crackVertex(builder, pose, x, ay, az, alpha);
            crackVertex(builder, pose, x, by, bz, alpha);
            crackVertex(builder, pose, x, cy, cz, alpha);
            crackVertex(builder, pose, x, dy2, dz2, alpha);
        } else {
            crackVertex(builder, pose, x, ay, az, alpha);
            crackVertex(builder, pose, x, dy2, dz2, alpha);
            crackVertex(builder, pose, x, cy, cz, alpha);
            crackVertex(builder, pose, x, by, bz, alpha);
        }
    }

    /**
     * One crack vertex: pose-transformed position, a near-black colour with slightly more blue,
     * and the segment's alpha.
     */
    private static void crackVertex(
            BufferBuilder builder,
            PoseStack.Pose pose,
            float x,
            float y,
            float z,
            float alpha
    ) {
        builder.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(0.055F, 0.055F, 0.060F, alpha)
                .m_5752_();
    }

    /**
     * Draws the villager-type skull opaque and with depth testing on, placed above the target by a
     * value read from the target plus 0.20 and turned by its body yaw; its render type's batch is
     * ended before returning, so the skull is drawn at once.
     */
    private static void renderVillagerTypeSkullTextureTest(
            LivingEntity target,
            float partialTick,
            Vec3 cameraPosition,
            PoseStack poseStack,
            MultiBufferSource.BufferSource buffer
    ) {
        VillagerTypeSkullModel skullModel = getVillagerTypeSkullModel();

        if (skullModel == null) {
            return;
        }

        double x = Mth.m_14139_(partialTick, target.f_19854_, target.m_20185_()) - cameraPosition.f_82479_;
        double y = Mth.m_14139_(partialTick, target.f_19855_, target.m_20186_()) + target.m_20206_() + 0.20D - cameraPosition.f_82480_;
        double z = Mth.m_14139_(partialTick, target.f_19856_, target.m_20189_()) - cameraPosition.f_82481_;

        float bodyYaw = Mth.m_14189_(partialTick, target.f_20884_, target.f_20883_);

        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        RenderType renderType = RenderType.m_110458_(VILLAGER_TYPE_SKELETON_TEXTURE);
        VertexConsumer consumer = buffer.m_6299_(renderType);

        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        skullModel.renderSkull(
                poseStack,
                consumer,
                FULL_BRIGHT_LIGHT,
                OverlayTexture.f_118083_,
                1.0F,
                1.0F,
                1.0F,
                1.0F
        );

        poseStack.m_85849_();
        buffer.m_109912_(renderType);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Builds the model once from the class's own layer definition; as written, every call returns
     * the same non-null instance.
     */
    private static VillagerTypeSkullModel getVillagerTypeSkullModel() {
        if (villagerTypeSkullModel == null) {
            villagerTypeSkullModel = new VillagerTypeSkullModel(VillagerTypeSkullModel.createBodyLayer().m_171564_());
        }

        return villagerTypeSkullModel;
    }

    /**
     * Returns the cached vanilla skull, or builds it from the game's model set for the layer named
     * in ModelLayers; when the game or its model set is missing it returns null without caching,
     * so the next frame tries again.
     */
    private static SkullModelBase getVanillaSkullModel(Minecraft minecraft) {
        if (vanillaSkullModel != null) {
            return vanillaSkullModel;
        }

        if (minecraft == null || minecraft.m_167973_() == null) {
            return null;
        }

        vanillaSkullModel = new SkullModel(minecraft.m_167973_().m_171103_(ModelLayers.f_171240_));
        return vanillaSkullModel;
    }

    /**
     * Redraws an entity through the normal dispatcher at its interpolated, camera-relative
     * position and yaw, with the full-bright light in place of world light; the push and pop
     * around the call leave the caller's pose unchanged.
     */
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

        // Yaw is interpolated by partialTick between the previous and current values, like the
        // position above.
        float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());

        poseStack.m_85836_();
        dispatcher.m_114384_(
                entity,
                x,
                y,
                z,
                yaw,
                partialTick,
                poseStack,
                buffer,
                FULL_BRIGHT_LIGHT
        );
        poseStack.m_85849_();
    }
}
