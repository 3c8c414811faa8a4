// Stand-in for Minecraft 1.20.1's VillagerModel (not the real game): the villager's part tree; the head follows the look.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends HierarchicalModel<T> {
	private final ModelPart root;
	private final ModelPart head;

	public VillagerModel(ModelPart root) {
		this.root = root;
		this.head = root.m_171324_("head");
	}

	@Override
	public ModelPart m_142109_() { // root
		return this.root;
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { // setupAnim
		this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
		this.head.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
	}
}
