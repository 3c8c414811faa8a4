// Stand-in for Minecraft 1.20.1's MenuType (not the real game): makes the menus of one kind, on the server and, from the opening buffer, on the client.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
	private final MenuType.MenuSupplier<T> constructor;

	/**
	 * The real constructor also takes the feature flags the menu needs; the stand-in has no feature flags.
	 */
	public MenuType(MenuType.MenuSupplier<T> constructor) {
		this.constructor = constructor;
	}

	public T m_39985_(int containerId, Inventory inventory) { // create
		return this.constructor.m_39994_(containerId, inventory);
	}

	/**
	 * Forge's: the client makes the menu from the buffer the server wrote when opening it.
	 */
	public T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData) {
		if (this.constructor instanceof IContainerFactory<T> factory)
			return factory.create(windowId, playerInv, extraData);
		return this.m_39985_(windowId, playerInv);
	}

	public interface MenuSupplier<T extends AbstractContainerMenu> {
		T m_39994_(int containerId, Inventory inventory); // create
	}
}
