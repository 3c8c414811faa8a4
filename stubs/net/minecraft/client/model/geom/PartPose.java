// Stand-in for Minecraft 1.20.1's PartPose (not the real game): a part's offset and rotation.
package net.minecraft.client.model.geom;

public class PartPose {
	public static final PartPose f_171404_ = m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F); // ZERO
	public final float f_171405_; // x
	public final float f_171406_; // y
	public final float f_171407_; // z
	public final float f_171408_; // xRot
	public final float f_171409_; // yRot
	public final float f_171410_; // zRot

	private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
		this.f_171405_ = x;
		this.f_171406_ = y;
		this.f_171407_ = z;
		this.f_171408_ = xRot;
		this.f_171409_ = yRot;
		this.f_171410_ = zRot;
	}

	public static PartPose m_171419_(float x, float y, float z) { // offset
		return m_171423_(x, y, z, 0.0F, 0.0F, 0.0F);
	}

	public static PartPose m_171430_(float xRot, float yRot, float zRot) { // rotation
		return m_171423_(0.0F, 0.0F, 0.0F, xRot, yRot, zRot);
	}

	public static PartPose m_171423_(float x, float y, float z, float xRot, float yRot, float zRot) { // offsetAndRotation
		return new PartPose(x, y, z, xRot, yRot, zRot);
	}
}
