// Stand-in for Minecraft 1.20.1's MoverType (not the real game): what made an entity move.
package net.minecraft.world.entity;

public enum MoverType {
	SELF,
	PLAYER,
	PISTON,
	SHULKER_BOX,
	SHULKER;
}
