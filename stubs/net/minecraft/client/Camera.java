// Stand-in for Minecraft 1.20.1's Camera (not the real game): where the view is, placed at the focused entity's eyes by setup.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 position = Vec3.f_82478_;
	private Entity entity;
	private boolean detached;
	private float xRot;
	private float yRot;

	public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) { // setup
		this.entity = entity;
		this.detached = detached;
		this.xRot = entity.m_146909_();
		this.yRot = entity.m_146908_();
		this.m_90584_(Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
				Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) + entity.m_20192_(),
				Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
		if (detached) {
			if (thirdPersonReverse) {
				this.yRot += 180.0F;
				this.xRot = -this.xRot;
			}
			// Four blocks back along the view direction (the stand-in does not pull the camera in at walls).
			double pitch = Math.toRadians(this.xRot);
			double yaw = Math.toRadians(this.yRot);
			double forwardX = -Math.sin(yaw) * Math.cos(pitch);
			double forwardY = -Math.sin(pitch);
			double forwardZ = Math.cos(yaw) * Math.cos(pitch);
			this.m_90584_(this.position.f_82479_ - forwardX * 4.0D, this.position.f_82480_ - forwardY * 4.0D, this.position.f_82481_ - forwardZ * 4.0D);
		}
	}

	/** Forge's: the angles ViewportEvent.ComputeCameraAngles left for this frame. */
	public void setAnglesInternal(float yaw, float pitch) {
		this.yRot = yaw;
		this.xRot = pitch;
	}

	protected void m_90584_(double x, double y, double z) { // setPosition
		this.position = new Vec3(x, y, z);
	}

	public Vec3 m_90583_() { // getPosition
		return this.position;
	}

	public Entity m_90592_() { // getEntity
		return this.entity;
	}

	public boolean m_90594_() { // isDetached
		return this.detached;
	}

	public float m_90589_() { // getXRot
		return this.xRot;
	}

	public float m_90590_() { // getYRot
		return this.yRot;
	}
}
