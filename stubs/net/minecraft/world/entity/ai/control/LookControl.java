// Stand-in for Minecraft 1.20.1's LookControl (not the real game): turns the mob's head toward the position it is told to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	protected final Mob f_24937_; // mob
	protected float yMaxRotSpeed;
	protected float xMaxRotAngle;
	protected int lookAtCooldown;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;

	public LookControl(Mob mob) {
		this.f_24937_ = mob;
	}

	public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) { // setLookAt
		this.m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
	}

	public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) { // setLookAt
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.yMaxRotSpeed = yMaxRotSpeed;
		this.xMaxRotAngle = xMaxRotAngle;
		this.lookAtCooldown = 2;
	}

	/** While a look target is set, the head turns toward it by at most the allowed speed per tick. */
	public void m_8128_() { // tick
		if (this.lookAtCooldown <= 0)
			return;
		this.lookAtCooldown--;
		double dx = this.wantedX - this.f_24937_.m_20185_();
		double dy = this.wantedY - this.f_24937_.m_20188_();
		double dz = this.wantedZ - this.f_24937_.m_20189_();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		if (Math.abs(dy) > 1.0E-5D || Math.abs(horizontal) > 1.0E-5D) {
			float wantedYaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
			float wantedPitch = (float) (-(Math.atan2(dy, horizontal) * (180.0D / Math.PI)));
			this.f_24937_.f_20885_ = this.rotateTowards(this.f_24937_.f_20885_, wantedYaw, this.yMaxRotSpeed);
			this.f_24937_.m_146926_(this.rotateTowards(this.f_24937_.m_146909_(), wantedPitch, this.xMaxRotAngle));
		}
	}

	private float rotateTowards(float from, float to, float maxDelta) {
		float delta = Mth.m_14118_(from, to);
		return from + Mth.m_14036_(delta, -maxDelta, maxDelta);
	}
}
