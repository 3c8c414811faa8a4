// Stand-in for Minecraft 1.20.1's Vec2 (not the real game): a 2D float vector; the mod reads none of its members.
package net.minecraft.world.phys;

public class Vec2 {
}
