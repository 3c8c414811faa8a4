/*
 * Two Forge handlers cooperate through the static PENDING_PICKUPS map. The highest-priority
 * pickup-attempt handler records the item entity id, the selected hotbar slot and the m_46467_
 * game time, but only when combat mode is on, CombatLoadout.canUseHandToHand allows it and the
 * selected slot's stack passes m_41619_. The lowest-priority pickup-completed handler consumes
 * that record. When it matches, it moves the stack now in the selected slot to the slot
 * findPreferredFreeSlot picks. Logout discards the entry.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombatPickupSlotProtectionRuntime {
	private static final int HOTBAR_SIZE = 9;
	private static final int MAIN_INVENTORY_START = 9;
	private static final int MAIN_INVENTORY_END_EXCLUSIVE = 36;
	/**
	 * One shared HashMap for all players, with at most one entry per UUID.
	 */
	private static final Map<UUID, PendingPickup> PENDING_PICKUPS = new HashMap<>();

	private CombatPickupSlotProtectionRuntime() {
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onPickupAttempt(EntityItemPickupEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (player.m_9236_().m_5776_())
			return;

		UUID playerId = player.m_20148_();
		// Every attempt clears the old record first, so a stale one from a pickup that never
		// completed can't match later, even when the checks below bail out.
		PENDING_PICKUPS.remove(playerId);

		if (!isCombatModeActive(player))
			return;
		if (!CombatLoadout.canUseHandToHand(player))
			return;

		Inventory inventory = player.m_150109_();
		int selectedSlot = inventory.f_35977_;
		if (selectedSlot < 0 || selectedSlot >= HOTBAR_SIZE)
			return;
		if (!inventory.m_8020_(selectedSlot).m_41619_())
			return;

		ItemEntity itemEntity = event.getItem();
		if (itemEntity == null || itemEntity.m_32055_().m_41619_())
			return;

		// The entity id and time let the completion handler confirm it is finishing this very
		// pickup.
		PENDING_PICKUPS.put(playerId, new PendingPickup(itemEntity.m_19879_(), selectedSlot, player.m_9236_().m_46467_()));
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onPickupCompleted(PlayerEvent.ItemPickupEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		if (player.m_9236_().m_5776_())
			return;

		// Using remove rather than get means each record is used at most once.
		PendingPickup pending = PENDING_PICKUPS.remove(player.m_20148_());
		if (pending == null)
			return;

		ItemEntity originalEntity = event.getOriginalEntity();
		if (originalEntity == null || originalEntity.m_19879_() != pending.itemEntityId())
			return;

		long pickupAge = player.m_9236_().m_46467_() - pending.gameTime();
		// Only the same tick or the next one is accepted. For example, if the record was made at
		// 500, completion at 500 or 501 passes, while 502 or a negative age is rejected.
		if (pickupAge < 0L || pickupAge > 1L)
			return;

		Inventory inventory = player.m_150109_();
		int selectedSlot = pending.selectedSlot();
		if (selectedSlot < 0 || selectedSlot >= HOTBAR_SIZE)
			return;

		ItemStack selectedStack = inventory.m_8020_(selectedSlot);
		if (selectedStack.m_41619_())
			return;

		ItemStack pickedStack = event.getStack();
		// The stack in the selected slot must pass ItemStack.m_150942_ against the picked stack,
		// so an unrelated item there is left alone.
		if (pickedStack == null || pickedStack.m_41619_() || !ItemStack.m_150942_(selectedStack, pickedStack))
			return;

		int destinationSlot = findPreferredFreeSlot(inventory, selectedSlot);
		// With -1 (no free slot), the picked stack stays in the selected slot.
		if (destinationSlot < 0)
			return;

		inventory.m_6836_(destinationSlot, selectedStack);
		inventory.m_6836_(selectedSlot, ItemStack.f_41583_);
		inventory.m_6596_();
		player.f_36095_.m_38946_();
		player.f_36096_.m_38946_();
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			PENDING_PICKUPS.remove(player.m_20148_());
	}

	/**
	 * Scans slots 9 to 35 in order first, then the hotbar, skipping selectedSlot. For example,
	 * with selected slot 2, slots 9 to 35 full and slot 0 free, it returns 0.
	 */
	private static int findPreferredFreeSlot(Inventory inventory, int selectedSlot) {
		for (int slot = MAIN_INVENTORY_START; slot < MAIN_INVENTORY_END_EXCLUSIVE; slot++) {
			if (inventory.m_8020_(slot).m_41619_())
				return slot;
		}

		for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
			if (slot != selectedSlot && inventory.m_8020_(slot).m_41619_())
				return slot;
		}

		return -1;
	}

	private static boolean isCombatModeActive(ServerPlayer player) {
		if (player == null)
			return false;
		// Without the capability, combat mode counts as off.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(cap -> cap.Combat_mode).orElse(false);
	}

	private record PendingPickup(int itemEntityId, int selectedSlot, long gameTime) {
	}
}
