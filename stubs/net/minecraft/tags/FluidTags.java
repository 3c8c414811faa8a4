// Stand-in for Minecraft 1.20.1's FluidTags (not the real game): the fluid tag keys the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
	public static final TagKey<Fluid> f_13131_ = create("water"); // WATER

	private FluidTags() {
	}

	private static TagKey<Fluid> create(String name) {
		return TagKey.m_203882_(Registries.f_256808_, new ResourceLocation(name));
	}
}
