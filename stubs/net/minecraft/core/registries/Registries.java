// Stand-in for Minecraft 1.20.1's Registries (not the real game): the keys naming the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.material.Fluid;

/**
 * Holds seven registry keys, each made by createRegistryKey from a plain path such as "block" or
 * "worldgen/structure".
 */
public final class Registries {
	public static final ResourceKey<Registry<Block>> f_256747_ = createRegistryKey("block"); // BLOCK
	public static final ResourceKey<Registry<DamageType>> f_268580_ = createRegistryKey("damage_type"); // DAMAGE_TYPE
	public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = createRegistryKey("entity_type"); // ENTITY_TYPE
	public static final ResourceKey<Registry<Fluid>> f_256808_ = createRegistryKey("fluid"); // FLUID
	public static final ResourceKey<Registry<PoiType>> f_256805_ = createRegistryKey("point_of_interest_type"); // POINT_OF_INTEREST_TYPE
	public static final ResourceKey<Registry<Structure>> f_256944_ = createRegistryKey("worldgen/structure"); // STRUCTURE
	public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = createRegistryKey("creative_mode_tab"); // CREATIVE_MODE_TAB

	private Registries() {
	}

	private static <T> ResourceKey<Registry<T>> createRegistryKey(String name) {
		return ResourceKey.m_135788_(new ResourceLocation(name));
	}
}
