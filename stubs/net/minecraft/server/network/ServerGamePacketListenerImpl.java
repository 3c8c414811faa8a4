// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (not the real game): a server player's connection; it keeps every packet and system message it is sent, and hands packets to the host's client when one listens.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public ServerPlayer f_9743_; // player
	private final MinecraftServer server;
	private final List<Packet<?>> sent = new ArrayList<>();
	private final List<Component> systemMessages = new ArrayList<>();
	private final List<Component> actionBarMessages = new ArrayList<>();
	private final List<Object> channelMessages = new ArrayList<>();
	private Consumer<Packet<?>> receiver;

	/**
	 * The real constructor also takes the network connection; the stand-in has none.
	 */
	public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.f_9743_ = player;
		player.f_8906_ = this;
	}

	public void m_9829_(Packet<?> packet) { // send
		this.sent.add(packet);
		if (this.receiver != null)
			this.receiver.accept(packet);
	}

	/**
	 * Moves the player to the position and rotation (the game also tells the client, which the host mirrors).
	 */
	public void m_9774_(double x, double y, double z, float yRot, float xRot) { // teleport
		this.f_9743_.m_7678_(x, y, z, yRot, xRot);
	}

	/**
	 * Stand-in: every packet sent on this connection, oldest first.
	 */
	public List<Packet<?>> standInSent() {
		return Collections.unmodifiableList(this.sent);
	}

	/**
	 * Stand-in: every system (chat) message the player was sent, oldest first.
	 */
	public List<Component> standInSystemMessages() {
		return Collections.unmodifiableList(this.systemMessages);
	}

	/**
	 * Stand-in: every message shown above the player's hotbar, oldest first.
	 */
	public List<Component> standInActionBarMessages() {
		return Collections.unmodifiableList(this.actionBarMessages);
	}

	/**
	 * Stand-in: called by ServerPlayer for each message it is sent, to the chat or (overlay) the action bar.
	 */
	public void standInRecordSystemMessage(Component message, boolean overlay) {
		(overlay ? this.actionBarMessages : this.systemMessages).add(message);
	}

	/**
	 * Stand-in: the host's client for this player, which gets each packet as it is sent; null for a player without a
	 * client of its own.
	 */
	public void standInSetReceiver(Consumer<Packet<?>> receiver) {
		this.receiver = receiver;
	}

	/**
	 * Stand-in: every mod channel message this player was sent while it had no client of its own, decoded, oldest first.
	 */
	public List<Object> standInChannelMessages() {
		return Collections.unmodifiableList(this.channelMessages);
	}

	/**
	 * Stand-in: called by the host for each channel message sent to a player without a client.
	 */
	public void standInRecordChannelMessage(Object message) {
		this.channelMessages.add(message);
	}
}
