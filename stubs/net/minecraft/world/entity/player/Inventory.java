// Stand-in for Minecraft 1.20.1's Inventory (not the real game): a player's 36 main slots (0-8 the hotbar), 4 armour slots and the offhand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	private static final int INVENTORY_SIZE = 36;
	private static final int SLOT_OFFHAND = 40;

	public final List<ItemStack> f_35974_ = slots(INVENTORY_SIZE); // items
	public final List<ItemStack> f_35975_ = slots(4); // armor
	public final List<ItemStack> f_35976_ = slots(1); // offhand
	private final List<List<ItemStack>> compartments = List.of(this.f_35974_, this.f_35975_, this.f_35976_);
	public int f_35977_; // selected
	public final Player f_35978_; // player
	private int timesChanged;

	public Inventory(Player player) {
		this.f_35978_ = player;
	}

	private static List<ItemStack> slots(int size) {
		ItemStack[] stacks = new ItemStack[size];
		Arrays.fill(stacks, ItemStack.f_41583_);
		return Arrays.asList(stacks);
	}

	public ItemStack m_36056_() { // getSelected
		return this.f_35977_ >= 0 && this.f_35977_ < 9 ? this.f_35974_.get(this.f_35977_) : ItemStack.f_41583_;
	}

	@Override
	public int m_6643_() { // getContainerSize
		return this.f_35974_.size() + this.f_35975_.size() + this.f_35976_.size();
	}

	@Override
	public ItemStack m_8020_(int slot) { // getItem
		for (List<ItemStack> compartment : this.compartments) {
			if (slot < compartment.size())
				return slot >= 0 ? compartment.get(slot) : ItemStack.f_41583_;
			slot -= compartment.size();
		}
		return ItemStack.f_41583_;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) { // setItem
		for (List<ItemStack> compartment : this.compartments) {
			if (slot < compartment.size()) {
				if (slot >= 0)
					compartment.set(slot, stack);
				return;
			}
			slot -= compartment.size();
		}
	}

	@Override
	public ItemStack m_8016_(int slot) { // removeItemNoUpdate
		ItemStack stack = this.m_8020_(slot);
		if (stack.m_41619_())
			return ItemStack.f_41583_;
		this.m_6836_(slot, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public void m_6596_() { // setChanged
		++this.timesChanged;
	}

	/**
	 * Adds as much of the stack as fits, first onto equal stacks (selected slot, offhand, then the main slots in order),
	 * then into free main slots; what is added leaves the given stack. A damaged item only goes into a free slot. Creative
	 * players take everything. True when something was added.
	 */
	public boolean m_36054_(ItemStack stack) { // add
		if (stack.m_41619_())
			return false;
		if (stack.m_41768_()) {
			int free = this.freeSlot();
			if (free >= 0) {
				this.f_35974_.set(free, stack.m_41777_());
				stack.m_41764_(0);
				return true;
			}
			if (this.f_35978_.m_150110_().f_35937_) {
				stack.m_41764_(0);
				return true;
			}
			return false;
		}
		int before;
		do {
			before = stack.m_41613_();
			stack.m_41764_(this.addResource(stack));
		} while (!stack.m_41619_() && stack.m_41613_() < before);
		if (stack.m_41613_() == before && this.f_35978_.m_150110_().f_35937_) {
			stack.m_41764_(0);
			return true;
		}
		return stack.m_41613_() < before;
	}

	private int freeSlot() {
		for (int i = 0; i < this.f_35974_.size(); ++i) {
			if (this.f_35974_.get(i).m_41619_())
				return i;
		}
		return -1;
	}

	private boolean hasRemainingSpaceForItem(ItemStack present, ItemStack stack) {
		return !present.m_41619_() && ItemStack.m_150942_(present, stack) && present.m_41753_()
				&& present.m_41613_() < present.m_41741_() && present.m_41613_() < this.m_6893_();
	}

	private int slotWithRemainingSpace(ItemStack stack) {
		if (this.hasRemainingSpaceForItem(this.m_8020_(this.f_35977_), stack))
			return this.f_35977_;
		if (this.hasRemainingSpaceForItem(this.m_8020_(SLOT_OFFHAND), stack))
			return SLOT_OFFHAND;
		for (int i = 0; i < this.f_35974_.size(); ++i) {
			if (this.hasRemainingSpaceForItem(this.f_35974_.get(i), stack))
				return i;
		}
		return -1;
	}

	/**
	 * Puts what fits of the stack into one slot and returns the count left over.
	 */
	private int addResource(ItemStack stack) {
		int slot = this.slotWithRemainingSpace(stack);
		if (slot == -1)
			slot = this.freeSlot();
		if (slot == -1)
			return stack.m_41613_();
		int count = stack.m_41613_();
		ItemStack present = this.m_8020_(slot);
		if (present.m_41619_()) {
			present = stack.m_41777_();
			present.m_41764_(0);
			this.m_6836_(slot, present);
		}
		int moved = Math.min(count, Math.min(stack.m_41741_(), this.m_6893_()) - present.m_41613_());
		if (moved <= 0)
			return count;
		present.m_41769_(moved);
		return count - moved;
	}
}
