// Stand-in for Minecraft 1.20.1's Raid (not the real game): a raid's id, centre and whether it is still running.
package net.minecraft.world.entity.raid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raid {
	private final int id;
	private final ServerLevel level;
	private final BlockPos center;
	private boolean active = true;

	public Raid(int id, ServerLevel level, BlockPos center) {
		this.id = id;
		this.level = level;
		this.center = center;
	}

	public boolean m_37782_() { // isActive
		return this.active;
	}

	public void m_37774_() { // stop
		this.active = false;
	}
}
