/*
 * Carries a client's throw action, aim angles and client-side charge count to the server. The
 * server passes them to MobCarryRuntime.handleThrowRequest on the main thread. The action is meant
 * to be one of START, RELEASE or CANCEL.
 */
package net.mcreator.cybercraft.carry;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class MobCarryThrowPacket {
    public static final int START = 0;
    public static final int RELEASE = 1;
    public static final int CANCEL = 2;

    private final int action;
    private final float yaw;
    private final float pitch;
    private final int clientChargeTicks;

    /**
     * Used where no charge count is known; clientChargeTicks is then sent as 0.
     */
    public MobCarryThrowPacket(int action, float yaw, float pitch) {
        this(action, yaw, pitch, 0);
    }

    public MobCarryThrowPacket(int action, float yaw, float pitch, int clientChargeTicks) {
        this.action = action;
        this.yaw = yaw;
        this.pitch = pitch;
        this.clientChargeTicks = clientChargeTicks;
    }

    public static void encode(MobCarryThrowPacket message, FriendlyByteBuf buffer) {
        // The action goes out as one byte and is read back unsigned, so only values 0 to 255
        // arrive intact; decode must read fields in exactly this order.
        buffer.writeByte(message.action);
        buffer.writeFloat(message.yaw);
        buffer.writeFloat(message.pitch);
        buffer.m_130130_(message.clientChargeTicks);
    }

    public static MobCarryThrowPacket decode(FriendlyByteBuf buffer) {
        return new MobCarryThrowPacket(buffer.readUnsignedByte(), buffer.readFloat(), buffer.readFloat(),
                buffer.m_130242_());
    }

    public static void handle(MobCarryThrowPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is captured before the work is queued, and packets without a sender are
        // ignored.
        ServerPlayer player = context.getSender();
        context.enqueueWork(() -> {
            if (player != null) {
                MobCarryRuntime.handleThrowRequest(player, message.action, message.yaw, message.pitch,
                        message.clientChargeTicks);
            }
        });
        context.setPacketHandled(true);
    }
}
