package net.mcreator.cybercraft.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.faint.FeintSnapshotClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Tells the players tracking someone that they left a feint snapshot where they stand now. The
 * player themself is not sent one.
 */
public final class CombatFeintSnapshotPacket {
	private final UUID playerId;
	private final double x;
	private final double y;
	private final double z;
	private final float yaw;

	public CombatFeintSnapshotPacket(UUID playerId, double x, double y, double z, float yaw) {
		this.playerId = playerId;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}

	/**
	 * The snapshot takes the player's current position and yaw.
	 */
	public static void broadcast(ServerPlayer player) {
		if (player == null)
			return;
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> player),
				new CombatFeintSnapshotPacket(player.m_20148_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_()));
	}

	/**
	 * Read order in decode must match: UUID, x, y, z, yaw.
	 */
	public static void encode(CombatFeintSnapshotPacket message, FriendlyByteBuf buffer) {
		buffer.m_130077_(message.playerId);
		buffer.writeDouble(message.x);
		buffer.writeDouble(message.y);
		buffer.writeDouble(message.z);
		buffer.writeFloat(message.yaw);
	}

	public static CombatFeintSnapshotPacket decode(FriendlyByteBuf buffer) {
		return new CombatFeintSnapshotPacket(buffer.m_130259_(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readFloat());
	}

	public static void handle(CombatFeintSnapshotPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			// Only clients act on it; a copy arriving at the server is ignored.
			if (!context.getDirection().getReceptionSide().isServer())
				DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(message));
		});
		context.setPacketHandled(true);
	}

	/**
	 * Keeps the client snapshot class in its own class so it is only loaded when run on the client.
	 */
	private static final class ClientHandler {
		private static void handle(CombatFeintSnapshotPacket message) {
			FeintSnapshotClient.captureRemote(message.playerId, message.x, message.y, message.z, message.yaw);
		}
	}
}
