/*
 * Provides commands under "reaperdork:cyberware" to install, inspect and remove the Sandevistan
 * and Armor implants in a player's installed-cyberware storage. Install paths check the held item,
 * refuse duplicates and compact storage through CyberwareInventoryOrder. They then take the first
 * empty slot and charge a capacity cost against a limit derived from ReputationLevel. Removal
 * extracts the item, compacts again, refunds the cost and hands the item back. Each handler
 * returns 1 on success and 0 after reporting an error to the source.
 */
package net.mcreator.cybercraft.cyberware;

import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CyberwareCommand {

	/**
	 * Both costs are charged on install and refunded on removal; at reputation 0 the minimum
	 * capacity of 20 fits exactly one of each implant.
	 */
	public static final int SANDEVISTAN_CAPACITY_COST = 10;
	public static final int ARMOR_CAPACITY_COST = 10;

	/**
	 * These are the end points of the capacity curve in getMaximumCapacity: reputation 0 or below
	 * gives 20, and reputation 100 or more gives 200.
	 */
	private static final int MINIMUM_CAPACITY = 20;
	private static final int MAXIMUM_CAPACITY = 200;
	private static final int MAXIMUM_REPUTATION_LEVEL = 100;

	private CyberwareCommand() {
	}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		// Tree: install [player], install armor [player], status [player], remove sandevistan
		// [player], remove armor [player]. Each form without a player argument acts on the
		// source's own ServerPlayer.
		event.getDispatcher()
				.register(Commands.m_82127_("reaperdork:cyberware").requires(source -> source.m_6761_(2))
						.then(Commands.m_82127_("install")
								.executes(context -> installHeldCyberware(context.getSource(),
										context.getSource().m_81375_()))
								.then(Commands.m_82129_("player", EntityArgument.m_91466_())
										.executes(context -> installHeldCyberware(
												context.getSource(),
												EntityArgument.m_91474_(context, "player"))))
								.then(Commands.m_82127_("armor")
										.executes(context -> installArmor(context.getSource(),
												context.getSource().m_81375_()))
										.then(Commands.m_82129_("player", EntityArgument.m_91466_())
												.executes(context -> installArmor(context.getSource(),
														EntityArgument.m_91474_(context, "player"))))))
						.then(Commands.m_82127_("status")
								.executes(context -> showStatus(context.getSource(),
										context.getSource().m_81375_()))
								.then(Commands.m_82129_("player", EntityArgument.m_91466_())
										.executes(context -> showStatus(context.getSource(),
												EntityArgument.m_91474_(context, "player")))))
						.then(Commands.m_82127_("remove")
								.then(Commands.m_82127_("sandevistan")
										.executes(context -> removeSandevistan(context.getSource(),
												context.getSource().m_81375_()))
										.then(Commands.m_82129_("player", EntityArgument.m_91466_())
												.executes(context -> removeSandevistan(
														context.getSource(),
														EntityArgument.m_91474_(context, "player")))))
								.then(Commands.m_82127_("armor")
										.executes(context -> removeArmor(context.getSource(),
												context.getSource().m_81375_()))
										.then(Commands.m_82129_("player", EntityArgument.m_91466_())
												.executes(context -> removeArmor(
														context.getSource(),
														EntityArgument.m_91474_(context, "player")))))));
	}

	/**
	 * Picks the installer from the main-hand stack: the Sandevistan is checked first, then Armor.
	 * Any other item is reported as an error and returns 0.
	 */
	private static int installHeldCyberware(CommandSourceStack source, ServerPlayer target) {
		ItemStack heldStack = target.m_21205_();

		if (heldStack.m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get())) {
			return installSandevistan(source, target);
		}

		if (heldStack.m_150930_(CybercraftModItems.ARMOR_IMPLANT.get())) {
			return installArmor(source, target);
		}

		source.m_81352_(Component.m_237113_(
				target.m_7755_().getString() + " must hold a supported cyberware implant in their main hand."));
		return 0;
	}

	/**
	 * Checks run in this order: capability, held item, duplicate, free slot, capacity. Apart from
	 * the compaction step, nothing is changed until every check passes.
	 */
	private static int installSandevistan(CommandSourceStack source, ServerPlayer target) {
		CybercraftModVariables.PlayerVariables vars = target.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.orElse(null);

		if (vars == null) {
			source.m_81352_(Component.m_237113_("Could not access the player's cyberware data."));
			return 0;
		}

		ItemStack heldStack = target.m_21205_();

		if (!heldStack.m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get())) {
			source.m_81352_(Component.m_237113_(target.m_7755_().getString()
					+ " must hold a Sandevistan implant in their main hand."));
			return 0;
		}

		// A player may have at most one Sandevistan; any slot already holding the item blocks the
		// install.
		if (CyberwareInventoryOrder.findItemSlot(vars, CybercraftModItems.SANDEVISTAN_IMPLANT.get()) >= 0) {
			source.m_81352_(Component.m_237113_("The player already has a Sandevistan installed."));
			return 0;
		}

		// Compaction runs, and is marked dirty, before the free-slot and capacity checks, so even
		// a rejected install can leave the slots reordered. Afterwards the first empty slot sits
		// right after the last filled one, so the implant is appended to the display order.
		CyberwareInventoryOrder.compact(vars);
		vars.markSyncDirty();

		int installationSlot = CyberwareInventoryOrder.findFirstEmptySlot(vars);
		if (installationSlot < 0) {
			source.m_81352_(Component.m_237113_("The player's cyberware storage is full."));
			return 0;
		}

		// Example: ReputationLevel 50 gives a maximum of 110. With 105 used, 105 + 10 = 115
		// exceeds it and the install is refused, while 100 used gives exactly 110, which passes
		// because the check is strictly greater-than.
		int maximumCapacity = getMaximumCapacity(vars.ReputationLevel);
		int newCapacityUsage = vars.CyberwareCapacityUsed + SANDEVISTAN_CAPACITY_COST;

		if (newCapacityUsage > maximumCapacity) {
			source.m_81352_(Component.m_237113_("Not enough cyberware capacity: " + vars.CyberwareCapacityUsed
					+ " + " + SANDEVISTAN_CAPACITY_COST + " exceeds " + maximumCapacity + "."));
			return 0;
		}

		// The derived installedStack goes into the slot before heldStack itself is changed, so the
		// stored stack comes from the hand's contents as they were when checked.
		ItemStack installedStack = heldStack.m_41777_();
		installedStack.m_41764_(1);

		vars.InstalledCyberware.setStackInSlot(installationSlot, installedStack);
		heldStack.m_41774_(1);

		// Usage is raised only after the slot write and is marked dirty again, so the stored item
		// and the capacity change go out together.
		vars.CyberwareCapacityUsed = newCapacityUsage;
		vars.markSyncDirty();

		source.m_288197_(
				() -> Component.m_237113_(
						"Installed Sandevistan into " + target.m_7755_().getString() + ". Capacity: "
								+ vars.CyberwareCapacityUsed + " / " + maximumCapacity),
				false);

		// The separate notice to the target is skipped when the source's m_81373_() is the target
		// itself.
		if (source.m_81373_() != target) {
			target.m_213846_(Component.m_237113_("A Sandevistan implant was installed."));
		}

		return 1;
	}

	/**
	 * Mirrors installSandevistan step for step, using the Armor implant item and
	 * ARMOR_CAPACITY_COST instead.
	 */
	private static int installArmor(CommandSourceStack source, ServerPlayer target) {
		CybercraftModVariables.PlayerVariables vars = target.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.orElse(null);

		if (vars == null) {
			source.m_81352_(Component.m_237113_("Could not access the player's cyberware data."));
			return 0;
		}

		ItemStack heldStack = target.m_21205_();

		if (!heldStack.m_150930_(CybercraftModItems.ARMOR_IMPLANT.get())) {
			source.m_81352_(Component.m_237113_(target.m_7755_().getString()
					+ " must hold an Armor implant in their main hand."));
			return 0;
		}

		if (CyberwareInventoryOrder.findItemSlot(vars, CybercraftModItems.ARMOR_IMPLANT.get()) >= 0) {
			source.m_81352_(Component.m_237113_("The player already has an Armor implant installed."));
			return 0;
		}

		// As with the Sandevistan, compaction comes before the checks that can still reject the
		// install.
		CyberwareInventoryOrder.compact(vars);
		vars.markSyncDirty();

		int installationSlot = CyberwareInventoryOrder.findFirstEmptySlot(vars);
		if (installationSlot < 0) {
			source.m_81352_(Component.m_237113_("The player's cyberware storage is full."));
			return 0;
		}

		int maximumCapacity = getMaximumCapacity(vars.ReputationLevel);
		int newCapacityUsage = vars.CyberwareCapacityUsed + ARMOR_CAPACITY_COST;

		if (newCapacityUsage > maximumCapacity) {
			source.m_81352_(Component.m_237113_("Not enough cyberware capacity: " + vars.CyberwareCapacityUsed
					+ " + " + ARMOR_CAPACITY_COST + " exceeds " + maximumCapacity + "."));
			return 0;
		}

		ItemStack installedStack = heldStack.m_41777_();
		installedStack.m_41764_(1);

		vars.InstalledCyberware.setStackInSlot(installationSlot, installedStack);
		heldStack.m_41774_(1);

		vars.CyberwareCapacityUsed = newCapacityUsage;
		vars.markSyncDirty();

		source.m_288197_(
				() -> Component.m_237113_(
						"Installed Armor implant into " + target.m_7755_().getString() + ". Capacity: "
								+ vars.CyberwareCapacityUsed + " / " + maximumCapacity),
				false);

		if (source.m_81373_() != target) {
			target.m_213846_(Component.m_237113_("An Armor implant was installed."));
		}

		return 1;
	}

	/**
	 * Read-only: reports the first Sandevistan slot and the first Armor slot found, plus used
	 * capacity against the reputation-based maximum, without changing any state.
	 */
	private static int showStatus(CommandSourceStack source, ServerPlayer target) {
		CybercraftModVariables.PlayerVariables vars = target.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.orElse(null);

		if (vars == null) {
			source.m_81352_(Component.m_237113_("Could not access the player's cyberware data."));
			return 0;
		}

		int sandevistanSlot = CyberwareInventoryOrder.findItemSlot(vars, CybercraftModItems.SANDEVISTAN_IMPLANT.get());
		// A -1 from findItemSlot selects ItemStack.f_41583_ instead of reading a slot, since -1 is
		// not a valid slot index.
		ItemStack installedSandevistan = sandevistanSlot < 0
				? ItemStack.f_41583_
				: vars.InstalledCyberware.getStackInSlot(sandevistanSlot);
		String sandevistanName = installedSandevistan.m_41619_()
				? "Empty"
				: installedSandevistan.m_41786_().getString();

		int armorSlot = CyberwareInventoryOrder.findItemSlot(vars, CybercraftModItems.ARMOR_IMPLANT.get());
		ItemStack installedArmor = armorSlot < 0
				? ItemStack.f_41583_
				: vars.InstalledCyberware.getStackInSlot(armorSlot);
		String armorName = installedArmor.m_41619_() ? "Empty" : installedArmor.m_41786_().getString();

		int maximumCapacity = getMaximumCapacity(vars.ReputationLevel);

		source.m_288197_(
				() -> Component.m_237113_(target.m_7755_().getString()
						+ " | Sandevistan slot: " + sandevistanName
						+ " | Armor slot: " + armorName
						+ " | Capacity: " + vars.CyberwareCapacityUsed
						+ " / " + maximumCapacity),
				false);
		return 1;
	}

	private static int removeArmor(CommandSourceStack source, ServerPlayer target) {
		CybercraftModVariables.PlayerVariables vars = target.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.orElse(null);

		if (vars == null) {
			source.m_81352_(Component.m_237113_("Could not access the player's cyberware data."));
			return 0;
		}

		int armorSlot = CyberwareInventoryOrder.findItemSlot(vars, CybercraftModItems.ARMOR_IMPLANT.get());
		// extractItem with simulate set to false really removes one item from the slot, and a -1
		// slot skips extraction entirely.
		ItemStack extractedArmor = armorSlot < 0
				? ItemStack.f_41583_
				: vars.InstalledCyberware.extractItem(armorSlot, 1, false);

		// This covers both a missing implant and an extraction that yields nothing; in either case
		// storage and capacity stay untouched.
		if (extractedArmor.m_41619_()) {
			source.m_81352_(Component.m_237113_("The player's Armor implant slot is already empty."));
			return 0;
		}

		// Compacting after extraction closes the gap left behind, keeping the filled slots
		// contiguous at the front.
		CyberwareInventoryOrder.compact(vars);
		// The refund floors at 0: with 4 used, 4 - 10 would give -6, but 0 is stored.
		vars.CyberwareCapacityUsed = Math.max(0, vars.CyberwareCapacityUsed - ARMOR_CAPACITY_COST);
		vars.markSyncDirty();

		// Return the implant to the player, dropping it if the inventory is full
		if (!target.m_150109_().m_36054_(extractedArmor)) {
			target.m_36176_(extractedArmor, false);
		}

		source.m_288197_(
				() -> Component.m_237113_("Removed Armor implant from " + target.m_7755_().getString() + "."),
				false);

		if (source.m_81373_() != target) {
			target.m_213846_(Component.m_237113_("Your Armor implant was removed."));
		}

		return 1;
	}

	/**
	 * Mirrors removeArmor, using the Sandevistan item and SANDEVISTAN_CAPACITY_COST instead.
	 */
	private static int removeSandevistan(CommandSourceStack source, ServerPlayer target) {
		CybercraftModVariables.PlayerVariables vars = target.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.orElse(null);

		if (vars == null) {
			source.m_81352_(Component.m_237113_("Could not access the player's cyberware data."));
			return 0;
		}

		int sandevistanSlot = CyberwareInventoryOrder.findItemSlot(vars, CybercraftModItems.SANDEVISTAN_IMPLANT.get());
		ItemStack extractedImplant = sandevistanSlot < 0
				? ItemStack.f_41583_
				: vars.InstalledCyberware.extractItem(sandevistanSlot, 1, false);

		if (extractedImplant.m_41619_()) {
			source.m_81352_(Component.m_237113_("The player's Sandevistan slot is already empty."));
			return 0;
		}

		CyberwareInventoryOrder.compact(vars);
		// The floor at 0 keeps usage from going negative when it was already below the cost.
		vars.CyberwareCapacityUsed = Math.max(0, vars.CyberwareCapacityUsed - SANDEVISTAN_CAPACITY_COST);
		vars.markSyncDirty();

		// Return the implant to the player, dropping it if the inventory is full
		if (!target.m_150109_().m_36054_(extractedImplant)) {
			target.m_36176_(extractedImplant, false);
		}

		source.m_288197_(
				() -> Component.m_237113_("Removed Sandevistan from " + target.m_7755_().getString() + "."),
				false);

		if (source.m_81373_() != target) {
			target.m_213846_(Component.m_237113_("Your Sandevistan implant was removed."));
		}

		return 1;
	}

	// Capacity scales linearly with reputation from the minimum to the maximum
	private static int getMaximumCapacity(int reputationLevel) {
		// Reputation is clamped to 0..100 first, so any negative value gives 20 and anything above
		// 100 gives 200.
		int clampedReputationLevel = Math.max(0, Math.min(MAXIMUM_REPUTATION_LEVEL, reputationLevel));
		// Integer math multiplies before it divides: reputation 33 gives 20 + 5940 / 100 = 20 + 59
		// = 79, with the fraction truncated.
		return MINIMUM_CAPACITY
				+ ((clampedReputationLevel * (MAXIMUM_CAPACITY - MINIMUM_CAPACITY)) / MAXIMUM_REPUTATION_LEVEL);
	}
}
