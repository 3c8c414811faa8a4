// Stand-in for Forge 47's ItemStackHandler (not the real game): a fixed number of item slots, saved to and loaded from NBT.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;

public class ItemStackHandler implements INBTSerializable<CompoundTag> {
	protected List<ItemStack> stacks;

	public ItemStackHandler(int size) {
		this.setSize(size);
	}

	public void setSize(int size) {
		this.stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
	}

	public void setStackInSlot(int slot, ItemStack stack) {
		this.validateSlotIndex(slot);
		this.stacks.set(slot, stack);
		this.onContentsChanged(slot);
	}

	public int getSlots() {
		return this.stacks.size();
	}

	public ItemStack getStackInSlot(int slot) {
		this.validateSlotIndex(slot);
		return this.stacks.get(slot);
	}

	/**
	 * Takes up to amount (at most a full stack) out of the slot; simulate only reports what would come out.
	 */
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		if (amount == 0)
			return ItemStack.f_41583_;
		this.validateSlotIndex(slot);
		ItemStack existing = this.stacks.get(slot);
		if (existing.m_41619_())
			return ItemStack.f_41583_;
		int toExtract = Math.min(amount, existing.m_41741_());
		if (existing.m_41613_() <= toExtract) {
			if (simulate)
				return existing.m_41777_();
			this.stacks.set(slot, ItemStack.f_41583_);
			this.onContentsChanged(slot);
			return existing;
		}
		if (!simulate) {
			ItemStack rest = existing.m_41777_();
			rest.m_41764_(existing.m_41613_() - toExtract);
			this.stacks.set(slot, rest);
			this.onContentsChanged(slot);
		}
		ItemStack extracted = existing.m_41777_();
		extracted.m_41764_(toExtract);
		return extracted;
	}

	/**
	 * "Size" and the non-empty stacks under "Items". Forge writes Items as a list of stacks tagged with their "Slot"; the
	 * stand-in, which has no list tag, writes a compound keyed by slot number.
	 */
	public CompoundTag serializeNBT() {
		CompoundTag items = new CompoundTag();
		for (int i = 0; i < this.stacks.size(); ++i) {
			if (!this.stacks.get(i).m_41619_())
				items.m_128365_(String.valueOf(i), this.stacks.get(i).m_41739_(new CompoundTag()));
		}
		CompoundTag nbt = new CompoundTag();
		nbt.m_128365_("Items", items);
		nbt.m_128405_("Size", this.stacks.size());
		return nbt;
	}

	public void deserializeNBT(CompoundTag nbt) {
		this.setSize(nbt.m_128425_("Size", 3) ? nbt.m_128451_("Size") : this.stacks.size());
		CompoundTag items = nbt.m_128469_("Items");
		for (int i = 0; i < this.stacks.size(); ++i) {
			if (items.m_128425_(String.valueOf(i), 10))
				this.stacks.set(i, ItemStack.m_41712_(items.m_128469_(String.valueOf(i))));
		}
		this.onLoad();
	}

	protected void validateSlotIndex(int slot) {
		if (slot < 0 || slot >= this.stacks.size())
			throw new RuntimeException("Slot " + slot + " not in valid range - [0," + this.stacks.size() + ")");
	}

	protected void onLoad() {
	}

	protected void onContentsChanged(int slot) {
	}
}
