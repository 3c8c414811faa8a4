// Stand-in for Minecraft 1.20.1's MenuConstructor (not the real game): makes a menu for a window id and a player.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
	AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player); // createMenu
}
