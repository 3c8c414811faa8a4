/*
 * Wraps another player animation and rewrites only the head rotation so the head follows the
 * camera, with the delegate's authored head motion mixed in at a reduced weight. Every other bone
 * and transform type passes straight through to the delegate. With lockHeadToCommit set, the head
 * is pinned to view angles captured in the constructor. For the local player during a strong-kick
 * torso impact pause, the delegate is fast-forwarded once to its final pose and then held at
 * tickDelta zero with its ticks suppressed.
 */
package net.mcreator.cybercraft.client.animation;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class CameraHeadFollowAnimation implements IAnimation {
    /**
     * Default share of the authored head rotation kept on top of the camera angles; an authored
     * 0.5 rad turn adds 0.1 rad.
     */
    private static final float AUTHORED_HEAD_WEIGHT = 0.20F;
    private static final float MAX_RELATIVE_YAW_DEGREES = 85.0F;
    private static final float MAX_PITCH_DEGREES = 80.0F;

    private final AbstractClientPlayer player;
    private final IAnimation delegate;
    private final boolean verticalOnly;
    private final boolean lockHeadToCommit;
    private final float authoredHeadWeight;
    private final boolean furyTargetLockAware;
    private final float lockedHeadYawRadians;
    private final float lockedHeadPitchRadians;
    private static final int STRONG_KICK_XRAY_FINAL_POSE_ADVANCE_TICKS = 9;
    private boolean strongKickXrayFinalPosePrimed;

    public CameraHeadFollowAnimation(AbstractClientPlayer player, IAnimation delegate, boolean verticalOnly, boolean lockHeadToCommit) {
        this(player, delegate, verticalOnly, lockHeadToCommit, AUTHORED_HEAD_WEIGHT);
    }

    public CameraHeadFollowAnimation(AbstractClientPlayer player, IAnimation delegate, boolean verticalOnly, boolean lockHeadToCommit, float authoredHeadWeight) {
        this(player, delegate, verticalOnly, lockHeadToCommit, authoredHeadWeight, false);
    }

    public CameraHeadFollowAnimation(AbstractClientPlayer player, IAnimation delegate, boolean verticalOnly, boolean lockHeadToCommit, float authoredHeadWeight, boolean furyTargetLockAware) {
        this.player = player;
        this.delegate = delegate;
        this.verticalOnly = verticalOnly;
        this.lockHeadToCommit = lockHeadToCommit;
        this.authoredHeadWeight = authoredHeadWeight;
        this.furyTargetLockAware = furyTargetLockAware;
        // Head yaw relative to body, wrapped into −180..180 before clamping: a head at 170° over a
        // body at −170° gives 340°, which wraps to −20°.
        float relativeYawDegrees = Mth.m_14177_(player.f_20885_ - player.f_20883_);
        this.lockedHeadYawRadians = (float) Math.toRadians(Mth.m_14036_(relativeYawDegrees, -MAX_RELATIVE_YAW_DEGREES, MAX_RELATIVE_YAW_DEGREES));
        this.lockedHeadPitchRadians = (float) Math.toRadians(Mth.m_14036_(player.m_146909_(), -MAX_PITCH_DEGREES, MAX_PITCH_DEGREES));
    }

    @Override
    public boolean isActive() {
        return delegate.isActive();
    }

    /**
     * True only for the local player, with lockHeadToCommit set, while the strong-kick impact
     * pause is active.
     */
    private boolean shouldFreezeLocalStrongKickPose() {
        return lockHeadToCommit
                && player == Minecraft.m_91087_().f_91074_
                && StrongKickClient.isTorsoImpactPauseActive();
    }

    /**
     * The primed flag is never reset, so each instance fast-forwards at most once: nine delegate
     * ticks, then a setup at tickDelta 0.
     */
    private void primeStrongKickXrayFinalPose() {
        if (strongKickXrayFinalPosePrimed || !shouldFreezeLocalStrongKickPose()) {
            return;
        }

        for (int tick = 0; tick < STRONG_KICK_XRAY_FINAL_POSE_ADVANCE_TICKS; tick++) {
            this.delegate.tick();
        }

        this.delegate.setupAnim(0.0F);
        strongKickXrayFinalPosePrimed = true;
    }

    @Override
    public void tick() {
        // While frozen, the delegate is not ticked, so it stays on the primed final frame.
        if (shouldFreezeLocalStrongKickPose()) {
            primeStrongKickXrayFinalPose();
            return;
        }

        this.delegate.tick();
    }

    @Override
    public void setupAnim(float tickDelta) {
        if (shouldFreezeLocalStrongKickPose()) {
            primeStrongKickXrayFinalPose();
        }
        // The freeze check runs again after priming and forces tickDelta to 0 so the held pose
        // does not drift between ticks.
        this.delegate.setupAnim(shouldFreezeLocalStrongKickPose() ? 0.0F : tickDelta);
    }

    @Override
    @NotNull
    public Vec3f get3DTransform(@NotNull String modelName, @NotNull TransformType type, float tickDelta, @NotNull Vec3f original) {
        if (shouldFreezeLocalStrongKickPose()) {
            primeStrongKickXrayFinalPose();
        }
        float animationTickDelta = shouldFreezeLocalStrongKickPose() ? 0.0F : tickDelta;
        if (!"head".equals(modelName) || type != TransformType.ROTATION) {
            return this.delegate.get3DTransform(modelName, type, animationTickDelta, original);
        }

        // The locked head ignores the delegate's head rotation entirely, whether or not the pose
        // is frozen.
        if (lockHeadToCommit) {
            return new Vec3f(lockedHeadPitchRadians, lockedHeadYawRadians, 0.0F);
        }

        // Passing ZERO as the original yields the authored offset alone, so it can be scaled and
        // added to the camera angles.
        Vec3f authored = this.delegate.get3DTransform(modelName, type, animationTickDelta, Vec3f.ZERO);
        // While fury targeting locks the head, the camera angles are left out and only the scaled
        // authored rotation is returned.
        if (furyTargetLockAware && FuryBarrageClient.shouldLockFuryHeadToTarget(player)) {
            return new Vec3f(
                    authored.getX() * authoredHeadWeight,
                    authored.getY() * authoredHeadWeight,
                    authored.getZ() * authoredHeadWeight
            );
        }

        float interpolatedPitchDegrees = Mth.m_14179_(tickDelta, player.f_19860_, player.m_146909_());
        float cameraPitch = (float) Math.toRadians(Mth.m_14036_(interpolatedPitchDegrees, -MAX_PITCH_DEGREES, MAX_PITCH_DEGREES));

        // In vertical-only mode the camera drives pitch alone, and the authored yaw is kept at
        // full weight rather than scaled.
        if (verticalOnly) {
            return new Vec3f(
                    cameraPitch + authored.getX() * authoredHeadWeight,
                    authored.getY(),
                    authored.getZ() * authoredHeadWeight
            );
        }

        // View and body yaw are each interpolated before subtracting, then wrapped and clamped to
        // ±85° like the constructor's snapshot.
        float interpolatedViewYaw = Mth.m_14189_(tickDelta, player.f_19859_, player.m_146908_());
        float interpolatedBodyYaw = Mth.m_14189_(tickDelta, player.f_20884_, player.f_20883_);
        float relativeYawDegrees = Mth.m_14177_(interpolatedViewYaw - interpolatedBodyYaw);
        float cameraYaw = (float) Math.toRadians(Mth.m_14036_(relativeYawDegrees, -MAX_RELATIVE_YAW_DEGREES, MAX_RELATIVE_YAW_DEGREES));

        return new Vec3f(
                cameraPitch + authored.getX() * authoredHeadWeight,
                cameraYaw + authored.getY() * authoredHeadWeight,
                authored.getZ() * authoredHeadWeight
        );
    }
}
