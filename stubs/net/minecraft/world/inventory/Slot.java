// Stand-in for Minecraft 1.20.1's Slot (not the real game): one slot of a container as a menu shows it.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final int slot;
	public final Container f_40218_; // container
	public int f_40219_; // index
	public final int f_40220_; // x
	public final int f_40221_; // y

	public Slot(Container container, int slot, int x, int y) {
		this.f_40218_ = container;
		this.slot = slot;
		this.f_40220_ = x;
		this.f_40221_ = y;
	}

	public void m_142406_(Player player, ItemStack stack) { // onTake
		this.m_6654_();
	}

	public boolean m_5857_(ItemStack stack) { // mayPlace
		return true;
	}

	public ItemStack m_7993_() { // getItem
		return this.f_40218_.m_8020_(this.slot);
	}

	public boolean m_6657_() { // hasItem
		return !this.m_7993_().m_41619_();
	}

	public void m_5852_(ItemStack stack) { // set
		this.f_40218_.m_6836_(this.slot, stack);
		this.m_6654_();
	}

	public void m_6654_() { // setChanged
		this.f_40218_.m_6596_();
	}

	public int m_6641_() { // getMaxStackSize
		return this.f_40218_.m_6893_();
	}
}
