// Stand-in for Minecraft 1.20.1's ServerLevelAccessor (not the real game): a level accessor on the server side.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
