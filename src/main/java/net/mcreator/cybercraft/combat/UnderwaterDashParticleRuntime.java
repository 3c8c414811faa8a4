/*
 * Spawns server-side particles for an underwater dash. `begin` normalizes the direction, spawns a
 * ring at once, then queues fourteen trail calls through ReaperDork.queueServerWork with i from 0
 * to 13 as the first argument. Each queued trail call rechecks the player on its own, so the trail
 * stops on any call where the player fails a check. The ring itself is spawned only once, at the
 * start.
 */
package net.mcreator.cybercraft.combat;

import net.mcreator.cybercraft.ReaperDork;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * 服务端水下冲刺粒子：起步时的气泡环，以及之后若干 tick 的海豚拖尾。
 */
public final class UnderwaterDashParticleRuntime {
    /** 拖尾持续的 tick 数。 */
    private static final int DOLPHIN_TRAIL_EMIT_TICKS = 14;

    /** 每 tick 的初始拖尾粒子数，随时间递减。 */
    private static final int DOLPHIN_PARTICLES_PER_TICK = 3;

    /** 拖尾相对身体中心向后的偏移。 */
    private static final double TRAIL_BACK_OFFSET = 0.62D;

    /** 拖尾粒子的随机扩散范围。 */
    private static final double TRAIL_RANDOM_RADIUS = 0.24D;

    /** 起步气泡环的粒子数。 */
    private static final int BUBBLE_RING_PARTICLES = 24;

    /** 气泡环半径。 */
    private static final double BUBBLE_RING_RADIUS = 0.72D;

    /** 气泡环相对身体中心向后的偏移。 */
    private static final double BUBBLE_RING_BACK_OFFSET = 0.18D;

    private UnderwaterDashParticleRuntime() {
    }

    /**
     * 开始水下冲刺粒子效果。
     *
     * @param launchDirection 冲刺方向，无需归一化；长度接近零时不生成粒子。
     */
    public static void begin(ServerPlayer player, Vec3 launchDirection) {
        if (player == null || launchDirection == null || launchDirection.m_82556_() < 1.0E-8D) {
            return;
        }

        // The queued lambdas capture this direction, so every trail call offsets along the launch
        // direction, not the player's later facing.
        final Vec3 direction = launchDirection.m_82541_();

        spawnDashStartBubbleRing(player, direction);

        for (int i = 0; i < DOLPHIN_TRAIL_EMIT_TICKS; i++) {
            final int trailTick = i;

            ReaperDork.queueServerWork(i, () ->
                    spawnDolphinTrailTick(player, direction, trailTick)
            );
        }
    }

    /**
     * 在身体中心稍后方生成一个垂直于冲刺方向的气泡环。
     */
    private static void spawnDashStartBubbleRing(ServerPlayer player, Vec3 direction) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 center = new Vec3(
                player.m_20185_(),
                player.m_20186_() + player.m_20206_() * 0.50D,
                player.m_20189_()
        ).m_82546_(direction.m_82490_(BUBBLE_RING_BACK_OFFSET));

        // The helper vector must not be nearly parallel to the direction, or the cross product
        // would be near zero. For steep directions, with |y| above 0.92, the x axis is used
        // instead of the y axis.
        Vec3 arbitrary = Math.abs(direction.f_82480_) > 0.92D
                ? new Vec3(1.0D, 0.0D, 0.0D)
                : new Vec3(0.0D, 1.0D, 0.0D);

        // axisA and axisB are unit vectors perpendicular to the direction and to each other, so
        // the ring lies in the plane facing the dash.
        Vec3 axisA = direction.m_82537_(arbitrary).m_82541_();
        Vec3 axisB = direction.m_82537_(axisA).m_82541_();

        for (int i = 0; i < BUBBLE_RING_PARTICLES; i++) {
            // 24 points, 15 degrees apart. Each sits at radius 0.72 from the center, at center +
            // axisA*cos + axisB*sin.
            double angle = Math.PI * 2.0D * i / BUBBLE_RING_PARTICLES;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);

            Vec3 offset = axisA.m_82490_(cos * BUBBLE_RING_RADIUS)
                    .m_82549_(axisB.m_82490_(sin * BUBBLE_RING_RADIUS));

            Vec3 pos = center.m_82549_(offset);

            // Count 1 with zero offsets and speed, so each particle appears exactly on its ring
            // point.
            serverLevel.m_8767_(
                    ParticleTypes.f_123795_,
                    pos.f_82479_,
                    pos.f_82480_,
                    pos.f_82481_,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
        }

        // Adds six particles scattered up to 0.2 around the ring's center.
        serverLevel.m_8767_(
                ParticleTypes.f_123795_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                6,
                0.20D,
                0.20D,
                0.20D,
                0.015D
        );
    }

    /**
     * 生成一个 tick 的拖尾粒子；玩家离开水中或失效后停止。
     */
    private static void spawnDolphinTrailTick(ServerPlayer player, Vec3 direction, int trailTick) {
        if (player == null || !player.m_6084_() || player.m_213877_() || !player.m_20069_()) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // progress runs from 0 at call 0 to 1 at call 13. round(3*(1-0.45*progress)) gives 3 for
        // calls 0–4 and 2 for calls 5–13. At call 13 that is 3*0.55 = 1.65, which rounds to 2, so
        // the floor of 1 is never reached here.
        double progress = (double) trailTick / Math.max(1, DOLPHIN_TRAIL_EMIT_TICKS - 1);
        int count = Math.max(1, (int) Math.round(DOLPHIN_PARTICLES_PER_TICK * (1.0D - progress * 0.45D)));

        // The trail origin sits 0.62 behind mid-body along the launch direction. It is recomputed
        // from the player's current position on each call.
        Vec3 center = new Vec3(
                player.m_20185_(),
                player.m_20186_() + player.m_20206_() * 0.50D,
                player.m_20189_()
        ).m_82546_(direction.m_82490_(TRAIL_BACK_OFFSET));

        serverLevel.m_8767_(
                ParticleTypes.f_123776_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                count,
                TRAIL_RANDOM_RADIUS,
                TRAIL_RANDOM_RADIUS,
                TRAIL_RANDOM_RADIUS,
                0.015D
        );
    }
}
