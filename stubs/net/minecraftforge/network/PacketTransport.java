// Stand-in for Forge 47's connection layer (not the real game): how encoded channel messages reach the other side (no such Forge interface; the host sets one with SimpleChannel.setTransport).
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.simple.SimpleChannel;

public interface PacketTransport {
	/**
	 * Carries payload (discriminator byte, then the encoded message) from the server to the clients target names; each
	 * receiving side calls channel.receive(copy of payload, new NetworkEvent.Context(PLAY_TO_CLIENT, null)).
	 */
	void sendToClients(SimpleChannel channel, PacketDistributor.PacketTarget target, FriendlyByteBuf payload);

	/** Carries payload from the client to the server, which calls channel.receive(payload, new NetworkEvent.Context(PLAY_TO_SERVER, sender)). */
	void sendToServer(SimpleChannel channel, FriendlyByteBuf payload);
}
