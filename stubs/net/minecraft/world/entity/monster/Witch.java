// Stand-in for Minecraft 1.20.1's Witch (not the real game): whether a witch is drinking a potion.
package net.minecraft.world.entity.monster;

public class Witch extends net.minecraft.world.entity.raid.Raider implements net.minecraft.world.entity.monster.RangedAttackMob {
	public Witch(net.minecraft.world.entity.EntityType<? extends Witch> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private boolean usingItem;

	public boolean m_34161_() { // isDrinkingPotion
		return this.usingItem;
	}
}
