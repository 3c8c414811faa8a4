// Stand-in for Minecraft 1.20.1's Slime (not the real game): a slime's size, which scales its box.
package net.minecraft.world.entity.monster;

public class Slime extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
	public Slime(net.minecraft.world.entity.EntityType<? extends Slime> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private int size = 1;

	public void m_7839_(int size, boolean resetHealth) { // setSize
		this.size = Math.max(1, Math.min(size, 127));
		this.m_6210_();
	}

	public int m_33632_() { // getSize
		return this.size;
	}

	@Override
	public net.minecraft.world.entity.EntityDimensions m_6972_(net.minecraft.world.entity.Pose pose) { // getDimensions
		return super.m_6972_(pose).m_20388_(0.255F * (float) this.m_33632_());
	}
}
