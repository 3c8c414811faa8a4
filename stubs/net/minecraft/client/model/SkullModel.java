// Stand-in for Minecraft 1.20.1's SkullModel (not the real game): a mob head turned by yaw and pitch in degrees.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public class SkullModel extends SkullModelBase {
	private final ModelPart root;
	protected final ModelPart f_103805_; // head

	public SkullModel(ModelPart root) {
		this.root = root;
		this.f_103805_ = root.m_171324_("head");
	}

	@Override
	public void m_6251_(float mouthAnimation, float yRot, float xRot) { // setupAnim
		this.f_103805_.f_104204_ = yRot * ((float) Math.PI / 180.0F);
		this.f_103805_.f_104203_ = xRot * ((float) Math.PI / 180.0F);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) { // renderToBuffer
		this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
