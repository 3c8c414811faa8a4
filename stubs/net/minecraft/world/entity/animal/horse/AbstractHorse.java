// Stand-in for Minecraft 1.20.1's AbstractHorse (not the real game): the eating and mouth flags, and the eating and mouth animation values its tick advances.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.util.Mth;

public abstract class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
	protected AbstractHorse(net.minecraft.world.entity.EntityType<? extends AbstractHorse> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private byte flags; // the game's synced flags byte
	private float f_30511_; // eatAnim
	private float f_30512_; // eatAnimO
	private float f_30515_; // mouthAnim
	private float f_30516_; // mouthAnimO

	protected boolean m_30647_(int flag) { // getFlag
		return (this.flags & flag) != 0;
	}

	protected void m_30597_(int flag, boolean set) { // setFlag
		this.flags = (byte) (set ? this.flags | flag : this.flags & ~flag);
	}

	public boolean m_30617_() { // isEating
		return this.m_30647_(16);
	}

	public void m_30661_(boolean eating) { // setEating
		this.m_30597_(16, eating);
	}

	public float m_30663_(float partialTick) { // getEatAnim
		return Mth.m_14179_(partialTick, this.f_30512_, this.f_30511_);
	}

	/** After the living tick: the head lowers toward 1 while eating and rises toward 0 otherwise; the mouth (flag 64) likewise, faster. */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		this.f_30512_ = this.f_30511_;
		this.f_30511_ = this.m_30617_() ? Math.min(1.0F, this.f_30511_ + (1.0F - this.f_30511_) * 0.4F + 0.05F)
				: Math.max(0.0F, this.f_30511_ - this.f_30511_ * 0.4F - 0.05F);
		this.f_30516_ = this.f_30515_;
		this.f_30515_ = this.m_30647_(64) ? Math.min(1.0F, this.f_30515_ + (1.0F - this.f_30515_) * 0.7F + 0.05F)
				: Math.max(0.0F, this.f_30515_ - this.f_30515_ * 0.7F - 0.05F);
	}
}
