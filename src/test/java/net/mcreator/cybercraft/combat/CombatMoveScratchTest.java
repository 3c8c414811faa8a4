package net.mcreator.cybercraft.combat;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

class CombatMoveScratchTest {
	@Test
	void scratch() {
		IntegratedGame game = TestGame.game();
		ServerPlayer player = game.login("Dev");
		game.tick(3);
		var vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
		vars.Combat_mode = true;
		vars.markSyncDirty();
		game.tick(3);
		var opts = Minecraft.m_91087_().f_91066_;
		System.out.println("start " + player.m_20182_() + " ground " + player.m_20096_() + " local ground " + game.localPlayer().m_20096_() + " stamina " + vars.Stamina);
		opts.f_92086_.m_7249_(true); game.tick(); opts.f_92086_.m_7249_(false); game.tick(2);
		opts.f_92086_.m_7249_(true); game.tick();
		for (int i = 0; i < 14; i++) {
			System.out.println(i + " srv " + player.m_20182_() + " v " + player.m_20184_() + " cli " + game.localPlayer().m_20182_() + " stamina " + vars.Stamina);
			game.tick();
		}
		opts.f_92086_.m_7249_(false);
	}
}
