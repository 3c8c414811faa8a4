// Stand-in for Minecraft 1.20.1's ClientboundContainerClosePacket (not the real game): the server closed the menu with this container id.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundContainerClosePacket implements Packet<Object> {
	private final int containerId;

	public ClientboundContainerClosePacket(int containerId) {
		this.containerId = containerId;
	}

	@Override
	public void m_5779_(FriendlyByteBuf buffer) { // write
		buffer.writeByte(this.containerId);
	}

	/** Stand-in accessor for the host's client (the mod never reads it). */
	public int getContainerId() {
		return this.containerId;
	}
}
