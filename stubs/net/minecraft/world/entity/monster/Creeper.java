// Stand-in for Minecraft 1.20.1's Creeper (not the real game): a creeper's swell direction and its fuse, which swells each tick by that direction and explodes when full.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Creeper extends net.minecraft.world.entity.monster.Monster {
	public Creeper(net.minecraft.world.entity.EntityType<? extends Creeper> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private int swellDir = -1;
	private int f_32269_; // oldSwell
	private int f_32270_; // swell
	private int f_32271_ = 30; // maxSwell
	private int f_32272_ = 3; // explosionRadius

	public int m_32310_() { // getSwellDir
		return this.swellDir;
	}

	public void m_32283_(int swellDir) { // setSwellDir
		this.swellDir = swellDir;
	}

	/** While alive, the fuse moves by the swell direction (never below 0); a full fuse explodes. */
	@Override
	public void m_8119_() { // tick
		if (this.m_6084_()) {
			this.f_32269_ = this.f_32270_;
			int direction = this.m_32310_();
			this.f_32270_ += direction;
			if (this.f_32270_ < 0)
				this.f_32270_ = 0;
			if (this.f_32270_ >= this.f_32271_) {
				this.f_32270_ = this.f_32271_;
				this.m_32315_();
			}
		}
		super.m_8119_();
	}

	/** On the server: the creeper dies in a mob explosion of its radius and is removed. */
	private void m_32315_() { // explodeCreeper
		if (!this.m_9236_().f_46443_) {
			this.f_20890_ = true;
			this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), (float) this.f_32272_, Level.ExplosionInteraction.MOB);
			this.m_146870_();
		}
	}
}
