// Stand-in for Minecraft 1.20.1's Drowned (not the real game): a drowned's searching-for-land flag.
package net.minecraft.world.entity.monster;

public class Drowned extends net.minecraft.world.entity.monster.Zombie implements net.minecraft.world.entity.monster.RangedAttackMob {
	public Drowned(net.minecraft.world.entity.EntityType<? extends Drowned> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private boolean searchingForLand;

	public void m_32398_(boolean searchingForLand) { // setSearchingForLand
		this.searchingForLand = searchingForLand;
	}
}
