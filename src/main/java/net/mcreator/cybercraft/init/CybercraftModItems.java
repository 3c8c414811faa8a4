/*
 * Creates the mod's items in a deferred item registry under the "reaperdork" namespace. Each
 * entry's supplier runs only when the item registry is populated. That is why the block item can
 * call get() on the surgical chair block without an ordering problem at class load.
 */
package net.mcreator.cybercraft.init;

import net.mcreator.cybercraft.item.ArmorImplantItem;
import net.mcreator.cybercraft.item.SandevistanImplantItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CybercraftModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "reaperdork");
	/**
	 * The spawn egg is given the registry object, not the entity type itself, so the entity does
	 * not have to exist when this field is created.
	 */
	public static final RegistryObject<Item> AFTERIMAGE_SPAWN_EGG = REGISTRY.register("afterimage_spawn_egg",
			() -> new ForgeSpawnEggItem(CybercraftModEntities.AFTERIMAGE, -16711783, -16777216, new Item.Properties()));
	public static final RegistryObject<Item> DUMMY_SPAWN_EGG = REGISTRY.register("dummy_spawn_egg",
			() -> new ForgeSpawnEggItem(CybercraftModEntities.DUMMY, -1, -16777216, new Item.Properties()));
	public static final RegistryObject<Item> SURGICAL_CHAIR = REGISTRY.register("surgical_chair",
			() -> new BlockItem(RipperdorkModBlocks.SURGICAL_CHAIR.get(), new Item.Properties()));
	/**
	 * m_41487_(1) stops sandevistan implants from stacking. Armor implants keep the default stack
	 * size.
	 */
	public static final RegistryObject<Item> SANDEVISTAN_IMPLANT = REGISTRY.register("sandevistan_implant",
			() -> new SandevistanImplantItem(new Item.Properties().m_41487_(1)));
		public static final RegistryObject<Item> ARMOR_IMPLANT = REGISTRY.register("armor_implant",
			() -> new ArmorImplantItem(new Item.Properties()));
}
