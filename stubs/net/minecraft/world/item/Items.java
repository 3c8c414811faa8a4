// Stand-in for Minecraft 1.20.1's Items (not the real game): the vanilla items the mod names, each registered in the item registry under its minecraft: id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
	public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
	public static final Item f_42383_ = register("iron_sword", new SwordItem(new Item.Properties())); // IRON_SWORD
	public static final Item f_42412_ = register("arrow", new Item(new Item.Properties())); // ARROW
	public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties())); // FIRE_CHARGE
	public static final Item f_42616_ = register("emerald", new Item(new Item.Properties())); // EMERALD
	public static final Item f_42655_ = register("lead", new Item(new Item.Properties())); // LEAD
	public static final Item f_42680_ = register("player_head", new Item(new Item.Properties())); // PLAYER_HEAD
	public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250))); // TRIDENT
	public static final Item f_42737_ = register("spectral_arrow", new Item(new Item.Properties())); // SPECTRAL_ARROW
	public static final Item f_42738_ = register("tipped_arrow", new Item(new Item.Properties())); // TIPPED_ARROW
	public static final Item f_42741_ = register("elytra", new Item(new Item.Properties().m_41503_(432))); // ELYTRA

	private static Item register(String name, Item item) {
		ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
		return item;
	}
}
