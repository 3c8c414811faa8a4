// Stand-in for Minecraft 1.20.1's HumanoidModel (not the real game): head, hat, body, arms and legs; setupAnim turns the head, swings the limbs and applies riding and crouching poses (no held-item arm poses, attack swing or swimming).
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements ArmedModel, HeadedModel {
	private static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);
	public final ModelPart f_102808_; // head
	public final ModelPart f_102809_; // hat
	public final ModelPart f_102810_; // body
	public final ModelPart f_102811_; // rightArm
	public final ModelPart f_102812_; // leftArm
	public final ModelPart f_102813_; // rightLeg
	public final ModelPart f_102814_; // leftLeg
	public HumanoidModel.ArmPose f_102815_ = HumanoidModel.ArmPose.EMPTY; // leftArmPose
	public HumanoidModel.ArmPose f_102816_ = HumanoidModel.ArmPose.EMPTY; // rightArmPose
	public boolean f_102817_; // crouching
	public float f_102818_; // swimAmount

	public HumanoidModel(ModelPart root) {
		this(root, RenderType::m_110458_);
	}

	public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
		super(renderType, true, 16.0F, 0.0F, 2.0F, 2.0F, 24.0F);
		this.f_102808_ = root.m_171324_("head");
		this.f_102809_ = root.m_171324_("hat");
		this.f_102810_ = root.m_171324_("body");
		this.f_102811_ = root.m_171324_("right_arm");
		this.f_102812_ = root.m_171324_("left_arm");
		this.f_102813_ = root.m_171324_("right_leg");
		this.f_102814_ = root.m_171324_("left_leg");
	}

	@Override
	protected Iterable<ModelPart> m_5607_() { // headParts
		return List.of(this.f_102808_);
	}

	@Override
	protected Iterable<ModelPart> m_5608_() { // bodyParts
		return List.of(this.f_102810_, this.f_102811_, this.f_102812_, this.f_102813_, this.f_102814_, this.f_102809_);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { // setupAnim
		// The pitch always comes from headPitch; the game overrides it while the entity is fall
		// flying or swimming.
		this.f_102808_.f_104204_ = netHeadYaw * DEG_TO_RAD;
		this.f_102808_.f_104203_ = headPitch * DEG_TO_RAD;
		this.f_102810_.f_104204_ = 0.0F;
		this.f_102811_.f_104202_ = 0.0F;
		this.f_102811_.f_104200_ = -5.0F;
		this.f_102812_.f_104202_ = 0.0F;
		this.f_102812_.f_104200_ = 5.0F;
		// The game divides the arm swing by a speed factor while fall flying; this stub never
		// does, so it matches the game only when not gliding.
		float swing = limbSwing * 0.6662F;
		this.f_102811_.f_104203_ = (float) Math.cos(swing + Math.PI) * 2.0F * limbSwingAmount * 0.5F;
		this.f_102812_.f_104203_ = (float) Math.cos(swing) * 2.0F * limbSwingAmount * 0.5F;
		this.f_102811_.f_104205_ = 0.0F;
		this.f_102812_.f_104205_ = 0.0F;
		this.f_102813_.f_104203_ = (float) Math.cos(swing) * 1.4F * limbSwingAmount;
		this.f_102814_.f_104203_ = (float) Math.cos(swing + Math.PI) * 1.4F * limbSwingAmount;
		this.f_102813_.f_104204_ = 0.0F;
		this.f_102814_.f_104204_ = 0.0F;
		this.f_102813_.f_104205_ = 0.0F;
		this.f_102814_.f_104205_ = 0.0F;
		if (this.f_102609_) {
			this.f_102811_.f_104203_ += (float) (-Math.PI / 5.0D);
			this.f_102812_.f_104203_ += (float) (-Math.PI / 5.0D);
			this.f_102813_.f_104203_ = -1.4137167F;
			this.f_102813_.f_104204_ = (float) (Math.PI / 10.0D);
			this.f_102813_.f_104205_ = 0.07853982F;
			this.f_102814_.f_104203_ = -1.4137167F;
			this.f_102814_.f_104204_ = (float) (-Math.PI / 10.0D);
			this.f_102814_.f_104205_ = -0.07853982F;
		}
		// The game poses the arms from f_102815_ and f_102816_ and adds the f_102608_ attack swing
		// between these resets and the crouch check; both are skipped, so those fields change
		// nothing in this stub.
		this.f_102811_.f_104204_ = 0.0F;
		this.f_102812_.f_104204_ = 0.0F;
		if (this.f_102817_) {
			this.f_102810_.f_104203_ = 0.5F;
			this.f_102811_.f_104203_ += 0.4F;
			this.f_102812_.f_104203_ += 0.4F;
			this.f_102813_.f_104202_ = 4.0F;
			this.f_102814_.f_104202_ = 4.0F;
			this.f_102813_.f_104201_ = 12.2F;
			this.f_102814_.f_104201_ = 12.2F;
			this.f_102808_.f_104201_ = 4.2F;
			this.f_102810_.f_104201_ = 3.2F;
			this.f_102812_.f_104201_ = 5.2F;
			this.f_102811_.f_104201_ = 5.2F;
		} else {
			this.f_102810_.f_104203_ = 0.0F;
			this.f_102813_.f_104202_ = 0.1F;
			this.f_102814_.f_104202_ = 0.1F;
			this.f_102813_.f_104201_ = 12.0F;
			this.f_102814_.f_104201_ = 12.0F;
			this.f_102808_.f_104201_ = 0.0F;
			this.f_102810_.f_104201_ = 0.0F;
			this.f_102812_.f_104201_ = 2.0F;
			this.f_102811_.f_104201_ = 2.0F;
		}
		// Both arms always bob; the game skips an arm posed as SPYGLASS.
		bobModelPart(this.f_102811_, ageInTicks, 1.0F);
		bobModelPart(this.f_102812_, ageInTicks, -1.0F);
		this.f_102809_.m_104315_(this.f_102808_);
	}

	private static void bobModelPart(ModelPart part, float ageInTicks, float multiplier) {
		part.f_104205_ += multiplier * ((float) Math.cos(ageInTicks * 0.09F) * 0.05F + 0.05F);
		part.f_104203_ += multiplier * (float) Math.sin(ageInTicks * 0.067F) * 0.05F;
	}

	public void m_102872_(HumanoidModel<T> model) { // copyPropertiesTo
		super.m_102624_(model);
		model.f_102815_ = this.f_102815_;
		model.f_102816_ = this.f_102816_;
		model.f_102817_ = this.f_102817_;
		model.f_102808_.m_104315_(this.f_102808_);
		model.f_102809_.m_104315_(this.f_102809_);
		model.f_102810_.m_104315_(this.f_102810_);
		model.f_102811_.m_104315_(this.f_102811_);
		model.f_102812_.m_104315_(this.f_102812_);
		model.f_102813_.m_104315_(this.f_102813_);
		model.f_102814_.m_104315_(this.f_102814_);
	}

	public void m_8009_(boolean visible) { // setAllVisible
		this.f_102808_.f_104207_ = visible;
		this.f_102809_.f_104207_ = visible;
		this.f_102810_.f_104207_ = visible;
		this.f_102811_.f_104207_ = visible;
		this.f_102812_.f_104207_ = visible;
		this.f_102813_.f_104207_ = visible;
		this.f_102814_.f_104207_ = visible;
	}

	@Override
	public ModelPart m_5585_() { // getHead
		return this.f_102808_;
	}

	public enum ArmPose {
		EMPTY,
		ITEM,
		BLOCK,
		BOW_AND_ARROW,
		THROW_SPEAR,
		CROSSBOW_CHARGE,
		CROSSBOW_HOLD,
		SPYGLASS,
		TOOT_HORN,
		BRUSH
	}
}
