// Stand-in for Minecraft 1.20.1's BlockPathTypes (not the real game): kinds of path node, each with its default cost.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
	BLOCKED(-1.0F),
	OPEN(0.0F),
	WALKABLE(0.0F),
	WATER(8.0F),
	WATER_BORDER(8.0F);

	private final float malus;

	BlockPathTypes(float malus) {
		this.malus = malus;
	}
}
