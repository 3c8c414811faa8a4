// Stand-in for Forge 47's ForgeRegistries (not the real game): the game's registries the mod registers into or looks up, and their keys.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only eight of Forge's registries, each made through RegistryManager; Forge's class holds many
 * more, such as fluids and block entity types.
 */
public class ForgeRegistries {
	// Made in the order of the game's built-in registries: RegisterEvents follow it (blocks before items).
	public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = RegistryManager.create("sound_event");
	public static final IForgeRegistry<MobEffect> MOB_EFFECTS = RegistryManager.create("mob_effect");
	public static final IForgeRegistry<Block> BLOCKS = RegistryManager.create("block");
	public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = RegistryManager.create("entity_type");
	public static final IForgeRegistry<Item> ITEMS = RegistryManager.create("item");
	public static final IForgeRegistry<MenuType<?>> MENU_TYPES = RegistryManager.create("menu");
	public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = RegistryManager.create("villager_profession");
	public static final IForgeRegistry<PoiType> POI_TYPES = RegistryManager.create("point_of_interest_type", BuiltInRegistries.f_256941_);

	public static class Keys {
		public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = ForgeRegistries.SOUND_EVENTS.getRegistryKey();
		public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = ForgeRegistries.MOB_EFFECTS.getRegistryKey();
		public static final ResourceKey<Registry<Block>> BLOCKS = ForgeRegistries.BLOCKS.getRegistryKey();
		public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = ForgeRegistries.ENTITY_TYPES.getRegistryKey();
		public static final ResourceKey<Registry<Item>> ITEMS = ForgeRegistries.ITEMS.getRegistryKey();
		public static final ResourceKey<Registry<MenuType<?>>> MENU_TYPES = ForgeRegistries.MENU_TYPES.getRegistryKey();
		public static final ResourceKey<Registry<VillagerProfession>> VILLAGER_PROFESSIONS = ForgeRegistries.VILLAGER_PROFESSIONS.getRegistryKey();
		public static final ResourceKey<Registry<PoiType>> POI_TYPES = ForgeRegistries.POI_TYPES.getRegistryKey();
	}
}
