// Stand-in for Minecraft 1.20.1's PrimedTnt (not the real game): lit TNT that falls and explodes (through the level) when its fuse runs out.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
	private int fuse = 80;

	public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
		super(type, level);
	}

	public void m_32085_(int fuse) { // setFuse
		this.fuse = fuse;
	}

	public int m_32100_() { // getFuse
		return this.fuse;
	}

	@Override
	public void m_8119_() { // tick
		if (!this.m_20068_())
			this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
		this.m_6478_(MoverType.SELF, this.m_20184_());
		this.m_20256_(this.m_20184_().m_82490_(0.98D));
		if (this.m_20096_())
			this.m_20256_(this.m_20184_().m_82542_(0.7D, -0.5D, 0.7D));
		int left = this.fuse - 1;
		this.m_32085_(left);
		if (left <= 0) {
			this.m_146870_();
			if (!this.m_9236_().f_46443_)
				this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_() + (double) (this.m_20206_() * 0.0625F), this.m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
		} else {
			this.m_20073_();
		}
	}
}
