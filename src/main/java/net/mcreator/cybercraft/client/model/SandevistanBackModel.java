/*
 * Builds and draws a humanoid model whose only geometry is an implant hung under the body part: a
 * plate group and four spine segments, each made of thin boxes. createBodyLayer declares every
 * part, including the empty head, hat, arms and legs that HumanoidModel looks up by name, and
 * bakes them onto a 32×32 texture. The constructor fetches implant and its children by the same
 * names from the baked root, so a rename must be made in both places. Rendering draws only the
 * body subtree, so the implant follows whatever pose the body gets.
 */
package net.mcreator.cybercraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class SandevistanBackModel<T extends LivingEntity> extends HumanoidModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("reaperdork", "sandevistan_back"), "main");
	private final ModelPart implant;
	private final ModelPart plate;
	private final ModelPart spine1;
	private final ModelPart spine2;
	private final ModelPart spine3;
	private final ModelPart spine5;

	public SandevistanBackModel(ModelPart root) {
		super(root);

		// f_102810_ has to be the body part, because createBodyLayer adds implant as a child of
		// body; a lookup from the root would not find it.
		this.implant = this.f_102810_.m_171324_("implant");
		this.plate = this.implant.m_171324_("plate");
		this.spine1 = this.implant.m_171324_("Spine_1");
		this.spine2 = this.implant.m_171324_("Spine_2");
		this.spine3 = this.implant.m_171324_("Spine_3");
		this.spine5 = this.implant.m_171324_("Spine_5");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		// HumanoidModel's constructor reads head, hat, body, both arms and both legs from the
		// root, so each is declared here with no cubes and a zero pose just to satisfy that
		// lookup.
		partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
		// Model Y grows downward in pixel units. The implant pivot therefore sits 0.2 below the
		// body pivot, every plate and spine offset below adds to that, and plate shifts a further
		// 0.1 along X.
		PartDefinition implant = body.m_171599_("implant", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.2F, 0.0F));
		PartDefinition plate = implant.m_171599_("plate", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.1F, 0.0F, 0.0F));
		// m_171423_ takes a pivot (x, y, z) and then rotations about X, Y and Z in radians, and
		// each box is placed relative to that pivot before it is rotated. Here -1.5708 turns the
		// 1.0×0.2×0.44 box a quarter turn (−90°) about Z around (-2.6, 2.0, 0.4).
		plate.m_171599_("plate_r1", CubeListBuilder.m_171558_().m_171514_(19, 31).m_171488_(1.0F, 1.9F, 2.05F, 1.0F, 0.2F, 0.44F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.6F, 2.0F, 0.4F, 0.0F, 0.0F, -1.5708F));
		// Two boxes on one pivot rotate together; the texOffs call before each box picks its UV
		// origin on the sheet.
		plate.m_171599_("plate_r2", CubeListBuilder.m_171558_().m_171514_(19, 31).m_171488_(1.0F, 1.88F, 2.05F, 1.0F, 0.2F, 0.44F, new CubeDeformation(0.0F)).m_171514_(0, 29).m_171488_(1.0F, 0.3F, 1.65F, 0.8F, 2.4F, 0.4F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.5F, 2.0F, 0.4F, 0.0F, 0.0F, -1.5708F));
		plate.m_171599_("plate_r3", CubeListBuilder.m_171558_().m_171514_(16, 30).m_171488_(1.5F, 0.89F, 2.05F, 0.6F, 1.2F, 0.54F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.55F, 2.0F, 0.4F, 0.0F, 0.0F, -1.5708F));
		// A yaw of 0.5411 rad is about 31°. plate_r8 negates both this yaw and the pivot x,
		// forming a pair on either side of x = 0.
		plate.m_171599_("plate_r4", CubeListBuilder.m_171558_().m_171514_(12, 30).m_171488_(0.65F, 1.1F, 1.9F, 1.3F, 0.9F, 0.5F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.2F, -1.0F, 1.1F, 0.0F, 0.5411F, 0.0F));
		// plate_r5 and plate_r6 share one box but turn −135° and −45° about Z at pivots 2.1 apart
		// in Y, so the two pieces lie at right angles to each other.
		plate.m_171599_("plate_r5", CubeListBuilder.m_171558_().m_171514_(8, 30).m_171488_(0.4F, 1.1F, 2.05F, 1.2F, 0.8F, 0.3F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.1F, 2.7F, 0.0F, 0.0F, 0.0F, -2.3562F));
		plate.m_171599_("plate_r6", CubeListBuilder.m_171558_().m_171514_(8, 30).m_171488_(0.4F, 1.1F, 2.05F, 1.2F, 0.8F, 0.3F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.2F, 0.6F, 0.0F, 0.0F, 0.0F, -0.7854F));
		plate.m_171599_("plate_r7", CubeListBuilder.m_171558_().m_171514_(2, 30).m_171488_(0.3F, 1.05F, 2.05F, 1.8F, 0.9F, 0.8F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.6F, 1.9F, 0.0F, 0.0F, 0.0F, -1.5708F));
		plate.m_171599_("plate_r8", CubeListBuilder.m_171558_().m_171514_(12, 16).m_171488_(-2.05F, 1.1F, 1.95F, 1.3F, 0.9F, 0.5F, new CubeDeformation(0.0F)), PartPose.m_171423_(1.2F, -1.0F, 1.1F, 0.0F, -0.5411F, 0.0F));
		// Every spine segment repeats this 0.92×1.4×0.1 main box and differs mainly in pivot Y (0,
		// 1.5, 3.3, 5.1), so the segments stack down the model. Spine_2's main box, for example,
		// spans y 3.0158 to 4.4158 relative to the implant. Its z near 2.1 places it just past the
		// ±2 depth of a standard humanoid torso.
		PartDefinition Spine_1 = implant.m_171599_("Spine_1", CubeListBuilder.m_171558_().m_171514_(0, 27).m_171488_(-0.4468F, 1.5158F, 2.1F, 0.92F, 1.4F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(0.7F, 2.2F, 2.2F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(-0.85F, 2.2F, 2.2F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
		// A pitch of 0.5847 rad (about 33.5°) tilts this box. Spine_2, Spine_3 and Spine_5 reuse
		// it with deformation 0.1 or 0.13, which grows it by that amount on every side.
		Spine_1.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(3, 26).m_171488_(-0.38F, -0.5673F, -0.2233F, 0.88F, 1.3F, 0.8F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.05F, 2.4F, 2.1F, 0.5847F, 0.0F, 0.0F));
		// cube_r2 and cube_r3 are the same 1×1×0.1 plate turned ±0.7418 rad (about ±42.5°) about
		// Z, at pivots left and right of centre.
		Spine_1.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(0, 27).m_171488_(-0.4232F, -0.5642F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5268F, 2.2842F, 2.15F, 0.0F, 0.0F, 0.7418F));
		Spine_1.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(0, 27).m_171488_(-0.5F, -0.5F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.472F, 2.2441F, 2.15F, 0.0F, 0.0F, -0.7418F));
		PartDefinition Spine_2 = implant.m_171599_("Spine_2", CubeListBuilder.m_171558_().m_171514_(0, 27).m_171488_(-0.4468F, 1.5158F, 2.1F, 0.92F, 1.4F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(0.9F, 2.2F, 2.16F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(-1.25F, 2.2F, 2.16F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 1.5F, 0.0F));
		Spine_2.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(3, 26).m_171488_(-0.38F, -0.5673F, -0.2233F, 0.88F, 1.3F, 0.8F, new CubeDeformation(0.1F)), PartPose.m_171423_(-0.05F, 2.5F, 2.1F, 0.5847F, 0.0F, 0.0F));
		Spine_2.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171488_(-0.4626F, -0.5104F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4474F, 2.3104F, 2.15F, 0.0F, 0.0F, -0.829F));
		// A quarter turn about Z lays these narrow boxes sideways.
		Spine_2.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(15, 27).m_171488_(-0.372F, 0.0959F, -0.09F, 0.5F, 0.7F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.428F, 2.1441F, 2.15F, 0.0F, 0.0F, -1.5708F));
		Spine_2.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(12, 27).m_171488_(-0.3F, 0.05F, -0.09F, 0.5F, 0.75F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.472F, 2.2441F, 2.15F, 0.0F, 0.0F, -1.5708F));
		Spine_2.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171488_(-0.4F, -0.4441F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.372F, 2.2441F, 2.15F, 0.0F, 0.0F, 0.829F));
		// Spine_3 and Spine_5 place their side nubs at x 1.0 and -1.3, wider than Spine_1's 0.7
		// and -0.85.
		PartDefinition Spine_3 = implant.m_171599_("Spine_3", CubeListBuilder.m_171558_().m_171514_(0, 27).m_171488_(-0.4468F, 1.5158F, 2.1F, 0.92F, 1.4F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(1.0F, 2.2F, 2.16F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(-1.3F, 2.2F, 2.16F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 3.3F, 0.0F));
		Spine_3.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(12, 27).m_171488_(-0.3F, -0.2F, -0.09F, 0.5F, 0.8F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.772F, 2.2441F, 2.15F, 0.0F, 0.0F, -1.5708F));
		Spine_3.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(15, 27).m_171488_(-0.3F, -0.1F, -0.09F, 0.5F, 0.8F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.328F, 2.2441F, 2.15F, 0.0F, 0.0F, -1.5708F));
		Spine_3.m_171599_("cube_r11", CubeListBuilder.m_171558_().m_171514_(3, 26).m_171488_(-0.38F, -0.5673F, -0.2233F, 0.88F, 1.3F, 0.8F, new CubeDeformation(0.13F)), PartPose.m_171423_(-0.05F, 2.4F, 2.1F, 0.5847F, 0.0F, 0.0F));
		Spine_3.m_171599_("cube_r12", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171488_(-0.5F, -0.5F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.4509F, 2.2319F, 2.15F, 0.0F, 0.0F, -0.829F));
		Spine_3.m_171599_("cube_r13", CubeListBuilder.m_171558_().m_171514_(1, 25).m_171488_(-0.5F, -0.5F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.472F, 2.2441F, 2.15F, 0.0F, 0.0F, 0.8727F));
		// Spine_5 adds a fourth nub at y 3.6, below the end of its main box.
		PartDefinition Spine_5 = implant.m_171599_("Spine_5", CubeListBuilder.m_171558_().m_171514_(0, 27).m_171488_(-0.4468F, 1.5158F, 2.1F, 0.92F, 1.4F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(1.0F, 2.2F, 2.16F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(-1.3F, 2.2F, 2.16F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)).m_171514_(0, 26).m_171488_(-0.1F, 3.6F, 2.2F, 0.2F, 0.2F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 5.1F, 0.0F));
		Spine_5.m_171599_("cube_r14", CubeListBuilder.m_171558_().m_171514_(13, 26).m_171488_(-0.472F, 0.1859F, -0.05F, 0.8F, 0.5F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.428F, 3.4441F, 2.15F, 0.0F, 0.0F, -1.5708F));
		Spine_5.m_171599_("cube_r15", CubeListBuilder.m_171558_().m_171514_(12, 27).m_171488_(-0.3F, -0.2F, -0.09F, 0.5F, 0.8F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.772F, 2.2441F, 2.15F, 0.0F, 0.0F, -1.5708F));
		Spine_5.m_171599_("cube_r16", CubeListBuilder.m_171558_().m_171514_(15, 27).m_171488_(-0.3F, -0.1F, -0.09F, 0.5F, 0.8F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.328F, 2.2441F, 2.15F, 0.0F, 0.0F, -1.5708F));
		Spine_5.m_171599_("cube_r17", CubeListBuilder.m_171558_().m_171514_(3, 26).m_171488_(-0.38F, -0.5673F, -0.2233F, 0.88F, 1.3F, 0.8F, new CubeDeformation(0.13F)), PartPose.m_171423_(-0.05F, 2.4F, 2.1F, 0.5847F, 0.0F, 0.0F));
		Spine_5.m_171599_("cube_r18", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171488_(-0.5F, -0.5F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.451F, 2.2562F, 2.15F, 0.0F, 0.0F, -0.829F));
		Spine_5.m_171599_("cube_r19", CubeListBuilder.m_171558_().m_171514_(1, 25).m_171488_(-0.5F, -0.5F, -0.05F, 1.0F, 1.0F, 0.1F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.472F, 2.2441F, 2.15F, 0.0F, 0.0F, 0.8727F));
		// UVs from texOffs are scaled against this 32×32 size, so a texture of another size would
		// be sampled at the wrong places.
		return LayerDefinition.m_171565_(meshdefinition, 32, 32);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only the body part is drawn, and it recurses into implant and its children; head, arms
		// and legs hold no cubes, so skipping them changes nothing. Colour and alpha pass straight
		// through.
		this.f_102810_.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
