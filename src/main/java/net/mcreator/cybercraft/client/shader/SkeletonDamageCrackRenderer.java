/*
 * Draws crack lines on a skeleton's head after its normal render, for skeletons hit by the forward
 * drop kick tracked in CombatComboClient. onRenderLivingPost decides each frame whether a skeleton
 * shows cracks and how far they have grown, using two UUID sets that persist across frames and are
 * emptied whenever the client level changes. It then sets the shared colour fields and moves the
 * PoseStack to the head. renderPersistentHeadCracks emits thin quads through the front, top, side
 * and back helpers, each of which calls crackVertex. crackSegmentAlpha fades segments in one after
 * another, so the pattern starts at the front and spreads around the sides to the back.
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

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.client.animation.CombatComboClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the static handler on the Forge event bus for the client side only.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SkeletonDamageCrackRenderer {
    /**
     * Applied after the mirror scale, so every later offset in the wither skeleton's head space is
     * scaled by 1.2.
     */
    private static final float WITHER_SKELETON_RENDER_SCALE = 1.2F;
    /**
     * Cinematic progress between these two bounds is remapped to crack progress 0..1; for example
     * 0.715 gives (0.715 - 0.45) / 0.53 = 0.5.
     */
    private static final float CINEMATIC_CRACK_START_PROGRESS = 0.45F;
    private static final float CINEMATIC_CRACK_END_PROGRESS = 0.98F;

    /**
     * UUIDs that began showing cracks during the cinematic; they keep full cracks afterwards.
     */
    private static final Set<UUID> CINEMATIC_CRACKED_SKELETONS = new HashSet<>();
    /**
     * UUIDs whose health was seen below maxHealth while cracked. Entries are added only after or
     * alongside the cracked entry and are always removed with it, so this set stays a subset of
     * the other.
     */
    private static final Set<UUID> CINEMATIC_DAMAGE_CONFIRMED = new HashSet<>();
    /**
     * Compared by reference each frame to detect a level change.
     */
    private static ClientLevel rememberedLevel;
    /**
     * Shared with crackVertex; onRenderLivingPost overwrites all three channels before each draw,
     * so they only ever hold the current skeleton's palette.
     */
    private static float activeCrackRed = 0.04F;
    private static float activeCrackGreen = 0.04F;
    private static float activeCrackBlue = 0.045F;

    private SkeletonDamageCrackRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        if (!(event.getEntity() instanceof AbstractSkeleton skeleton)) {
            return;
        }

        if (skeleton.m_20145_()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel currentLevel = minecraft.f_91073_;

        // Tracked skeletons are only meaningful within the level they were seen in
        if (currentLevel != rememberedLevel) {
            CINEMATIC_CRACKED_SKELETONS.clear();
            CINEMATIC_DAMAGE_CONFIRMED.clear();
            rememberedLevel = currentLevel;
        }

        UUID skeletonId = skeleton.m_20148_();

        // When any of these checks fails, the UUID leaves both sets, so a later render of that
        // skeleton starts with no cracks unless the cinematic adds it again.
        if (!skeleton.m_6084_() || skeleton.m_21224_() || skeleton.f_20919_ > 0) {
            CINEMATIC_CRACKED_SKELETONS.remove(skeletonId);
            CINEMATIC_DAMAGE_CONFIRMED.remove(skeletonId);
            return;
        }

        float maxHealth = skeleton.m_21233_();

        // Guards the health comparisons below, which assume a positive maximum.
        if (maxHealth <= 0.0F) {
            return;
        }

        // True for at most one entity per frame: the one whose id matches the impact target while
        // the impact pause is active.
        boolean cinematicTarget = CombatComboClient.isForwardDropKickImpactPauseActive()
                && skeleton.m_19879_() == CombatComboClient.getForwardDropKickImpactTargetEntityId();

        float crackProgress;

        if (cinematicTarget) {
            float cinematicProgress = Mth.m_14036_(CombatComboClient.getForwardDropKickImpactProgress(), 0.0F, 1.0F);
            crackProgress = Mth.m_14036_((cinematicProgress - CINEMATIC_CRACK_START_PROGRESS)
                    / (CINEMATIC_CRACK_END_PROGRESS - CINEMATIC_CRACK_START_PROGRESS), 0.0F, 1.0F);
            // Smoothstep eases the growth: an input of 0.5 stays 0.5, while 0.25 becomes 0.0625 *
            // 2.5 = 0.15625.
            crackProgress = crackProgress * crackProgress * (3.0F - 2.0F * crackProgress);

            // Until cinematic progress passes 0.45 the result is 0, so the skeleton is not tracked
            // before any crack shows; the negated comparison also returns on NaN.
            if (!(crackProgress > 0.0F)) {
                return;
            }

            // From here on the skeleton keeps cracks after the pause ends.
            CINEMATIC_CRACKED_SKELETONS.add(skeletonId);

            if (skeleton.m_21223_() < maxHealth) {
                CINEMATIC_DAMAGE_CONFIRMED.add(skeletonId);
            }
        } else {
            // Outside the cinematic, only skeletons cracked earlier are drawn.
            if (!CINEMATIC_CRACKED_SKELETONS.contains(skeletonId)) {
                return;
            }

            // Cracks persist while damaged; once healed back to full after confirmed damage, they are dropped
            if (skeleton.m_21223_() < maxHealth) {
                CINEMATIC_DAMAGE_CONFIRMED.add(skeletonId);
            } else if (CINEMATIC_DAMAGE_CONFIRMED.contains(skeletonId)) {
                CINEMATIC_CRACKED_SKELETONS.remove(skeletonId);
                CINEMATIC_DAMAGE_CONFIRMED.remove(skeletonId);
                return;
            }

            // Persistent cracks are drawn fully grown. A skeleton whose damage was never confirmed
            // keeps them even at full health.
            crackProgress = 1.0F;
        }

        // The head part is read from the model, so renderers whose model is not a HumanoidModel
        // are skipped.
        if (!(event.getRenderer().m_7200_() instanceof HumanoidModel<?> humanoidModel)) {
            return;
        }

        // Wither skeletons get near-white cracks; the near-black default would not show up on
        // them.
        if (skeleton instanceof WitherSkeleton) {
            activeCrackRed = 0.86F;
            activeCrackGreen = 0.88F;
            activeCrackBlue = 0.92F;
        } else {
            activeCrackRed = 0.04F;
            activeCrackGreen = 0.04F;
            activeCrackBlue = 0.045F;
        }

        PoseStack poseStack = event.getPoseStack();
        // Interpolates body yaw for the partial tick from the two body-rotation fields.
        float bodyYaw = Mth.m_14189_(event.getPartialTick(), skeleton.f_20884_, skeleton.f_20883_);

        // Every early return sits above this point, so the PoseStack calls here and at the end
        // always run as a pair.
        poseStack.m_85836_();
        // A body yaw of 30 degrees rotates the stack by 150 degrees.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        // Mirrors X and Y before the head offset.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        if (skeleton instanceof WitherSkeleton) {
            poseStack.m_85841_(WITHER_SKELETON_RENDER_SCALE, WITHER_SKELETON_RENDER_SCALE, WITHER_SKELETON_RENDER_SCALE);
        }

        // Applied after the scales, so for a wither skeleton this offset amounts to 1.501 * 1.2 =
        // 1.8012 units in the unscaled space.
        poseStack.m_85837_(0.0D, -1.501D, 0.0D);

        ModelPart head = humanoidModel.f_102808_;
        // Crack coordinates below are then given in whatever space the head part applies to the
        // stack.
        head.m_104299_(poseStack);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Depth writes stay on so head geometry drawn later cannot paint over the cracks, while
        // the depth test still hides them behind nearer geometry.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();

        renderPersistentHeadCracks(poseStack, crackProgress);

        // This keeps depth writes on and turns blending back off for the renderers that follow.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }

    /**
     * Builds all crack quads into one buffer and submits them together. progress 0..1 drives the
     * per-segment alpha, and segments with zero alpha add no vertices.
     */
    private static void renderPersistentHeadCracks(PoseStack poseStack, float progress) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableCull();

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        // QUADS mode needs vertex counts in multiples of four. Every crack helper emits exactly
        // four vertices or none, which keeps that rule.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        PoseStack.Pose pose = poseStack.m_85850_();
        // Each face plane lies 0.0015 beyond 0.25 or 0.5, just outside the matching plane.
        float frontZ = -0.2515F;
        float backZ = 0.2515F;
        float topY = -0.5015F;
        float rightX = 0.2515F;
        float leftX = -0.2515F;

        // Segments chain end to start. Indices 0 to 4 run down the face, while branches leave the
        // shared points (-0.034, -0.350) and (0.020, -0.286) and reach x = -0.247 and x = 0.247.
        // Thickness shrinks along each chain.
        frontCrack(builder, pose, -0.020F, -0.485F, 0.012F, -0.414F, frontZ, 0.0090F, crackSegmentAlpha(progress, 0));
        frontCrack(builder, pose, 0.012F, -0.414F, -0.034F, -0.350F, frontZ, 0.0085F, crackSegmentAlpha(progress, 1));
        frontCrack(builder, pose, -0.034F, -0.350F, 0.020F, -0.286F, frontZ, 0.0080F, crackSegmentAlpha(progress, 2));
        frontCrack(builder, pose, 0.020F, -0.286F, -0.004F, -0.214F, frontZ, 0.0075F, crackSegmentAlpha(progress, 3));
        frontCrack(builder, pose, -0.004F, -0.214F, 0.046F, -0.148F, frontZ, 0.0070F, crackSegmentAlpha(progress, 4));
        frontCrack(builder, pose, -0.034F, -0.350F, -0.112F, -0.318F, frontZ, 0.0065F, crackSegmentAlpha(progress, 2));
        frontCrack(builder, pose, -0.112F, -0.318F, -0.174F, -0.270F, frontZ, 0.0060F, crackSegmentAlpha(progress, 4));
        frontCrack(builder, pose, -0.174F, -0.270F, -0.247F, -0.220F, frontZ, 0.0055F, crackSegmentAlpha(progress, 5));
        frontCrack(builder, pose, 0.020F, -0.286F, 0.094F, -0.250F, frontZ, 0.0065F, crackSegmentAlpha(progress, 3));
        frontCrack(builder, pose, 0.094F, -0.250F, 0.164F, -0.196F, frontZ, 0.0060F, crackSegmentAlpha(progress, 4));
        frontCrack(builder, pose, 0.164F, -0.196F, 0.247F, -0.150F, frontZ, 0.0055F, crackSegmentAlpha(progress, 5));

        // Top chain in the x/z plane at topY, with two side branches starting at later indices.
        topCrack(builder, pose, -0.020F, -0.205F, -0.060F, -0.132F, topY, 0.0080F, crackSegmentAlpha(progress, 1));
        topCrack(builder, pose, -0.060F, -0.132F, -0.018F, -0.066F, topY, 0.0075F, crackSegmentAlpha(progress, 2));
        topCrack(builder, pose, -0.018F, -0.066F, 0.052F, -0.020F, topY, 0.0070F, crackSegmentAlpha(progress, 3));
        topCrack(builder, pose, 0.052F, -0.020F, 0.098F, 0.056F, topY, 0.0065F, crackSegmentAlpha(progress, 4));
        topCrack(builder, pose, 0.098F, 0.056F, 0.064F, 0.144F, topY, 0.0060F, crackSegmentAlpha(progress, 5));
        topCrack(builder, pose, 0.064F, 0.144F, 0.106F, 0.247F, topY, 0.0055F, crackSegmentAlpha(progress, 6));
        topCrack(builder, pose, -0.018F, -0.066F, -0.112F, -0.030F, topY, 0.0058F, crackSegmentAlpha(progress, 4));
        topCrack(builder, pose, -0.112F, -0.030F, -0.190F, 0.028F, topY, 0.0053F, crackSegmentAlpha(progress, 5));
        topCrack(builder, pose, 0.098F, 0.056F, 0.184F, 0.106F, topY, 0.0053F, crackSegmentAlpha(progress, 5));

        // Starts at z = -0.247, y = -0.150, where the right front branch ends, so the crack wraps
        // around the corner; it ends at z = 0.247, y = -0.230, where the back chain begins.
        sideCrack(builder, pose, -0.247F, -0.150F, -0.166F, -0.192F, rightX, true, 0.0064F, crackSegmentAlpha(progress, 3));
        sideCrack(builder, pose, -0.166F, -0.192F, -0.084F, -0.154F, rightX, true, 0.0060F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose, -0.084F, -0.154F, 0.006F, -0.232F, rightX, true, 0.0058F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose, 0.006F, -0.232F, 0.096F, -0.194F, rightX, true, 0.0055F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose, 0.096F, -0.194F, 0.176F, -0.266F, rightX, true, 0.0052F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose, 0.176F, -0.266F, 0.247F, -0.230F, rightX, true, 0.0050F, crackSegmentAlpha(progress, 6));

        // Continues the left front branch from y = -0.220 and ends at z = 0.247, y = -0.330, where
        // the back chain finishes.
        sideCrack(builder, pose, -0.247F, -0.220F, -0.178F, -0.274F, leftX, false, 0.0064F, crackSegmentAlpha(progress, 3));
        sideCrack(builder, pose, -0.178F, -0.274F, -0.092F, -0.236F, leftX, false, 0.0060F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose, -0.092F, -0.236F, -0.010F, -0.316F, leftX, false, 0.0058F, crackSegmentAlpha(progress, 4));
        sideCrack(builder, pose, -0.010F, -0.316F, 0.078F, -0.282F, leftX, false, 0.0055F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose, 0.078F, -0.282F, 0.164F, -0.356F, leftX, false, 0.0052F, crackSegmentAlpha(progress, 5));
        sideCrack(builder, pose, 0.164F, -0.356F, 0.247F, -0.330F, leftX, false, 0.0050F, crackSegmentAlpha(progress, 6));

        // Joins the two side chains across the back at the highest indices, so it appears last.
        backCrack(builder, pose, 0.247F, -0.230F, 0.174F, -0.274F, backZ, 0.0062F, crackSegmentAlpha(progress, 4));
        backCrack(builder, pose, 0.174F, -0.274F, 0.110F, -0.224F, backZ, 0.0059F, crackSegmentAlpha(progress, 5));
        backCrack(builder, pose, 0.110F, -0.224F, 0.034F, -0.302F, backZ, 0.0056F, crackSegmentAlpha(progress, 5));
        backCrack(builder, pose, 0.034F, -0.302F, -0.052F, -0.262F, backZ, 0.0054F, crackSegmentAlpha(progress, 5));
        backCrack(builder, pose, -0.052F, -0.262F, -0.126F, -0.344F, backZ, 0.0052F, crackSegmentAlpha(progress, 6));
        backCrack(builder, pose, -0.126F, -0.344F, -0.247F, -0.330F, backZ, 0.0050F, crackSegmentAlpha(progress, 6));

        BufferUploader.m_231202_(builder.m_231175_());
    }

    // Segments fade in one after another with a smoothstep ramp
    private static float crackSegmentAlpha(float progress, int index) {
        float start = index * 0.095F;
        float alpha = Mth.m_14036_((progress - start) / 0.34F, 0.0F, 1.0F);
        alpha = alpha * alpha * (3.0F - 2.0F * alpha);
        return alpha * 0.94F;
    }

    /**
     * Quad in the z plane whose width is thickness, centred on the segment. Segments shorter than
     * 0.00001 are skipped to avoid dividing by a near-zero length.
     */
    private static void frontCrack(BufferBuilder builder, PoseStack.Pose pose, float x1, float y1, float x2, float y2, float z, float thickness, float alpha) {
        if (alpha <= 0.0F) {
            return;
        }

        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        if (length < 0.00001F) {
            return;
        }

        // (px, py) is the unit normal times half the thickness. The first front segment has dx
        // 0.032, dy 0.071 and length about 0.0779, giving px about -0.0041 and py about 0.00185.
        float px = -dy / length * thickness * 0.5F;
        float py = dx / length * thickness * 0.5F;

        crackVertex(builder, pose, x1 - px, y1 - py, z, alpha);
        crackVertex(builder, pose, x1 + px, y1 + py, z, alpha);
        crackVertex(builder, pose, x2 + px, y2 + py, z, alpha);
        crackVertex(builder, pose, x2 - px, y2 - py, z, alpha);
    }

    /**
     * Same as frontCrack, but the middle two vertices are swapped to reverse the winding, so the
     * quad faces the opposite way and is not removed by the culling enabled for this pass.
     */
    private static void backCrack(BufferBuilder builder, PoseStack.Pose pose, float x1, float y1, float x2, float y2, float z, float thickness, float alpha) {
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
     * Works like the back variant but in the x/z plane at height y, using the same vertex order.
     */
    private static void topCrack(BufferBuilder builder, PoseStack.Pose pose, float x1, float z1, float x2, float z2, float y, float thickness, float alpha) {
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
     * The segment runs in z/y on the plane at x. positiveXFace picks the winding for the +X or -X
     * face.
     */
    private static void sideCrack(BufferBuilder builder, PoseStack.Pose pose, float z1, float y1, float z2, float y2, float x, boolean positiveXFace, float thickness, float alpha) {
        if (alpha <= 0.0F) {
            return;
        }

        float dz = z2 - z1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dz * dz + dy * dy);

        if (length < 0.00001F) {
            return;
        }

        // Perpendicular offset in z/y, built the same way as in the front variant.
        float pz = -dy / length * thickness * 0.5F;
        float py = dz / length * thickness * 0.5F;
        float ay = y1 - py;
        float az = z1 - pz;
        float by = y1 + py;
        float bz = z1 + pz;
        float cy = y2 + py;
        float cz = z2 + pz;
        float dy2 = y2 - py;
        float dz2 = z2 - pz;

        // Winding order is flipped per face so the quad survives back-face culling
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
     * Transforms the point by the pose matrix and colours it from the shared colour fields with
     * the given alpha.
     */
    private static void crackVertex(BufferBuilder builder, PoseStack.Pose pose, float x, float y, float z, float alpha) {
        builder.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(activeCrackRed, activeCrackGreen, activeCrackBlue, alpha)
                .m_5752_();
    }
}
