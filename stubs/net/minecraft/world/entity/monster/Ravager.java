// Stand-in for Minecraft 1.20.1's Ravager (not the real game): a ravager's stun timer.
package net.minecraft.world.entity.monster;

public class Ravager extends net.minecraft.world.entity.raid.Raider {
	public Ravager(net.minecraft.world.entity.EntityType<? extends Ravager> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private int stunnedTick;

	public int m_33362_() { // getStunnedTick
		return this.stunnedTick;
	}
}
