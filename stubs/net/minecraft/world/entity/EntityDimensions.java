// Stand-in for Minecraft 1.20.1's EntityDimensions (not the real game): an entity's width and height, and the box they make around a position.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
	public final float f_20377_; // width
	public final float f_20378_; // height
	public final boolean f_20379_; // fixed

	public EntityDimensions(float width, float height, boolean fixed) {
		this.f_20377_ = width;
		this.f_20378_ = height;
		this.f_20379_ = fixed;
	}

	public static EntityDimensions m_20395_(float width, float height) { // scalable
		return new EntityDimensions(width, height, false);
	}

	public static EntityDimensions m_20398_(float width, float height) { // fixed
		return new EntityDimensions(width, height, true);
	}

	/** The box of this size standing at the position (centred in x and z, feet at y). */
	public AABB m_20393_(Vec3 position) { // makeBoundingBox
		return this.m_20384_(position.f_82479_, position.f_82480_, position.f_82481_);
	}

	public AABB m_20384_(double x, double y, double z) { // makeBoundingBox
		float halfWidth = this.f_20377_ / 2.0F;
		return new AABB(x - (double) halfWidth, y, z - (double) halfWidth, x + (double) halfWidth, y + (double) this.f_20378_, z + (double) halfWidth);
	}

	public EntityDimensions m_20388_(float factor) { // scale
		return this.f_20379_ || factor == 1.0F ? this : m_20395_(this.f_20377_ * factor, this.f_20378_ * factor);
	}

	@Override
	public String toString() {
		return "EntityDimensions w=" + this.f_20377_ + ", h=" + this.f_20378_ + ", fixed=" + this.f_20379_;
	}
}
