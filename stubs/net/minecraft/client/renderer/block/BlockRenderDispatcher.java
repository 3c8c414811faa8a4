// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher (not the real game): block rendering; the stand-in draws no blocks.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
