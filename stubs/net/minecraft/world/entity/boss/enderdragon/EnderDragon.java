// Stand-in for Minecraft 1.20.1's EnderDragon (not the real game): the dragon's wing-flap animation time.
package net.minecraft.world.entity.boss.enderdragon;

public class EnderDragon extends net.minecraft.world.entity.Mob implements net.minecraft.world.entity.monster.Enemy {
	public EnderDragon(net.minecraft.world.entity.EntityType<? extends EnderDragon> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	public float f_31081_; // oFlapTime
	public float f_31082_; // flapTime
}
