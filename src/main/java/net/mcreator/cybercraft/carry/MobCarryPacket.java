/*
 * Asks the server to toggle carrying for one entity id, passing it with the sending player to
 * MobCarryRuntime.handleCarryRequest in queued work.
 */
package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server carry-toggle request for a target entity id (-1 for none). */
public final class MobCarryPacket {
	private final int targetEntityId;

	public MobCarryPacket(int targetEntityId) {
		this.targetEntityId = targetEntityId;
	}

	public static void encode(MobCarryPacket message, FriendlyByteBuf buffer) {
		// The id is shifted up by one on write and down by one in decode, so the no-target value
		// -1 travels as 0 and id 41 travels as 42.
		buffer.m_130130_(message.targetEntityId + 1);
	}

	public static MobCarryPacket decode(FriendlyByteBuf buffer) {
		return new MobCarryPacket(buffer.m_130242_() - 1);
	}

	public static void handle(MobCarryPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		ServerPlayer player = context.getSender();
		context.enqueueWork(() -> {
			if (player != null)
				MobCarryRuntime.handleCarryRequest(player, message.targetEntityId);
		});
		context.setPacketHandled(true);
	}
}
