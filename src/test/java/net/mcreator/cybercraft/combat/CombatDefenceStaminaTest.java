/*
 * Tests the combat stamina gauge: a dash's cost, doubled in water; overdrawing, which ends in
 * exhaustion; the regeneration delay, rate and food scaling; the pause during a slide;
 * exhaustion's effect on sprinting and attacks; and the client's bottom stamina line. Each test
 * starts with full food, full stamina, no exhaustion and combat mode on, and it sets the gauge
 * through setStamina, which marks the variables for sync. Tests that change the world or spawn a
 * mob undo it before they finish.
 */
package net.mcreator.cybercraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.combat.CombatDefenceFixture.*;

import java.util.List;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.DashPacket;
import net.mcreator.cybercraft.network.SlidePacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The combat stamina gauge: spending, exhaustion, regeneration and the client's stamina line. */
class CombatDefenceStaminaTest {
	@BeforeAll
	static void login() {
		loginDev();
	}

	@BeforeEach
	void ready() {
		game.tick(90);
		// The food value is reset to 20, because regeneration scales with it.
		player.m_36324_().m_38705_(20);
		setStamina(100.0D, false);
		vars().Combat_mode = true;
		vars().markSyncDirty();
		game.tick(2);
	}

	private static void setStamina(double stamina, boolean exhausted) {
		vars().Stamina = stamina;
		vars().StaminaExhausted = exhausted;
		// The regeneration delay is zeroed, so the set value starts regenerating at once unless a
		// test says otherwise.
		vars().StaminaRegenDelayTicks = 0;
		vars().markSyncDirty();
	}

	private static void doubleTapA() {
		// Tapping A twice is the dash input.
		for (int i = 0; i < 2; i++) {
			game.pressKey(GLFW.GLFW_KEY_A);
			game.tick();
			game.releaseKey(GLFW.GLFW_KEY_A);
			game.tick();
		}
	}

	@Test
	void aDashCostsDoubleInWaterAndOverdrawingLeavesZeroAndExhaustion() {
		BlockPos feet = player.m_20183_();
		// The blocks at foot level are filled in a 7 × 7 square around the player, so the dash is
		// made in water.
		for (int dx = -3; dx <= 3; dx++)
			for (int dz = -3; dz <= 3; dz++)
				game.overworld.blocks.put(feet.m_7918_(dx, 0, dz), Blocks.f_49990_.m_49966_());
		try {
			game.tick(3);
			doubleTapA();
			game.tick();
			// A dash costs 10 (see the regeneration test); doubled in water it takes 100 to 80.
			assertEquals(80.0D, vars().Stamina, 1.0E-6);
			game.tick(12);
			// With 15 left, the 20 a water dash costs overdraws the gauge.
			setStamina(15.0D, false);
			game.tick(2);
			doubleTapA();
			game.tick();
			// Left at 0, then two ticks of the exhausted rate.
			assertEquals(2 * CombatStaminaRuntime.EXHAUSTION_REGEN_PER_TICK, vars().Stamina, 1.0E-6);
			assertTrue(vars().StaminaExhausted);
			assertFalse(player.m_20142_());
		} finally {
			// The finally block removes the blocks even when an assert fails.
			for (int dx = -3; dx <= 3; dx++)
				for (int dz = -3; dz <= 3; dz++)
					game.overworld.blocks.remove(feet.m_7918_(dx, 0, dz));
		}
	}

	@Test
	void anExhaustedPlayerHoldingSprintAndForwardStopsSprinting() {
		// Combat mode is off, so the keys act as plain sprint and movement.
		vars().Combat_mode = false;
		vars().markSyncDirty();
		game.pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game.pressKey(GLFW.GLFW_KEY_W);
		game.tick(3);
		boolean sprintingRested = game.localPlayer().m_20142_();
		setStamina(0.0D, true);
		game.tick(3);
		boolean sprintingExhausted = game.localPlayer().m_20142_();
		game.releaseKey(GLFW.GLFW_KEY_W);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		assertTrue(sprintingRested);
		assertFalse(sprintingExhausted);
	}

	@Test
	void anExhaustedPlayersAttackIsCancelled() {
		vars().Combat_mode = false;
		vars().markSyncDirty();
		Zombie zombie = new Zombie(EntityType.f_20501_, game.overworld);
		zombie.m_6034_(player.m_20185_(), 0.0D, player.m_20189_() + 1.5D);
		game.overworld.m_7967_(zombie);
		game.localPlayer().m_146922_(0.0F);
		game.localPlayer().m_146926_(20.0F);
		// The player is exhausted before clicking, so the click on the zombie 1.5 ahead must do
		// nothing.
		setStamina(0.0D, true);
		game.tick(3);
		float health = zombie.m_21223_();
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(2);
		assertEquals(health, zombie.m_21223_(), "exhausted");
		// Refilled and given 30 ticks before the second click, which must land.
		setStamina(100.0D, false);
		game.tick(30);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(2);
		assertTrue(zombie.m_21223_() < health);
		// The zombie is removed so that later tests do not meet it.
		zombie.m_146870_();
		game.tick();
	}

	@Test
	void staminaRegeneratesAfterThirtyTicksAtTheHungerRatePausedDuringASlide() {
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.LEFT, false));
		game.tick(2);
		// The dash takes 10.
		assertEquals(90.0D, vars().Stamina, 1.0E-6);
		game.tick(28);
		// Two ticks plus 28 is 30 ticks with no regeneration, which is the delay.
		assertEquals(90.0D, vars().Stamina, 1.0E-6);
		game.tick(10);
		// The rate is measured over the next 10 ticks at full food.
		double fullFoodRate = (vars().Stamina - 90.0D) / 10;
		assertEquals(CombatStaminaRuntime.REGEN_PER_TICK, fullFoodRate, 1.0E-6);
		player.m_36324_().m_38705_(10);
		setStamina(50.0D, false);
		double before = vars().Stamina;
		game.tick(10);
		// At food 10, the gain over 10 ticks is 10 × rate × HUNGER_REGEN_MEDIUM.
		assertEquals(10 * fullFoodRate * CombatStaminaRuntime.HUNGER_REGEN_MEDIUM, vars().Stamina - before, 1.0E-6);

		// A slide keeps the gauge where it is until it ends.
		before = vars().Stamina;
		ReaperDork.PACKET_HANDLER.sendToServer(new SlidePacket(SlidePacket.Direction.LEFT, false));
		game.tick(30);
		assertEquals(before, vars().Stamina, 1.0E-6);
		game.tick(30);
		assertTrue(vars().Stamina > before);

		// Exhausted, the gauge refills slowly and exhaustion ends at 25.
		player.m_36324_().m_38705_(20);
		setStamina(0.0D, true);
		// After 100 ticks the gauge is still below 25 and the player still exhausted; 30 more
		// ticks take it past 25.
		game.tick(100);
		assertTrue(vars().StaminaExhausted);
		assertTrue(vars().Stamina < 25.0D);
		game.tick(30);
		assertFalse(vars().StaminaExhausted);
	}

	@Test
	void theStaminaLineShowsTheClientsGaugeAndTurnsRedWhenExhausted() {
		// The line is read only after a tick has synced the gauge to the client.
		assertTrue(bottomLine().isEmpty(), "a full gauge draws nothing");
		setStamina(50.0D, false);
		// A long regeneration delay keeps the gauge at 50 while the frame is drawn.
		vars().StaminaRegenDelayTicks = 1000;
		game.tick(2);
		List<GuiGraphics.Drawn> line = bottomLine();
		int width = game.client.m_91268_().m_85445_();
		assertEquals(1, line.size());
		// Half a gauge draws a line half the window wide.
		assertEquals(Math.round(width * 0.5D), line.get(0).width());
		// Yellow while rested.
		assertEquals(0xFFFFD21F, line.get(0).color());
		setStamina(0.0D, true);
		game.tick(2);
		line = bottomLine();
		// The red line keeps at least one pixel while the exhausted gauge refills.
		double clientStamina = game.localPlayer().getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new).Stamina;
		assertEquals(Math.max(1L, Math.round(width * clientStamina / 100.0D)), line.get(0).width());
		// Red while exhausted.
		assertEquals(0xFFFF3030, line.get(0).color());
	}

	private static List<GuiGraphics.Drawn> bottomLine() {
		// The stamina line is the 2-pixel-high fill at the window's bottom edge.
		int height = game.client.m_91268_().m_85446_();
		return game.renderFrame(0.0F).gui().drawn().stream()
				.filter(d -> d.kind().equals("fill") && d.y() == height - 2 && d.height() == 2).toList();
	}
}
