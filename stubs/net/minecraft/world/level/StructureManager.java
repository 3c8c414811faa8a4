// Stand-in for Minecraft 1.20.1's StructureManager (not the real game): the structure lookups of a level during generation (only named here).
package net.minecraft.world.level;

public class StructureManager {
}
