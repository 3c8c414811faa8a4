// Stand-in for Minecraft 1.20.1's Vec3i (not the real game): an integer 3D position with equality, ordering and distances.
package net.minecraft.core;

/**
 * An integer x, y, z position that compares by value, orders by y, then z, then x, and measures
 * squared distance from its block centre.
 */
public class Vec3i implements Comparable<Vec3i> {
	private int x;
	private int y;
	private int z;

	public Vec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int m_123341_() { // getX
		return this.x;
	}

	public int m_123342_() { // getY
		return this.y;
	}

	public int m_123343_() { // getZ
		return this.z;
	}

	protected Vec3i m_142451_(int x) { // setX
		this.x = x;
		return this;
	}

	protected Vec3i m_142448_(int y) { // setY
		this.y = y;
		return this;
	}

	protected Vec3i m_142443_(int z) { // setZ
		this.z = z;
		return this;
	}

	public double m_203198_(double x, double y, double z) { // distToCenterSqr
		double dx = this.x + 0.5D - x;
		double dy = this.y + 0.5D - y;
		double dz = this.z + 0.5D - z;
		return dx * dx + dy * dy + dz * dz;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof Vec3i vec))
			return false;
		return this.x == vec.m_123341_() && this.y == vec.m_123342_() && this.z == vec.m_123343_();
	}

	@Override
	public int hashCode() {
		return (this.y + this.z * 31) * 31 + this.x;
	}

	@Override
	public int compareTo(Vec3i other) {
		if (this.y == other.m_123342_())
			return this.z == other.m_123343_() ? this.x - other.m_123341_() : this.z - other.m_123343_();
		return this.y - other.m_123342_();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
	}
}
