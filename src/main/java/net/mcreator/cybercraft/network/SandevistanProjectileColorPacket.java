/*
 * Tells selected clients the entity id of a projectile, which the client passes to
 * SandevistanProjectileColorRenderer.markProjectile. sendTo picks recipients from the projectile's
 * server level. The viewer always qualifies; another player qualifies only if a
 * SandevistanMultiplayerField affects them or they own one, and they are within range. Each
 * recipient gets its own packet on ReaperDork.PACKET_HANDLER. Only the int id is encoded.
 */
package net.mcreator.cybercraft.network;

import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.shader.SandevistanProjectileColorRenderer;
import net.mcreator.cybercraft.slowmo.SandevistanMultiplayerField;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class SandevistanProjectileColorPacket {
  private final int projectileEntityId;

  public SandevistanProjectileColorPacket(final int projectileEntityId) {
    this.projectileEntityId = projectileEntityId;
  }

  public static void sendTo(final ServerPlayer viewer, final Projectile projectile) {
    // Nothing is sent when either argument is null or when projectile.m_213877_() is true.
    if (viewer == null || projectile == null || projectile.m_213877_()) {
      return;
    }

    final Level level = projectile.m_9236_();
    // Only a ServerLevel provides the player list used below; on any other level the method sends
    // nothing.
    if (!(level instanceof final ServerLevel serverLevel)) {
      return;
    }

    // Only players returned by m_6907_() are considered, so a viewer missing from that list
    // receives nothing.
    for (final ServerPlayer player : serverLevel.m_6907_()) {
      final boolean affected = SandevistanMultiplayerField.isAffected(player);
      final boolean owned =
          SandevistanMultiplayerField.ownsField(player);
      // The viewer skips this filter. For others, either flag is enough, for example an owner who
      // is not affected still qualifies.
      if (player != viewer && !affected && !owned) {
        continue;
      }

      // The threshold is 72.0 * 72.0 = 5184, so a value of 5000 passes and 6000 is skipped. The
      // viewer is exempt from this check too.
      if (player != viewer && player.m_20280_(projectile) > 72.0D * 72.0D) {
        continue;
      }

      ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
          new SandevistanProjectileColorPacket(projectile.m_19879_()));
    }
  }

  public static void encode(final SandevistanProjectileColorPacket message,
      final FriendlyByteBuf buffer) {
    // Written with m_130130_ and read back with m_130242_ in decode; the two must stay paired.
    buffer.m_130130_(message.projectileEntityId);
  }

  public static SandevistanProjectileColorPacket decode(final FriendlyByteBuf buffer) {
    return new SandevistanProjectileColorPacket(buffer.m_130242_());
  }

  public static void handle(final SandevistanProjectileColorPacket message,
      final Supplier<NetworkEvent.Context> contextSupplier) {
    final NetworkEvent.Context context = contextSupplier.get();
    // Work runs on the main thread, and ClientHandler is only reached when running on Dist.CLIENT.
    context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> ClientHandler.handle(message)));
    context.setPacketHandled(true);
  }

  /**
   * Keeps the reference to the client renderer in a separate nested class that is reached only
   * through the client-only lambda in handle.
   */
  private static final class ClientHandler {
    private static void handle(final SandevistanProjectileColorPacket message) {
      SandevistanProjectileColorRenderer.markProjectile(message.projectileEntityId);
    }
  }
}
