// Stand-in for Minecraft 1.20.1's CrossbowAttackMob (not the real game): a mob that charges crossbows.
package net.minecraft.world.entity.monster;

public interface CrossbowAttackMob extends RangedAttackMob {
	void m_6136_(boolean charging); // setChargingCrossbow
}
