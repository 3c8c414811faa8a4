// Stand-in for Minecraft 1.20.1's AbstractHorse (not the real game): the eating and mouth animation values (the game advances them in tick, which the stand-in leaves out).
package net.minecraft.world.entity.animal.horse;

public abstract class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
	protected AbstractHorse(net.minecraft.world.entity.EntityType<? extends AbstractHorse> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	private float f_30511_; // eatAnim
	private float f_30512_; // eatAnimO
	private float f_30515_; // mouthAnim
	private float f_30516_; // mouthAnimO

	@Override
	public void m_8107_() { // aiStep
		super.m_8107_();
	}
}
