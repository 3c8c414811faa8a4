// Stand-in for Minecraft 1.20.1's LivingEntityRenderer (not the real game): poses the model (body and head turn, riding, young; limbs at rest) and draws it and its layers into the buffer source, between Forge's RenderLivingEvent.Pre (cancelable) and Post.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
	protected M f_115290_; // model
	protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>(); // layers

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.f_115290_ = model;
		this.f_114477_ = shadowRadius;
	}

	public final boolean m_115326_(RenderLayer<T, M> layer) { // addLayer
		return this.f_115291_.add(layer);
	}

	@Override
	public M m_7200_() { // getModel
		return this.f_115290_;
	}

	private static float rotLerp(float partialTick, float from, float to) {
		float delta = to - from;
		while (delta < -180.0F)
			delta += 360.0F;
		while (delta >= 180.0F)
			delta -= 360.0F;
		return from + partialTick * delta;
	}

	@Override
	public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) { // render
		if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, M>(entity, this, partialTick, poseStack, buffer, packedLight)))
			return;
		poseStack.m_85836_();
		this.f_115290_.f_102609_ = entity.m_20159_();
		this.f_115290_.f_102610_ = entity.m_6162_();
		float bodyRot = rotLerp(partialTick, entity.f_20884_, entity.f_20883_);
		float headRot = rotLerp(partialTick, entity.f_20886_, entity.f_20885_);
		float netHeadYaw = headRot - bodyRot;
		float headPitch = entity.f_19860_ + partialTick * (entity.m_146909_() - entity.f_19860_);
		float bob = this.m_6930_(entity, partialTick);
		this.m_7523_(entity, poseStack, bob, bodyRot, partialTick);
		poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
		this.m_7546_(entity, poseStack, partialTick);
		poseStack.m_85837_(0.0D, -1.501F, 0.0D);
		// The stand-in keeps no walk-animation position, so the limbs are posed at rest.
		float limbSwing = 0.0F;
		float limbSwingAmount = 0.0F;
		this.f_115290_.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
		this.f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, bob, netHeadYaw, headPitch);
		boolean bodyVisible = this.m_5933_(entity);
		boolean translucent = !bodyVisible;
		// Here glowing is always false and an invisible body is always translucent, unlike the
		// game, which makes it translucent only when the local player can see it and checks
		// whether the entity glows.
		RenderType renderType = this.m_7225_(entity, bodyVisible, translucent, false);
		if (renderType != null)
			this.f_115290_.m_7695_(poseStack, buffer.m_6299_(renderType), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, translucent ? 0.15F : 1.0F);
		if (!entity.m_5833_()) {
			for (RenderLayer<T, M> layer : new ArrayList<>(this.f_115291_))
				layer.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, bob, netHeadYaw, headPitch);
		}
		poseStack.m_85849_();
		MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<T, M>(entity, this, partialTick, poseStack, buffer, packedLight));
		super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) { // getRenderType
		ResourceLocation texture = this.m_5478_(entity);
		if (translucent)
			return RenderType.m_110473_(texture);
		if (bodyVisible)
			return this.f_115290_.m_103119_(texture);
		return null;
	}

	protected boolean m_5933_(T entity) { // isBodyVisible
		return !entity.m_20145_();
	}

	protected float m_6930_(T entity, float partialTick) { // getBob
		return entity.f_19797_ + partialTick;
	}

	protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float bodyRot, float partialTick) { // setupRotations
		// Only the body yaw is applied, unlike the game, which also tips dying entities over and
		// handles sleeping poses.
		poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180.0F - bodyRot)));
	}

	protected void m_7546_(T entity, PoseStack poseStack, float partialTick) { // scale
	}
}
