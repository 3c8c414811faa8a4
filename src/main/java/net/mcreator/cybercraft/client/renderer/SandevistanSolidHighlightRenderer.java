/*
 * Redraws the local player as a flat white silhouette, using the player's own renderer with a
 * redirected buffer source. renderBehindLocalPlayer looks up the renderer and chooses a buffer
 * wrapper. It then moves and scales the pose and narrows the head and hat, calls the renderer, and
 * ends the batch before restoring the scales and popping the pose. For standing players,
 * WhiteBufferSource sends every non-glint request to one white render type through
 * WhiteVertexConsumer. Crouching players go through SandevistanAlphaMaskWhiteBufferSource and get
 * no extra scaling. Head and hat scales live on the shared model, so they are saved first and
 * restored in a finally block.
 */
package net.mcreator.cybercraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

public final class SandevistanSolidHighlightRenderer {

    private static final ResourceLocation WHITE_TEXTURE =
            new ResourceLocation("reaperdork", "textures/misc/sandevistan_outline_white.png");

    private static final RenderType WHITE_RENDER_TYPE =
            SandevistanUnlitRenderType.get(WHITE_TEXTURE);

    /**
     * The standing silhouette is scaled about the pivot, 0.5% wider on X/Z and 1.2% shorter on Y.
     * For example, a 1.8-tall box pivoted at 0.9 keeps its centre and becomes 1.8 * 0.988 ≈ 1.778
     * tall.
     */
    public static final float HIGHLIGHT_SCALE_XZ = 1.005F;
    public static final float HIGHLIGHT_SCALE_Y = 0.988F;

    // Fraction of the standing height used as the pivot for the highlight scale.
    private static final double HIGHLIGHT_VERTICAL_PIVOT_RATIO = 0.50D;

    // Narrows the head and hat on X/Z while the standing highlight is drawn.
    public static final float HEAD_OUTLINE_SCALE_XZ = 0.950F;

    public static final float CROUCH_OUTLINE_NORMAL_OFFSET = 0.001350F;

    private SandevistanSolidHighlightRenderer() {
    }

    /**
     * Returns without drawing when the player, pose stack or buffer is null, or when the player's
     * renderer is not a PlayerRenderer. renderX/Y/Z are the position the pose stack is translated
     * to before the renderer offset is added.
     */
    public static void renderBehindLocalPlayer(
            AbstractClientPlayer player,
            float yaw,
            float partialTick,
            PoseStack worldPoseStack,
            MultiBufferSource.BufferSource mainBuffer,
            double renderX,
            double renderY,
            double renderZ) {

        if (player == null || worldPoseStack == null || mainBuffer == null) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        EntityRenderer<? super AbstractClientPlayer> genericRenderer =
                minecraft.m_91290_().m_114382_(player);

        if (!(genericRenderer instanceof PlayerRenderer playerRenderer)) {
            return;
        }

        // Pending batches are ended before any silhouette vertex is written, so batches opened
        // earlier don't mix with the silhouette's draws.
        mainBuffer.m_109911_();

        boolean crouching = player.m_20089_() == Pose.CROUCHING;

        // Crouching uses the alpha-mask source; otherwise every part is redirected to the white type.
        MultiBufferSource diagnosticOrOutlineBuffer = crouching
                ? new SandevistanAlphaMaskWhiteBufferSource(mainBuffer)
                : new WhiteBufferSource(mainBuffer, 0.0F);

        // Pushed here and popped in the finally block, so the translations and scale below don't
        // leak into later world rendering.
        worldPoseStack.m_85836_();

        // Adds the renderer's own per-tick offset, so the silhouette sits where the renderer would
        // place the player.
        Vec3 rendererOffset = playerRenderer.m_7860_(player, partialTick);

        worldPoseStack.m_85837_(
                renderX + rendererOffset.f_82479_,
                renderY + rendererOffset.f_82480_,
                renderZ + rendererOffset.f_82481_);

        if (!crouching) {
            // The pivot is half the standing height, e.g. 1.8 * 0.50 = 0.9. Translating up,
            // scaling, then translating back scales about that point, so the silhouette shrinks
            // from both ends instead of only from the feet.
            double calibratedHeight = player.m_6972_(Pose.STANDING).f_20378_;
            double pivotHeight = calibratedHeight * HIGHLIGHT_VERTICAL_PIVOT_RATIO;

            worldPoseStack.m_85837_(0.0D, pivotHeight, 0.0D);
            worldPoseStack.m_85841_(
                    HIGHLIGHT_SCALE_XZ,
                    HIGHLIGHT_SCALE_Y,
                    HIGHLIGHT_SCALE_XZ);
            worldPoseStack.m_85837_(0.0D, -pivotHeight, 0.0D);
        }

        ModelPart head = ((PlayerModel<?>) playerRenderer.m_7200_()).f_102808_;
        ModelPart hat = ((PlayerModel<?>) playerRenderer.m_7200_()).f_102809_;

        // These four values are read before any change, because the finally block writes them back
        // whether or not rendering succeeds.
        float previousHeadXScale = head.f_233553_;
        float previousHeadZScale = head.f_233555_;
        float previousHatXScale = hat.f_233553_;
        float previousHatZScale = hat.f_233555_;

        // Narrow head and hat only while standing; the original scales are restored below.
        if (!crouching) {
            // Only X and Z are multiplied, e.g. a scale of 1.0 becomes 0.95. Y is left as it was.
            head.f_233553_ = previousHeadXScale * HEAD_OUTLINE_SCALE_XZ;
            head.f_233555_ = previousHeadZScale * HEAD_OUTLINE_SCALE_XZ;
            hat.f_233553_ = previousHatXScale * HEAD_OUTLINE_SCALE_XZ;
            hat.f_233555_ = previousHatZScale * HEAD_OUTLINE_SCALE_XZ;
        }

        try {
            // Rendered at full brightness.
            playerRenderer.m_7392_(
                    player,
                    yaw,
                    partialTick,
                    worldPoseStack,
                    diagnosticOrOutlineBuffer,
                    15728880);

            // The crouching source may hand out several render types, so all batches are ended.
            // Standing draws all went to WHITE_RENDER_TYPE, so only that batch is ended.
            if (crouching) {
                mainBuffer.m_109911_();
            } else {
                mainBuffer.m_109912_(WHITE_RENDER_TYPE);
            }
        } finally {
            head.f_233553_ = previousHeadXScale;
            head.f_233555_ = previousHeadZScale;
            hat.f_233553_ = previousHatXScale;
            hat.f_233555_ = previousHatZScale;

            worldPoseStack.m_85849_();
        }
    }

    /**
     * For each request, a render type whose name contains "glint" gets a consumer that drops all
     * vertices. Any other type is replaced by WHITE_RENDER_TYPE and wrapped so its vertices come
     * out white. Its one construction passes 0.0F, so vertices are never pushed along their
     * normals on this path.
     */
    private static final class WhiteBufferSource implements MultiBufferSource {

        private final MultiBufferSource original;
        private final float normalOffset;

        private WhiteBufferSource(MultiBufferSource original, float normalOffset) {
            this.original = original;
            this.normalOffset = normalOffset;
        }

        @Override
        public VertexConsumer m_6299_(RenderType requestedType) {
            // The match is on the lowercased toString(), so "glint" anywhere in the type's
            // description, in any case, drops it.
            String typeName = requestedType.toString().toLowerCase();

            if (typeName.contains("glint")) {
                return DiscardingVertexConsumer.INSTANCE;
            }

            VertexConsumer whiteConsumer =
                    original.m_6299_(SandevistanSolidHighlightRenderer.WHITE_RENDER_TYPE);

            return new WhiteVertexConsumer(whiteConsumer, normalOffset);
        }
    }

    /**
     * Stores one vertex's attributes as they are set, then on m_5752_ forwards them with the
     * colour forced to opaque white and the position optionally moved along the normal. Fields are
     * never cleared, so an attribute not set for a vertex keeps the previous vertex's value.
     */
    private static final class WhiteVertexConsumer implements VertexConsumer {

        private final VertexConsumer original;
        private final float normalOffset;

        private double vertexX;
        private double vertexY;
        private double vertexZ;
        private float textureU;
        private float textureV;
        private int overlayU;
        private int overlayV;
        private int lightU;
        private int lightV;
        private float normalX;
        private float normalY;
        private float normalZ;

        private WhiteVertexConsumer(VertexConsumer original, float normalOffset) {
            this.original = original;
            this.normalOffset = normalOffset;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            vertexX = x;
            vertexY = y;
            vertexZ = z;
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // Incoming colour is ignored; m_5752_() always emits opaque white.
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            textureU = u;
            textureV = v;
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            overlayU = u;
            overlayV = v;
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            lightU = u;
            lightV = v;
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            normalX = x;
            normalY = y;
            normalZ = z;
            return this;
        }

        @Override
        public void m_5752_() {
            double outX = vertexX;
            double outY = vertexY;
            double outZ = vertexZ;

            // The push distance equals normalOffset whatever the normal's length, since factor =
            // offset / length. For example, normal (0, 2, 0) with offset 0.00135 moves the vertex
            // up 0.00135. Normals shorter than 1e-7 leave the vertex in place rather than dividing
            // by nearly zero.
            if (normalOffset != 0.0F) {
                double normalLength = Math.sqrt(
                        (double) normalX * normalX
                                + (double) normalY * normalY
                                + (double) normalZ * normalZ);

                if (normalLength > 1.0E-7D) {
                    double factor = normalOffset / normalLength;

                    outX += normalX * factor;
                    outY += normalY * factor;
                    outZ += normalZ * factor;
                }
            }

            // The stored UV, overlay, light and normal are passed on unchanged; only the position
            // and colour may differ from what was received.
            original.m_5483_(outX, outY, outZ);
            original.m_6122_(255, 255, 255, 255);
            original.m_7421_(textureU, textureV);
            original.m_7122_(overlayU, overlayV);
            original.m_7120_(lightU, lightV);
            original.m_5601_(normalX, normalY, normalZ);
            original.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
        }

        @Override
        public void m_141991_() {
        }
    }

    /**
     * Holds no state, so one shared instance can serve every glint request. Each call returns it
     * or does nothing, which drops the geometry.
     */
    private static final class DiscardingVertexConsumer implements VertexConsumer {

        private static final DiscardingVertexConsumer INSTANCE =
                new DiscardingVertexConsumer();

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this;
        }

        @Override
        public void m_5752_() {
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
        }

        @Override
        public void m_141991_() {
        }
    }
}
