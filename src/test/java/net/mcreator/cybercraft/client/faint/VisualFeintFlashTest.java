/*
 * Checks a feint's corner flash. A flash triggered outside combat mode draws nothing. A feint in
 * combat mode, made by a left click and then a double tap of A, draws the flash at the window's
 * width and fades it out within ten ticks.
 */
package net.mcreator.cybercraft.client.faint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import standin.IntegratedGame;

class VisualFeintFlashTest {
	private static final ResourceLocation FLASH = new ResourceLocation("reaperdork", "textures/screens/feint_corner_flash.png");

	private static List<GuiGraphics.Drawn> flashes(IntegratedGame game, float partialTick) {
		return game.renderFrame(partialTick).gui().drawn().stream().filter(d -> FLASH.equals(d.texture())).toList();
	}

	private static void tap(IntegratedGame game, int key) {
		game.pressKey(key);
		game.tick();
		game.releaseKey(key);
		game.tick();
	}

	/** A feint (a dash during a combo) takes the player's snapshot and starts the corner flash. */
	@Test
	void theFeintsCornerFlashFadesOverTenTicksAndShowsOnlyInCombatMode() {
		IntegratedGame game = TestGame.game();
		game.login("Dev");
		game.tick();
		FeintCombatOverlayFlashClient.trigger();
		assertTrue(flashes(game, 0.0F).isEmpty(), "not in combat mode");
		// Ten ticks let the earlier flash end, so the flash drawn later comes from the feint.
		game.tick(10);
		tap(game, GLFW.GLFW_KEY_V);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		tap(game, GLFW.GLFW_KEY_A);
		game.pressKey(GLFW.GLFW_KEY_A);
		game.tick();
		// No tick follows this release, so the frame below shows the flash one tick in.
		game.releaseKey(GLFW.GLFW_KEY_A);
		List<GuiGraphics.Drawn> full = flashes(game, 0.0F);
		assertEquals(1, full.size());
		assertEquals(game.client.m_91268_().m_85445_(), full.get(0).width());
		assertEquals(0.972F, full.get(0).shaderColor()[3], 1.0E-6F, "a tick into the flash");
		// Four more ticks bring the alpha to 0.5, and five after that remove the flash.
		game.tick(4);
		assertEquals(0.5F, flashes(game, 0.0F).get(0).shaderColor()[3], 1.0E-6F);
		game.tick(5);
		assertTrue(flashes(game, 0.0F).isEmpty());
	}
}
