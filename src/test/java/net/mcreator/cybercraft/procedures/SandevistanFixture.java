package net.mcreator.cybercraft.procedures;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.IntegratedGame;

/** What the Sandevistan tests share: Dev (the client's player) and the implant it installs. */
final class SandevistanFixture {
	static IntegratedGame game;
	static ServerPlayer player;

	private SandevistanFixture() {
	}

	/** Dev logged in, and one tick for the client to catch up. */
	static void loginDev() {
		game = TestGame.game();
		player = game.login("Dev");
		game.tick();
	}

	/** Installs the Sandevistan implant from Dev's main hand, then V switches combat mode on (the next tick carries it). */
	static void installImplantAndPressV() {
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		game.runCommand(player, "reaperdork:cyberware install", 2);
		game.pressKey(GLFW.GLFW_KEY_V);
		game.releaseKey(GLFW.GLFW_KEY_V);
	}

	static PlayerVariables vars(Player p) {
		return p.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	static MobEffect main() {
		return CybercraftModMobEffects.SANDEVISTAN_MAIN.get();
	}

	static List<String> soundsSince(int from) {
		List<Level.PlayedSound> sounds = game.overworld.playedSounds;
		return sounds.subList(from, sounds.size()).stream().map(s -> s.sound().m_11660_().toString()).toList();
	}
}
