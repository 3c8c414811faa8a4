// Stand-in for Forge 47's ClientPlayerNetworkEvent (not the real game): the client player's connection events; LoggingOut when it leaves a world.
package net.minecraftforge.client.event;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
	private final MultiPlayerGameMode multiPlayerGameMode;
	private final LocalPlayer player;

	public ClientPlayerNetworkEvent(MultiPlayerGameMode multiPlayerGameMode, LocalPlayer player) {
		this.multiPlayerGameMode = multiPlayerGameMode;
		this.player = player;
	}

	public MultiPlayerGameMode getMultiPlayerGameMode() {
		return multiPlayerGameMode;
	}

	public LocalPlayer getPlayer() {
		return player;
	}

	/** The client leaves its world (its player and game mode may be null). */
	public static class LoggingOut extends ClientPlayerNetworkEvent {
		public LoggingOut(MultiPlayerGameMode multiPlayerGameMode, LocalPlayer player) {
			super(multiPlayerGameMode, player);
		}
	}
}
