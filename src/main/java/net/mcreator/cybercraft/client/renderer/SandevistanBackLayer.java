/*
 * Draws an extra model on the back of players who have the Sandevistan implant, as a render layer
 * on the player renderer. Each frame it asks SandevistanImplantVisualClient whether the player has
 * the implant and skips players whose chest slot holds an item. It then takes the current pose
 * from the parent player model and renders the model with one fixed texture.
 */
package net.mcreator.cybercraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.cybercraft.client.model.SandevistanBackModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class SandevistanBackLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * One texture for every player; the layer has no per-player or per-skin variant.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("reaperdork", "textures/models/armor/sandevistan_implant.png");

    private final SandevistanBackModel<AbstractClientPlayer> model;

    public SandevistanBackLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
            ModelPart modelRoot
    ) {
        super(parent);
        // The model is built once from the supplied model root, then reused and re-posed on every
        // frame.
        this.model = new SandevistanBackModel<>(modelRoot);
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
            float headPitch
    ) {
        boolean installed = SandevistanImplantVisualClient.isInstalled(player);
        if (!installed) {
            return;
        }

        // Only a bare chest shows the implant: any item in the chest slot ends the call before
        // anything is drawn.
        ItemStack chestEquipment = player.m_6844_(EquipmentSlot.CHEST);
        if (!chestEquipment.m_41619_()) {
            return;
        }

        ((PlayerModel) (Object) m_117386_()).m_102872_(model);
        model.f_102810_.m_104315_(((PlayerModel) (Object) m_117386_()).f_102810_);

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        // All four colour multipliers are 1.0, so the texture is drawn with its own colours.
        model.m_7695_(
                poseStack,
                vertexConsumer,
                packedLight,
                OverlayTexture.f_118083_,
                1.0F,
                1.0F,
                1.0F,
                1.0F
        );
    }
}
