/*
 * Carries no payload: its arrival is the whole signal, and the server takes the captive player
 * from the message's sender.
 */
package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server escape tap from a captive player. */
public final class MobCarryEscapePacket {
	public static void encode(MobCarryEscapePacket message, FriendlyByteBuf buffer) {}

	public static MobCarryEscapePacket decode(FriendlyByteBuf buffer) {
		return new MobCarryEscapePacket();
	}

	public static void handle(MobCarryEscapePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		ServerPlayer captive = context.getSender();
		// The sender is read before queueing; the escape tap runs in the queued work only when a
		// sender exists.
		context.enqueueWork(() -> {
			if (captive != null)
				MobCarryRuntime.handleEscapeTap(captive);
		});
		context.setPacketHandled(true);
	}
}
