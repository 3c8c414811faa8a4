// Stand-in for Minecraft 1.20.1's WalkAnimationState (not the real game): limb-swing speed and position, stepped by the living entity each tick.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class WalkAnimationState {
	private float speedOld;
	private float speed;
	private float position;

	/** One tick: the speed eases toward the target and the limb position advances by it. */
	public void m_267566_(float targetSpeed, float factor) { // update
		this.speedOld = this.speed;
		this.speed += (targetSpeed - this.speed) * factor;
		this.position += this.speed;
	}

	public float m_267731_() { // speed
		return this.speed;
	}

	public float m_267711_(float partialTick) { // speed
		return Mth.m_14179_(partialTick, this.speedOld, this.speed);
	}

	public float m_267756_() { // position
		return this.position;
	}

	public float m_267590_(float partialTick) { // position
		return this.position - this.speed * (1.0F - partialTick);
	}
}
