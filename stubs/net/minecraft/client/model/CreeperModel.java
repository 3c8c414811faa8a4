// Stand-in for Minecraft 1.20.1's CreeperModel (not the real game): root, head and four legs; setupAnim turns the head and swings the legs.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class CreeperModel<T extends Entity> extends HierarchicalModel<T> {
	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart rightHindLeg;
	private final ModelPart leftHindLeg;
	private final ModelPart rightFrontLeg;
	private final ModelPart leftFrontLeg;

	public CreeperModel(ModelPart root) {
		this.root = root;
		this.head = root.m_171324_("head");
		this.leftHindLeg = root.m_171324_("right_hind_leg");
		this.rightHindLeg = root.m_171324_("left_hind_leg");
		this.leftFrontLeg = root.m_171324_("right_front_leg");
		this.rightFrontLeg = root.m_171324_("left_front_leg");
	}

	@Override
	public ModelPart m_142109_() { // root
		return this.root;
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { // setupAnim
		this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
		this.head.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
		// Math.cos here gives exact values, while the game's Mth.cos reads a lookup table, so leg
		// angles can differ slightly from the game's.
		float swing = limbSwing * 0.6662F;
		this.rightHindLeg.f_104203_ = (float) Math.cos(swing) * 1.4F * limbSwingAmount;
		this.leftHindLeg.f_104203_ = (float) Math.cos(swing + Math.PI) * 1.4F * limbSwingAmount;
		this.rightFrontLeg.f_104203_ = (float) Math.cos(swing + Math.PI) * 1.4F * limbSwingAmount;
		this.leftFrontLeg.f_104203_ = (float) Math.cos(swing) * 1.4F * limbSwingAmount;
	}
}
