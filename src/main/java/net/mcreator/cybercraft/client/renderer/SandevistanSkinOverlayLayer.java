/*
 * Draws an extra textured pass over the player model part f_103378_, only for players that
 * SandevistanImplantVisualClient reports as having the implant installed. The part's visibility
 * flag is forced on for this draw and put back in a finally block. This means the part is drawn
 * even when the player has it hidden, and the shared model is left as it was found for later
 * layers and players.
 */
package net.mcreator.cybercraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class SandevistanSkinOverlayLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * The texture lives in the reaperdork namespace, not the package's cybercraft name, so the PNG
     * must sit at this path in that namespace's assets.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("reaperdork", "textures/entities/sandevistan_overlay.png");

    public SandevistanSkinOverlayLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {

        // Players without the implant get no buffer request and no extra geometry.
        boolean installed = SandevistanImplantVisualClient.isInstalled(player);
        if (!installed) {
            return;
        }

        // The parent model is shared by every player drawn with this renderer, which is why its
        // state is restored below rather than left changed.
        PlayerModel<AbstractClientPlayer> playerModel = this.m_117386_();

        // Force jacket visibility only while this overlay layer renders, then restore the player's real setting.
        boolean jacketWasVisible = playerModel.f_103378_.f_104207_;
        playerModel.f_103378_.f_104207_ = true;

        try {
            VertexConsumer vertexConsumer =
                    buffer.m_6299_(RenderType.m_110458_(TEXTURE));

            // The four 1.0F tint factors keep the texture's own colours. packedLight is passed
            // through so the overlay is lit like the rest of the player.
            playerModel.f_103378_.m_104306_(
                    poseStack,
                    vertexConsumer,
                    packedLight,
                    OverlayTexture.f_118083_,
                    1.0F,
                    1.0F,
                    1.0F,
                    1.0F
            );
        } finally {
            // Restoring inside finally means an exception while drawing cannot leave the part
            // forced visible for the next render.
            playerModel.f_103378_.f_104207_ = jacketWasVisible;
        }
    }
}
