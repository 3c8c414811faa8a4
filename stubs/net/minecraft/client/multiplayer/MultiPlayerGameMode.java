// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode (not the real game): records the container-button clicks the client asks the server for, and hands container clicks and closes and item releases to the host's server side.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
	public final List<int[]> containerButtonClicks = new ArrayList<>();

	/** Stand-in: where the client's container and item-release packets go (the host's server side); none when not set. */
	public interface ServerSide {
		void containerButtonClick(int containerId, int buttonId);

		void containerClick(int containerId, int slotId, int button, ClickType clickType);

		void containerClose(int containerId);

		void releaseUsingItem();
	}

	private ServerSide server;

	/** Stand-in: the host's server side, which gets the container packets this client sends. */
	public void standInSetServer(ServerSide server) {
		this.server = server;
	}

	/** Stand-in: tells the server the client closed the menu (the game's LocalPlayer sends this itself). */
	public void standInSendContainerClose(int containerId) {
		if (this.server != null)
			this.server.containerClose(containerId);
	}

	public void m_105208_(int containerId, int buttonId) { // handleInventoryButtonClick
		this.containerButtonClicks.add(new int[] { containerId, buttonId });
		if (this.server != null)
			this.server.containerButtonClick(containerId, buttonId);
	}

	/** The click happens on the client's menu at once and is sent to the server, which does it on its own menu. */
	public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) { // handleInventoryMouseClick
		if (containerId != player.f_36096_.f_38840_)
			return;
		player.f_36096_.m_150399_(slotId, button, clickType, player);
		if (this.server != null)
			this.server.containerClick(containerId, slotId, button, clickType);
	}

	/** Letting go of the use button: the release goes to the server (which releases its player's use), and the client's player releases its own. */
	public void m_105277_(Player player) { // releaseUsingItem
		if (this.server != null)
			this.server.releaseUsingItem();
		player.m_21253_();
	}
}
