// Stand-in for Minecraft 1.20.1's WalkAnimationState (not the real game): limb-swing speed and position, stepped by the living entity each tick.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class WalkAnimationState {
	private float f_267406_; // speedOld
	private float f_267371_; // speed
	private float f_267358_; // position

	/** One tick: the speed eases toward the target and the limb position advances by it. */
	public void m_267566_(float targetSpeed, float factor) { // update
		this.f_267406_ = this.f_267371_;
		this.f_267371_ += (targetSpeed - this.f_267371_) * factor;
		this.f_267358_ += this.f_267371_;
	}

	public float m_267731_() { // speed
		return this.f_267371_;
	}

	public float m_267711_(float partialTick) { // speed
		return Mth.m_14179_(partialTick, this.f_267406_, this.f_267371_);
	}

	public float m_267756_() { // position
		return this.f_267358_;
	}

	public float m_267590_(float partialTick) { // position
		return this.f_267358_ - this.f_267371_ * (1.0F - partialTick);
	}
}
