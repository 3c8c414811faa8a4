// Stand-in for Minecraft 1.20.1's Chicken (not the real game): the chicken's wing-flap animation state.
package net.minecraft.world.entity.animal;

public class Chicken extends net.minecraft.world.entity.animal.Animal {
	public Chicken(net.minecraft.world.entity.EntityType<? extends Chicken> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	public float f_28226_; // flap
	public float f_28229_; // oFlap
}
