/*
 * Checks the camera side of a side dash. In combat mode a double tap of D starts an ordinary dash
 * and its camera clip. The field of view then rises above 70 and, after the clip, eases back. The
 * easing is read across real time, with sleeps and no ticks between frames, so it depends on the
 * clock rather than on ticks.
 */
package net.mcreator.cybercraft.client.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.animation.CombatDashInput;
import standin.IntegratedGame;

class VisualCombatCameraTest {
	private static void press(IntegratedGame game, int key) {
		game.pressKey(key);
		game.tick();
		game.releaseKey(key);
		game.tick();
	}

	@Test
	void aSideDashPlaysItsCameraClipAndEasesTheFieldOfViewOutAndBack() throws InterruptedException {
		IntegratedGame game = TestGame.game();
		game.login("Dev");
		game.tick(2);
		press(game, GLFW.GLFW_KEY_V);
		assertEquals(70.0D, game.renderFrame(0.0F).fov());
		press(game, GLFW.GLFW_KEY_D);
		press(game, GLFW.GLFW_KEY_D);
		assertTrue(CombatDashInput.isOrdinaryDashActive(game.localPlayer()));
		assertTrue(MeleeCameraAnimationClient.isActive(), "dash_right plays");
		double previous = game.renderFrame(0.5F).fov();
		// 20 ms pass between two frames with no tick in between, enough for the eased value to
		// grow.
		Thread.sleep(20);
		double peak = game.renderFrame(0.5F).fov();
		assertTrue(peak > previous && peak > 70.0D, "the FOV eases out while dashing: " + peak);
		while (CombatDashInput.isOrdinaryDashActive(game.localPlayer()))
			game.tick();
		game.renderFrame(0.0F);
		// 600 ms outlasts the half-second clip, so the next frame shows the FOV on its way back.
		Thread.sleep(600);
		double after = game.renderFrame(0.0F).fov();
		assertFalse(MeleeCameraAnimationClient.isActive(), "the half-second clip has ended");
		assertTrue(after < peak && after >= 70.0D, "the FOV eases back: " + after);
	}
}
