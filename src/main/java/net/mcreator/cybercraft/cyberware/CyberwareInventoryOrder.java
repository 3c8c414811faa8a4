/*
 * Helpers over the InstalledCyberware slots that treat the stacks that are not empty as an ordered
 * list. They offer lookup by item or by display index, a count of filled slots, and compaction
 * that closes the gaps. The command handlers compact before choosing an install slot, so
 * findFirstEmptySlot then returns the filled count and new implants land at the end.
 */
package net.mcreator.cybercraft.cyberware;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CyberwareInventoryOrder {

	private CyberwareInventoryOrder() {
	}

	/**
	 * Returns -1 when every slot is filled, including when there are zero slots.
	 */
	public static int findFirstEmptySlot(CybercraftModVariables.PlayerVariables vars) {
		for (int i = 0; i < vars.InstalledCyberware.getSlots(); i++) {
			if (vars.InstalledCyberware.getStackInSlot(i).m_41619_()) {
				return i;
			}
		}
		return -1;
	}

	public static int findItemSlot(CybercraftModVariables.PlayerVariables vars, Item item) {
		for (int i = 0; i < vars.InstalledCyberware.getSlots(); i++) {
			// If the item sits in more than one slot, only the lowest index is returned.
			if (vars.InstalledCyberware.getStackInSlot(i).m_150930_(item)) {
				return i;
			}
		}
		return -1;
	}

	public static boolean containsItem(CybercraftModVariables.PlayerVariables vars, Item item) {
		return findItemSlot(vars, item) >= 0;
	}

	public static int getInstalledCount(CybercraftModVariables.PlayerVariables vars) {
		int count = 0;
		for (int i = 0; i < vars.InstalledCyberware.getSlots(); i++) {
			if (!vars.InstalledCyberware.getStackInSlot(i).m_41619_()) {
				count++;
			}
		}
		return count;
	}

	// Maps an index among the non-empty stacks to its storage slot
	public static int getStorageSlotForDisplayIndex(CybercraftModVariables.PlayerVariables vars, int displayIndex) {
		if (displayIndex < 0) {
			return -1;
		}

		int filledSlots = 0;
		for (int i = 0; i < vars.InstalledCyberware.getSlots(); i++) {
			ItemStack stack = vars.InstalledCyberware.getStackInSlot(i);
			if (stack.m_41619_()) {
				continue;
			}

			if (filledSlots == displayIndex) {
				return i;
			}

			filledSlots++;
		}
		return -1;
	}

	// Moves all non-empty stacks to the front, keeping their order
	public static void compact(CybercraftModVariables.PlayerVariables vars) {
		// Example: [A, empty, B, empty, C] becomes [A, B, C, empty, empty], with B moving from
		// slot 2 to 1 and C from slot 4 to 2.
		int writeIndex = 0;
		for (int readIndex = 0; readIndex < vars.InstalledCyberware.getSlots(); readIndex++) {
			ItemStack stack = vars.InstalledCyberware.getStackInSlot(readIndex);
			if (stack.m_41619_()) {
				continue;
			}

			if (readIndex != writeIndex) {
				// The write slot is filled before the read slot is cleared; a stack already in
				// place, where the read index equals the write index, is left as it is.
				vars.InstalledCyberware.setStackInSlot(writeIndex, stack.m_41777_());
				vars.InstalledCyberware.setStackInSlot(readIndex, ItemStack.f_41583_);
			}

			writeIndex++;
		}
	}
}
