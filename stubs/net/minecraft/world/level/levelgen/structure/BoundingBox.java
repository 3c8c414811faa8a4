// Stand-in for Minecraft 1.20.1's BoundingBox (not the real game): an inclusive integer box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class BoundingBox {
	private final int minX;
	private final int minY;
	private final int minZ;
	private final int maxX;
	private final int maxY;
	private final int maxZ;

	public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		// Swapped bounds are silently put in order; the game also logs an error, and throws when
		// run inside an IDE.
		this.minX = Math.min(minX, maxX);
		this.minY = Math.min(minY, maxY);
		this.minZ = Math.min(minZ, maxZ);
		this.maxX = Math.max(minX, maxX);
		this.maxY = Math.max(minY, maxY);
		this.maxZ = Math.max(minZ, maxZ);
	}

	public boolean m_71051_(Vec3i pos) { // isInside
		return pos.m_123341_() >= this.minX && pos.m_123341_() <= this.maxX && pos.m_123343_() >= this.minZ
				&& pos.m_123343_() <= this.maxZ && pos.m_123342_() >= this.minY && pos.m_123342_() <= this.maxY;
	}

	public BlockPos m_162394_() { // getCenter
		return new BlockPos(this.minX + (this.maxX - this.minX + 1) / 2, this.minY + (this.maxY - this.minY + 1) / 2,
				this.minZ + (this.maxZ - this.minZ + 1) / 2);
	}

	public int m_162395_() { // minX
		return this.minX;
	}

	public int m_162396_() { // minY
		return this.minY;
	}

	public int m_162398_() { // minZ
		return this.minZ;
	}

	public int m_162399_() { // maxX
		return this.maxX;
	}

	public int m_162400_() { // maxY
		return this.maxY;
	}

	public int m_162401_() { // maxZ
		return this.maxZ;
	}

	@Override
	public String toString() {
		return "BoundingBox[" + this.minX + ", " + this.minY + ", " + this.minZ + " -> " + this.maxX + ", " + this.maxY + ", " + this.maxZ + "]";
	}
}
