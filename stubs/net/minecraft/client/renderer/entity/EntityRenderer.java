// Stand-in for Minecraft 1.20.1's EntityRenderer (not the real game): the base of entity renderers: texture, render offset and shadow radius; draws no name tags.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
	protected final EntityRenderDispatcher f_114476_; // entityRenderDispatcher
	private final Font font;
	protected float f_114477_; // shadowRadius
	protected float f_114478_ = 1.0F; // shadowStrength

	protected EntityRenderer(EntityRendererProvider.Context context) {
		this.f_114476_ = context.m_174022_();
		this.font = context.m_174028_();
	}

	public Vec3 m_7860_(T entity, float partialTick) { // getRenderOffset
		return Vec3.f_82478_;
	}

	public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { // render (name tags are not drawn by the stand-in)
	}

	protected boolean m_6512_(T entity) { // shouldShowName (the real one also wants a custom name)
		return entity.m_6052_();
	}

	public abstract ResourceLocation m_5478_(T entity); // getTextureLocation

	public Font m_114481_() { // getFont
		return this.font;
	}
}
