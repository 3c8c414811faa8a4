/*
 * Carries a stun duration from the server to the client, where it sets the client stun counter
 * through CombatStunClient.
 */
package net.mcreator.cybercraft.network;

import java.util.function.Supplier;

import net.mcreator.cybercraft.client.animation.CombatStunClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class ComboStunPacket {
   private final int durationTicks;

   public ComboStunPacket(int durationTicks) {
      // Negative durations are clamped to 0, and decode also passes through this constructor.
      this.durationTicks = Math.max(0, durationTicks);
   }

   public static void encode(ComboStunPacket message, FriendlyByteBuf buffer) {
      buffer.m_130130_(message.durationTicks);
   }

   public static ComboStunPacket decode(FriendlyByteBuf buffer) {
      return new ComboStunPacket(buffer.m_130242_());
   }

   public static void handle(ComboStunPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      context.enqueueWork(() -> {
         // Only a non-server reception side applies the stun; a copy arriving on the server is
         // ignored but still marked handled.
         if (!context.getDirection().getReceptionSide().isServer()) {
            CombatStunClient.setStunTicks(message.durationTicks);
         }
      });
      context.setPacketHandled(true);
   }
}
