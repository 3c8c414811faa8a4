// Stand-in for Minecraft 1.20.1's EmptyFluid (not the real game): no fluid.
package net.minecraft.world.level.material;

public class EmptyFluid extends Fluid {
	@Override
	protected int sourceAmount() {
		return 0;
	}
}
