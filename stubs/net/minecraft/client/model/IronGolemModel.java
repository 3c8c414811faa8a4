// Stand-in for Minecraft 1.20.1's IronGolemModel (not the real game): root, head, arms and legs; the arms follow the attack tick or the walk.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.animal.IronGolem;

public class IronGolemModel<T extends IronGolem> extends HierarchicalModel<T> {
	private final ModelPart root;
	private final ModelPart head;
	private final ModelPart f_170692_; // rightArm
	private final ModelPart f_170693_; // leftArm
	private final ModelPart rightLeg;
	private final ModelPart leftLeg;

	public IronGolemModel(ModelPart root) {
		this.root = root;
		this.head = root.m_171324_("head");
		this.f_170692_ = root.m_171324_("right_arm");
		this.f_170693_ = root.m_171324_("left_arm");
		this.rightLeg = root.m_171324_("right_leg");
		this.leftLeg = root.m_171324_("left_leg");
	}

	@Override
	public ModelPart m_142109_() { // root
		return this.root;
	}

	private static float triangleWave(float value, float period) {
		return (Math.abs(value % period - period * 0.5F) - period * 0.25F) / (period * 0.25F);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { // setupAnim
		this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
		this.head.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
		this.rightLeg.f_104203_ = -1.5F * triangleWave(limbSwing, 13.0F) * limbSwingAmount;
		this.leftLeg.f_104203_ = 1.5F * triangleWave(limbSwing, 13.0F) * limbSwingAmount;
		this.rightLeg.f_104204_ = 0.0F;
		this.leftLeg.f_104204_ = 0.0F;
	}

	@Override
	public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) { // prepareMobModel
		int attackTick = entity.m_28874_();
		if (attackTick > 0) {
			this.f_170692_.f_104203_ = -2.0F + 1.5F * triangleWave(attackTick - partialTick, 10.0F);
			this.f_170693_.f_104203_ = -2.0F + 1.5F * triangleWave(attackTick - partialTick, 10.0F);
		} else {
			// Unlike the game, which first holds the right arm forward while the golem offers a
			// flower, this stub goes straight to the walking arm swing.
			this.f_170692_.f_104203_ = (-0.2F + 1.5F * triangleWave(limbSwing, 13.0F)) * limbSwingAmount;
			this.f_170693_.f_104203_ = (-0.2F - 1.5F * triangleWave(limbSwing, 13.0F)) * limbSwingAmount;
		}
	}
}
