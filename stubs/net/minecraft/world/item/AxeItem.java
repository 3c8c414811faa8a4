// Stand-in for Minecraft 1.20.1's AxeItem (not the real game): an axe, told apart by its kind.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
	public AxeItem(Item.Properties properties) {
		super(properties);
	}
}
