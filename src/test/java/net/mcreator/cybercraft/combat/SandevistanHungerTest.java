/*
 * Tests that food level and saturation stay frozen while the Sandevistan main effect is active.
 * Both tests share one player, logged in once, with the implant installed and combat mode on. A
 * listener registered once takes 3 food points from that player on every living tick, but only
 * while the static `starve` flag is set, which gives a loss in the middle of a tick that the
 * runtime has to undo. G toggles the Sandevistan; each test first resets cooldowns so the toggle
 * is accepted.
 */
package net.mcreator.cybercraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import standin.IntegratedGame;

/** Job 6: hunger stands still while the Sandevistan is active (SandevistanHungerRuntime). */
class SandevistanHungerTest {
	private static IntegratedGame game;
	private static ServerPlayer player;
	/**
	 * Turns the listener's food drain on and off; only the second test sets it, and that test
	 * clears it again.
	 */
	private static boolean starve;

	private static void pressG() {
		game.pressKey(GLFW.GLFW_KEY_G);
		game.releaseKey(GLFW.GLFW_KEY_G);
		game.tick();
	}

	@BeforeAll
	static void implantInstalledAndCombatModeOn() {
		game = TestGame.game();
		player = game.login("Dev");
		game.tick();
		TestGame.installImplantAndPressV(player);
		game.tick();
		// Something in the middle of the player's tick that costs food.
		MinecraftForge.EVENT_BUS.addListener((LivingEvent.LivingTickEvent event) -> {
			if (starve && event.getEntity() == player)
				player.m_36324_().m_38705_(player.m_36324_().m_38702_() - 3);
		});
	}

	@Test
	void hungerCostsNothingWhileTheSandevistanRuns() {
		// Clears the flag in case the other test ran first and failed before turning it off.
		starve = false;
		player.m_21219_();
		FoodData food = player.m_36324_();
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		pressG();
		assertTrue(player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()));
		// Hunger L: 0.25 exhaustion a tick; each time it passes 4 a point of saturation goes.
		player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 1000, 49));
		// At 0.25 exhaustion a tick, 64 ticks add 16, which is enough to cross 4 several times,
		// yet food and saturation do not move while the effect is active.
		game.tick(64);
		assertEquals(20, food.m_38702_());
		assertEquals(5.0F, food.m_38722_());

		// The second press ends the Sandevistan, and hunger then drains saturation normally,
		// leaving 2.
		pressG();
		game.tick(63);
		assertEquals(20, food.m_38702_());
		assertEquals(5.0F - 3, food.m_38722_()); // passed 4 after 17, 33 and 49 ticks
		player.m_21195_(MobEffects.f_19612_);
	}

	@Test
	void aLossWithinATickIsUndoneOnlyWhileActive() {
		FoodData food = player.m_36324_();
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		// Starts below the maximum of 20 so that any loss, or any undoing of one, shows up in the
		// level.
		food.m_38705_(18);
		pressG();
		starve = true;
		// Five ticks, each with a 3-point loss, still leave the level at 18 while the effect runs.
		game.tick(5);
		assertEquals(18, food.m_38702_());
		pressG();
		starve = false;
		assertEquals(15, food.m_38702_()); // the tick the main ended in
		// Restores full food for the shared player.
		food.m_38705_(20);
	}
}
