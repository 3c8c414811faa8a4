/*
 * Owns the channel for implant visual packets, registers SandevistanImplantVisualPacket on it
 * during common setup, and offers two ways to send it. sendTo reaches one chosen viewer, while
 * sendToTrackers reaches the target player and everyone tracking them. Either send needs setup to
 * have registered the message first.
 */
package net.mcreator.cybercraft.network;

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
public final class SandevistanImplantVisualNetwork {
  private static final String VERSION = "1";
  /**
   * The client and server predicates both use VERSION::equals, so only a peer reporting exactly
   * "1" is accepted.
   */
  private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
      new ResourceLocation("reaperdork", "sandevistan_implant_visual"),
      () -> VERSION, VERSION::equals, VERSION::equals);

  private SandevistanImplantVisualNetwork() {
  }

  @SubscribeEvent
  public static void setup(final FMLCommonSetupEvent event) {
    // Registration runs through enqueueWork so it happens on the main thread. Discriminator 0
    // marks the message as server-to-client, and consumerMainThread invokes handle on the main
    // thread.
    event.enqueueWork(() -> CHANNEL.messageBuilder(
        SandevistanImplantVisualPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
        .encoder(SandevistanImplantVisualPacket::encode)
        .decoder(SandevistanImplantVisualPacket::decode)
        .consumerMainThread(SandevistanImplantVisualPacket::handle)
        .add());
  }

  /**
   * Sends to a single viewer; the packet still names the target's m_20148_ as owner.
   */
  public static void sendTo(
      final ServerPlayer viewer,
      final ServerPlayer target,
      final boolean installed) {
    CHANNEL.send(
        PacketDistributor.PLAYER.with(() -> viewer),
        new SandevistanImplantVisualPacket(target.m_20148_(), installed));
  }

  public static void sendToTrackers(
      final ServerPlayer target,
      final boolean installed) {
    // TRACKING_ENTITY_AND_SELF also includes the target, so their own client receives their state.
    CHANNEL.send(
        PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target),
        new SandevistanImplantVisualPacket(target.m_20148_(), installed));
  }
}
