// Stand-in for Minecraft 1.20.1's AABB (not the real game): an axis-aligned box with real box math (inflate, move, intersect, clip).
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
	public final double f_82288_; // minX
	public final double f_82289_; // minY
	public final double f_82290_; // minZ
	public final double f_82291_; // maxX
	public final double f_82292_; // maxY
	public final double f_82293_; // maxZ

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.f_82288_ = Math.min(x1, x2);
		this.f_82289_ = Math.min(y1, y2);
		this.f_82290_ = Math.min(z1, z2);
		this.f_82291_ = Math.max(x1, x2);
		this.f_82292_ = Math.max(y1, y2);
		this.f_82293_ = Math.max(z1, z2);
	}

	public AABB(BlockPos pos) {
		this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
	}

	public AABB(Vec3 from, Vec3 to) {
		this(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_);
	}

	public AABB m_82363_(double x, double y, double z) { // expandTowards
		double minX = this.f_82288_;
		double minY = this.f_82289_;
		double minZ = this.f_82290_;
		double maxX = this.f_82291_;
		double maxY = this.f_82292_;
		double maxZ = this.f_82293_;
		if (x < 0.0D)
			minX += x;
		else if (x > 0.0D)
			maxX += x;
		if (y < 0.0D)
			minY += y;
		else if (y > 0.0D)
			maxY += y;
		if (z < 0.0D)
			minZ += z;
		else if (z > 0.0D)
			maxZ += z;
		return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
	}

	public AABB m_82369_(Vec3 vec) { // expandTowards
		return this.m_82363_(vec.f_82479_, vec.f_82480_, vec.f_82481_);
	}

	public AABB m_82377_(double x, double y, double z) { // inflate
		return new AABB(this.f_82288_ - x, this.f_82289_ - y, this.f_82290_ - z, this.f_82291_ + x, this.f_82292_ + y, this.f_82293_ + z);
	}

	public AABB m_82400_(double amount) { // inflate
		return this.m_82377_(amount, amount, amount);
	}

	public AABB m_82406_(double amount) { // deflate
		return this.m_82400_(-amount);
	}

	public AABB m_82367_(AABB other) { // minmax (union)
		return new AABB(Math.min(this.f_82288_, other.f_82288_), Math.min(this.f_82289_, other.f_82289_), Math.min(this.f_82290_, other.f_82290_),
				Math.max(this.f_82291_, other.f_82291_), Math.max(this.f_82292_, other.f_82292_), Math.max(this.f_82293_, other.f_82293_));
	}

	public AABB m_82386_(double x, double y, double z) { // move
		return new AABB(this.f_82288_ + x, this.f_82289_ + y, this.f_82290_ + z, this.f_82291_ + x, this.f_82292_ + y, this.f_82293_ + z);
	}

	public AABB m_82338_(BlockPos pos) { // move
		return this.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
	}

	public AABB m_82383_(Vec3 vec) { // move
		return this.m_82386_(vec.f_82479_, vec.f_82480_, vec.f_82481_);
	}

	public boolean m_82381_(AABB other) { // intersects
		return this.f_82288_ < other.f_82291_ && this.f_82291_ > other.f_82288_ && this.f_82289_ < other.f_82292_ && this.f_82292_ > other.f_82289_
				&& this.f_82290_ < other.f_82293_ && this.f_82293_ > other.f_82290_;
	}

	public boolean m_82390_(Vec3 vec) { // contains
		return vec.f_82479_ >= this.f_82288_ && vec.f_82479_ < this.f_82291_ && vec.f_82480_ >= this.f_82289_ && vec.f_82480_ < this.f_82292_
				&& vec.f_82481_ >= this.f_82290_ && vec.f_82481_ < this.f_82293_;
	}

	public Vec3 m_82399_() { // getCenter
		return new Vec3((this.f_82288_ + this.f_82291_) * 0.5D, (this.f_82289_ + this.f_82292_) * 0.5D, (this.f_82290_ + this.f_82293_) * 0.5D);
	}

	public double m_272282_(Vec3 vec) { // distanceToSqr
		double dx = Math.max(Math.max(this.f_82288_ - vec.f_82479_, vec.f_82479_ - this.f_82291_), 0.0D);
		double dy = Math.max(Math.max(this.f_82289_ - vec.f_82480_, vec.f_82480_ - this.f_82292_), 0.0D);
		double dz = Math.max(Math.max(this.f_82290_ - vec.f_82481_, vec.f_82481_ - this.f_82293_), 0.0D);
		return dx * dx + dy * dy + dz * dz;
	}

	/** The first point where the segment from..to enters this box (slab method), empty when it misses or starts inside. */
	public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) { // clip
		double[] min = { this.f_82288_, this.f_82289_, this.f_82290_ };
		double[] max = { this.f_82291_, this.f_82292_, this.f_82293_ };
		double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ };
		double[] delta = { to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_ };
		double enter = 0.0D;
		double exit = 1.0D;
		boolean entered = false;
		for (int axis = 0; axis < 3; axis++) {
			if (Math.abs(delta[axis]) < 1.0E-7D) {
				if (start[axis] < min[axis] || start[axis] > max[axis])
					return Optional.empty();
				continue;
			}
			double t1 = (min[axis] - start[axis]) / delta[axis];
			double t2 = (max[axis] - start[axis]) / delta[axis];
			double near = Math.min(t1, t2);
			double far = Math.max(t1, t2);
			if (near > enter) {
				enter = near;
				entered = true;
			} else if (near == enter && near > 0.0D) {
				entered = true;
			}
			exit = Math.min(exit, far);
			if (enter > exit)
				return Optional.empty();
		}
		if (!entered)
			return Optional.empty();
		return Optional.of(new Vec3(start[0] + delta[0] * enter, start[1] + delta[1] * enter, start[2] + delta[2] * enter));
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AABB box))
			return false;
		return Double.compare(box.f_82288_, this.f_82288_) == 0 && Double.compare(box.f_82289_, this.f_82289_) == 0
				&& Double.compare(box.f_82290_, this.f_82290_) == 0 && Double.compare(box.f_82291_, this.f_82291_) == 0
				&& Double.compare(box.f_82292_, this.f_82292_) == 0 && Double.compare(box.f_82293_, this.f_82293_) == 0;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode starts from 1, so this gives the game's AABB hash plus 31^6 (with int
		// wraparound), since the game folds the six coordinate hashes the same way but without
		// that starting 1; equal boxes still hash alike, but the numbers differ from the game's.
		return java.util.Arrays.hashCode(new double[] { this.f_82288_, this.f_82289_, this.f_82290_, this.f_82291_, this.f_82292_, this.f_82293_ });
	}

	@Override
	public String toString() {
		return "AABB[" + this.f_82288_ + ", " + this.f_82289_ + ", " + this.f_82290_ + "] -> [" + this.f_82291_ + ", " + this.f_82292_ + ", "
				+ this.f_82293_ + "]";
	}
}
