// Stand-in for Minecraft 1.20.1's RavagerModel (not the real game): root, neck, head and mouth; setupAnim turns the head (no attack, stun or roar motion).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Ravager;

public class RavagerModel extends HierarchicalModel<Ravager> {
	private final ModelPart root;
	private final ModelPart f_103598_; // head
	private final ModelPart f_103599_; // mouth
	private final ModelPart f_103605_; // neck

	public RavagerModel(ModelPart root) {
		this.root = root;
		this.f_103605_ = root.m_171324_("neck");
		this.f_103598_ = this.f_103605_.m_171324_("head");
		this.f_103599_ = this.f_103598_.m_171324_("mouth");
	}

	@Override
	public ModelPart m_142109_() { // root
		return this.root;
	}

	@Override
	public void m_6973_(Ravager entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { // setupAnim
		this.f_103598_.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
		this.f_103598_.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
	}
}
