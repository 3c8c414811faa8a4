// Stand-in for Forge 47's SimpleChannel (not the real game): messages registered by index; send encodes to a FriendlyByteBuf and hands it to the PacketTransport (or records it when none is set), receive decodes and runs the handler.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.PacketTransport;

public class SimpleChannel {
	private static PacketTransport transport;

	/** One message sent while no transport was set: the message object and its encoded payload. */
	public record SentMessage(NetworkDirection direction, PacketDistributor.PacketTarget target, Object message, FriendlyByteBuf payload) {
	}

	private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
			BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
	}

	private final ResourceLocation name;
	private final Supplier<String> networkProtocolVersion;
	private final Predicate<String> clientAcceptedVersions;
	private final Predicate<String> serverAcceptedVersions;
	private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
	private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
	private final List<SentMessage> sent = new ArrayList<>();

	public SimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
			Predicate<String> serverAcceptedVersions) {
		this.name = name;
		this.networkProtocolVersion = networkProtocolVersion;
		this.clientAcceptedVersions = clientAcceptedVersions;
		this.serverAcceptedVersions = serverAcceptedVersions;
	}

	/** Host side: where sent messages go; null records them on the channel instead. */
	public static void setTransport(PacketTransport value) {
		transport = value;
	}

	public static PacketTransport getTransport() {
		return transport;
	}

	public ResourceLocation getName() {
		return name;
	}

	public String getNetworkProtocolVersion() {
		return networkProtocolVersion.get();
	}

	/** Whether a client reporting this version may connect to this (server) side. */
	public boolean acceptsClientVersion(String version) {
		return serverAcceptedVersions.test(version);
	}

	/** Whether a server reporting this version is accepted by this (client) side. */
	public boolean acceptsServerVersion(String version) {
		return clientAcceptedVersions.test(version);
	}

	public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
			BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
		registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
	}

	public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
			BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer, Optional<NetworkDirection> networkDirection) {
		if (index < 0 || index > 255)
			throw new IllegalArgumentException("Message index " + index + " out of range on channel " + name);
		Codec<M> codec = new Codec<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
		byIndex.put(index, codec);
		byType.put(messageType, codec);
	}

	public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id) {
		return new MessageBuilder<>(this, type, id, Optional.empty());
	}

	public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
		return new MessageBuilder<>(this, type, id, Optional.of(direction));
	}

	/** Sends from the client to the server. */
	public <M> void sendToServer(M message) {
		FriendlyByteBuf payload = encode(message);
		if (transport != null)
			transport.sendToServer(this, payload);
		else
			sent.add(new SentMessage(NetworkDirection.PLAY_TO_SERVER, PacketDistributor.SERVER.noArg(), message, payload));
	}

	/** Sends to whoever target names (from the server, except for PacketDistributor.SERVER). */
	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		FriendlyByteBuf payload = encode(message);
		if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
			if (transport != null)
				transport.sendToServer(this, payload);
			else
				sent.add(new SentMessage(NetworkDirection.PLAY_TO_SERVER, target, message, payload));
		} else if (transport != null) {
			transport.sendToClients(this, target, payload);
		} else {
			sent.add(new SentMessage(target.getDirection(), target, message, payload));
		}
	}

	/** The discriminator byte, then the message as its encoder writes it. */
	@SuppressWarnings("unchecked")
	public <M> FriendlyByteBuf encode(M message) {
		Codec<M> codec = (Codec<M>) byType.get(message.getClass());
		if (codec == null)
			throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		buffer.writeByte(codec.index());
		if (codec.encoder() != null)
			codec.encoder().accept(message, buffer);
		return buffer;
	}

	/**
	 * The receiving side: reads the discriminator, decodes the message and calls its handler with context. False when
	 * the index is unknown or the message may not travel in the context's direction (the game drops it too).
	 */
	@SuppressWarnings("unchecked")
	public boolean receive(FriendlyByteBuf payload, NetworkEvent.Context context) {
		int index = payload.readUnsignedByte();
		Codec<Object> codec = (Codec<Object>) byIndex.get(index);
		if (codec == null || codec.decoder() == null)
			return false;
		if (codec.direction().isPresent() && codec.direction().get() != context.getDirection())
			return false;
		Object message = codec.decoder().apply(payload);
		if (codec.handler() != null)
			codec.handler().accept(message, () -> context);
		return true;
	}

	/** Host side: the message a payload carries, decoded but not handled; null for an unknown index. */
	public Object decode(FriendlyByteBuf payload) {
		Codec<?> codec = byIndex.get((int) payload.readUnsignedByte());
		return codec == null || codec.decoder() == null ? null : codec.decoder().apply(payload);
	}

	/** Messages sent while no transport was set, oldest first. */
	public List<SentMessage> getSentMessages() {
		return Collections.unmodifiableList(sent);
	}

	public void clearSentMessages() {
		sent.clear();
	}

	public static class MessageBuilder<M> {
		private final SimpleChannel channel;
		private final Class<M> type;
		private final int id;
		private final Optional<NetworkDirection> direction;
		private BiConsumer<M, FriendlyByteBuf> encoder;
		private Function<FriendlyByteBuf, M> decoder;
		private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

		MessageBuilder(SimpleChannel channel, Class<M> type, int id, Optional<NetworkDirection> direction) {
			this.channel = channel;
			this.type = type;
			this.id = id;
			this.direction = direction;
		}

		public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
			this.encoder = encoder;
			return this;
		}

		public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
			this.decoder = decoder;
			return this;
		}

		/** The handler runs as received; it enqueues its own main-thread work. */
		public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
			this.consumer = handler;
			return this;
		}

		/** The handler runs as enqueued main-thread work, and the message counts as handled. */
		public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
			this.consumer = (message, context) -> {
				NetworkEvent.Context ctx = context.get();
				ctx.enqueueWork(() -> handler.accept(message, context));
				ctx.setPacketHandled(true);
			};
			return this;
		}

		public void add() {
			channel.registerMessage(id, type, encoder, decoder, consumer, direction);
		}
	}
}
