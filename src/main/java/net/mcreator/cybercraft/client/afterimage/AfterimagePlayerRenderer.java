/*
 * A player renderer for AfterimagePlayer clones, built from the Minecraft client's shared objects
 * and extended with SandevistanBackLayer and SandevistanSkinOverlayLayer. Each render call skips
 * clones too close to the local player and adds a temporary AfterimageGlowLayer. It then wraps the
 * buffer in an AfterimageTintedBufferSource and draws through the inherited m_7392_.
 */
package net.mcreator.cybercraft.client.afterimage;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.cybercraft.client.model.SandevistanBackModel;
import net.mcreator.cybercraft.client.renderer.SandevistanBackLayer;
import net.mcreator.cybercraft.client.renderer.SandevistanSkinOverlayLayer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

public class AfterimagePlayerRenderer extends PlayerRenderer {
    private static final float GLOW_ALPHA_MULTIPLIER = 0.3F;
    // Afterimages closer than this to the local player are not rendered.
    private static final double MINIMUM_RENDER_DISTANCE = 0.65D;
    private static final double MINIMUM_RENDER_DISTANCE_SQUARED =
            MINIMUM_RENDER_DISTANCE * MINIMUM_RENDER_DISTANCE;

    public AfterimagePlayerRenderer() {
        super(new EntityRendererProvider.Context(
                Minecraft.m_91087_().m_91290_(),
                Minecraft.m_91087_().m_91291_(),
                Minecraft.m_91087_().m_91289_(),
                Minecraft.m_91087_().f_91063_.f_109055_,
                Minecraft.m_91087_().m_91098_(),
                Minecraft.m_91087_().m_167973_(),
                Minecraft.m_91087_().f_91062_
        ), false);

        // Sandevistan specific custom layers
        this.m_115326_(new SandevistanBackLayer(this,
                Minecraft.m_91087_().m_167973_().m_171103_(SandevistanBackModel.LAYER_LOCATION)));
        this.m_115326_(new SandevistanSkinOverlayLayer(this));
    }

    protected boolean shouldShowName(AbstractClientPlayer player) {
        return false;
    }

    /**
     * Método principal para renderizar afterimages completamente
     * Los layers se manejan automáticamente, pero agregamos el custom para efectos especiales
     */
    public void render(
        AbstractClientPlayer player,
        float entityYaw,
        float partialTicks,
        PoseStack pose,
        MultiBufferSource buffer,
        int packedLight,
        float hueOffset,
        float alpha
    ) {
        AbstractClientPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        // Distances are compared squared: a clone 0.5 blocks away gives 0.25, below 0.4225, and is
        // skipped. The check is skipped when there is no local player or the player argument is
        // the local player object.
        if (localPlayer != null
                && localPlayer != player
                && player.m_20280_(localPlayer) < MINIMUM_RENDER_DISTANCE_SQUARED) {
            return;
        }

        // The glow layer is drawn at a fraction of the base alpha and removed again after rendering.
        float glowAlpha = alpha * GLOW_ALPHA_MULTIPLIER;
        AfterimageGlowLayer glowLayer =
                new AfterimageGlowLayer(this, hueOffset, glowAlpha);
        // A new layer is built on each call because it holds this call's hueOffset and glow alpha.
        // It is removed by identity from f_115291_ once drawing ends, so layers do not pile up
        // across calls.
        this.m_115326_(glowLayer);

        // Render controlled by vanilla render pipeline, with layers
        this.m_7200_().f_102817_ = player.m_6047_();
        MultiBufferSource tintedBuffer = new AfterimageTintedBufferSource(buffer, hueOffset, alpha);
        // partialTicks is not used; 0.0F is passed in its place. The model flag set just above
        // comes from m_6047_, which AfterimagePlayer answers from its copied crouch value.
        super.m_7392_(player, entityYaw, 0.0F, pose, tintedBuffer, packedLight);

        this.f_115291_.remove(glowLayer);
    }

    @Override
    protected boolean m_6512_(AbstractClientPlayer entity) {
        return shouldShowName(entity);
    }
}
