// Stand-in for PlayerAnimator's Vec3f (not the real library): an immutable float 3-vector with add, subtract and scale.
package dev.kosmx.playerAnim.core.util;

public class Vec3f {
	public static final Vec3f ZERO = new Vec3f(0.0F, 0.0F, 0.0F);

	private final float x;
	private final float y;
	private final float z;

	public Vec3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Float getX() {
		return x;
	}

	public Float getY() {
		return y;
	}

	public Float getZ() {
		return z;
	}

	public Vec3f add(Vec3f other) {
		return new Vec3f(x + other.x, y + other.y, z + other.z);
	}

	public Vec3f subtract(Vec3f other) {
		return new Vec3f(x - other.x, y - other.y, z - other.z);
	}

	public Vec3f scale(float scalar) {
		return new Vec3f(x * scalar, y * scalar, z * scalar);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vec3f v && Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0 && Float.compare(z, v.z) == 0;
	}

	@Override
	public int hashCode() {
		return (Float.hashCode(x) * 31 + Float.hashCode(y)) * 31 + Float.hashCode(z);
	}

	@Override
	public String toString() {
		return "Vec3f[" + x + ", " + y + ", " + z + "]";
	}
}
