// Stand-in for Minecraft 1.20.1's PlayerModel (not the real game): the humanoid model plus sleeves, pants, jacket, cloak and ears, the outer layer following the limbs.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	public final ModelPart f_103374_; // leftSleeve
	public final ModelPart f_103375_; // rightSleeve
	public final ModelPart f_103376_; // leftPants
	public final ModelPart f_103377_; // rightPants
	public final ModelPart f_103378_; // jacket
	private final ModelPart cloak;
	private final ModelPart ear;
	private final boolean slim;

	public PlayerModel(ModelPart root, boolean slim) {
		super(root, RenderType::m_110473_);
		this.slim = slim;
		this.ear = root.m_171324_("ear");
		this.cloak = root.m_171324_("cloak");
		this.f_103374_ = root.m_171324_("left_sleeve");
		this.f_103375_ = root.m_171324_("right_sleeve");
		this.f_103376_ = root.m_171324_("left_pants");
		this.f_103377_ = root.m_171324_("right_pants");
		this.f_103378_ = root.m_171324_("jacket");
	}

	@Override
	protected Iterable<ModelPart> m_5608_() { // bodyParts
		List<ModelPart> parts = new ArrayList<>();
		super.m_5608_().forEach(parts::add);
		parts.addAll(List.of(this.f_103376_, this.f_103377_, this.f_103374_, this.f_103375_, this.f_103378_));
		return parts;
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { // setupAnim
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		this.f_103376_.m_104315_(this.f_102814_);
		this.f_103377_.m_104315_(this.f_102813_);
		this.f_103374_.m_104315_(this.f_102812_);
		this.f_103375_.m_104315_(this.f_102811_);
		this.f_103378_.m_104315_(this.f_102810_);
		// The game picks the cloak offset from the entity's own crouch state and uses other
		// offsets when the chest slot holds an item; this stub reads only f_102817_ and always
		// uses the empty-chest values.
		if (this.f_102817_) {
			this.cloak.f_104202_ = 1.4F;
			this.cloak.f_104201_ = 1.85F;
		} else {
			this.cloak.f_104202_ = 0.0F;
			this.cloak.f_104201_ = 0.0F;
		}
	}

	@Override
	public void m_8009_(boolean visible) { // setAllVisible
		super.m_8009_(visible);
		this.f_103374_.f_104207_ = visible;
		this.f_103375_.f_104207_ = visible;
		this.f_103376_.f_104207_ = visible;
		this.f_103377_.f_104207_ = visible;
		this.f_103378_.f_104207_ = visible;
		this.cloak.f_104207_ = visible;
		this.ear.f_104207_ = visible;
	}
}
