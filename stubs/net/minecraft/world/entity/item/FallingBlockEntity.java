// Stand-in for Minecraft 1.20.1's FallingBlockEntity (not the real game): a falling block entity that falls (0.04 per tick), moves with collision and keeps 98% of its motion each tick, as the game's does.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.MoverType;

public class FallingBlockEntity extends net.minecraft.world.entity.Entity {
	public FallingBlockEntity(net.minecraft.world.entity.EntityType<? extends FallingBlockEntity> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	/** The game's physics: gravity, the move, then drag (landing as a block is left out). */
	@Override
	public void m_8119_() { // tick
		if (!this.m_20068_())
			this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
		this.m_6478_(MoverType.SELF, this.m_20184_());
		this.m_20256_(this.m_20184_().m_82490_(0.98D));
	}
}
