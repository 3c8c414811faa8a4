package net.mcreator.cybercraft.procedures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.procedures.SandevistanFixture.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Job 4: the heat each tick (PlayerTickProcedure) while the main ability runs, the overheat and its penalty, cooling and recovery. */
class HeatTickTest {
	private static void pressG() {
		game.pressKey(GLFW.GLFW_KEY_G);
		game.releaseKey(GLFW.GLFW_KEY_G);
		game.tick();
	}

	private static void assertEffect(MobEffect effect, int amplifier, int duration) {
		MobEffectInstance instance = player.m_21124_(effect);
		assertEquals(amplifier + "/" + duration, instance == null ? "none" : instance.m_19564_() + "/" + instance.m_19557_());
	}

	@BeforeEach
	void implantInstalledCombatModeOnAndCool() {
		if (game == null) {
			loginDev();
			TestGame.installImplantAndPressV(player);
		}
		player.m_21219_();
		player.m_21219_(); // the main's end adds its after-effects
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		game.tick(2);
	}

	@Test
	void mainHeatsOneATickUntilOverheatThenPenaltyCoolingAndRecovery() {
		pressG();
		for (int tick = 1; tick < 200; tick++) {
			assertEquals(tick, vars(player).Overheat);
			assertEquals(100.0D, vars(player).RecoveryBar);
			game.tick();
		}
		// The 200th tick: overheated, the main ends (its after-effects) and the penalty comes on top.
		PlayerVariables v = vars(player);
		assertEquals(200.0D, v.Overheat);
		assertTrue(v.Overheated);
		assertFalse(v.SandevistanActiveON);
		assertTrue(v.Blink);
		assertFalse(player.m_21023_(main()));
		assertEffect(MobEffects.f_19613_, 1, 100);
		assertEffect(MobEffects.f_19604_, 1, 180);
		assertEffect(MobEffects.f_19597_, 2, 40); // the main's end: Slowness III over the penalty's Slowness II
		game.tick(40);
		assertEffect(MobEffects.f_19597_, 1, 60); // Slowness II takes over for the rest of its 100 ticks
		assertEquals(200.0D - 40 * 0.25D, vars(player).Overheat); // from 180 and up it cools by tier 3
		game.tick();
		assertTrue(vars(game.localPlayer()).Overheated);

		int sounds = game.overworld.playedSounds.size();
		game.tick(759);
		assertEquals(0.0D, vars(player).Overheat);
		assertFalse(vars(player).Overheated);
		assertEquals(List.of(SoundEvents.f_11937_.m_11660_().toString(), SoundEvents.f_11686_.m_11660_().toString()), soundsSince(sounds));
		// Recovery starts at 100 on the tick the heat reaches 0 and counts down that same tick.
		assertEquals(99, vars(player).ImplantRecoveryTicks);
		assertEquals(99.0D, vars(player).RecoveryBar);
		game.tick(50);
		assertEquals(49.0D, vars(player).RecoveryBar);
		game.tick(49);
		assertEquals(0, vars(player).ImplantRecoveryTicks);
		assertEquals(0.0D, vars(player).RecoveryBar);
		pressG();
		assertTrue(player.m_21023_(main()));
	}

	@Test
	void mainTopsItselfUpPastIts230TicksWhileItRuns() {
		pressG();
		game.tick(150);
		game.runCommand(player, "reaperdork:cooldown reset", 2); // an operator clears the heat
		game.tick(120);
		MobEffectInstance running = player.m_21124_(main());
		assertTrue(running != null && running.m_19557_() <= 39, String.valueOf(running));
		assertEquals(120.0D, vars(player).Overheat);
		pressG();
		assertNull(player.m_21124_(main()));
	}

	@Test
	void coolingRateIsFixedByTheHeatWhenCoolingStarts() {
		double[][] heatAndRate = {{99, 0.7}, {100, 0.5}, {150, 0.35}, {180, 0.25}};
		for (double[] pair : heatAndRate) {
			game.runCommand(player, "reaperdork:cooldown reset", 2);
			vars(player).Overheat = pair[0];
			game.tick();
			assertEquals(pair[0] - pair[1], vars(player).Overheat, 1e-9, "from " + pair[0]);
		}
		// Tier 3, fixed at 180, still cools by 0.25 far below 180.
		game.tick(200);
		assertEquals(180 - 201 * 0.25D, vars(player).Overheat, 1e-9);
		assertEquals(3, vars(player).CoolingTier);
	}
}
