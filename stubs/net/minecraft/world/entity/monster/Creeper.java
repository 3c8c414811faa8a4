// Stand-in for Minecraft 1.20.1's Creeper (not the real game): a creeper's swell direction.
package net.minecraft.world.entity.monster;

public class Creeper extends net.minecraft.world.entity.monster.Monster {
	public Creeper(net.minecraft.world.entity.EntityType<? extends Creeper> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private int swellDir = -1;

	public int m_32310_() { // getSwellDir
		return this.swellDir;
	}

	public void m_32283_(int swellDir) { // setSwellDir
		this.swellDir = swellDir;
	}
}
