/*
 * Dashes a swimming player along a view direction. After confirming the player is in water and
 * swimming or posed to swim, it turns yaw and pitch into a unit vector and sets velocity to that
 * vector times launchStrength. It then starts the dash particles and puts the player in the
 * swimming state and pose.
 */
package net.mcreator.cybercraft.combat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

/**
 * 水下游泳时按视角方向冲刺。
 */
public final class UnderwaterDirectionalDashRuntime {

    private UnderwaterDirectionalDashRuntime() {
    }

    /**
     * 玩家在水下游泳时，沿给定视角方向冲刺。
     *
     * @param capturedYaw       偏航角，非有限值时使用玩家当前偏航角
     * @param capturedPitch     俯仰角，限制在 -90 到 90 之间，非有限值时使用玩家当前俯仰角
     * @param launchStrength    冲刺速度
     * @return 玩家不在水下游泳时返回 false
     */
    public static boolean tryLaunchSwimmingForwardDash(
            ServerPlayer player,
            float capturedYaw,
            float capturedPitch,
            double launchStrength) {
        if (!isActuallySwimmingUnderwater(player)) {
            return false;
        }

        float yaw = Float.isFinite(capturedYaw) ? capturedYaw : player.m_146908_();

        // Only a finite captured pitch is clamped. The fallback uses the player's own pitch as it
        // is.
        float pitch = Float.isFinite(capturedPitch)
                ? Math.max(-90.0F, Math.min(90.0F, capturedPitch))
                : player.m_146909_();

        double yawRadian = Math.toRadians(yaw);
        double pitchRadian = Math.toRadians(pitch);

        double cosPitch = Math.cos(pitchRadian);

        // Unit look vector, since cos²p·(sin²y + cos²y) + sin²p = 1. Yaw 0 with pitch 0 gives (0,
        // 0, 1). Pitch -90 gives (0, 1, 0), straight up.
        double directionX = -Math.sin(yawRadian) * cosPitch;
        double directionY = -Math.sin(pitchRadian);
        double directionZ = Math.cos(yawRadian) * cosPitch;

        // Velocity is replaced, not added to, so any earlier motion is discarded and the speed
        // equals launchStrength.
        player.m_20334_(
                directionX * launchStrength,
                directionY * launchStrength,
                directionZ * launchStrength
        );

        // Given the unit vector before scaling; begin normalizes again in any case.
        UnderwaterDashParticleRuntime.begin(
                player,
                new Vec3(directionX, directionY, directionZ)
        );

        player.m_20282_(true);
        player.m_20124_(Pose.SWIMMING);

        player.f_19812_ = true;
        player.f_19864_ = true;

        return true;
    }

    /**
     * 玩家在水中，并且正在游泳或处于游泳姿势。
     */
    private static boolean isActuallySwimmingUnderwater(ServerPlayer player) {
        return player != null
                && player.m_20069_()
                && (player.m_6069_() || player.m_20089_() == Pose.SWIMMING);
    }
}
