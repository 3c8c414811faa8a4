/*
 * Draws an extra pass of a player model with a fixed glow texture whose colour moves around the
 * hue wheel. getColor turns this layer's hueOffset plus a term driven by m_46467_ into RGB floats
 * in 0..1. m_6494_ passes those floats, with the alpha fixed at construction, to m_7695_ on the
 * model from m_117386_.
 */
package net.mcreator.cybercraft.client.afterimage;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class AfterimageGlowLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private float hueOffset;
    private float alpha;

    private float[] getColor(AbstractClientPlayer player) {
        // Hue cycles with world game time, shifted by this afterimage's offset
        float timeSeconds = player.m_9236_().m_46467_() * 0.6f;

        // Both terms are in degrees. For example, hueOffset 10 and an m_46467_ value of 500 give
        // 10 + 500 × 0.6 = 310, so the hue passed below is 310 / 360 ≈ 0.861.
        float hue = (hueOffset + timeSeconds) % 360f;

        float saturation = 0.95f;
        float brightness = 1.0f;

        int rgb = Color.HSBtoRGB(hue / 360f, saturation, brightness);
        // Unpacks the 0xRRGGBB int from HSBtoRGB into 0..1 floats; the top alpha byte is ignored.
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        return new float[]{r, g, b};
    }

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("reaperdork", "textures/entities/afterimage_glow.png");

    public AfterimageGlowLayer(
        RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
        float hueOffset,
        float alpha
    ) {
        super(renderer);
        this.hueOffset = hueOffset;
        this.alpha = alpha;
    }

    @Override
    public void m_6494_(
        PoseStack pose,
        MultiBufferSource buffer,
        int packedLight,
        AbstractClientPlayer player,
        float limbSwing,
        float limbSwingAmount,
        float partialTick,
        float ageInTicks,
        float netHeadYaw,
        float headPitch
    ) {
        // A consumer is requested on every call, using the render type m_110473_ builds for
        // TEXTURE.
        VertexConsumer consumer =
            buffer.m_6299_(RenderType.m_110473_(TEXTURE));

        float[] color = getColor(player);

        m_117386_().m_7695_(
            pose,
            consumer,
            packedLight,
            OverlayTexture.f_118083_,
            color[0],
            color[1],
            color[2],
            alpha
        );
    }
}
