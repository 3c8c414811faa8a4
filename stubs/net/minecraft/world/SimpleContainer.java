// Stand-in for Minecraft 1.20.1's SimpleContainer (not the real game): a fixed number of item slots held in a list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final List<ItemStack> items;

	public SimpleContainer(int size) {
		this.size = size;
		this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
	}

	@Override
	public int m_6643_() { // getContainerSize
		return this.size;
	}

	@Override
	public ItemStack m_8020_(int slot) { // getItem
		return slot >= 0 && slot < this.size ? this.items.get(slot) : ItemStack.f_41583_;
	}

	@Override
	public ItemStack m_8016_(int slot) { // removeItemNoUpdate
		ItemStack stack = this.m_8020_(slot);
		if (stack.m_41619_())
			return ItemStack.f_41583_;
		this.items.set(slot, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) { // setItem
		this.items.set(slot, stack);
		if (!stack.m_41619_() && stack.m_41613_() > this.m_6893_())
			stack.m_41764_(this.m_6893_());
		this.m_6596_();
	}

	@Override
	public void m_6596_() { // setChanged
	}
}
