// Stand-in for Minecraft 1.20.1's Vec3 (not the real game): an immutable 3D double vector with real vector math.
package net.minecraft.world.phys;

public class Vec3 {
	public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D); // ZERO
	public final double f_82479_; // x
	public final double f_82480_; // y
	public final double f_82481_; // z

	public Vec3(double x, double y, double z) {
		this.f_82479_ = x;
		this.f_82480_ = y;
		this.f_82481_ = z;
	}

	/**
	 * The stub uses exact Math.cos and Math.sin, while the game's directionFromRotation uses
	 * Mth.cos and Mth.sin, which read a lookup table, so results can differ from the game's in the
	 * last float digits.
	 */
	public static Vec3 m_82498_(float xRot, float yRot) { // directionFromRotation
		float cosYaw = (float) Math.cos(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
		float sinYaw = (float) Math.sin(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
		float cosPitch = (float) -Math.cos(-xRot * ((float) Math.PI / 180F));
		float sinPitch = (float) Math.sin(-xRot * ((float) Math.PI / 180F));
		return new Vec3(sinYaw * cosPitch, sinPitch, cosYaw * cosPitch);
	}

	public Vec3 m_82541_() { // normalize
		double length = Math.sqrt(this.f_82479_ * this.f_82479_ + this.f_82480_ * this.f_82480_ + this.f_82481_ * this.f_82481_);
		return length < 1.0E-4D ? f_82478_ : new Vec3(this.f_82479_ / length, this.f_82480_ / length, this.f_82481_ / length);
	}

	public double m_82526_(Vec3 other) { // dot
		return this.f_82479_ * other.f_82479_ + this.f_82480_ * other.f_82480_ + this.f_82481_ * other.f_82481_;
	}

	public Vec3 m_82537_(Vec3 other) { // cross
		return new Vec3(this.f_82480_ * other.f_82481_ - this.f_82481_ * other.f_82480_,
				this.f_82481_ * other.f_82479_ - this.f_82479_ * other.f_82481_,
				this.f_82479_ * other.f_82480_ - this.f_82480_ * other.f_82479_);
	}

	public Vec3 m_82546_(Vec3 other) { // subtract
		return this.m_82520_(-other.f_82479_, -other.f_82480_, -other.f_82481_);
	}

	public Vec3 m_82549_(Vec3 other) { // add
		return this.m_82520_(other.f_82479_, other.f_82480_, other.f_82481_);
	}

	public Vec3 m_82520_(double x, double y, double z) { // add
		return new Vec3(this.f_82479_ + x, this.f_82480_ + y, this.f_82481_ + z);
	}

	public double m_82554_(Vec3 other) { // distanceTo
		return Math.sqrt(this.m_82557_(other));
	}

	public double m_82557_(Vec3 other) { // distanceToSqr
		double dx = other.f_82479_ - this.f_82479_;
		double dy = other.f_82480_ - this.f_82480_;
		double dz = other.f_82481_ - this.f_82481_;
		return dx * dx + dy * dy + dz * dz;
	}

	public Vec3 m_82490_(double factor) { // scale
		return this.m_82542_(factor, factor, factor);
	}

	public Vec3 m_82542_(double x, double y, double z) { // multiply
		return new Vec3(this.f_82479_ * x, this.f_82480_ * y, this.f_82481_ * z);
	}

	public double m_82553_() { // length
		return Math.sqrt(this.m_82556_());
	}

	public double m_82556_() { // lengthSqr
		return this.f_82479_ * this.f_82479_ + this.f_82480_ * this.f_82480_ + this.f_82481_ * this.f_82481_;
	}

	public double m_165924_() { // horizontalDistance
		return Math.sqrt(this.m_165925_());
	}

	public double m_165925_() { // horizontalDistanceSqr
		return this.f_82479_ * this.f_82479_ + this.f_82481_ * this.f_82481_;
	}

	public Vec3 m_165921_(Vec3 to, double delta) { // lerp
		return new Vec3(this.f_82479_ + (to.f_82479_ - this.f_82479_) * delta, this.f_82480_ + (to.f_82480_ - this.f_82480_) * delta,
				this.f_82481_ + (to.f_82481_ - this.f_82481_) * delta);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof Vec3 vec))
			return false;
		return Double.compare(vec.f_82479_, this.f_82479_) == 0 && Double.compare(vec.f_82480_, this.f_82480_) == 0
				&& Double.compare(vec.f_82481_, this.f_82481_) == 0;
	}

	@Override
	public int hashCode() {
		long bits = Double.doubleToLongBits(this.f_82479_);
		int result = (int) (bits ^ bits >>> 32);
		bits = Double.doubleToLongBits(this.f_82480_);
		result = 31 * result + (int) (bits ^ bits >>> 32);
		bits = Double.doubleToLongBits(this.f_82481_);
		return 31 * result + (int) (bits ^ bits >>> 32);
	}

	@Override
	public String toString() {
		return "(" + this.f_82479_ + ", " + this.f_82480_ + ", " + this.f_82481_ + ")";
	}
}
