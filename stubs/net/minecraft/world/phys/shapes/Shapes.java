// Stand-in for Minecraft 1.20.1's Shapes (not the real game): makes empty, full-block, box and joined shapes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
	private static final VoxelShape EMPTY = new ArrayVoxelShape(List.of());
	private static final VoxelShape BLOCK = new ArrayVoxelShape(List.of(new AABB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D)));

	private Shapes() {
	}

	public static VoxelShape m_83040_() { // empty
		return EMPTY;
	}

	public static VoxelShape m_83144_() { // block
		return BLOCK;
	}

	public static VoxelShape m_83048_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) { // box
		if (minX > maxX || minY > maxY || minZ > maxZ)
			throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		return m_83064_(new AABB(minX, minY, minZ, maxX, maxY, maxZ));
	}

	public static VoxelShape m_83064_(AABB box) { // create
		// Only a zero or inverted extent gives the empty shape here, while the game's Shapes also
		// treats extents under 1.0E-7 as empty.
		if (box.f_82288_ >= box.f_82291_ || box.f_82289_ >= box.f_82292_ || box.f_82290_ >= box.f_82293_)
			return EMPTY;
		return new ArrayVoxelShape(List.of(box));
	}
}
