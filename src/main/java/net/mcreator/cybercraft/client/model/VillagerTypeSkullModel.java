/*
 * Defines one cube named "head" and draws it with the caller's light, overlay and colour.
 * createBodyLayer builds the mesh whose baked root is later passed to the constructor, which looks
 * up the "head" child. The generic render override and renderSkull both draw only that part. The
 * pose hook is empty, so the cube never moves with the entity it is drawn for.
 */
package net.mcreator.cybercraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public final class VillagerTypeSkullModel extends EntityModel<Entity> {
	private final ModelPart head;

	public VillagerTypeSkullModel(ModelPart root) {
		// The child name must match the "head" part defined in createBodyLayer, since this is the
		// only part the model keeps.
		this.head = root.m_171324_("head");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();

		// The cube spans -4 to 4 on x and z and -10 to 0 on y, so it extends ten units along
		// negative y from the part origin, textured from offset 0,0.
		root.m_171599_("head",
				CubeListBuilder.m_171558_()
						.m_171514_(0, 0)
						.m_171488_(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.0F)),
				PartPose.f_171404_);

		// The 64 by 64 texture size here must match the sheet the cube's texture offsets are laid
		// out on.
		return LayerDefinition.m_171565_(mesh, 64, 64);
	}

	@Override
	public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	public void renderSkull(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		renderSkull(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
