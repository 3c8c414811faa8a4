// Stand-in for Minecraft 1.20.1's MerchantMenu (not the real game): the trading menu, showing its trader's offers.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
	private final Merchant trader;

	public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
		super(null, containerId);
		this.trader = trader;
	}

	public MerchantOffers m_40075_() { // getOffers
		return this.trader.m_6616_();
	}

	@Override
	public boolean m_6875_(Player player) { // stillValid
		return true;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) { // quickMoveStack
		return ItemStack.f_41583_;
	}
}
