// Stand-in for Minecraft 1.20.1's Fluids (not the real game): the empty fluid and water, with water's tag.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public class Fluids {
	public static final Fluid f_76191_ = new EmptyFluid(); // EMPTY
	public static final FlowingFluid f_76193_ = new WaterFluid.Source(); // WATER

	static {
		f_76193_.tags.add(FluidTags.f_13131_);
	}
}
