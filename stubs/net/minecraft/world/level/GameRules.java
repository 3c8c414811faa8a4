// Stand-in for Minecraft 1.20.1's GameRules (not the real game): the game rules (the mod reads none).
package net.minecraft.world.level;

public class GameRules {
}
