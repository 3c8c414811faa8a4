// Stand-in for Minecraft 1.20.1's Abilities (not the real game): what a player's game mode lets it do, and its walking speed.
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean f_35934_; // invulnerable
	public boolean f_35935_; // flying
	public boolean f_35936_; // mayfly
	public boolean f_35937_; // instabuild
	public boolean f_35938_ = true; // mayBuild
	private float walkingSpeed = 0.1F;

	public float m_35947_() { // getWalkingSpeed
		return this.walkingSpeed;
	}
}
