// Stand-in for Minecraft 1.20.1's ArrayVoxelShape (not the real game): the one concrete VoxelShape, a plain list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class ArrayVoxelShape extends VoxelShape {
	public ArrayVoxelShape(List<AABB> boxes) {
		super(boxes);
	}
}
