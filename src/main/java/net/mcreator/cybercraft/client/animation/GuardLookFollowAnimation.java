/*
 * Wraps another player animation and passes every call through to it, with one exception: the
 * head's rotation also gets the player's camera pitch. For head rotation requests, the authored
 * rotation is fetched from the delegate with a zero original. The pitch, interpolated by tickDelta
 * and clamped to plus or minus 80 degrees, is then added to its x angle in radians.
 */
package net.mcreator.cybercraft.client.animation;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class GuardLookFollowAnimation implements IAnimation {
	private static final float MAX_HEAD_PITCH_DEGREES = 80.0F;
	private final AbstractClientPlayer player;
	private final IAnimation delegate;

	public GuardLookFollowAnimation(AbstractClientPlayer player, IAnimation delegate) {
		this.player = player;
		this.delegate = delegate;
	}

	@Override
	public boolean isActive() {
		return delegate.isActive();
	}

	@Override
	public void tick() {
		delegate.tick();
	}

	@Override
	public void setupAnim(float tickDelta) {
		delegate.setupAnim(tickDelta);
	}

	@Override
	@NotNull
	public Vec3f get3DTransform(@NotNull String modelName, @NotNull TransformType type, float tickDelta, @NotNull Vec3f original) {
		if (type != TransformType.ROTATION) {
			return delegate.get3DTransform(modelName, type, tickDelta, original);
		}

		// The head adds the player's clamped camera pitch on top of the animated rotation.
		float interpolatedPitchDegrees = Mth.m_14179_(tickDelta, player.f_19860_, player.m_146909_());
		// Example: pitch moving from 70 to 90 at tickDelta 0.5 gives 80, right at the clamp, and a
		// pitch of 100 would also come out as 80.
		float clampedHeadPitchDegrees = Mth.m_14036_(interpolatedPitchDegrees, -MAX_HEAD_PITCH_DEGREES, MAX_HEAD_PITCH_DEGREES);

		if ("head".equals(modelName)) {
			// Passing ZERO instead of the incoming value makes the result only the animation's own
			// head rotation plus the camera pitch.
			Vec3f authored = delegate.get3DTransform(modelName, type, tickDelta, Vec3f.ZERO);
			float cameraPitchRadians = (float) Math.toRadians(clampedHeadPitchDegrees);
			return new Vec3f(authored.getX() + cameraPitchRadians, authored.getY(), authored.getZ());
		}

		return delegate.get3DTransform(modelName, type, tickDelta, original);
	}
}
