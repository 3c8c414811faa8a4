package net.mcreator.cybercraft.slowmo.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Raises the first-person main hand from below the screen after a projectile catch
 * keypress, by translating the hand pose in {@link RenderHandEvent}.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ProjectileCatchFirstPersonClient {

    /** Short enough to feel like an instant tap; long enough to read as a deliberate raise. */
    private static final double CATCH_RAISE_DURATION_SECONDS = 0.28D;
    /** Starting vertical offset of the hand, below its normal position. */
    private static final float CATCH_RAISE_START_Y = -1.2F;

    /** Client-side start timestamp in nanos. Long.MIN_VALUE = "not active". */
    private static long catchRaiseStartNanos = Long.MIN_VALUE;
    /** Pose matrix shifted for the main hand this frame, or null if none. */
    private static Matrix4f catchRaisePose = null;
    /** Vertical offset applied to {@link #catchRaisePose}. */
    private static float catchRaiseAppliedY = 0.0F;

    private ProjectileCatchFirstPersonClient() {
    }

    /** Called from {@link ArrowAttackBlocker} after the client locks in a catch keypress. */
    public static void triggerCatchRaise() {
        // A new trigger restarts the raise from the bottom, even mid-animation.
        catchRaiseStartNanos = System.nanoTime();
    }

    /** True while the raise is still playing. */
    public static boolean isCatchRaiseActive() {
        // Read-only: the timestamp is reset only by onRenderHand.
        if (catchRaiseStartNanos == Long.MIN_VALUE) return false;
        double elapsedSeconds = (System.nanoTime() - catchRaiseStartNanos) / 1_000_000_000.0D;
        return elapsedSeconds < CATCH_RAISE_DURATION_SECONDS;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderHand(RenderHandEvent event) {
        // Only the main hand is moved.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            // Undo the main-hand shift on the same pose so the off-hand keeps its normal position.
            if (catchRaisePose != null && catchRaisePose == event.getPoseStack().m_85850_().m_252922_()) {
                catchRaisePose.translateLocal(0.0F, -catchRaiseAppliedY, 0.0F);
            }
            catchRaisePose = null;
            return;
        }
        catchRaisePose = null;

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) return;

        if (catchRaiseStartNanos == Long.MIN_VALUE) return;

        double elapsedSeconds = (System.nanoTime() - catchRaiseStartNanos) / 1_000_000_000.0D;
        if (elapsedSeconds >= CATCH_RAISE_DURATION_SECONDS) {
            // The reset lets later frames return early without timing.
            catchRaiseStartNanos = Long.MIN_VALUE;
            return;
        }

        // Smoothstep so the raise eases in and out.
        float progress = (float) Mth.m_14008_(elapsedSeconds / CATCH_RAISE_DURATION_SECONDS, 0.0D, 1.0D);
        // Example: progress 0.25 gives smoothstep 0.15625 and yOffset about -1.01; progress 0.5
        // gives 0.5 and -0.6.
        float smoothstep = progress * progress * (3.0F - 2.0F * progress);

        // At progress=0 the hand is at CATCH_RAISE_START_Y; at progress=1 it is back at zero offset.
        float yOffset = CATCH_RAISE_START_Y * (1.0F - smoothstep);

        Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();
        // translateLocal pre-multiplies, so the shift applies after the hand's own transforms and
        // moves it along the view's vertical axis.
        pose.translateLocal(0.0F, yOffset, 0.0F);
        catchRaisePose = pose;
        catchRaiseAppliedY = yOffset;
    }
}
