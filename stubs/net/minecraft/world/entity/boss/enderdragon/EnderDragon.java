// Stand-in for Minecraft 1.20.1's EnderDragon (not the real game): the dragon's wing-flap animation time, advanced in aiStep by its speed.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.phys.Vec3;

public class EnderDragon extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
	public EnderDragon(net.minecraft.world.entity.EntityType<? extends EnderDragon> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	public float f_31081_; // oFlapTime
	public float f_31082_; // flapTime

	/** The game's flap step: slower the faster it flies, faster while climbing (no phases, crystals or parts). */
	@Override
	public void m_8107_() { // aiStep
		super.m_8107_();
		this.f_31081_ = this.f_31082_;
		Vec3 motion = this.m_20184_();
		float flap = 0.2F / ((float) motion.m_165924_() * 10.0F + 1.0F);
		this.f_31082_ += flap * (float) Math.pow(2.0D, motion.f_82480_);
	}
}
