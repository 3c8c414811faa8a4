package net.mcreator.cybercraft.client.afterimage;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import standin.IntegratedGame;

class AfterimageTrailTest {
	@Test
	void smoke() {
		IntegratedGame game = TestGame.game();
		ServerPlayer player = game.login("Dev");
		game.tick();
		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
		vars.InstalledCyberware.setStackInSlot(0, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		vars.markSyncDirty();
		game.tick();
		game.pressKey(GLFW.GLFW_KEY_V); game.tick(); game.releaseKey(GLFW.GLFW_KEY_V); game.tick();
		game.pressKey(GLFW.GLFW_KEY_G); game.tick(); game.releaseKey(GLFW.GLFW_KEY_G); game.tick(2);
		System.out.println("combat " + vars.Combat_mode + " server main " + player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()) + " main active client: " + game.localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()));
		game.pressKey(GLFW.GLFW_KEY_W);
		for (int i = 0; i < 10; i++) { game.tick(); System.out.println("pos " + game.localPlayer().m_20182_() + " snaps " + AfterimageManager.AFTERIMAGES.size()); }
		var frame = game.renderFrame(0.5F);
		System.out.println(frame.verticesByRenderType() + " uploads " + frame.uploads().size() + " ents " + frame.renderedEntities());
		var frame2 = game.renderFrame(0.5F);
		System.out.println(frame2.verticesByRenderType());
	}
}
