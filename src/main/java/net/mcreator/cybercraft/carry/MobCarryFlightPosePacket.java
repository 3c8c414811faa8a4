/*
 * Carries an entity id, an active flag and a yaw from server to client, and on arrival passes them
 * to MobCarryFlightClient.handle.
 */
package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.mcreator.cybercraft.client.carry.MobCarryFlightClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client flight pose state (active flag and yaw) for an entity. */
public final class MobCarryFlightPosePacket {
	private final int entityId;
	private final boolean active;
	private final float yaw;

	public MobCarryFlightPosePacket(int entityId, boolean active, float yaw) {
		this.entityId = entityId;
		this.active = active;
		this.yaw = yaw;
	}

	/**
	 * The write order, int then boolean then float, must match the read order in decode.
	 */
	public static void encode(MobCarryFlightPosePacket message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.entityId);
		buffer.writeBoolean(message.active);
		buffer.writeFloat(message.yaw);
	}

	public static MobCarryFlightPosePacket decode(FriendlyByteBuf buffer) {
		return new MobCarryFlightPosePacket(buffer.readInt(), buffer.readBoolean(), buffer.readFloat());
	}

	public static void handle(MobCarryFlightPosePacket message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		// Work is queued only when the message is received on the client side. The extra dist
		// check keeps MobCarryFlightClient from being reached outside a client distribution.
		if (context.getDirection().getReceptionSide().isClient())
			context.enqueueWork(() -> {
				if (FMLEnvironment.dist == Dist.CLIENT)
					MobCarryFlightClient.handle(message.entityId, message.active, message.yaw);
			});
		context.setPacketHandled(true);
	}
}
