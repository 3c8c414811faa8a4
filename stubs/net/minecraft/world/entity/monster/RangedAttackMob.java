// Stand-in for Minecraft 1.20.1's RangedAttackMob (not the real game): a mob that attacks from range (a marker here).
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
