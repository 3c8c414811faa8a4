package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.mcreator.cybercraft.client.carry.MobCarryShieldEffectsClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: one hit landed on the holder's raised shield. */
public final class MobCarryShieldImpactPacket {
	/**
	 * The message carries no data; its arrival is the impact, so encode writes nothing and decode
	 * reads nothing.
	 */
	public static void encode(MobCarryShieldImpactPacket message, FriendlyByteBuf buffer) {}

	public static MobCarryShieldImpactPacket decode(FriendlyByteBuf buffer) {
		return new MobCarryShieldImpactPacket();
	}

	public static void handle(MobCarryShieldImpactPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			// The dist check keeps the client-only class from being loaded on a dedicated server.
			if (FMLEnvironment.dist == Dist.CLIENT) {
				MobCarryShieldEffectsClient.playImpact();
			}
		});
		context.setPacketHandled(true);
	}
}
