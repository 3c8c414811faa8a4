/*
 * Checks that a player's variables reach the client's own copy after login and again after
 * markSyncDirty. A highest-priority login listener writes Omen before the mod's login handler
 * runs. The client only sees 7 after a tick, so the send goes out on a tick after login and picks
 * up values set during the login event. markSyncDirty then makes the next tick carry the later
 * ProficiencyId change.
 */
package net.mcreator.cybercraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

class PlayerVariablesTest {
	private static PlayerVariables variables(Player player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	@Test
	void aPlayerWhoLogsInGetsItsVariablesSyncedToItsClient() {
		IntegratedGame game = TestGame.game();
		// Something on the server sets a value before the mod's login handler runs.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, PlayerEvent.PlayerLoggedInEvent.class,
				event -> variables(event.getEntity()).Omen = 7);
		ServerPlayer player = game.login("Dev");
		assertTrue(player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).isPresent());
		// The client copy holds the default 0 until a tick has passed.
		assertEquals(0, variables(game.localPlayer()).Omen);
		game.tick();
		assertEquals(7, variables(game.localPlayer()).Omen);

		variables(player).ProficiencyId = 3;
		variables(player).markSyncDirty();
		game.tick();
		assertEquals(3, variables(game.localPlayer()).ProficiencyId);
	}
}
