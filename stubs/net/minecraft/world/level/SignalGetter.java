// Stand-in for Minecraft 1.20.1's SignalGetter (not the real game): redstone power read from the neighbouring block states.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface SignalGetter extends BlockGetter {
	/** True when any of the six neighbours emits a signal towards pos. */
	default boolean m_276867_(BlockPos pos) { // hasNeighborSignal
		for (Direction direction : Direction.values()) {
			BlockPos neighbor = pos.m_121945_(direction);
			if (this.m_8055_(neighbor).m_60746_(this, neighbor, direction) > 0)
				return true;
		}
		return false;
	}
}
