// Stand-in for Minecraft 1.20.1's MapColor (not the real game): a map colour id and RGB value.
package net.minecraft.world.level.material;

public class MapColor {
	public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7); // METAL
	private final int id;
	private final int col;

	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
	}
}
