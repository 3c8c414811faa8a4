// Stand-in for Minecraft 1.20.1's LevelWriter (not the real game): block writes and adding entities.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
	boolean m_7731_(BlockPos pos, BlockState state, int flags); // setBlock

	boolean m_7471_(BlockPos pos, boolean isMoving); // removeBlock

	boolean m_46953_(BlockPos pos, boolean dropBlock, @Nullable Entity entity); // destroyBlock

	default boolean m_7967_(Entity entity) { // addFreshEntity
		return false;
	}
}
