/*
 * Drives the Sandevistan main ability and boost through real key presses on the client and checks
 * the server's effects, heat, chain counter, sounds and the synced client copy. All tests share
 * the fixture's game and Dev player. The BeforeEach therefore clears effects twice, resets the
 * cooldown, clears the active flag and makes sure combat mode is on, so every test starts the same
 * whatever the order. pressG holds an optional shift key around a G tap and then ticks once, so
 * each check after it sees the state one server tick later.
 */
package net.mcreator.cybercraft.procedures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.procedures.SandevistanFixture.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

/** Jobs 2 and 3 of the Sandevistan: G starts and ends the main ability, shift+G the boost (sub ability). */
class SandevistanAbilityTest {
	private static MobEffect boost() {
		return CybercraftModMobEffects.SANDEVISTAN_BOOST.get();
	}

	private static void tap(int key) {
		game.pressKey(key);
		game.releaseKey(key);
	}

	/** G as the player presses it, with a shift key held or not, then the tick that carries it to the server. */
	private static void pressG(int shiftKey) {
		// 0 means no shift key; any other value is a GLFW key code held down during the tap.
		if (shiftKey != 0)
			game.pressKey(shiftKey);
		tap(GLFW.GLFW_KEY_G);
		if (shiftKey != 0)
			game.releaseKey(shiftKey);
		game.tick();
	}

	private static void installImplant() {
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		// A result other than 1 fails here, before a test runs on without the implant.
		assertEquals(1, game.runCommand(player, "reaperdork:cyberware install", 2));
	}

	@BeforeEach
	void implantInstalledCombatModeOnAndCool() {
		// game is null only before the first test, so the login and install happen once for the
		// whole class.
		if (game == null) {
			loginDev();
			installImplant();
		}
		player.m_21219_();
		player.m_21219_(); // the main's end adds its after-effects
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		vars(player).SandevistanActiveON = false;
		// V toggles combat mode, so it is tapped only when the mode is off; tapping it every time
		// would switch it off whenever a test left it on.
		if (!vars(player).Combat_mode)
			tap(GLFW.GLFW_KEY_V);
		game.tick(2);
		assertTrue(vars(player).Combat_mode);
	}

	@Test
	void gStartsTheMainAbilityAndGAgainEndsIt() {
		int sounds = game.overworld.playedSounds.size();
		pressG(0);
		MobEffectInstance running = player.m_21124_(main());
		assertNotNull(running);
		assertEquals(230 - 1, running.m_19557_()); // applied for 230, then one tick of the player
		assertTrue(vars(player).SandevistanActiveON);
		// Starting the main plays exactly one sound and nothing else.
		assertEquals(List.of("reaperdork:sandevistan-main-sfx"), soundsSince(sounds));
		game.tick();
		// The client copy catches up one tick after the server.
		assertTrue(vars(game.localPlayer()).SandevistanActiveON);

		sounds = game.overworld.playedSounds.size();
		pressG(0);
		assertNull(player.m_21124_(main()));
		assertFalse(vars(player).SandevistanActiveON);
		assertTrue(soundsSince(sounds).contains("reaperdork:sandevistan-exit"));
		game.tick();
		assertFalse(vars(game.localPlayer()).SandevistanActiveON);
	}

	@Test
	void mainIsRefusedWithoutCombatModeWhileRecoveringOverheatedOrBoostedAndWithoutImplantExceptToEndIt() {
		tap(GLFW.GLFW_KEY_V); // combat mode off
		game.tick();
		pressG(0);
		assertFalse(player.m_21023_(main()));
		tap(GLFW.GLFW_KEY_V);
		game.tick();

		// Each refusal case sets one blocking state, presses G, then resets the cooldown so the
		// next case starts clear.
		vars(player).ImplantRecoveryTicks = 50;
		pressG(0);
		assertFalse(player.m_21023_(main()));
		game.runCommand(player, "reaperdork:cooldown reset", 2);

		vars(player).Overheated = true;
		vars(player).Overheat = 150;
		pressG(0);
		assertFalse(player.m_21023_(main()));
		game.runCommand(player, "reaperdork:cooldown reset", 2);

		pressG(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertTrue(player.m_21023_(boost()));
		pressG(0);
		assertFalse(player.m_21023_(main()));
		// Clearing the effects ends the boost, and the cooldown reset then drops the heat it cost.
		player.m_21219_();
		game.runCommand(player, "reaperdork:cooldown reset", 2);

		// Without the implant G does nothing, except end a main that is running.
		pressG(0);
		assertTrue(player.m_21023_(main()));
		// After removal, the first G still ends the running main, and the second shows that
		// nothing starts again.
		assertEquals(1, game.runCommand(player, "reaperdork:cyberware remove sandevistan", 2));
		pressG(0);
		assertFalse(player.m_21023_(main()));
		pressG(0);
		assertFalse(player.m_21023_(main()));
		// Put back for the tests that follow, because the fixture installs it only once.
		installImplant();
	}

	@Test
	void shiftGGivesTheBoostWithItsHeatChainAndRecoveryBar() {
		int sounds = game.overworld.playedSounds.size();
		pressG(GLFW.GLFW_KEY_LEFT_SHIFT);
		// The boost lasts 50 ticks, and the key's tick has already used one of them.
		assertEquals(50 - 1, player.m_21124_(boost()).m_19557_());
		assertFalse(player.m_21023_(main()));
		PlayerVariables v = vars(player);
		assertEquals(1, v.SubChain);
		// The first boost in a chain costs 40 heat but leaves the recovery bar full, and it sets
		// the same active flag that the main uses.
		assertEquals(40.0D, v.Overheat);
		assertEquals(100.0D, v.RecoveryBar);
		assertTrue(v.SandevistanActiveON);
		assertEquals(List.of("reaperdork:sandevistan_sfx"), soundsSince(sounds));
		game.tick();
		assertEquals(40.0D, vars(game.localPlayer()).Overheat);
		assertEquals(1, vars(game.localPlayer()).SubChain);
		game.tick(48);
		assertFalse(player.m_21023_(boost()));
		// 48 more ticks run the boost out, and its end clears the active flag.
		assertFalse(vars(player).SandevistanActiveON);
	}

	@Test
	void eachBoostInAChainCostsMoreHeatUpTo200() {
		// The costs of the first three boosts; the loop waits for each boost to end so that the
		// next press counts as a new link in the chain.
		double[] costs = {40, 60, 80};
		for (int i = 0; i < costs.length; i++) {
			double before = vars(player).Overheat;
			// Either shift key counts.
			pressG(i % 2 == 0 ? GLFW.GLFW_KEY_LEFT_SHIFT : GLFW.GLFW_KEY_RIGHT_SHIFT);
			assertEquals(i + 1, vars(player).SubChain);
			assertEquals(before + costs[i], vars(player).Overheat, 1e-9);
			while (player.m_21023_(boost()))
				game.tick();
		}
		// The fourth costs 120, the fifth and later 200; the sum never passes 200.
		vars(player).Overheat = 20;
		pressG(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertEquals(4, vars(player).SubChain);
		assertEquals(140.0D, vars(player).Overheat);
		while (player.m_21023_(boost()))
			game.tick();
		vars(player).Overheat = 1;
		pressG(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertEquals(5, vars(player).SubChain);
		assertEquals(200.0D, vars(player).Overheat);
		game.tick();
		// Overheated is set on the tick after heat reaches 200, not on the key press itself.
		assertTrue(vars(player).Overheated);
	}

	@Test
	void boostIsRefusedWhileOverheatedRecoveringOrWithMainOrBoostRunning() {
		vars(player).Overheated = true;
		vars(player).Overheat = 150;
		pressG(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertFalse(player.m_21023_(boost()));
		game.runCommand(player, "reaperdork:cooldown reset", 2);

		vars(player).ImplantRecoveryTicks = 50;
		pressG(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertFalse(player.m_21023_(boost()));
		game.runCommand(player, "reaperdork:cooldown reset", 2);

		pressG(0);
		// Shift+G while the main runs is refused and leaves the chain at 0.
		pressG(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertTrue(player.m_21023_(main()));
		assertFalse(player.m_21023_(boost()));
		assertEquals(0, vars(player).SubChain);
		pressG(0);
		player.m_21219_();
		game.runCommand(player, "reaperdork:cooldown reset", 2);

		pressG(GLFW.GLFW_KEY_RIGHT_SHIFT);
		double heat = vars(player).Overheat;
		// A second shift+G while the first boost still runs raises neither the chain nor the heat.
		pressG(GLFW.GLFW_KEY_RIGHT_SHIFT);
		assertEquals(1, vars(player).SubChain);
		assertEquals(heat, vars(player).Overheat);
	}
}
