// Stand-in for Minecraft 1.20.1's FlowingFluid (not the real game): a fluid that has source blocks (flowing is not simulated).
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
	@Override
	protected int sourceAmount() {
		return 8;
	}
}
