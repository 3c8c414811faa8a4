/*
 * Sets up one network channel, checked by protocol version, and registers DeflectArrowPacket on it
 * as a client-to-server message, with numeric ids handed out in registration order.
 */
package net.mcreator.cybercraft.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class CybercraftNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance checks require the exact string "1", so a peer reporting any other protocol
     * version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cybercraft", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version));

    private static int nextPacketId = 0;
    private static boolean registered = false;

    private CybercraftNetwork() {
    }

    public static void register() {
        // Repeated calls return here, so the packet is not registered a second time under the next
        // id.
        if (registered) {
            return;
        }
        registered = true;
        // Ids follow the order of these calls, so client and server must register the same packets
        // in the same sequence; the handler runs on the main thread.
        CHANNEL.messageBuilder(DeflectArrowPacket.class, nextPacketId(), NetworkDirection.PLAY_TO_SERVER)
            .encoder(DeflectArrowPacket::encode)
            .decoder(DeflectArrowPacket::decode)
            .consumerMainThread(DeflectArrowPacket::handle)
            .add();
    }

    private static int nextPacketId() {
        // Post-increment, so the first packet gets 0 and the next gets 1.
        return nextPacketId++;
    }
}
