/*
 * Redraws projectiles that were passed to markProjectile a second time, after the green post pass,
 * so that they show in their own colours over the tinted scene. markProjectile records the world
 * game time for an entity id. Each AFTER_LEVEL frame, if SandevistanGreenShader reports that it
 * applied the pass, every entry still alive is drawn with the world matrix from
 * SandevistanWorldPoseCapture and the restored world depth. Once its lifetime has passed, an entry
 * is dropped. The map is static and shared between the marking call and the render handler.
 */
package net.mcreator.cybercraft.client.shader;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.mcreator.cybercraft.client.faint.FeintAlphaBufferSource;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders marked projectiles a second time after the level, on top of the green shader, using the
 * captured world matrix. The first 20 game ticks keep full alpha; after that the copy fades smoothly
 * to zero over 12 ticks.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SandevistanProjectileColorRenderer {
    public static final float FULL_COLOR_TICKS = 20.0F;
    public static final float TRANSITION_TICKS = 12.0F;
    /**
     * The lifetime works out to 32 ticks. Entries at or beyond this age are removed.
     */
    private static final float TOTAL_LIFETIME_TICKS = FULL_COLOR_TICKS + TRANSITION_TICKS;
    /**
     * Keyed by entity id. Marking the same id again replaces its start time and so restarts its
     * fade.
     */
    private static final Map<Integer, Long> START_TICKS = new HashMap<>();

    private SandevistanProjectileColorRenderer() {
    }

    public static void markProjectile(final int projectileEntityId) {
        final Minecraft minecraft = Minecraft.m_91087_();
        if(minecraft.f_91073_ == null)
           return;

        SandevistanProjectileColorRenderer.START_TICKS.put(projectileEntityId, minecraft.f_91073_.m_46467_());
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLevelStage(final RenderLevelStageEvent event) {
        if(event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        final Minecraft minecraft = Minecraft.m_91087_();
        if(minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            // Without a level or player, all marks are discarded, so none survive into another
            // world.
            SandevistanProjectileColorRenderer.START_TICKS.clear();
            return;
        }

        // Only draw the copies in frames where the green shader was actually applied.
        if(!SandevistanGreenShader.wasAppliedThisFrame()) {
            // Marks made while the pass is off are dropped, not deferred to a later frame.
            SandevistanProjectileColorRenderer.START_TICKS.clear();
            return;
        }

        if(SandevistanProjectileColorRenderer.START_TICKS.isEmpty())
           return;

        final float partialTick = event.getPartialTick();
        final long currentGameTick = minecraft.f_91073_.m_46467_();
        final Camera camera = event.getCamera();
        final Vec3 cameraPosition = camera.m_90583_();
        final PoseStack poseStack = SandevistanWorldPoseCapture.createWorldPoseStack();
        final EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        final MultiBufferSource.BufferSource realBuffer = minecraft.m_91269_().m_110104_();

        // The copies are depth-tested against real world depth, not the depth left by the post
        // pass.
        SandevistanGreenShader.restoreWorldDepth();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        boolean renderedAnything = false;
        final Iterator<Map.Entry<Integer, Long>> iterator = SandevistanProjectileColorRenderer.START_TICKS.entrySet().iterator();
        while(iterator.hasNext()) {
            final Map.Entry<Integer, Long> entry = iterator.next();
            // Age includes the partial tick so that the fade moves smoothly between ticks. For
            // example, a mark at tick 100, read at tick 125 with partial 0.5, gives an age of
            // 25.5.
            float ageTicks = (currentGameTick - entry.getValue()) + partialTick;
            // Clamped so that a start time later than the current game time counts as brand new.
            if(ageTicks < 0.0F) {
                ageTicks = 0.0F;
            }

            if(ageTicks >= SandevistanProjectileColorRenderer.TOTAL_LIFETIME_TICKS) {
                iterator.remove();
                continue;
            }

            final Entity entity = minecraft.f_91073_.m_6815_(entry.getKey());
            // A missing or removed entity is skipped but keeps its entry until it expires by age.
            if(!(entity instanceof Projectile projectile) || projectile.m_213877_()) {
                continue;
            }

            final float alpha = SandevistanProjectileColorRenderer.getOriginalColorAlpha(ageTicks);
            if(alpha <= 0.001F) {
                continue;
            }

            // Positions are interpolated and made relative to the camera, matching the world pose
            // stack, which holds no camera translation.
            final double renderX = Mth.m_14139_(partialTick, projectile.f_19854_, projectile.m_20185_()) - cameraPosition.f_82479_;
            final double renderY = Mth.m_14139_(partialTick, projectile.f_19855_, projectile.m_20186_()) - cameraPosition.f_82480_;
            final double renderZ = Mth.m_14139_(partialTick, projectile.f_19856_, projectile.m_20189_()) - cameraPosition.f_82481_;
            final float yaw = Mth.m_14179_(partialTick, projectile.f_19859_, projectile.m_146908_());
            final int packedLight = LevelRenderer.m_109541_(minecraft.f_91073_, projectile.m_20183_());
            // Near-full alpha draws straight into the main buffer. Lower alpha goes through
            // FeintAlphaBufferSource with the computed alpha.
            final MultiBufferSource renderBuffer = alpha >= 0.999F
                    ? realBuffer
                    : new FeintAlphaBufferSource(realBuffer, alpha, false);

            poseStack.m_85836_();
            dispatcher.m_114384_(projectile, renderX, renderY, renderZ, yaw, partialTick, poseStack, renderBuffer, packedLight);
            poseStack.m_85849_();
            renderedAnything = true;
        }

        // The buffer is flushed once after the loop, and only when at least one copy was
        // submitted.
        if(renderedAnything) {
            realBuffer.m_109911_();
        }
    }

    /**
     * Returns 1 up to 20 ticks, then eases to 0 with the smoothstep curve 3p² − 2p³ over the next
     * 12 ticks. For example, an age of 26 gives p = 0.5 and alpha 0.5. An age of 25.5 gives p ≈
     * 0.458 and alpha ≈ 0.56.
     */
    private static float getOriginalColorAlpha(final float ageTicks) {
        if(ageTicks <= SandevistanProjectileColorRenderer.FULL_COLOR_TICKS) {
            return 1.0F;
        }

        final float progress = Mth.m_14036_((ageTicks - SandevistanProjectileColorRenderer.FULL_COLOR_TICKS) / SandevistanProjectileColorRenderer.TRANSITION_TICKS, 0.0F, 1.0F);
        final float smooth = progress * progress * (3.0F - 2.0F * progress);
        return 1.0F - smooth;
    }
}
