// Stand-in for Minecraft 1.20.1's EnderMan (not the real game): the block an enderman carries, and its random teleport onto the ground within 32 blocks.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class EnderMan extends net.minecraft.world.entity.monster.Monster {
	public EnderMan(net.minecraft.world.entity.EntityType<? extends EnderMan> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Nullable
	private BlockState carriedBlock;

	public void m_32521_(@Nullable BlockState state) { // setCarriedBlock
		this.carriedBlock = state;
	}

	@Nullable
	public BlockState m_32530_() { // getCarriedBlock
		return this.carriedBlock;
	}

	/** A random spot up to 32 blocks away on each axis; false on the client, when dead, or when it finds no ground. */
	protected boolean m_32529_() { // teleport
		if (this.m_9236_().m_5776_() || !this.m_6084_())
			return false;
		double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 64.0D;
		double y = this.m_20186_() + (double) (this.f_19796_.m_188503_(64) - 32);
		double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 64.0D;
		return this.teleport(x, y, z);
	}

	/** Goes down from the spot to the first block that blocks motion and stands on it; not onto water. */
	private boolean teleport(double x, double y, double z) {
		Level level = this.m_9236_();
		BlockPos pos = BlockPos.m_274561_(x, y, z);
		while (pos.m_123342_() > level.m_141937_() && !level.m_8055_(pos).m_280555_())
			pos = pos.m_7495_();
		BlockState ground = level.m_8055_(pos);
		if (!ground.m_280555_() || ground.m_60819_().m_205070_(FluidTags.f_13131_))
			return false;
		this.m_6021_(x, pos.m_123342_() + 1, z);
		return true;
	}
}
