/*
 * Holds one launch velocity for the local player and applies it as soon as the m_20159_ check in
 * tryLaunch allows. receive tries right away, then onClientTick tries again at the end of each
 * client tick. The three static fields form a single pending request shared by receive,
 * onClientTick and tryLaunch, and clear resets them together, so a null pendingVelocity means
 * nothing is waiting. A new receive replaces any older request and restarts the wait count.
 */
package net.mcreator.cybercraft.client.carry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Applies a received launch velocity to the local player once it is no longer riding anything. */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryPlayerLaunchClient {
    /**
     * Limits end-of-tick retries. waitTicks is pre-incremented, so ticks 1 to 30 still try to
     * launch and tick 31 drops the request unapplied.
     */
    private static final int MAX_PENDING_TICKS = 30;
    private static LocalPlayer pendingPlayer;
    private static Vec3 pendingVelocity;
    private static int waitTicks;

    private MobCarryPlayerLaunchClient() {
    }

    public static void receive(Vec3 velocity) {
        Minecraft minecraft = Minecraft.m_91087_();
        // A missing player or level, a null velocity, or any NaN or infinite component discards
        // this request and any older one.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || velocity == null
                || !Double.isFinite(velocity.f_82479_) || !Double.isFinite(velocity.f_82480_)
                || !Double.isFinite(velocity.f_82481_)) {
            clear();
            return;
        }
        pendingPlayer = minecraft.f_91074_;
        pendingVelocity = velocity;
        waitTicks = 0;
        tryLaunch(minecraft);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || pendingVelocity == null) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Gives up when f_91074_ is no longer the stored instance, f_91073_ is gone, the m_6084_
        // check fails, or the retry budget is spent.
        if (minecraft.f_91074_ != pendingPlayer || minecraft.f_91073_ == null
                || !pendingPlayer.m_6084_() || ++waitTicks > MAX_PENDING_TICKS) {
            clear();
            return;
        }
        tryLaunch(minecraft);
    }

    private static void tryLaunch(Minecraft minecraft) {
        // While m_20159_ is true the request stays pending; only the tick budget in onClientTick
        // ends it then.
        if (pendingVelocity == null || minecraft.f_91074_ != pendingPlayer || pendingPlayer.m_20159_()) {
            return;
        }
        pendingPlayer.m_6853_(false);
        pendingPlayer.m_20256_(pendingVelocity);
        // Both flags are raised after m_20256_ stores the velocity, and clear follows so the same
        // velocity is applied only once.
        pendingPlayer.f_19812_ = true;
        pendingPlayer.f_19864_ = true;
        clear();
    }

    private static void clear() {
        pendingPlayer = null;
        pendingVelocity = null;
        waitTicks = 0;
    }
}
