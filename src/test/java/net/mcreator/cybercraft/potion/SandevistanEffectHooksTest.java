/*
 * Checks what the boost and main Sandevistan effects do on each tick and when they end, using one
 * player for the whole class, placed at a fixed spot and given the implant and combat mode once.
 * pressG taps G, with left shift held around it if asked, then ticks once so the key reaches the
 * server. effect formats an effect as amplifier/duration, or none, so one string check covers both
 * values. Each test resets the cooldown first, so heat left over from the other test cannot refuse
 * the key.
 */
package net.mcreator.cybercraft.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import standin.IntegratedGame;

/** Job 5: the Sandevistan effects' own tick and end hooks (SandevistanBoostMobEffect, SandevistanMainMobEffect). */
class SandevistanEffectHooksTest {
	private static IntegratedGame game;
	private static ServerPlayer player;

	private static PlayerVariables vars() {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	private static void pressG(boolean shift) {
		if (shift)
			game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.pressKey(GLFW.GLFW_KEY_G);
		game.releaseKey(GLFW.GLFW_KEY_G);
		if (shift)
			game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick();
	}

	private static String effect(MobEffect effect) {
		MobEffectInstance instance = player.m_21124_(effect);
		return instance == null ? "none" : instance.m_19564_() + "/" + instance.m_19557_();
	}

	@BeforeAll
	static void implantInstalledAndCombatModeOn() {
		game = TestGame.game();
		player = game.login("Dev");
		// 3.6 and -2.2 make the rounding visible: LastX comes out as 4 and LastZ as -2.
		player.m_6034_(3.6D, 0.0D, -2.2D);
		game.tick();
		TestGame.installImplantAndPressV(player);
		game.tick();
	}

	@Test
	void boostKeepsHasteIIIWhileItRunsAndTakesItAwayWhenItEnds() {
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		pressG(true);
		// pressG's tick plus these 48 loop ticks take the 50-tick boost to its last tick, and the
		// one extra tick after the loop ends it.
		for (int i = 0; i < 48; i++) {
			assertTrue(player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()));
			// Renewed to 50 every tick of the boost (it may already have ticked once since).
			assertTrue(effect(MobEffects.f_19598_).matches("2/(50|49)"), effect(MobEffects.f_19598_));
			assertEquals(4, vars().LastX); // the position, rounded to whole blocks
			assertEquals(-2, vars().LastZ);
			game.tick();
		}
		game.tick();
		assertFalse(player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()));
		assertEquals("none", effect(MobEffects.f_19598_));
		assertFalse(vars().SandevistanActiveON);
		// The boost's end clears the active flag and sets Blink in the same step.
		assertTrue(vars().Blink);
	}

	@Test
	void mainsEndGivesSlownessHungerAndMiningFatigueAndClearsTheActiveFlag() {
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		pressG(false);
		// Ten ticks of the running main give its tick hook time to record the rounded position.
		game.tick(10);
		assertEquals(4, vars().LastX);
		// The second G ends the main through the key path.
		pressG(false);
		assertFalse(player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()));
		// Applied for 40 when the main ended at the start of this tick, then ticked once.
		assertEquals("2/39", effect(MobEffects.f_19597_));
		assertEquals("4/39", effect(MobEffects.f_19612_));
		assertEquals("2/39", effect(MobEffects.f_19599_));
		assertFalse(vars().SandevistanActiveON);

		// The same end runs when the effect is taken away by other means than the key.
		player.m_21219_();
		vars().SandevistanActiveON = true;
		// Applied for 230 at amplifier 0 and then removed directly, so the end hook runs without a
		// tick in between; Slowness therefore shows its full 40 rather than 39.
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 230, 0, false, false));
		player.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		assertEquals("2/40", effect(MobEffects.f_19597_));
		assertFalse(vars().SandevistanActiveON);
	}
}
