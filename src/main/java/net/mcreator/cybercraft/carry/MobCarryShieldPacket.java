/*
 * Carries a carrier entity id and a shielding flag in both directions, with both fields written
 * and read in the same order. On the server the flag goes to MobCarryRuntime.setShielding for the
 * sending player and the id is unused. On a client both values go to
 * MobCarryClient.handleShieldState. Each branch runs inside enqueueWork, not on the network
 * thread.
 */
package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public final class MobCarryShieldPacket {
    private final int carrierId;
    private final boolean shielding;

    public MobCarryShieldPacket(int carrierId, boolean shielding) {
        this.carrierId = carrierId;
        this.shielding = shielding;
    }

    public static void encode(MobCarryShieldPacket message, FriendlyByteBuf buffer) {
        buffer.writeInt(message.carrierId);
        buffer.writeBoolean(message.shielding);
    }

    public static MobCarryShieldPacket decode(FriendlyByteBuf buffer) {
        return new MobCarryShieldPacket(buffer.readInt(), buffer.readBoolean());
    }

    public static void handle(MobCarryShieldPacket message, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            if (context.getDirection().getReceptionSide().isServer()) {
                // A packet with no sender is dropped, and the carrier id from the client is
                // ignored, so the change always applies to the sender itself.
                if (context.getSender() != null) MobCarryRuntime.setShielding(context.getSender(), message.shielding);
            } else if (FMLEnvironment.dist == Dist.CLIENT) {
                MobCarryClient.handleShieldState(message.carrierId, message.shielding);
            }
        });
        context.setPacketHandled(true);
    }
}
