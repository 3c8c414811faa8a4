/*
 * Registers a dedicated client-bound channel for Sandevistan field packets during common setup,
 * and send delivers one packet to one player.
 */
package net.mcreator.cybercraft.network;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class SandevistanFieldNetwork {
	private static final String VERSION = "2";

	/**
	 * Client and server accept each other only when both report exactly the VERSION string, so
	 * both sides must carry the same value to connect.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("reaperdork", "sandevistan_field"), () -> VERSION,
					version -> VERSION.equals(version),
					version -> VERSION.equals(version));

	private SandevistanFieldNetwork() {
	}

	@SubscribeEvent
	public static void setup(FMLCommonSetupEvent event) {
		// Registration is queued onto the main thread during setup. Message id 0 and the
		// client-bound direction must match on both sides.
		event.enqueueWork(() -> CHANNEL
						.messageBuilder(SandevistanFieldPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
						.encoder(SandevistanFieldPacket::encode)
						.decoder(SandevistanFieldPacket::decode)
						.consumerMainThread(SandevistanFieldPacket::handle)
						.add());
	}

	/**
	 * Sends only to receiver; the two flags and the UUID collection are passed straight into the
	 * packet constructor.
	 */
	public static void send(ServerPlayer receiver, boolean inside, boolean atActivation, Collection<UUID> activePlayers) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> receiver), new SandevistanFieldPacket(inside, atActivation, activePlayers));
	}
}
