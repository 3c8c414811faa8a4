// Stand-in for Minecraft 1.20.1's Villager (not the real game): a villager's data (profession, level) and trading experience.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
	private VillagerData villagerData = new VillagerData(VillagerProfession.f_35585_, 1);
	private int villagerXp;

	/** Base movement speed as the game's villager attributes (0.5). */
	public Villager(EntityType<? extends Villager> type, Level level) {
		super(type, level);
		this.m_21051_(Attributes.f_22279_).m_22100_(0.5D);
	}

	@Override
	public VillagerData m_7141_() { // getVillagerData
		return this.villagerData;
	}

	public void m_34375_(VillagerData data) { // setVillagerData
		this.villagerData = data;
	}

	@Override
	public int m_7809_() { // getVillagerXp
		return this.villagerXp;
	}

	public void m_35546_(int xp) { // setVillagerXp
		this.villagerXp = xp;
	}
}
