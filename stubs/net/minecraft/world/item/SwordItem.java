// Stand-in for Minecraft 1.20.1's SwordItem (not the real game): a sword, told apart by its kind.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
	public SwordItem(Item.Properties properties) {
		super(properties);
	}
}
