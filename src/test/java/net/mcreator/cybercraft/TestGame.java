package net.mcreator.cybercraft;

import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import standin.IntegratedGame;

/**
 * The tests' one way into the game: the mod loaded and the integrated game started once per test JVM (the mod's
 * registries are static, as in the game), as the example starts it.
 */
public final class TestGame {
	private static IntegratedGame game;

	private TestGame() {
	}

	public static synchronized IntegratedGame game() {
		if (game == null)
			game = IntegratedGame.start();
		return game;
	}

	/** The message as the sender's client would send it on the channel: encoded, decoded and handled on the server. */
	public static void fromClientOf(SimpleChannel channel, ServerPlayer sender, Object message) {
		channel.receive(channel.encode(message), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
	}

	/** Installs the Sandevistan implant from the client's player's main hand, then V switches combat mode on where it is off (the next tick carries it). */
	public static void installImplantAndPressV(ServerPlayer player) {
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		game().runCommand(player, "reaperdork:cyberware install", 2);
		if (player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new).Combat_mode)
			return;
		game().pressKey(GLFW.GLFW_KEY_V);
		game().releaseKey(GLFW.GLFW_KEY_V);
	}
}
