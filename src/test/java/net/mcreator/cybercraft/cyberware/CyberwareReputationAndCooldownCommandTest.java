/*
 * Tests the `/reaperdork:reputation` and `/reaperdork:cooldown` commands. Adding experience levels
 * the player up, level sets and clears experience, levels stop at 100, and reset clears the level.
 * Cooldown reset returns overheat, blink and stamina to their defaults for the sender or for a
 * named player, and leaves reputation alone. After one tick, `lastSync` reads the variables in the
 * newest sync message on the player's channel, showing what the client was sent.
 */
package net.mcreator.cybercraft.cyberware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** /reaperdork:reputation and /reaperdork:cooldown run by operators. */
class CyberwareReputationAndCooldownCommandTest {
	private static final IntegratedGame GAME = TestGame.game();
	private static int players;

	private static PlayerVariables vars(Player player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	private static String lastMessage(ServerPlayer player) {
		List<Component> messages = player.f_8906_.standInSystemMessages();
		// Assumes at least one message has arrived; with none, the index is -1 and the call
		// throws.
		return messages.get(messages.size() - 1).getString();
	}

	/** The variables in the last sync message the player's client was sent. */
	private static PlayerVariables lastSync(ServerPlayer player) {
		PlayerVariables sent = null;
		for (Object message : player.f_8906_.standInChannelMessages())
			if (message instanceof CybercraftModVariables.PlayerVariablesSyncMessage sync)
				sent = sync.data();
		return sent;
	}

	private static ServerPlayer player() {
		return GAME.login("Rep" + (++players));
	}

	@Test
	void addingReputationLevelsThePlayerUpAndTheSyncedCapacityFollows() {
		ServerPlayer player = player();
		// 250 pays 100 for level 1 and 125 for level 2, leaving 25.
		assertEquals(1, GAME.runCommand(player, "/reaperdork:reputation add 250", 2));
		assertEquals(2, vars(player).ReputationLevel);
		assertEquals(25, vars(player).ReputationExperience);
		assertEquals("Added 250 reputation experience. Current level: 2, experience: 25", lastMessage(player));
		// 20 + 2 * 180 / 100 gives 20 + 3 in integer division, which is 23.
		assertEquals(23, CyberwareProgression.getMaximumCyberwareCapacity(vars(player).ReputationLevel));
		// The sync message goes out on the tick, not when the command runs.
		GAME.tick();
		PlayerVariables sent = lastSync(player);
		assertEquals(2, sent.ReputationLevel);
		assertEquals(25, sent.ReputationExperience);
	}

	@Test
	void levelSetsAndResetClearsForTheNamedPlayerAndLevelsStopAtOneHundred() {
		ServerPlayer admin = player();
		ServerPlayer target = player();
		String name = target.m_7755_().getString();
		GAME.runCommand(target, "/reaperdork:reputation add 50", 2);
		// Setting the level drops the 50 experience added earlier, leaving 0.
		assertEquals(1, GAME.runCommand(admin, "/reaperdork:reputation level 99 " + name, 2));
		assertEquals(99, vars(target).ReputationLevel);
		assertEquals(0, vars(target).ReputationExperience);
		assertEquals("Reputation level set to 99", lastMessage(target));

		// Level 99 costs 100 + 25 * 99 = 2575; what is left on reaching 100 is dropped, and more gains nothing.
		GAME.runCommand(admin, "/reaperdork:reputation add 3000 " + name, 2);
		assertEquals(100, vars(target).ReputationLevel);
		assertEquals(0, vars(target).ReputationExperience);
		GAME.runCommand(admin, "/reaperdork:reputation add 5 " + name, 2);
		assertEquals("Added 5 reputation experience. Current level: 100, experience: 0", lastMessage(target));
		// At level 100 the capacity is 20 + 100 * 180 / 100 = 200.
		assertEquals(200, CyberwareProgression.getMaximumCyberwareCapacity(vars(target).ReputationLevel));

		// Refused in turn: a level above 100, an amount of 0, and reset at permission level 0; the
		// level stays at 100.
		assertEquals(0, GAME.runCommand(admin, "/reaperdork:reputation level 101 " + name, 2));
		assertEquals(0, GAME.runCommand(admin, "/reaperdork:reputation add 0 " + name, 2));
		assertEquals(0, GAME.runCommand(target, "/reaperdork:reputation reset", 0));
		assertEquals(100, vars(target).ReputationLevel);

		assertEquals(1, GAME.runCommand(admin, "/reaperdork:reputation reset " + name, 2));
		assertEquals(0, vars(target).ReputationLevel);
		assertEquals("Reputation has been reset.", lastMessage(target));
	}

	@Test
	void cooldownResetPutsOverheatBlinkAndStaminaBackForTheSenderOrTheNamedPlayer() {
		ServerPlayer player = player();
		ServerPlayer other = player();
		// Sets every field to a value off its default, so each check after the reset proves that
		// field was touched.
		for (ServerPlayer p : List.of(player, other)) {
			PlayerVariables v = vars(p);
			v.Overheat = 80;
			v.Overheated = true;
			v.CoolingTier = 2;
			v.SubChain = 3;
			v.ImplantRecoveryTicks = 40;
			v.RecoveryBar = 0.5;
			v.Blink = true;
			v.BlinkTicks = 12;
			v.Stamina = -30;
			v.StaminaRegenDelayTicks = 20;
			v.StaminaExhausted = true;
			v.ReputationLevel = 7;
		}
		assertEquals(1, GAME.runCommand(player, "/reaperdork:cooldown reset", 2));
		assertEquals(1, GAME.runCommand(player, "/reaperdork:cooldown reset " + other.m_7755_().getString(), 2));
		for (ServerPlayer p : List.of(player, other)) {
			PlayerVariables v = vars(p);
			assertEquals(0, v.Overheat);
			assertFalse(v.Overheated);
			assertEquals(0, v.CoolingTier);
			assertEquals(0, v.SubChain);
			assertEquals(0, v.ImplantRecoveryTicks);
			assertEquals(0, v.RecoveryBar);
			assertFalse(v.Blink);
			assertEquals(0, v.BlinkTicks);
			assertEquals(100, v.Stamina);
			assertEquals(0, v.StaminaRegenDelayTicks);
			assertFalse(v.StaminaExhausted);
			// Reputation is outside the reset and stays at 7.
			assertEquals(7, v.ReputationLevel);
			assertEquals("All cooldowns refreshed", lastMessage(p));
		}
		// A tick lets the reset reach the other player's client, which is sent stamina 100.
		GAME.tick();
		PlayerVariables sent = lastSync(other);
		assertEquals(100, sent.Stamina);
	}
}
