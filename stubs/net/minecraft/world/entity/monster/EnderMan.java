// Stand-in for Minecraft 1.20.1's EnderMan (not the real game): the block an enderman carries.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;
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
}
