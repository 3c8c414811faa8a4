// Stand-in for Minecraft 1.20.1's InventoryMenu (not the real game): the player's own inventory menu, always open underneath.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	/**
	 * The game's menu also has the crafting grid, armour and offhand slots; the stand-in lists only the main inventory
	 * (slots 0-26) and the hotbar (27-35).
	 */
	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		for (int row = 0; row < 3; ++row) {
			for (int column = 0; column < 9; ++column)
				this.m_38897_(new Slot(inventory, column + (row + 1) * 9, 8 + column * 18, 84 + row * 18));
		}
		for (int column = 0; column < 9; ++column)
			this.m_38897_(new Slot(inventory, column, 8 + column * 18, 142));
	}

	@Override
	public boolean m_6875_(Player player) { // stillValid
		return true;
	}

	/**
	 * Shift-click: between the main inventory (0-26) and the hotbar (27-35).
	 */
	@Override
	public ItemStack m_7648_(Player player, int index) { // quickMoveStack
		Slot slot = this.f_38839_.get(index);
		if (!slot.m_6657_())
			return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack copy = stack.m_41777_();
		boolean moved = index < 27 ? this.m_38903_(stack, 27, 36, false) : this.m_38903_(stack, 0, 27, false);
		if (!moved)
			return ItemStack.f_41583_;
		if (stack.m_41619_())
			slot.m_5852_(ItemStack.f_41583_);
		else
			slot.m_6654_();
		return copy;
	}
}
