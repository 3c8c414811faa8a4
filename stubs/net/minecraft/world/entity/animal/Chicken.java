// Stand-in for Minecraft 1.20.1's Chicken (not the real game): the chicken's wing-flap animation state, advanced in aiStep.
package net.minecraft.world.entity.animal;

import net.minecraft.util.Mth;

public class Chicken extends net.minecraft.world.entity.animal.Animal {
	public Chicken(net.minecraft.world.entity.EntityType<? extends Chicken> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	public float f_28226_; // flap
	public float f_28227_; // flapSpeed
	public float f_28228_; // oFlapSpeed
	public float f_28229_; // oFlap
	public float f_28230_ = 1.0F; // flapping

	/** The game's flap step: the wings open in the air and close on the ground, the flap angle runs on. */
	@Override
	public void m_8107_() { // aiStep
		super.m_8107_();
		this.f_28229_ = this.f_28226_;
		this.f_28228_ = this.f_28227_;
		this.f_28227_ += (this.m_20096_() ? -1.0F : 4.0F) * 0.3F;
		this.f_28227_ = Mth.m_14036_(this.f_28227_, 0.0F, 1.0F);
		if (!this.m_20096_() && this.f_28230_ < 1.0F)
			this.f_28230_ = 1.0F;
		this.f_28230_ *= 0.9F;
		this.f_28226_ += this.f_28230_ * 2.0F;
	}
}
