package net.mcreator.cybercraft.client.shader;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Captures the world-view matrix at the AFTER_ENTITIES stage so later passes can render
 * camera-local geometry with it.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SandevistanWorldPoseCapture {
    private static final Matrix4f WORLD_POSE = new Matrix4f();
    private static final Matrix3f WORLD_NORMAL = new Matrix3f();
    /**
     * Stays true after the first capture. Later frames reuse the last stored matrices until they
     * are overwritten.
     */
    private static boolean captured;

    private SandevistanWorldPoseCapture(){}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void captureWorldPose(final RenderLevelStageEvent event) {
        // AFTER_ENTITIES comes before AFTER_LEVEL, so AFTER_LEVEL consumers see this frame's
        // matrices.
        if(event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        // Copied into static matrices so later changes to the event's stack do not affect the
        // stored values.
        SandevistanWorldPoseCapture.WORLD_POSE.set(event.getPoseStack().m_85850_().m_252922_());
        SandevistanWorldPoseCapture.WORLD_NORMAL.set(event.getPoseStack().m_85850_().m_252943_());
        SandevistanWorldPoseCapture.captured = true;
    }

    /**
     * Returns a fresh stack initialized with the captured world matrix, or an identity stack if
     * nothing has been captured yet.
     */
    public static PoseStack createWorldPoseStack() {
        // A new stack on every call, so the caller's push and pop never touch the stored matrices.
        final PoseStack result = new PoseStack();
        if(SandevistanWorldPoseCapture.captured) {
            result.m_85850_().m_252922_().set(SandevistanWorldPoseCapture.WORLD_POSE);
            result.m_85850_().m_252943_().set(SandevistanWorldPoseCapture.WORLD_NORMAL);
        }
        return result;
    }
}
