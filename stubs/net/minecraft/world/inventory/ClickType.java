// Stand-in for Minecraft 1.20.1's ClickType (not the real game): how a slot in an open menu was clicked.
package net.minecraft.world.inventory;

public enum ClickType {
	PICKUP,
	QUICK_MOVE,
	SWAP,
	CLONE,
	THROW,
	QUICK_CRAFT,
	PICKUP_ALL;
}
