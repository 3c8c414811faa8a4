// Stand-in for Minecraft 1.20.1's VillagerData (not the real game): a villager's profession and level.
package net.minecraft.world.entity.npc;

public class VillagerData {
	private final VillagerProfession profession;
	private final int level;

	/** The stand-in has no villager biome types, so the data is the profession and the level. */
	public VillagerData(VillagerProfession profession, int level) {
		this.profession = profession;
		this.level = Math.max(1, level);
	}

	public VillagerProfession m_35571_() { // getProfession
		return this.profession;
	}

	public int m_35576_() { // getLevel
		return this.level;
	}

	public VillagerData m_35565_(VillagerProfession profession) { // setProfession
		return new VillagerData(profession, this.level);
	}
}
