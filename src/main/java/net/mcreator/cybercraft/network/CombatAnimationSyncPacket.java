/*
 * Combat animation sync packet used in both directions. A client sends its own animation state
 * with actorId -1; the server checks the values, substitutes the sender's own id and forwards the
 * packet to players tracking that sender. A packet arriving with no sender is passed to
 * CombatAnimationRemoteClient on the client side only.
 */
package net.mcreator.cybercraft.network;

import java.util.Set;
import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.animation.CombatAnimationRemoteClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public record CombatAnimationSyncPacket(int actorId, int mode, ResourceLocation animationId, float speed, float progress, int fadeTicks, int holdTicks, boolean verticalOnly, boolean lockHead, float headWeight, boolean furyAware) {
	/**
	 * Written instead of a null animationId so the encoded stream always contains a location.
	 */
	private static final ResourceLocation NONE = new ResourceLocation("reaperdork", "none");
	private static final Set<String> ALLOWED_ANIMATIONS = Set.of("dash_left", "dash_right", "dash_forward", "dash_back", "slide_left", "slide_right", "slide_forward", "slide_forward_get_up", "slide_dash_forward_left", "slide_dash_forward_right",
			"slide_dash_backward_left", "slide_dash_backward_right", "jab", "jab2", "kick", "strong_punch", "strong_punch_early", "strong_punch_long",
			"fury_strong_punch_long", "strong_punch_uppercut", "strong_kick_tap", "strong_kick_charge", "strong_kick_release", "drop_kick_forward", "drop_kick_backwards",
			"drop_kick_lyingback", "drop_kick_get_up", "fury_barrage", "fury_miss_recovery", "fury_barrage_finish");

	public static void encode(CombatAnimationSyncPacket packet, FriendlyByteBuf out) {
		out.m_130130_(packet.actorId);
		out.m_130130_(packet.mode);
		// Field order here must match the argument order in decode exactly.
		out.m_130085_(packet.animationId == null ? NONE : packet.animationId);
		out.writeFloat(packet.speed);
		out.writeFloat(packet.progress);
		out.m_130130_(packet.fadeTicks);
		out.m_130130_(packet.holdTicks);
		out.writeBoolean(packet.verticalOnly);
		out.writeBoolean(packet.lockHead);
		out.writeFloat(packet.headWeight);
		out.writeBoolean(packet.furyAware);
	}

	public static CombatAnimationSyncPacket decode(FriendlyByteBuf in) {
		return new CombatAnimationSyncPacket(in.m_130242_(), in.m_130242_(), in.m_130281_(), in.readFloat(), in.readFloat(), in.m_130242_(), in.m_130242_(),
				in.readBoolean(), in.readBoolean(), in.readFloat(), in.readBoolean());
	}

	private static boolean valid(CombatAnimationSyncPacket packet) {
		// Rejects mode outside 0 to 14, non-finite floats, speed outside 0 to 5, progress outside
		// 0 to 100, fadeTicks above 40, holdTicks above 100 and headWeight outside 0 to 2.
		if (packet.mode < 0 || packet.mode > 14 || !Float.isFinite(packet.speed) || !Float.isFinite(packet.progress) || !Float.isFinite(packet.headWeight) || packet.speed < 0f || packet.speed > 5f
				|| packet.progress < 0f || packet.progress > 100f || packet.fadeTicks < 0 || packet.fadeTicks > 40 || packet.holdTicks < 0 || packet.holdTicks > 100
				|| packet.headWeight < 0f || packet.headWeight > 2f) {
			return false;
		}
		// Modes 9 to 14 skip the animation check; modes 0 to 8 need m_135827_ equal to
		// "reaperdork" and m_135815_ in ALLOWED_ANIMATIONS, so mode 3 with "jab" passes but mode 3
		// with NONE fails.
		if (packet.mode >= 9) {
			return true;
		}
		return packet.animationId != null && "reaperdork".equals(packet.animationId.m_135827_()) && ALLOWED_ANIMATIONS.contains(packet.animationId.m_135815_());
	}

	public static void handle(CombatAnimationSyncPacket packet, Supplier<NetworkEvent.Context> supply) {
		NetworkEvent.Context context = supply.get();
		ServerPlayer sender = context.getSender();
		if (sender != null) {
			context.enqueueWork(() -> {
				// Only packets with actorId -1 are forwarded; anything else, an invalid packet or
				// m_213877_ true on the sender is dropped.
				if (packet.actorId != -1 || !valid(packet) || sender.m_213877_()) {
					return;
				}
				// The actor id comes from the sender's m_19879_, so a client can only announce
				// animations for itself.
				CombatAnimationSyncPacket toObservers = new CombatAnimationSyncPacket(sender.m_19879_(), packet.mode, packet.animationId, packet.speed, packet.progress, packet.fadeTicks,
						packet.holdTicks, packet.verticalOnly, packet.lockHead, packet.headWeight, packet.furyAware);
				// TRACKING_ENTITY reaches players tracking the sender, not the sender itself.
				ReaperDork.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> sender), toObservers);
			});
		} else {
			// The double supplier keeps the client-only receiver from loading unless running on
			// the client.
			context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> CombatAnimationRemoteClient.receive(packet)));
		}
		context.setPacketHandled(true);
	}
}
