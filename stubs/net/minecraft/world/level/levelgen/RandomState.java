// Stand-in for Minecraft 1.20.1's RandomState (not the real game): the world-generation noise state (nothing is generated here).
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
