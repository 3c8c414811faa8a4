package net.mcreator.cybercraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import standin.IntegratedGame;

class CombatModeKeyTest {
	private static PlayerVariables vars(Player player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	@Test
	void pressingVTogglesCombatModeOnTheServerAndSyncsItBack() {
		IntegratedGame game = TestGame.game();
		ServerPlayer player = game.login("Dev");
		game.tick();
		game.pressKey(GLFW.GLFW_KEY_V);
		// The client runs the same action at once, before the server has the message.
		assertTrue(vars(game.localPlayer()).Combat_mode);
		assertFalse(vars(player).Combat_mode);
		vars(game.localPlayer()).Combat_mode = false; // so that only the server's sync can set it again
		game.tick();
		assertTrue(vars(player).Combat_mode);
		assertTrue(vars(game.localPlayer()).Combat_mode);
		// Only a change from up to down counts: a press while held, and the release, send nothing.
		game.pressKey(GLFW.GLFW_KEY_V);
		game.releaseKey(GLFW.GLFW_KEY_V);
		game.tick(2);
		assertTrue(vars(player).Combat_mode);
		assertTrue(vars(game.localPlayer()).Combat_mode);
		game.pressKey(GLFW.GLFW_KEY_V);
		game.tick(2);
		assertFalse(vars(player).Combat_mode);
		assertFalse(vars(game.localPlayer()).Combat_mode);
	}
}
