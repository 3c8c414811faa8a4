// Stand-in for Minecraft 1.20.1's LightTexture (not the real game): packing block and sky light into one int.
package net.minecraft.client.renderer;

public class LightTexture {
	public static int m_109885_(int blockLight, int skyLight) { // pack
		return blockLight << 4 | skyLight << 20;
	}
}
