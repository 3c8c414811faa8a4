/*
 * Carries a movement-lock duration in ticks, written with m_130130_, and on receipt passes it to
 * WallImpactMovementLockClient.setLockTicks.
 */
package net.mcreator.cybercraft.network;

import java.util.function.Supplier;

import net.mcreator.cybercraft.client.animation.WallImpactMovementLockClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class WallImpactMovementLockPacket {
	private final int durationTicks;

	public WallImpactMovementLockPacket(int durationTicks) {
		// Negative durations are clamped to zero, both when built and when decoded.
		this.durationTicks = Math.max(0, durationTicks);
	}

	public static void encode(WallImpactMovementLockPacket message, FriendlyByteBuf buffer) {
		buffer.m_130130_(message.durationTicks);
	}

	public static WallImpactMovementLockPacket decode(FriendlyByteBuf buffer) {
		return new WallImpactMovementLockPacket(buffer.m_130242_());
	}

	public static void handle(WallImpactMovementLockPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			// Only a receiving side that is not the server applies the lock; on the server the
			// packet is marked handled and nothing else happens.
			if (!context.getDirection().getReceptionSide().isServer())
				WallImpactMovementLockClient.setLockTicks(message.durationTicks);
		});
		context.setPacketHandled(true);
	}
}
