/*
 * Renders the afterimage entity with a fixed texture and adds a layer that redraws the model
 * tinted with a colour cycling through hues. On every layer render, a fresh model is built from
 * the baked layer, passed to the parent model's m_102624_, posed through m_6839_ and m_6973_ with
 * the entity's motion values, and drawn after the shared static colour clock advances. Because the
 * clock is static and advanced per layer render, every afterimage on screen moves it forward, so
 * the colours cycle faster the more afterimages are drawn.
 */
package net.mcreator.cybercraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;

import net.mcreator.cybercraft.client.model.ModelAfterimageFJE;
import net.mcreator.cybercraft.entity.AfterimageEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class AfterimageRenderer extends MobRenderer<AfterimageEntity, ModelAfterimageFJE<AfterimageEntity>> {
	private final ResourceLocation entityTexture = new ResourceLocation("reaperdork:textures/entities/afterimage_glow.png");
	/**
	 * Shared by all renderer instances and never reset; it grows by 0.35 per layer render and
	 * getCyberColor wraps it with modulo 360.
	 */
	private static float colorTime = 0f;

	/**
	 * Converts the clock to a hue in the 0 to 1 range and returns red, green and blue floats at
	 * saturation 0.85 and full brightness. Example: time 120 gives hue one third, which yields
	 * about 0.15, 1.0, 0.15.
	 */
	private float[] getCyberColor(float time) { // maps time onto a hue cycle
		float hue = (time % 360) / 360f;
		int rgb = Color.HSBtoRGB(hue, 0.85f, 1.0f);
		return new float[]{
				((rgb >> 16) & 0xFF) / 255f,
				((rgb >> 8) & 0xFF) / 255f,
				(rgb & 0xFF) / 255f
		};
	}

	public AfterimageRenderer(EntityRendererProvider.Context context) {
		// A zero shadow radius is passed to MobRenderer, so the afterimage casts no shadow; the
		// base texture and the glow layer use the same file.
		super(context, new ModelAfterimageFJE<AfterimageEntity>(context.m_174023_(ModelAfterimageFJE.LAYER_LOCATION)), 0f);
		// Add a render layer for cyberware-style glowing RGB
		this.m_115326_(new RenderLayer<AfterimageEntity, ModelAfterimageFJE<AfterimageEntity>>(this) {
			final ResourceLocation LAYER_TEXTURE = new ResourceLocation("reaperdork:textures/entities/afterimage_glow.png");

			@Override
			public void m_6494_(
					PoseStack poseStack,
					MultiBufferSource buffer,
					int packedLight,
					AfterimageEntity entity,
					float limbSwing,
					float limbSwingAmount,
					float partialTicks,
					float ageInTicks,
					float netHeadYaw,
					float headPitch
			) {
				VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(LAYER_TEXTURE));
				// A new model is baked from the entity model set on every layer render instead of
				// reusing the renderer's own model instance.
				EntityModel<AfterimageEntity> model = new ModelAfterimageFJE<>(
						Minecraft.m_91087_().m_167973_().m_171103_(ModelAfterimageFJE.LAYER_LOCATION)
				);
				((ModelAfterimageFJE<AfterimageEntity>) this.m_117386_()).m_102624_(model);
				model.m_6839_(entity, limbSwing, limbSwingAmount, partialTicks);
				model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

				// Animate and update the color
				AfterimageRenderer.colorTime += 0.35f; // Adjust for faster/slower RGB cycling
				// The colour is read after the increment, so two renders never share a clock
				// value.
				float[] color = AfterimageRenderer.this.getCyberColor(AfterimageRenderer.colorTime);

				model.m_7695_(
						poseStack,
						vertexConsumer,
						packedLight,
						OverlayTexture.f_118083_,
						color[0],
						color[1],
						color[2],
						0.65f // Partly transparent glow
				);
			}
		});
	}

	@Override
	public ResourceLocation m_5478_(AfterimageEntity entity) {
		return this.entityTexture;
	}

	/**
	 * Overridden to return false for every afterimage entity.
	 */
	@Override
	protected boolean m_5933_(AfterimageEntity entity) {
		return false;
	}
}
