/*
 * Draws the stored afterimages on each RenderLevelStageEvent at the AFTER_LEVEL stage, on the
 * client Forge bus. It creates one shared AfterimagePlayerRenderer on first use and translates
 * each snapshot relative to the camera. In first person it fades snapshots near the camera, and it
 * flushes the shared buffer once after the loop.
 */
package net.mcreator.cybercraft.client.afterimage;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.cybercraft.client.shader.SandevistanWorldPoseCapture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
    modid = "reaperdork",
    bus = Mod.EventBusSubscriber.Bus.FORGE,
    value = Dist.CLIENT
)
public final class AfterimageRenderer {
    private static final int FULL_BRIGHT_LIGHT = 0x00F000F0;
    private static final double FIRST_PERSON_ZERO_ALPHA_DISTANCE = 1.0D;
    private static final double FIRST_PERSON_FULL_ALPHA_DISTANCE = 5.0D;
    private static AfterimagePlayerRenderer renderer;

    private AfterimageRenderer() {
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || AfterimageManager.AFTERIMAGES.isEmpty()) {
            return;
        }

        // Created on first use, not at class load, and only after the level check has passed.
        if (renderer == null) {
            renderer = new AfterimagePlayerRenderer();
        }

        PoseStack pose = SandevistanWorldPoseCapture.createWorldPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        Vec3 cameraPosition = event.getCamera().m_90583_();
        boolean firstPerson = minecraft.f_91066_.m_92176_().m_90612_();

        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        for (AfterimageSnapshot snapshot : AfterimageManager.AFTERIMAGES) {
            float renderAlpha = snapshot.getAlpha();
            if (firstPerson) {
                renderAlpha *= getFirstPersonDistanceAlpha(snapshot, cameraPosition);
            }
            // Snapshots whose alpha is at or below 0.001 are not drawn at all.
            if (renderAlpha <= 0.001F) {
                continue;
            }

            // Each push is matched by the pop after rendering, so translations do not add up
            // across snapshots.
            pose.m_85836_();
            pose.m_85837_(
                    snapshot.x - cameraPosition.f_82479_,
                    snapshot.y - cameraPosition.f_82480_,
                    snapshot.z - cameraPosition.f_82481_
            );

            // Every clone gets the same constant packed light, FULL_BRIGHT_LIGHT, whatever its
            // surroundings.
            renderer.render(
                    snapshot.player,
                    snapshot.yaw,
                    event.getPartialTick(),
                    pose,
                    buffer,
                    FULL_BRIGHT_LIGHT,
                    snapshot.hueOffset,
                    renderAlpha
            );

            pose.m_85849_();
        }

        // One flush after the loop submits what was drawn into the buffer for every snapshot.
        buffer.m_109911_();
    }

    private static float getFirstPersonDistanceAlpha(AfterimageSnapshot snapshot, Vec3 cameraPosition) {
        if (snapshot == null || cameraPosition == null) {
            return 1.0F;
        }

        // Only horizontal distance counts, and the fade ramps linearly from 1 to 5 blocks. At 3
        // blocks the ratio is (3 - 1) / 4 = 0.5; at 0.8 it is -0.05 and at 6 it is 1.25, before
        // Mth.m_14036_ is applied with bounds 0 and 1. A null argument yields 1, so there is no
        // fade.
        double dx = snapshot.x - cameraPosition.f_82479_;
        double dz = snapshot.z - cameraPosition.f_82481_;
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        return Mth.m_14036_(
                (float) ((horizontalDistance - FIRST_PERSON_ZERO_ALPHA_DISTANCE)
                        / (FIRST_PERSON_FULL_ALPHA_DISTANCE - FIRST_PERSON_ZERO_ALPHA_DISTANCE)),
                0.0F,
                1.0F
        );
    }
}
