// Stand-in for Minecraft 1.20.1's AbstractContainerMenu (not the real game): an open menu's slots, the carried stack and the game's stack moving.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	public final List<Slot> f_38839_ = new ArrayList<>(); // slots
	private final MenuType<?> menuType;
	public final int f_38840_; // containerId
	private ItemStack carried = ItemStack.f_41583_;
	private java.util.function.Consumer<AbstractContainerMenu> synchronizer;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.f_38840_ = containerId;
	}

	public MenuType<?> m_6772_() { // getType
		if (this.menuType == null)
			throw new UnsupportedOperationException("Unable to construct this menu by type");
		return this.menuType;
	}

	protected Slot m_38897_(Slot slot) { // addSlot
		slot.f_40219_ = this.f_38839_.size();
		this.f_38839_.add(slot);
		return slot;
	}

	public Slot m_38853_(int index) { // getSlot
		return this.f_38839_.get(index);
	}

	/**
	 * The game sends changed slots to the client here, through the synchronizer the server player set; the stand-in hands
	 * the whole menu to the host's synchronizer, if one is set (a menu opened for the host's client).
	 */
	public void m_38946_() { // broadcastChanges
		if (this.synchronizer != null)
			this.synchronizer.accept(this);
	}

	/** Stand-in for the game's setSynchronizer: what m_38946_ sends the menu's slots to. */
	public void standInSetSynchronizer(java.util.function.Consumer<AbstractContainerMenu> synchronizer) {
		this.synchronizer = synchronizer;
	}

	/**
	 * A click on a slot of the open menu. The stand-in does the game's shift-click (QUICK_MOVE: quickMoveStack again
	 * while the slot still gives the same item); other kinds of click are not handled.
	 */
	public void m_150399_(int slotId, int button, ClickType clickType, Player player) { // clicked
		if (clickType != ClickType.QUICK_MOVE || slotId < 0 || slotId >= this.f_38839_.size())
			return;
		Slot slot = this.f_38839_.get(slotId);
		ItemStack moved = this.m_7648_(player, slotId);
		while (!moved.m_41619_() && slot.m_7993_().m_150930_(moved.m_41720_()))
			moved = this.m_7648_(player, slotId);
	}

	public boolean m_6366_(Player player, int buttonId) { // clickMenuButton
		return false;
	}

	public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack

	public abstract boolean m_6875_(Player player); // stillValid

	public ItemStack m_142621_() { // getCarried
		return this.carried;
	}

	public void m_142503_(ItemStack stack) { // setCarried
		this.carried = stack;
	}

	/**
	 * On the server, a stack still carried on the cursor goes back to the inventory (or is dropped).
	 */
	public void m_6877_(Player player) { // removed
		if (player instanceof ServerPlayer) {
			ItemStack stack = this.m_142621_();
			if (!stack.m_41619_()) {
				giveBack(player, stack);
				this.m_142503_(ItemStack.f_41583_);
			}
		}
	}

	/**
	 * Empties the container into the player's inventory, or drops it all when the player is dead.
	 */
	protected void m_150411_(Player player, Container container) { // clearContainer
		for (int i = 0; i < container.m_6643_(); ++i) {
			ItemStack stack = container.m_8016_(i);
			if (stack.m_41619_())
				continue;
			if (player.m_6084_())
				giveBack(player, stack);
			else
				player.m_36176_(stack, false);
		}
	}

	private static void giveBack(Player player, ItemStack stack) {
		player.m_150109_().m_36054_(stack);
		if (!stack.m_41619_())
			player.m_36176_(stack, false);
	}

	/**
	 * Moves the stack into the slots start (inclusive) to end (exclusive), first onto equal stacks, then into the first
	 * empty slot that takes it; reverse walks from the end. True when anything moved.
	 */
	protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) { // moveItemStackTo
		boolean moved = false;
		int i = reverse ? end - 1 : start;
		if (stack.m_41753_()) {
			while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
				Slot slot = this.f_38839_.get(i);
				ItemStack present = slot.m_7993_();
				if (!present.m_41619_() && ItemStack.m_150942_(stack, present)) {
					int total = present.m_41613_() + stack.m_41613_();
					int maxSize = Math.min(slot.m_6641_(), stack.m_41741_());
					if (total <= maxSize) {
						stack.m_41764_(0);
						present.m_41764_(total);
						slot.m_6654_();
						moved = true;
					} else if (present.m_41613_() < maxSize) {
						stack.m_41774_(maxSize - present.m_41613_());
						present.m_41764_(maxSize);
						slot.m_6654_();
						moved = true;
					}
				}
				i += reverse ? -1 : 1;
			}
		}
		if (!stack.m_41619_()) {
			i = reverse ? end - 1 : start;
			while (reverse ? i >= start : i < end) {
				Slot slot = this.f_38839_.get(i);
				if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
					slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
					slot.m_6654_();
					moved = true;
					break;
				}
				i += reverse ? -1 : 1;
			}
		}
		return moved;
	}
}
