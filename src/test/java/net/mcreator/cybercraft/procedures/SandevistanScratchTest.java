package net.mcreator.cybercraft.procedures;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import standin.IntegratedGame;

class SandevistanScratchTest {
	private static PlayerVariables vars(Player player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}
	static double before;

	@Test
	void scratch() {
		IntegratedGame game = TestGame.game();
		ServerPlayer player = game.login("Dev");
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, TickEvent.PlayerTickEvent.class, e -> {
			if (e.phase == TickEvent.Phase.END && e.player == game.localPlayer()) before = e.player.m_20184_().f_82480_;
		});
		game.tick();
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		System.out.println("cmd=" + game.runCommand(player, "reaperdork:cyberware install", 2));
		game.pressKey(GLFW.GLFW_KEY_V); game.releaseKey(GLFW.GLFW_KEY_V);
		game.tick(2);
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.pressKey(GLFW.GLFW_KEY_G); game.releaseKey(GLFW.GLFW_KEY_G);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick(3);
		game.pressKey(GLFW.GLFW_KEY_SPACE);
		for (int i = 0; i < 8; i++) {
			game.tick();
			System.out.println(i + " boost=" + game.localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()) + " before=" + before + " y=" + game.localPlayer().m_20186_() + " vy=" + game.localPlayer().m_20184_().f_82480_ + " ground=" + game.localPlayer().m_20096_());
		}
		game.releaseKey(GLFW.GLFW_KEY_SPACE);
		player.m_6034_(0.5, 30, 0.5);
		for (int i = 0; i < 30; i++) {
			game.tick();
			System.out.println(i + " boost=" + game.localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()) + " before=" + before + " y=" + game.localPlayer().m_20186_() + " vy=" + game.localPlayer().m_20184_().f_82480_ + " ground=" + game.localPlayer().m_20096_());
		}
	}
}
