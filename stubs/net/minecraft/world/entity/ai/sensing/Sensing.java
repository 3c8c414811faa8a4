// Stand-in for Minecraft 1.20.1's Sensing (not the real game): a mob's line-of-sight checks, remembered until the next AI step.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
	private final Mob mob;
	private final Set<Entity> seen = new HashSet<>();
	private final Set<Entity> unseen = new HashSet<>();

	public Sensing(Mob mob) {
		this.mob = mob;
	}

	public void m_26789_() { // tick
		this.seen.clear();
		this.unseen.clear();
	}

	public boolean m_148306_(Entity entity) { // hasLineOfSight
		if (this.seen.contains(entity))
			return true;
		if (this.unseen.contains(entity))
			return false;
		boolean visible = this.mob.m_142582_(entity);
		(visible ? this.seen : this.unseen).add(entity);
		return visible;
	}
}
