// Stand-in for Minecraft 1.20.1's WaterFluid (not the real game): water.
package net.minecraft.world.level.material;

public abstract class WaterFluid extends FlowingFluid {
	public static class Source extends WaterFluid {
	}
}
