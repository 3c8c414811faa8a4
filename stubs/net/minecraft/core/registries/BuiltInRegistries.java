// Stand-in for Minecraft 1.20.1's BuiltInRegistries (not the real game): the built-in registries the mod reads.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.village.poi.PoiType;

public final class BuiltInRegistries {
	public static final Registry<PoiType> f_256941_ = new MappedRegistry<>(Registries.f_256805_); // POINT_OF_INTEREST_TYPE

	private BuiltInRegistries() {
	}
}
