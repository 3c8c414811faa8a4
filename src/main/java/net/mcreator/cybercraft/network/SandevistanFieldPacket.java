/*
 * Carries one player's Sandevistan field state to a client: whether that player is inside a field,
 * an activation flag, and the UUIDs of the players currently active. encode writes the two flags,
 * then a count, then each UUID, and decode must read them back in exactly that order. handle waits
 * for the main thread and, only on the client, passes the three values to
 * SandevistanExposureClient.receive.
 */
package net.mcreator.cybercraft.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class SandevistanFieldPacket {
  private final boolean inside;
  private final boolean activation;
  private final List<UUID> activePlayers;

  public SandevistanFieldPacket(
      final boolean inside,
      final boolean activation,
      final Collection<UUID> activePlayers) {
    this.inside = inside;
    this.activation = activation;
    // List.copyOf takes an unmodifiable snapshot, so later changes to the caller's collection do
    // not alter the packet. It also throws on null elements.
    this.activePlayers = List.copyOf(activePlayers);
  }

  public static void encode(final SandevistanFieldPacket packet,
      final FriendlyByteBuf buffer) {
    buffer.writeBoolean(packet.inside);
    buffer.writeBoolean(packet.activation);
    // The count goes ahead of the UUIDs so decode knows how many entries to read.
    buffer.m_130130_(packet.activePlayers.size());
    for (final UUID playerId : packet.activePlayers) {
      buffer.m_130077_(playerId);
    }
  }

  public static SandevistanFieldPacket decode(final FriendlyByteBuf buffer) {
    final boolean inside = buffer.readBoolean();
    final boolean activation = buffer.readBoolean();
    final int count = buffer.m_130242_();
    // Keeps the decode loop bounded. For example, a count of 200 or -1 throws instead of reading
    // entries, and 0 gives an empty list.
    if (count < 0 || count > 128) {
      throw new IllegalArgumentException("Invalid temporal field list");
    }

    final List<UUID> sources = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      sources.add(buffer.m_130259_());
    }
    return new SandevistanFieldPacket(inside, activation, sources);
  }

  public static void handle(final SandevistanFieldPacket packet,
      final Supplier<NetworkEvent.Context> supplier) {
    final NetworkEvent.Context context = supplier.get();
    // enqueueWork moves the call onto the main thread. The nested supplier inside unsafeRunWhenOn
    // means the client class is only reached when running on Dist.CLIENT.
    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
        Dist.CLIENT, () -> () -> SandevistanExposureClient.receive(
            packet.inside, packet.activation, packet.activePlayers)));
    context.setPacketHandled(true);
  }
}
