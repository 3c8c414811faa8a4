// Stand-in for Minecraft 1.20.1's DiggerItem (not the real game): a tool that mines blocks (the stand-in keeps no tiers).
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
	public DiggerItem(Item.Properties properties) {
		super(properties);
	}
}
