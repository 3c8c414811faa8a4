// Stand-in for Minecraft 1.20.1's PathNavigation (not the real game): holds the mob's move target and speed and steers it there in a straight line (no path finding).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
	protected final Mob mob;
	@Nullable
	private Vec3 target;
	@Nullable
	private Entity targetEntity;
	protected double speedModifier;

	protected PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean m_26519_(double x, double y, double z, double speed) { // moveTo
		this.target = new Vec3(x, y, z);
		this.targetEntity = null;
		this.speedModifier = speed;
		return true;
	}

	public boolean m_5624_(Entity entity, double speed) { // moveTo
		this.target = entity.m_20182_();
		this.targetEntity = entity;
		this.speedModifier = speed;
		return true;
	}

	public boolean m_26571_() { // isDone
		return this.target == null;
	}

	public void m_26573_() { // stop
		this.target = null;
		this.targetEntity = null;
	}

	/** Follows a moving target entity, ends within half a block of the target, else asks the move control to go there. */
	public void m_7638_() { // tick
		if (this.target == null)
			return;
		if (this.targetEntity != null)
			this.target = this.targetEntity.m_20182_();
		double dx = this.target.f_82479_ - this.mob.m_20185_();
		double dz = this.target.f_82481_ - this.mob.m_20189_();
		if (dx * dx + dz * dz < 0.25D) {
			this.m_26573_();
			return;
		}
		this.mob.m_21566_().m_6849_(this.target.f_82479_, this.target.f_82480_, this.target.f_82481_, this.speedModifier);
	}
}
