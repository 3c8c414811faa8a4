// Stand-in for Minecraft 1.20.1's TieredItem (not the real game): an item made of a tier (the stand-in keeps no tiers).
package net.minecraft.world.item;

public class TieredItem extends Item {
	public TieredItem(Item.Properties properties) {
		super(properties);
	}
}
