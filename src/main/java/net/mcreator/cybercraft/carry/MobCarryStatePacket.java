/*
 * Sends one carried entity id to a client, which passes it to
 * MobCarryClient.handleServerCarryState on the main thread. Outside the client distribution the
 * queued work does nothing, though the packet is still marked handled.
 */
package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public final class MobCarryStatePacket {
    private final int carriedEntityId;

    public MobCarryStatePacket(int carriedEntityId) {
        this.carriedEntityId = carriedEntityId;
    }

    public static void encode(MobCarryStatePacket message, FriendlyByteBuf buffer) {
        // The id is shifted up by one on the wire and shifted back in decode, so -1 is sent as 0.
        // For example, 42 goes out as 43 and reads back as 42.
        buffer.m_130130_(message.carriedEntityId + 1);
    }

    public static MobCarryStatePacket decode(FriendlyByteBuf buffer) {
        return new MobCarryStatePacket(buffer.m_130242_() - 1);
    }

    public static void handle(MobCarryStatePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                MobCarryClient.handleServerCarryState(message.carriedEntityId);
            }
        });
        context.setPacketHandled(true);
    }
}
