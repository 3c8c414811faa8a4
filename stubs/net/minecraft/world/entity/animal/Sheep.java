// Stand-in for Minecraft 1.20.1's Sheep (not the real game): the grass-eating animation counter, counted down on the client, and the head position and angle it gives.
package net.minecraft.world.entity.animal;

import net.minecraft.util.Mth;

public class Sheep extends net.minecraft.world.entity.animal.Animal {
	public Sheep(net.minecraft.world.entity.EntityType<? extends Sheep> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private int f_29802_; // eatAnimationTick

	@Override
	public void m_8107_() { // aiStep
		if (this.m_9236_().f_46443_)
			this.f_29802_ = Math.max(0, this.f_29802_ - 1);
		super.m_8107_();
	}

	public float m_29880_(float partialTick) { // getHeadEatPositionScale
		if (this.f_29802_ <= 0)
			return 0.0F;
		if (this.f_29802_ >= 4 && this.f_29802_ <= 36)
			return 1.0F;
		return this.f_29802_ < 4 ? ((float) this.f_29802_ - partialTick) / 4.0F : -((float) (this.f_29802_ - 40) - partialTick) / 4.0F;
	}

	public float m_29882_(float partialTick) { // getHeadEatAngleScale
		if (this.f_29802_ > 4 && this.f_29802_ <= 36) {
			float phase = ((float) (this.f_29802_ - 4) - partialTick) / 32.0F;
			return ((float) Math.PI / 5.0F) + 0.21991149F * Mth.m_14031_(phase * 28.7F);
		}
		return this.f_29802_ > 0 ? ((float) Math.PI / 5.0F) : this.m_146909_() * ((float) Math.PI / 180.0F);
	}
}
