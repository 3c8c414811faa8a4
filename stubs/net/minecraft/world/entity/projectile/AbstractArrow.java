// Stand-in for Minecraft 1.20.1's AbstractArrow (not the real game): an arrow's crit flag and pierce level.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
	private boolean critArrow;
	private byte pierceLevel;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	public void m_36762_(boolean critArrow) { // setCritArrow
		this.critArrow = critArrow;
	}

	public boolean m_36792_() { // isCritArrow
		return this.critArrow;
	}

	public void m_36767_(byte pierceLevel) { // setPierceLevel
		this.pierceLevel = pierceLevel;
	}

	public byte m_36796_() { // getPierceLevel
		return this.pierceLevel;
	}
}
