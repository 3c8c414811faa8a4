/*
 * Draws fading, tinted copies of nearby projectiles along the path they have just travelled, while
 * the Sandevistan exposure shader is active on the client. After each level render, the handler
 * gathers projectiles within 72 blocks of the camera that sit inside the active field and feeds
 * each one's interpolated position into a per-entity Trail. A Trail records a Ghost snapshot each
 * time its projectile has moved at least 0.11 blocks since the last snapshot. Every ghost still
 * alive is then re-rendered through the entity dispatcher at its stored pose, with an alpha set by
 * its age and its rank in the trail.
 */
package net.mcreator.cybercraft.client.afterimage;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.cybercraft.client.shader.SandevistanWorldPoseCapture;
import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.mcreator.cybercraft.client.slowmo.SandevistanFieldClientQueries;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lightweight projectile afterimage trail for the active Sandevistan field.
 *
 * <p>The renderer draws delayed snapshots of already-spawned projectile entities.
 * It does not create new projectiles and does not run server-side attack logic.</p>
 */
@Mod.EventBusSubscriber(
        modid = "reaperdork",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public final class SandevistanProjectileAfterimages {
    /**
     * When a trail holds more ghosts than this, the oldest are dropped from the front of the deque
     * first.
     */
    private static final int MAX_GHOSTS_PER_PROJECTILE = 8;
    private static final double GHOST_SPACING_BLOCKS = 0.11D;
    /**
     * Square of GHOST_SPACING_BLOCKS (0.11 × 0.11), compared against squared distances so no
     * square root is taken; it must be changed by hand if the spacing changes.
     */
    private static final double GHOST_SPACING_SQUARED = 0.0121D;
    /**
     * Measured in game ticks plus partial tick, the same clock used for each ghost's createdAt.
     */
    private static final double GHOST_LIFETIME_TICKS = 16.0D;
    /**
     * Alpha for the newest ghost before the age fade; OLDEST_GHOST_ALPHA is used for the oldest,
     * and ranks in between are interpolated.
     */
    private static final float NEWEST_GHOST_ALPHA = 0.34F;
    private static final float OLDEST_GHOST_ALPHA = 0.12F;
    private static final double MAX_RENDER_DISTANCE = 72.0D;
    private static final double TELEPORT_RESET_DISTANCE = 5.0D;
    /**
     * 25 squared blocks: a move of more than 5 blocks between two frames clears the trail instead
     * of drawing ghosts across the jump.
     */
    private static final double TELEPORT_RESET_DISTANCE_SQUARED = TELEPORT_RESET_DISTANCE * TELEPORT_RESET_DISTANCE;
    /**
     * Only projectiles inside the active field count toward this cap.
     */
    private static final int MAX_PROJECTILES_PER_FRAME = 96;
    private static final float GHOST_HUE = 300.0F;

    /**
     * Keyed by entity id, which only identifies an entity within one level, so the map is cleared
     * whenever the level changes.
     */
    private static final Map<Integer, Trail> TRAILS = new HashMap<>();
    private static ClientLevel lastLevel;
    /**
     * Incremented once per drawn frame; trails whose seenFrame falls behind it are swept out.
     */
    private static long frameNumber;

    private SandevistanProjectileAfterimages() {
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void renderProjectileAfterimages(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level != lastLevel) {
            TRAILS.clear();
            lastLevel = level;
        }

        // Clearing here as well keeps stale ghosts from reappearing when the shader turns back on.
        if (level == null || minecraft.f_91074_ == null || !SandevistanExposureClient.needsGreenShader()) {
            TRAILS.clear();
            return;
        }

        Vec3 camera = event.getCamera().m_90583_();
        AABB searchArea = new AABB(camera, camera).m_82400_(MAX_RENDER_DISTANCE);
        List<Projectile> projectiles = level.m_6443_(
                Projectile.class,
                searchArea,
                projectile -> !projectile.m_213877_()
        );

        frameNumber++;
        // Game time plus partial tick gives a smooth clock for ghost timestamps and ages within a
        // tick.
        double currentTime = (double) level.m_46467_() + event.getPartialTick();
        float partialTick = event.getPartialTick();
        List<RenderableTrail> toDraw = new ArrayList<>();

        int counted = 0;
        for (Projectile projectile : projectiles) {
            if (!SandevistanFieldClientQueries.isWithinActiveField(projectile)) {
                continue;
            }
            // Post-increment: the first 96 field projectiles are processed and the 97th stops the
            // loop; projectiles past the cap are not marked seen, so the sweep below drops their
            // trails.
            if (counted++ >= MAX_PROJECTILES_PER_FRAME) {
                break;
            }

            // Blends previous and current coordinates by partialTick so the trail starts where the
            // entity is drawn this frame.
            Vec3 position = new Vec3(
                    Mth.m_14139_(partialTick, projectile.f_19854_, projectile.m_20185_()),
                    Mth.m_14139_(partialTick, projectile.f_19855_, projectile.m_20186_()),
                    Mth.m_14139_(partialTick, projectile.f_19856_, projectile.m_20189_())
            );
            float yaw = Mth.m_14189_(partialTick, projectile.f_19859_, projectile.m_146908_());

            Trail trail = TRAILS.get(projectile.m_19879_());
            if (trail == null) {
                trail = new Trail(position, yaw);
                TRAILS.put(projectile.m_19879_(), trail);
            }
            trail.seenFrame = frameNumber;
            trail.update(position, yaw, currentTime);

            if (!trail.ghosts.isEmpty()) {
                toDraw.add(new RenderableTrail(projectile, trail));
            }
        }

        // Removes trails for projectiles that despawned, left the field or range, or fell past the
        // cap this frame.
        var trailIterator = TRAILS.entrySet().iterator();
        while (trailIterator.hasNext()) {
            if (trailIterator.next().getValue().seenFrame != frameNumber) {
                trailIterator.remove();
            }
        }

        if (toDraw.isEmpty()) {
            return;
        }

        // Depth testing with depth writes on lets world geometry hide ghosts behind it.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);

        PoseStack poseStack = SandevistanWorldPoseCapture.createWorldPoseStack();
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        MultiBufferSource.BufferSource source = minecraft.m_91269_().m_110104_();
        boolean drewAny = false;

        for (RenderableTrail active : toDraw) {
            Projectile projectile = active.projectile;
            Deque<Ghost> ghosts = active.trail.ghosts;
            int ghostCount = ghosts.size();
            int index = 0;
            // Lighting is sampled once at the live projectile's block and shared by all of its
            // ghosts.
            int light = LevelRenderer.m_109541_(level, projectile.m_20183_());
            for (Ghost ghost : ghosts) {
                // Clamped at zero so a ghost stamped later than the current time cannot get a fade
                // above 1.
                double age = Math.max(0.0D, currentTime - ghost.createdAt);
                if (age >= GHOST_LIFETIME_TICKS) {
                    index++;
                    continue;
                }

                float ageFade = 1.0F - (float) (age / GHOST_LIFETIME_TICKS);
                ageFade *= ageFade;
                // Ghosts run oldest first, so with 8 ghosts index 0 gets rank 0 (strength 0.12)
                // and index 7 gets rank 1 (0.34); a ghost aged 8 ticks has fade (1 − 0.5)² = 0.25,
                // so the newest ends at 0.085.
                float rank = ghostCount > 1 ? (index / (float) (ghostCount - 1)) : 1.0F;
                float strength = Mth.m_14179_(rank, OLDEST_GHOST_ALPHA, NEWEST_GHOST_ALPHA);
                float alpha = strength * ageFade;
                index++;
                // At age 14 the fade is (0.125)² ≈ 0.0156, so even the newest ghost drops to about
                // 0.0053 and is skipped.
                if (alpha < 0.010F) {
                    continue;
                }

                // The try/finally pops the pose even if rendering throws, keeping the shared pose
                // stack balanced.
                poseStack.m_85836_();
                try {
                    MultiBufferSource tintedSource = new AfterimageTintedBufferSource(
                            source,
                            GHOST_HUE,
                            alpha
                    );
                    // Renders the live projectile entity at the ghost's camera-relative position
                    // and yaw, with its output passed through the alpha tint.
                    dispatcher.m_114384_(
                            projectile,
                            ghost.pos.f_82479_ - camera.f_82479_,
                            ghost.pos.f_82480_ - camera.f_82480_,
                            ghost.pos.f_82481_ - camera.f_82481_,
                            ghost.yaw,
                            partialTick,
                            poseStack,
                            tintedSource,
                            light
                    );
                    drewAny = true;
                } finally {
                    poseStack.m_85849_();
                }
            }
        }

        // The buffer source is flushed once after all ghosts, and only if something was queued.
        if (drewAny) {
            source.m_109911_();
        }
    }

    /**
     * Per-projectile history: lastObserved is last frame's position and is used for teleport
     * detection, and lastCapture is the position waiting to become the next ghost.
     */
    private static final class Trail {
        private final Deque<Ghost> ghosts = new ArrayDeque<>();
        private Vec3 lastObserved;
        private Vec3 lastCapture;
        private float lastCaptureYaw;
        private long seenFrame;

        private Trail(Vec3 position, float yaw) {
            this.lastObserved = position;
            this.lastCapture = position;
            this.lastCaptureYaw = yaw;
        }

        private void update(Vec3 position, float yaw, double currentTime) {
            if (position.m_82557_(lastObserved) > TELEPORT_RESET_DISTANCE_SQUARED) {
                ghosts.clear();
                lastCapture = position;
                lastCaptureYaw = yaw;
            } else if (position.m_82557_(lastCapture) >= GHOST_SPACING_SQUARED) {
                // The ghost stores the previous capture point, not the current position, so the
                // newest ghost always sits one spacing step behind the projectile.
                ghosts.addLast(new Ghost(lastCapture, lastCaptureYaw, currentTime));
                lastCapture = position;
                lastCaptureYaw = yaw;
            }

            lastObserved = position;
            while (ghosts.size() > MAX_GHOSTS_PER_PROJECTILE) {
                ghosts.removeFirst();
            }
            // Ghosts are appended in time order, so expired ones always sit at the front and
            // removal stops at the first live one.
            while (!ghosts.isEmpty() && currentTime - ghosts.peekFirst().createdAt >= GHOST_LIFETIME_TICKS) {
                ghosts.removeFirst();
            }
        }
    }

    private static final class RenderableTrail {
        private final Projectile projectile;
        private final Trail trail;

        private RenderableTrail(Projectile projectile, Trail trail) {
            this.projectile = projectile;
            this.trail = trail;
        }
    }

    private static final class Ghost {
        private final Vec3 pos;
        private final float yaw;
        private final double createdAt;

        private Ghost(Vec3 pos, float yaw, double createdAt) {
            this.pos = pos;
            this.yaw = yaw;
            this.createdAt = createdAt;
        }
    }
}
