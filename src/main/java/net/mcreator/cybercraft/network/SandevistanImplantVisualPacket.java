/*
 * Carries one player's id and whether their Sandevistan implant is installed, for client-side
 * visuals. encode writes the UUID and then the flag, and decode reads them back in that order.
 * handle, on the client main thread only, passes both values to
 * SandevistanImplantVisualClient.update.
 */
package net.mcreator.cybercraft.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.client.renderer.SandevistanImplantVisualClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public final class SandevistanImplantVisualPacket {
  private final UUID ownerId;
  private final boolean installed;

  public SandevistanImplantVisualPacket(
      final UUID ownerId,
      final boolean installed) {
    this.ownerId = ownerId;
    this.installed = installed;
  }

  public static void encode(
      final SandevistanImplantVisualPacket packet,
      final FriendlyByteBuf buffer) {
    buffer.m_130077_(packet.ownerId);
    buffer.writeBoolean(packet.installed);
  }

  public static SandevistanImplantVisualPacket decode(final FriendlyByteBuf buffer) {
    // Java evaluates constructor arguments left to right, so the UUID is read before the boolean,
    // matching encode's order.
    return new SandevistanImplantVisualPacket(buffer.m_130259_(), buffer.readBoolean());
  }

  public static void handle(
      final SandevistanImplantVisualPacket packet,
      final Supplier<NetworkEvent.Context> contextSupplier) {
    final NetworkEvent.Context context = contextSupplier.get();
    // The nested supplier keeps SandevistanImplantVisualClient from being reached off the client
    // side.
    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SandevistanImplantVisualClient.update(
        packet.ownerId,
        packet.installed)));
    context.setPacketHandled(true);
  }
}
