// Stand-in for Minecraft 1.20.1's LevelHeightAccessor (not the real game): the vertical range of a world.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
	int m_141937_(); // getMinBuildHeight

	int m_151558_(); // getMaxBuildHeight (exclusive)
}
