// Stand-in for Minecraft 1.20.1's AgeableListModel (not the real game): a model drawn as head parts and body parts, shrunk for young entities.
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Draws head parts, then body parts. For a young entity each group gets its own pose: the head is
 * scaled by 1.5/babyHeadScale when scaleHead is set, the body by 1/babyBodyScale, and both are
 * shifted by offsets given in sixteenths.
 */
public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
	private final boolean scaleHead;
	private final float babyYHeadOffset;
	private final float babyZHeadOffset;
	private final float babyHeadScale;
	private final float babyBodyScale;
	private final float bodyYOffset;

	protected AgeableListModel(Function<ResourceLocation, RenderType> renderType, boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset, float babyHeadScale, float babyBodyScale, float bodyYOffset) {
		super(renderType);
		this.scaleHead = scaleHead;
		this.babyYHeadOffset = babyYHeadOffset;
		this.babyZHeadOffset = babyZHeadOffset;
		this.babyHeadScale = babyHeadScale;
		this.babyBodyScale = babyBodyScale;
		this.bodyYOffset = bodyYOffset;
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) { // renderToBuffer
		if (this.f_102610_) {
			poseStack.m_85836_();
			if (this.scaleHead) {
				float headScale = 1.5F / this.babyHeadScale;
				poseStack.m_85841_(headScale, headScale, headScale);
			}
			poseStack.m_252880_(0.0F, this.babyYHeadOffset / 16.0F, this.babyZHeadOffset / 16.0F);
			for (ModelPart part : this.m_5607_())
				part.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
			poseStack.m_85849_();
			poseStack.m_85836_();
			float bodyScale = 1.0F / this.babyBodyScale;
			poseStack.m_85841_(bodyScale, bodyScale, bodyScale);
			poseStack.m_252880_(0.0F, this.bodyYOffset / 16.0F, 0.0F);
			for (ModelPart part : this.m_5608_())
				part.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
			poseStack.m_85849_();
		} else {
			for (ModelPart part : this.m_5607_())
				part.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
			for (ModelPart part : this.m_5608_())
				part.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
		}
	}

	protected abstract Iterable<ModelPart> m_5607_(); // headParts

	protected abstract Iterable<ModelPart> m_5608_(); // bodyParts
}
