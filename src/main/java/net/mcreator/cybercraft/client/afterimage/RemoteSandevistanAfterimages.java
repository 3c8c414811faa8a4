/*
 * Adds short-lived afterimages behind other Sandevistan users while the local client needs the
 * green shader. At the END of each client tick it records the position of every qualifying remote
 * player in PREVIOUS. On even ticks, a remote that moved more than the squared threshold 0.0004
 * since the previous tick gets a 40-tick snapshot at its current position. Entries for players who
 * stop qualifying are dropped, and everything resets when the world object changes.
 */
package net.mcreator.cybercraft.client.afterimage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT)
public final class RemoteSandevistanAfterimages {
    private static final Map<UUID, double[]> PREVIOUS = new HashMap<>();
    private static int tick = 0; private static Object world;
    private RemoteSandevistanAfterimages() {}
    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // A world change clears stored positions and the counter, so positions are never compared
        // across worlds.
        if (world != mc.f_91073_) { world = mc.f_91073_; PREVIOUS.clear(); tick = 0; }
        // When there is no world or player, or m_91104_ is true, nothing runs and the counter does
        // not advance.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;
        tick++;
        // Without the green shader, stored positions are dropped so tracking resumes without stale
        // movement.
        if (!SandevistanExposureClient.needsGreenShader()) { PREVIOUS.clear(); return; }
        Set<UUID> visible = new HashSet<>();
        for (AbstractClientPlayer remote : mc.f_91073_.m_6907_().stream().filter(p -> p instanceof AbstractClientPlayer).map(p -> (AbstractClientPlayer)p).toList()) {
            if (remote instanceof LocalPlayer || remote == mc.f_91074_ || !SandevistanExposureClient.isSandevistanUser(remote) || remote.m_20280_(mc.f_91074_) > 2500) continue;
            UUID id = remote.m_20148_(); visible.add(id);
            // The position is stored on every tick, odd ones too, so movement is always measured
            // across a single tick.
            double[] old = PREVIOUS.put(id, new double[]{remote.m_20185_(),remote.m_20186_(),remote.m_20189_()});
            if (old == null || tick % 2 != 0) continue;
            double dx = remote.m_20185_() - old[0], dy = remote.m_20186_() - old[1], dz = remote.m_20189_() - old[2];
            if (dx*dx + dy*dy + dz*dz < 0.0004) continue;
            AfterimageManager.add(new AfterimageSnapshot(remote, remote.m_20185_(), remote.m_20186_(), remote.m_20189_(), remote.f_20883_, 40));
        }
        // Players skipped this tick lose their entry, so a returning player needs one tick of
        // history before spawning again.
        PREVIOUS.keySet().retainAll(visible);
    }
}
