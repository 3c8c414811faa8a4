// Stand-in for Minecraft 1.20.1's BlockGetter (not the real game): block, fluid and block-entity lookups, and the block raycast.
package net.minecraft.world.level;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Casts a ray by stepping cell by cell from the start cell to the end cell, testing each cell's
 * block shape and fluid shape with a slab test and keeping the nearer hit; with no hit it ends at
 * the end point, facing back toward the start. Unlike the game, this stub walks the exact segment
 * where the game first stretches both ends by 1e-7, lets no interaction shape override the hit
 * face, and places a hit that starts inside a shape at the start point itself rather than 0.001 of
 * the way along.
 */
public interface BlockGetter extends LevelHeightAccessor {
	@Nullable
	BlockEntity m_7702_(BlockPos pos); // getBlockEntity

	BlockState m_8055_(BlockPos pos); // getBlockState

	FluidState m_6425_(BlockPos pos); // getFluidState

	/**
	 * Walks the blocks the segment from {@code getFrom} to {@code getTo} passes through, in order, and
	 * returns the first hit on a block shape (or fluid shape, as the context asks). A miss gives a MISS
	 * result at the end point.
	 */
	default BlockHitResult m_45547_(ClipContext context) { // clip
		Vec3 from = context.m_45702_();
		Vec3 to = context.m_45693_();
		double dx = to.f_82479_ - from.f_82479_;
		double dy = to.f_82480_ - from.f_82480_;
		double dz = to.f_82481_ - from.f_82481_;
		if (dx == 0.0D && dy == 0.0D && dz == 0.0D)
			return BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
		// Voxel traversal (Amanatides-Woo): step into the neighbouring cell whose boundary is nearest.
		int x = floor(from.f_82479_), y = floor(from.f_82480_), z = floor(from.f_82481_);
		int endX = floor(to.f_82479_), endY = floor(to.f_82480_), endZ = floor(to.f_82481_);
		int stepX = Double.compare(dx, 0.0D), stepY = Double.compare(dy, 0.0D), stepZ = Double.compare(dz, 0.0D);
		double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dx);
		double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dy);
		double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dz);
		double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? 1.0D - (from.f_82479_ - x) : from.f_82479_ - x);
		double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? 1.0D - (from.f_82480_ - y) : from.f_82480_ - y);
		double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? 1.0D - (from.f_82481_ - z) : from.f_82481_ - z);
		int guard = Math.abs(endX - x) + Math.abs(endY - y) + Math.abs(endZ - z) + 2;
		while (guard-- >= 0) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockHitResult hit = clipCell(this, context, pos, from, to);
			if (hit != null)
				return hit;
			if (x == endX && y == endY && z == endZ)
				break;
			if (tMaxX < tMaxY && tMaxX < tMaxZ) {
				x += stepX;
				tMaxX += tDeltaX;
			} else if (tMaxY < tMaxZ) {
				y += stepY;
				tMaxY += tDeltaY;
			} else {
				z += stepZ;
				tMaxZ += tDeltaZ;
			}
		}
		Direction missFace = nearestFace(-dx, -dy, -dz);
		return BlockHitResult.m_82426_(to, missFace, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
	}

	private static int floor(double value) {
		return (int) Math.floor(value);
	}

	/** The nearest hit inside one block cell, on its block shape or its fluid shape, or null. */
	@Nullable
	private static BlockHitResult clipCell(BlockGetter level, ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
		BlockState state = level.m_8055_(pos);
		FluidState fluid = level.m_6425_(pos);
		BlockHitResult blockHit = clipShape(context.m_45694_(state, level, pos), pos, from, to);
		BlockHitResult fluidHit = clipShape(context.m_45698_(fluid, level, pos), pos, from, to);
		if (blockHit == null)
			return fluidHit;
		if (fluidHit == null)
			return blockHit;
		return from.m_82557_(blockHit.m_82450_()) <= from.m_82557_(fluidHit.m_82450_()) ? blockHit : fluidHit;
	}

	/** Slab test of the segment against each box of the shape (placed at pos); the nearest entry wins. */
	@Nullable
	private static BlockHitResult clipShape(VoxelShape shape, BlockPos pos, Vec3 from, Vec3 to) {
		if (shape == null || shape.m_83281_())
			return null;
		double dx = to.f_82479_ - from.f_82479_;
		double dy = to.f_82480_ - from.f_82480_;
		double dz = to.f_82481_ - from.f_82481_;
		double bestT = Double.MAX_VALUE;
		Direction bestFace = null;
		boolean inside = false;
		List<AABB> boxes = shape.m_83299_();
		for (AABB local : boxes) {
			double minX = local.f_82288_ + pos.m_123341_(), maxX = local.f_82291_ + pos.m_123341_();
			double minY = local.f_82289_ + pos.m_123342_(), maxY = local.f_82292_ + pos.m_123342_();
			double minZ = local.f_82290_ + pos.m_123343_(), maxZ = local.f_82293_ + pos.m_123343_();
			double tEnter = 0.0D, tExit = 1.0D;
			Direction face = null;
			double[] starts = { from.f_82479_, from.f_82480_, from.f_82481_ };
			double[] deltas = { dx, dy, dz };
			double[] mins = { minX, minY, minZ };
			double[] maxs = { maxX, maxY, maxZ };
			Direction[] lowFaces = { Direction.WEST, Direction.DOWN, Direction.NORTH };
			Direction[] highFaces = { Direction.EAST, Direction.UP, Direction.SOUTH };
			boolean miss = false;
			for (int axis = 0; axis < 3 && !miss; axis++) {
				if (Math.abs(deltas[axis]) < 1.0E-12D) {
					if (starts[axis] < mins[axis] || starts[axis] > maxs[axis])
						miss = true;
					continue;
				}
				double t1 = (mins[axis] - starts[axis]) / deltas[axis];
				double t2 = (maxs[axis] - starts[axis]) / deltas[axis];
				Direction nearFace = deltas[axis] > 0.0D ? lowFaces[axis] : highFaces[axis];
				double tNear = Math.min(t1, t2), tFar = Math.max(t1, t2);
				if (tNear > tEnter) {
					tEnter = tNear;
					face = nearFace;
				}
				tExit = Math.min(tExit, tFar);
				if (tEnter > tExit)
					miss = true;
			}
			if (miss)
				continue;
			boolean startsInside = face == null;
			if (startsInside)
				face = nearestFace(-dx, -dy, -dz);
			if (tEnter < bestT) {
				bestT = tEnter;
				bestFace = face;
				inside = startsInside;
			}
		}
		if (bestFace == null)
			return null;
		Vec3 location = new Vec3(from.f_82479_ + dx * bestT, from.f_82480_ + dy * bestT, from.f_82481_ + dz * bestT);
		return new BlockHitResult(location, bestFace, pos, inside);
	}

	private static Direction nearestFace(double x, double y, double z) {
		double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
		if (ax >= ay && ax >= az)
			return x >= 0.0D ? Direction.EAST : Direction.WEST;
		if (ay >= az)
			return y >= 0.0D ? Direction.UP : Direction.DOWN;
		return z >= 0.0D ? Direction.SOUTH : Direction.NORTH;
	}
}
