// Stand-in for Minecraft 1.20.1's VoxelShape (not the real game): a block shape held as a list of block-local boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public abstract class VoxelShape {
	protected final List<AABB> boxes;

	protected VoxelShape(List<AABB> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean m_83281_() { // isEmpty
		return this.boxes.isEmpty();
	}

	public List<AABB> m_83299_() { // toAabbs
		return this.boxes;
	}
}
