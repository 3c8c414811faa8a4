package net.mcreator.cybercraft.example;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import standin.IntegratedGame;

/**
 * Plays the host's part: loads the mod on the stand-in, starts the integrated game, logs one player in, runs some
 * ticks and prints what the mod did.
 */
public final class RunExample {
	private RunExample() {
	}

	public static void main(String[] args) {
		IntegratedGame game = IntegratedGame.start();
		System.out.println("Loaded " + game.loader.mod.getClass().getName() + " with " + game.loader.subscribers.size() + " event subscribers");
		for (Throwable error : game.loader.loadingErrors)
			System.out.println("Loading error: " + error);
		ServerPlayer player = game.login("Dev");
		game.tick(20);
		game.localPlayer().getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(variables -> {
			System.out.println("Client's player variables for " + player.m_7755_().getString() + ":");
			System.out.println("  " + variables.serializeNBT());
		});
		System.out.println("Server ticks run: " + game.server.tickCount);
	}
}
