/*
 * Delivers one launch velocity from the server to the thrown player and hands it to
 * MobCarryPlayerLaunchClient.receive on that client.
 */
package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.mcreator.cybercraft.client.carry.MobCarryPlayerLaunchClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client launch velocity for a thrown player. */
public final class MobCarryPlayerLaunchPacket {
	private final Vec3 velocity;

	public MobCarryPlayerLaunchPacket(Vec3 velocity) {
		this.velocity = velocity;
	}

	public static void encode(MobCarryPlayerLaunchPacket message, FriendlyByteBuf buffer) {
		// Writes x, y and z as three doubles in that order; decode reads them back in the same
		// order into a new Vec3.
		buffer.writeDouble(message.velocity.f_82479_);
		buffer.writeDouble(message.velocity.f_82480_);
		buffer.writeDouble(message.velocity.f_82481_);
	}

	public static MobCarryPlayerLaunchPacket decode(FriendlyByteBuf buffer) {
		return new MobCarryPlayerLaunchPacket(new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));
	}

	public static void handle(MobCarryPlayerLaunchPacket message, Supplier<NetworkEvent.Context> supplier) {
		NetworkEvent.Context context = supplier.get();
		// Ignored unless received on the client side. The dist check inside the queued work keeps
		// MobCarryPlayerLaunchClient from being reached outside a client distribution.
		if (context.getDirection().getReceptionSide().isClient())
			context.enqueueWork(() -> {
				if (FMLEnvironment.dist == Dist.CLIENT)
					MobCarryPlayerLaunchClient.receive(message.velocity);
			});
		context.setPacketHandled(true);
	}
}
