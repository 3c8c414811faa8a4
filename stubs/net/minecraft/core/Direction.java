// Stand-in for Minecraft 1.20.1's Direction (not the real game): the six block faces with steps, opposites, rotations and yaw lookup.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;

/**
 * The six block faces, each with its opposite, a horizontal index (-1 for up and down), an axis
 * and a unit step. Yaw conversion and the quarter-turn rotations go through that index or through
 * fixed switches, and the nested enums give the three axes and the horizontal and vertical face
 * sets.
 */
public enum Direction implements StringRepresentable {
	DOWN(0, 1, -1, "down", Direction.Axis.Y, 0, -1, 0),
	UP(1, 0, -1, "up", Direction.Axis.Y, 0, 1, 0),
	NORTH(2, 3, 2, "north", Direction.Axis.Z, 0, 0, -1),
	SOUTH(3, 2, 0, "south", Direction.Axis.Z, 0, 0, 1),
	WEST(4, 5, 1, "west", Direction.Axis.X, -1, 0, 0),
	EAST(5, 4, 3, "east", Direction.Axis.X, 1, 0, 0);

	private static final Direction[] BY_2D_DATA = { SOUTH, WEST, NORTH, EAST };
	private final int data3d;
	private final int oppositeIndex;
	private final int data2d;
	private final String name;
	private final Direction.Axis axis;
	private final Vec3i normal;

	Direction(int data3d, int oppositeIndex, int data2d, String name, Direction.Axis axis, int stepX, int stepY, int stepZ) {
		this.data3d = data3d;
		this.oppositeIndex = oppositeIndex;
		this.data2d = data2d;
		this.name = name;
		this.axis = axis;
		this.normal = new Vec3i(stepX, stepY, stepZ);
	}

	public Direction m_122424_() { // getOpposite
		return values()[this.oppositeIndex];
	}

	public int m_122416_() { // get2DDataValue
		return this.data2d;
	}

	public static Direction m_122407_(int value) { // from2DDataValue
		return BY_2D_DATA[Math.abs(value % BY_2D_DATA.length)];
	}

	public static Direction m_122364_(double yRot) { // fromYRot
		return m_122407_(Mth.m_14107_(yRot / 90.0D + 0.5D) & 3);
	}

	public float m_122435_() { // toYRot
		return (float) ((this.data2d & 3) * 90);
	}

	public Direction m_122427_() { // getClockWise
		return switch (this) {
			case NORTH -> EAST;
			case SOUTH -> WEST;
			case WEST -> NORTH;
			case EAST -> SOUTH;
			default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
		};
	}

	public Direction m_122428_() { // getCounterClockWise
		return switch (this) {
			case NORTH -> WEST;
			case SOUTH -> EAST;
			case WEST -> SOUTH;
			case EAST -> NORTH;
			default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
		};
	}

	public Direction.Axis m_122434_() { // getAxis
		return this.axis;
	}

	public Vec3i m_122436_() { // getNormal
		return this.normal;
	}

	public int m_122429_() { // getStepX
		return this.normal.m_123341_();
	}

	public int m_122430_() { // getStepY
		return this.normal.m_123342_();
	}

	public int m_122431_() { // getStepZ
		return this.normal.m_123343_();
	}

	@Override
	public String m_7912_() { // getSerializedName
		return this.name;
	}

	@Override
	public String toString() {
		return this.name;
	}

	public enum Axis implements StringRepresentable {
		X("x"),
		Y("y"),
		Z("z");

		private final String name;

		Axis(String name) {
			this.name = name;
		}

		@Override
		public String m_7912_() { // getSerializedName
			return this.name;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST),
		VERTICAL(Direction.UP, Direction.DOWN);

		private final List<Direction> faces;

		Plane(Direction... faces) {
			this.faces = List.of(faces);
		}

		@Override
		public Iterator<Direction> iterator() {
			return this.faces.iterator();
		}
	}
}
