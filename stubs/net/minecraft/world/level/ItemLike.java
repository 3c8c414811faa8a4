// Stand-in for Minecraft 1.20.1's ItemLike (not the real game): something that stands for an item (blocks and items).
package net.minecraft.world.level;

public interface ItemLike {
}
