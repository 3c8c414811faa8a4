// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode (not the real game): records the container-button clicks and item releases the client asks the server for.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
	public final List<int[]> containerButtonClicks = new ArrayList<>();
	public final List<Player> releasedItemUsers = new ArrayList<>();

	public void m_105208_(int containerId, int buttonId) { // handleInventoryButtonClick
		this.containerButtonClicks.add(new int[] { containerId, buttonId });
	}

	public void m_105277_(Player player) { // releaseUsingItem
		this.releasedItemUsers.add(player);
	}
}
