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

	/**
	 * The feint's own snapshot (FeintSnapshotClient.captureLocal) can't be taken here: FeintSnapshotPlayer.copyFrom goes
	 * through the WalkAnimationStateAccessor mixin, not applied on the stand-in. The flash it starts afterwards runs.
	 */
	@Test
	void theCornerFlashFadesOverTenTicksAndShowsOnlyInCombatMode() {
		IntegratedGame game = TestGame.game();
		game.login("Dev");
		game.tick();
		FeintCombatOverlayFlashClient.trigger();
		assertTrue(flashes(game, 0.0F).isEmpty(), "not in combat mode");
		game.pressKey(GLFW.GLFW_KEY_V);
		game.tick();
		game.releaseKey(GLFW.GLFW_KEY_V);
		game.tick(); // two ticks into the flash
		FeintCombatOverlayFlashClient.trigger();
		List<GuiGraphics.Drawn> full = flashes(game, 0.0F);
		assertEquals(1, full.size());
		assertEquals(game.client.m_91268_().m_85445_(), full.get(0).width());
		assertEquals(1.0F, full.get(0).shaderColor()[3]);
		game.tick(5);
		assertEquals(0.5F, flashes(game, 0.0F).get(0).shaderColor()[3], 1.0E-6F);
		game.tick(5);
		assertTrue(flashes(game, 0.0F).isEmpty());
	}
}
