// Stand-in for Minecraft 1.20.1's MobCategory (not the real game): the spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory {
	MONSTER,
	CREATURE,
	AMBIENT,
	AXOLOTLS,
	UNDERGROUND_WATER_CREATURE,
	WATER_CREATURE,
	WATER_AMBIENT,
	MISC;
}
