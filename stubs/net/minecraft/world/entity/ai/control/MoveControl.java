// Stand-in for Minecraft 1.20.1's MoveControl (not the real game): walks the mob straight toward the wanted position at the wanted speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
	protected final Mob mob;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;
	protected double speedModifier;
	private boolean hasWanted;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public void m_6849_(double x, double y, double z, double speed) { // setWantedPosition
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.speedModifier = speed;
		this.hasWanted = true;
	}

	/** Turns the mob toward the wanted position and sets its forward input; stops when close. */
	public void m_8126_() { // tick
		if (!this.hasWanted) {
			this.mob.f_20902_ = 0.0F;
			return;
		}
		this.hasWanted = false;
		double dx = this.wantedX - this.mob.m_20185_();
		double dz = this.wantedZ - this.mob.m_20189_();
		double dy = this.wantedY - this.mob.m_20186_();
		if (dx * dx + dy * dy + dz * dz < 2.5E-7D) {
			this.mob.f_20902_ = 0.0F;
			return;
		}
		float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
		this.mob.m_146922_(yaw);
		this.mob.m_5618_(yaw);
		float speed = (float) (this.speedModifier * this.mob.m_21133_(Attributes.f_22279_));
		this.mob.m_7910_(speed);
		this.mob.f_20902_ = speed;
		if (dy > 0.5D && dx * dx + dz * dz < 1.0D)
			this.mob.m_6862_(true);
	}
}
