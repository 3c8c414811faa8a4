/*
 * Checks three combat rules by sending combat packets to the server and asserting the server's
 * state. The rules are a combo startup's melee immunity window, the space an uppercut makes in
 * front of the attacker, and combat mode keeping the selected hotbar slot empty on pickup.
 */
package net.mcreator.cybercraft.combat;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.cybercraft.network.ComboAttackPacket;
import net.mcreator.cybercraft.network.StrongAttackPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class CombatAttackRulesTest {
	private static boolean meleeLands(ServerPlayer player, Zombie attacker) {
		// Each call is one fresh 1-damage hit from the given zombie, and the result tells whether
		// the hit landed.
		player.f_19802_ = 0;
		return player.m_6469_(player.m_269291_().m_269333_(attacker), 1.0F);
	}

	@Test
	void aComboStartupGrantsTenTicksOfMeleeImmunityThatTheClearEnds() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.5D);
		// The window is assumed to begin on the tick after the startup packet.
		send(ComboAttackPacket.startup(1));
		game().tick();
		assertFalse(meleeLands(player, zombie), "melee is refused");
		assertTrue(player.m_6469_(player.m_269291_().m_269264_(), 1.0F), "other damage lands");
		// One tick plus ten more puts the hit past the ten-tick window.
		game().tick(10);
		assertTrue(meleeLands(player, zombie), "the window is over");

		send(ComboAttackPacket.startup(1));
		game().tick();
		// A clear sent inside the window ends the immunity early.
		send(ComboAttackPacket.clearHyperArmor());
		game().tick();
		assertTrue(meleeLands(player, zombie));
		player.m_21153_(player.m_21233_());
	}

	@Test
	void anUppercutMakesRoomBetweenTheAttackerAndATargetTooClose() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(0.6D);
		send(StrongAttackPacket.start());
		// The strong attack is charged for 25 ticks before the release packets.
		game().tick(25);
		send(StrongAttackPacket.releaseStarted(true, true, false));
		send(StrongAttackPacket.fullHit(0.0F, 0.0F));
		game().tick(3);
		// The full punch's 8 damage leaves the zombie at 20 - 8 = 12.
		assertEquals(12.0F, zombie.m_21223_(), 1.0E-4F, "the full punch landed");
		// Half of each body's width (0.3 + 0.3) plus 0.55 gives 1.15 between centres.
		assertEquals(1.15D, zombie.m_20189_() - player.m_20189_(), 0.02D, "half of both widths plus 0.55");
	}

	@Test
	void inCombatModeAPickupLeavesTheSelectedHotbarSlotEmpty() {
		ServerPlayer player = fighter();
		// Hotbar slot 0 is selected, then the items are dropped at the player's feet.
		player.m_150109_().f_35977_ = 0;
		game().overworld.m_7967_(new ItemEntity(game().overworld, player.m_20185_(), 0.0D, player.m_20189_(), new ItemStack(Items.f_42616_, 3)));
		game().tick(2);
		assertTrue(player.m_150109_().m_8020_(0).m_41619_(), "the selected slot stays free for the fists");
		// All 3 items must still be in the inventory, just not in slot 0.
		assertEquals(3, player.m_150109_().f_35974_.stream().filter(stack -> stack.m_41720_() == Items.f_42616_).mapToInt(ItemStack::m_41613_).sum(),
				"moved to another slot");

		// Combat mode is switched off only for the pickup and on again before the assert, so the
		// assert checks where the item went.
		vars(player).Combat_mode = false;
		game().overworld.m_7967_(new ItemEntity(game().overworld, player.m_20185_(), 0.0D, player.m_20189_(), new ItemStack(Items.f_42655_, 1)));
		game().tick(2);
		vars(player).Combat_mode = true;
		assertEquals(Items.f_42655_, player.m_150109_().m_8020_(0).m_41720_(), "out of combat mode the pickup stays where it went");
		// Every inventory slot is emptied for the tests that follow.
		for (int slot = 0; slot < player.m_150109_().f_35974_.size(); slot++)
			player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
	}
}
