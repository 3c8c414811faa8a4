/*
 * Applies a combat animation sync packet by resolving its actor id in the current client level and
 * passing the packet, together with that remote player, to CombatAnimationPlayer.
 */
package net.mcreator.cybercraft.client.animation;

import net.mcreator.cybercraft.network.CombatAnimationSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;

public final class CombatAnimationRemoteClient {
    private CombatAnimationRemoteClient() {
    }

    public static void receive(CombatAnimationSyncPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || packet.actorId() < 0) {
            return;
        }

        Entity entity = minecraft.f_91073_.m_6815_(packet.actorId());
        // Non-player entities are ignored, and so is the local player, which never applies its own
        // animations from this packet.
        if (!(entity instanceof AbstractClientPlayer remote) || entity == minecraft.f_91074_) {
            return;
        }

        CombatAnimationPlayer.playRemoteAnimation(remote, packet);
    }
}
