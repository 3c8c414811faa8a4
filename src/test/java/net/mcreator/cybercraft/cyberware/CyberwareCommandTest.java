/*
 * Tests the `/reaperdork:cyberware` command run as chat commands: installing from the main hand or
 * by name for another player, status, removal, and each refusal. Every test logs in fresh players
 * through `op`, so tests sharing the one game do not see each other's state. A run returns 1 on
 * success and 0 when refused. Each check then looks at the player's capability variables, the held
 * stack, the inventory count and the last system message.
 */
package net.mcreator.cybercraft.cyberware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** /reaperdork:cyberware run by operators, as chat commands. */
class CyberwareCommandTest {
	private static final IntegratedGame GAME = TestGame.game();
	/**
	 * Gives each login a new name, Op1, Op2 and so on, within the shared game.
	 */
	private static int players;

	private static PlayerVariables vars(Player player) {
		// Fails the test with an AssertionError if the player has no variables capability.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	private static ServerPlayer op(Item held, int count) {
		ServerPlayer player = GAME.login("Op" + (++players));
		// Slot 0 of the inventory list is where the install command takes the held implant from in
		// these tests.
		player.m_150109_().f_35974_.set(0, new ItemStack(held, count));
		return player;
	}

	private static String lastMessage(ServerPlayer player) {
		List<Component> messages = player.f_8906_.standInSystemMessages();
		// Returns null when the player has received no message yet; otherwise it returns the
		// newest one.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
	}

	private static int run(ServerPlayer player, String command) {
		// Runs the command at permission level 2.
		return GAME.runCommand(player, command, 2);
	}

	private static int countOf(Player player, Item item) {
		// Adds up the stack sizes of every matching stack in the inventory list, so items split
		// over several slots are counted together.
		return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
	}

	@Test
	void anOperatorInstallsTheHeldSandevistanChecksStatusAndRemovesIt() {
		Item sandevistan = CybercraftModItems.SANDEVISTAN_IMPLANT.get();
		ServerPlayer player = op(sandevistan, 2);
		assertEquals(1, run(player, "/reaperdork:cyberware install"));
		// Of the two held, one is used up and one stays in the hand.
		assertEquals(1, player.m_21205_().m_41613_());
		assertEquals(10, vars(player).CyberwareCapacityUsed);
		assertTrue(vars(player).InstalledCyberware.getStackInSlot(0).m_150930_(sandevistan));
		assertEquals("Installed Sandevistan into " + player.m_7755_().getString() + ". Capacity: 10 / 20", lastMessage(player));

		assertEquals(1, run(player, "/reaperdork:cyberware status"));
		assertEquals(player.m_7755_().getString() + " | Sandevistan slot: " + new ItemStack(sandevistan).m_41786_().getString()
				+ " | Armor slot: Empty | Capacity: 10 / 20", lastMessage(player));

		assertEquals(1, run(player, "/reaperdork:cyberware remove sandevistan"));
		// Removing hands the implant back, so the count returns to 2.
		assertEquals(2, countOf(player, sandevistan));
		assertEquals(0, vars(player).CyberwareCapacityUsed);
		assertEquals(-1, CyberwareInventoryOrder.findItemSlot(vars(player), sandevistan));
		assertEquals("Removed Sandevistan from " + player.m_7755_().getString() + ".", lastMessage(player));
	}

	@Test
	void theArmorImplantInstallsFromTheHandOrByNameAndTheTargetIsToldWhenSomeoneElseRanIt() {
		Item armor = CybercraftModItems.ARMOR_IMPLANT.get();
		ServerPlayer self = op(armor, 1);
		assertEquals(1, run(self, "/reaperdork:cyberware install"));
		assertTrue(CyberwareInventoryOrder.containsItem(vars(self), armor));

		ServerPlayer admin = op(Items.f_42616_, 1);
		ServerPlayer target = op(armor, 1);
		// Records how many messages the target had before, so the check below sees only the new
		// ones.
		int before = target.f_8906_.standInSystemMessages().size();
		assertEquals(1, run(admin, "/reaperdork:cyberware install armor " + target.m_7755_().getString()));
		assertEquals(10, vars(target).CyberwareCapacityUsed);
		// The target's only implant was taken from their hand.
		assertTrue(target.m_21205_().m_41619_());
		assertEquals("Installed Armor implant into " + target.m_7755_().getString() + ". Capacity: 10 / 20", lastMessage(admin));
		assertEquals(List.of("An Armor implant was installed."),
				target.f_8906_.standInSystemMessages().subList(before, target.f_8906_.standInSystemMessages().size()).stream().map(Component::getString).toList());

		assertEquals(1, run(admin, "/reaperdork:cyberware remove armor " + target.m_7755_().getString()));
		assertEquals(1, countOf(target, armor));
		assertEquals(0, vars(target).CyberwareCapacityUsed);
		assertEquals("Your Armor implant was removed.", lastMessage(target));
	}

	@Test
	void installIsRefusedWithoutAnImplantWhenAlreadyInstalledOverCapacityOrWithFullStorage() {
		Item sandevistan = CybercraftModItems.SANDEVISTAN_IMPLANT.get();
		Item armor = CybercraftModItems.ARMOR_IMPLANT.get();
		ServerPlayer player = op(Items.f_42616_, 1);
		String name = player.m_7755_().getString();
		assertEquals(0, run(player, "/reaperdork:cyberware install"));
		assertEquals(name + " must hold a supported cyberware implant in their main hand.", lastMessage(player));
		assertEquals(0, run(player, "/reaperdork:cyberware install armor"));
		assertEquals(name + " must hold an Armor implant in their main hand.", lastMessage(player));

		player.m_150109_().f_35974_.set(0, new ItemStack(sandevistan, 2));
		run(player, "/reaperdork:cyberware install");
		// A second Sandevistan is refused while one is installed, even though one is still held.
		assertEquals(0, run(player, "/reaperdork:cyberware install"));
		assertEquals("The player already has a Sandevistan installed.", lastMessage(player));

		// Capacity: 20 + level * 180 / 100, so 15 used + 10 is too much at level 0 and fits at level 3 (max 25).
		player.m_150109_().f_35974_.set(0, new ItemStack(armor, 1));
		// Writes the used capacity directly, so the refusal comes from capacity alone.
		vars(player).CyberwareCapacityUsed = 15;
		assertEquals(0, run(player, "/reaperdork:cyberware install"));
		assertEquals("Not enough cyberware capacity: 15 + 10 exceeds 20.", lastMessage(player));
		vars(player).ReputationLevel = 3;
		assertEquals(1, run(player, "/reaperdork:cyberware install"));
		assertEquals("Installed Armor implant into " + name + ". Capacity: 25 / 25", lastMessage(player));

		ServerPlayer full = op(armor, 1);
		// Fills all 8 storage slots with an unrelated item to trigger the full-storage refusal.
		for (int slot = 0; slot < 8; slot++)
			vars(full).InstalledCyberware.setStackInSlot(slot, new ItemStack(Items.f_42616_));
		assertEquals(0, run(full, "/reaperdork:cyberware install"));
		assertEquals("The player's cyberware storage is full.", lastMessage(full));
		// A refused install takes nothing from the hand and adds no capacity.
		assertEquals(1, full.m_21205_().m_41613_());
		assertEquals(0, vars(full).CyberwareCapacityUsed);
	}

	@Test
	void removingAnEmptySlotIsRefusedAndTheCommandNeedsPermissionLevelTwo() {
		ServerPlayer player = op(CybercraftModItems.SANDEVISTAN_IMPLANT.get(), 1);
		assertEquals(0, run(player, "/reaperdork:cyberware remove sandevistan"));
		assertEquals("The player's Sandevistan slot is already empty.", lastMessage(player));
		assertEquals(0, run(player, "/reaperdork:cyberware remove armor"));
		assertEquals("The player's Armor implant slot is already empty.", lastMessage(player));

		// At permission level 1 the command is reported as unknown, and nothing changes.
		assertEquals(0, GAME.runCommand(player, "/reaperdork:cyberware install", 1));
		assertTrue(lastMessage(player).startsWith("Unknown or incomplete command"), lastMessage(player));
		assertEquals(1, player.m_21205_().m_41613_());
		assertEquals(0, vars(player).CyberwareCapacityUsed);
	}
}
