// Stand-in for Minecraft 1.20.1's VillagerDataHolder (not the real game): an entity that carries villager data.
package net.minecraft.world.entity.npc;

public interface VillagerDataHolder {
	VillagerData m_7141_(); // getVillagerData
}
