/*
 * Plain mutable holder for per-golem attack animation values, with no logic.
 */
package net.mcreator.cybercraft.slowmo.engine;

public final class GolemAnimationState {
	public int previousRealAttackTick;
	public float progress;
	public float previousRenderAge;
	public boolean active;
}
