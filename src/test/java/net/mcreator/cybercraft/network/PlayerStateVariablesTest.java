/*
 * Checks how the player variables survive a logout and login, a respawn with either flag, and a
 * dimension change, and what the player's connection is sent each time. All tests share one game
 * and the static local player, so state left by one test, such as the respawned local player,
 * carries into the next. fill writes values that differ from the reset defaults, so the assertions
 * can tell a kept field from a reset one. lastSync walks every message the connection recorded and
 * keeps the last sync message, so it reports only the newest send.
 */
package net.mcreator.cybercraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** The player variables saved with the player, carried over on respawn and sent on respawn and dimension change. */
class PlayerStateVariablesTest {
	/**
	 * One game serves every test in the class, and each test logs in under its own name so that
	 * saved data from one test does not reach another.
	 */
	private static final IntegratedGame GAME = TestGame.game();
	/** The client's own player logs in first; the others have no client and their connections keep what they are sent. */
	private static ServerPlayer local = GAME.login("Dev");

	private static PlayerVariables vars(Player player) {
		// A player without the capability fails the test with an AssertionError rather than
		// yielding null.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** The variables in the last sync message the player's connection carried. */
	private static PlayerVariables lastSync(ServerPlayer player) {
		// Stays null when no sync message was recorded, so callers here rely on at least one send
		// having happened.
		PlayerVariables sent = null;
		for (Object message : player.f_8906_.standInChannelMessages())
			if (message instanceof CybercraftModVariables.PlayerVariablesSyncMessage sync)
				sent = sync.data();
		return sent;
	}

	/** Sets one kept-always field, one kept-unless-death field and an installed implant. */
	private static void fill(PlayerVariables v) {
		// Stamina 35, Overheat 60 and LastX 4.5 differ from the values a reset gives (100, 0 and
		// 0), so the respawn test can see which fields were cleared.
		v.ReputationLevel = 12;
		v.Omen = -40;
		v.CyberwareCapacityUsed = 10;
		v.InstalledCyberware.setStackInSlot(0, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		v.Stamina = 35;
		v.Overheat = 60;
		v.LastX = 4.5;
		v.ProficiencyId = 3;
	}

	@Test
	void variablesAreSavedWithThePlayerAndLoadedAndSentWhenItLogsInAgain() {
		ServerPlayer player = GAME.login("Saver");
		// Before anything changes, the player's tag must already hold reaperdork:player_variables
		// under ForgeCaps, so a missing capability key fails here and not at reload.
		assertTrue(player.m_20240_(new CompoundTag()).m_128469_("ForgeCaps").m_128441_("reaperdork:player_variables"));
		fill(vars(player));
		vars(player).Bounty = 150; // loads clamped to 0..100
		vars(player).ProficiencyId = 9; // loads clamped to 0..6
		GAME.logout(player);

		// The second login under the same name builds a new player object, so every value checked
		// below has come through the saved data and not the old instance.
		ServerPlayer back = GAME.login("Saver");
		assertNotSame(player, back);
		PlayerVariables loaded = vars(back);
		assertEquals(12, loaded.ReputationLevel);
		assertEquals(-40, loaded.Omen);
		assertEquals(35, loaded.Stamina);
		assertEquals(4.5, loaded.LastX);
		assertEquals(100, loaded.Bounty);
		assertEquals(6, loaded.ProficiencyId);
		assertTrue(loaded.InstalledCyberware.getStackInSlot(0).m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		// The login also sent the loaded values to the connection, not just restored them on the
		// server.
		assertEquals(12, lastSync(back).ReputationLevel);
	}

	@Test
	void aDeathRespawnKeepsProgressAndImplantsButResetsTransientStateAndTheClientGetsIt() {
		ServerPlayer player = GAME.login("Mortal");
		fill(vars(player));
		player.m_6074_();
		// With false, the assertions below split the fields in two: reputation, omen, capacity,
		// proficiency and implants are kept, while Stamina goes back to 100 and Overheat and LastX
		// go back to 0.
		ServerPlayer respawned = GAME.respawn(player, false);
		PlayerVariables clone = vars(respawned);
		assertEquals(12, clone.ReputationLevel);
		assertEquals(-40, clone.Omen);
		assertEquals(10, clone.CyberwareCapacityUsed);
		assertEquals(3, clone.ProficiencyId);
		assertTrue(clone.InstalledCyberware.getStackInSlot(0).m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		// The clone holds a different implant stack object, so a change to one player's inventory
		// cannot reach the other.
		assertNotSame(vars(player).InstalledCyberware.getStackInSlot(0), clone.InstalledCyberware.getStackInSlot(0));
		assertEquals(100, clone.Stamina);
		assertEquals(0, clone.Overheat);
		assertEquals(0, clone.LastX);
		// The respawn pushes the new player's values, including the reset Stamina, to its own
		// connection.
		PlayerVariables sent = lastSync(respawned);
		assertEquals(12, sent.ReputationLevel);
		assertEquals(100, sent.Stamina);
	}

	@Test
	void aRespawnThatIsNoDeathKeepsEverythingTheCodeCopies() {
		ServerPlayer player = GAME.login("Returner");
		fill(vars(player));
		vars(player).Blink = true;
		vars(player).StaminaExhausted = true;
		// With true, the transient fields from fill, along with Blink and StaminaExhausted, carry
		// over unchanged.
		ServerPlayer respawned = GAME.respawn(player, true);
		PlayerVariables clone = vars(respawned);
		assertEquals(12, clone.ReputationLevel);
		assertEquals(35, clone.Stamina);
		assertEquals(60, clone.Overheat);
		assertEquals(4.5, clone.LastX);
		assertTrue(clone.Blink);
		assertTrue(clone.StaminaExhausted);
	}

	@Test
	void theClientsOwnPlayerGetsItsVariablesBackAfterRespawning() {
		vars(local).ReputationLevel = 30;
		// local is reassigned so that later tests in this class use the live player and not the
		// one the respawn replaced.
		local = GAME.respawn(local, false);
		// Right after the respawn the client's player still holds defaults; the sync only reaches
		// it one tick later.
		assertEquals(0, vars(GAME.localPlayer()).ReputationLevel);
		GAME.tick();
		assertEquals(30, vars(GAME.localPlayer()).ReputationLevel);
	}

	@Test
	void changingDimensionSendsTheVariablesToTheOwner() {
		ServerPlayer player = GAME.login("Traveller");
		vars(player).Omen = 25; // not marked dirty, so only the dimension change sends it
		GAME.tick();
		// The tick on its own sent nothing carrying 25, which shows that a plain field write is
		// not pushed.
		assertFalse(lastSync(player).Omen == 25);
		// The target key names the_nether within the dimension registry.
		GAME.changeDimension(player, ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_nether")));
		assertEquals(25, lastSync(player).Omen);
	}
}
