/*
 * Draws DUMMYEntity with the afterimage model baked from ModelAfterimageFJE's layer location and a
 * 0.5 shadow radius passed to MobRenderer.
 */
package net.mcreator.cybercraft.client.renderer;

import net.mcreator.cybercraft.client.model.ModelAfterimageFJE;
import net.mcreator.cybercraft.entity.DUMMYEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DUMMYRenderer extends MobRenderer<DUMMYEntity, ModelAfterimageFJE<DUMMYEntity>> {
    private final ResourceLocation entityTexture = new ResourceLocation("reaperdork:textures/entities/afterimageje.png");

    public DUMMYRenderer(EntityRendererProvider.Context context) {
        super(context, new ModelAfterimageFJE<DUMMYEntity>(context.m_174023_(ModelAfterimageFJE.LAYER_LOCATION)), 0.5f);
    }

    /**
     * The texture does not depend on the entity, so every DUMMYEntity is drawn with the same
     * afterimage texture.
     */
    @Override
    public ResourceLocation m_5478_(DUMMYEntity entity) {
		return entityTexture;
	}
}
