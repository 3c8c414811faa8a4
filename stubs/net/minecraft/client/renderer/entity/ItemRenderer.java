// Stand-in for Minecraft 1.20.1's ItemRenderer (not the real game): item rendering; the stand-in draws no item models.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
