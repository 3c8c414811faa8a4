/*
 * Static helpers that override the local player's movement and facing. lockAttackerMovement zeroes
 * movement input and horizontal velocity. alignBodyToView eases body and head yaw toward the view
 * yaw once per game tick, using a cached previous and current yaw for one player id. The keep and
 * hard-sync methods snap yaw outright and rewrite that cache, so a later alignBodyToView continues
 * from the snapped angle instead of jumping back.
 */
package net.mcreator.cybercraft.client.animation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class MobilityClient {
	/**
	 * These sentinel values force a cache reset on the first alignBodyToView call.
	 */
	private static int bodyFollowPlayerId = Integer.MIN_VALUE;
	private static long bodyFollowLastGameTick = Long.MIN_VALUE;
	private static float bodyFollowPreviousYaw;
	private static float bodyFollowCurrentYaw;
	private static final float MAX_BODY_FOLLOW_DEGREES_PER_TICK = 18.0F;

	private MobilityClient() {
	}

	public static void lockAttackerMovement(Minecraft minecraft, LocalPlayer player) {
		if (minecraft == null || player == null)
			return;

		player.f_108618_.f_108566_ = 0.0F;
		player.f_108618_.f_108567_ = 0.0F;
		player.f_108618_.f_108572_ = false;
		player.f_108618_.f_108573_ = false;
		minecraft.f_91066_.f_92089_.m_7249_(false);

		Vec3 movement = player.m_20184_();
		// Only the vertical component is kept, so falling and jumping continue while horizontal
		// motion stops.
		player.m_20334_(0.0, movement.f_82480_, 0.0);
	}

	// Eases body and head yaw toward the view yaw, limited to a fixed step per game tick.
	public static void alignBodyToView(LocalPlayer player, float followFactor) {
		if (player == null)
			return;

		long gameTick = player.m_9236_().m_46467_();
		int playerId = player.m_19879_();
		// The cache resets when the player changes, on first use, or after a gap of more than one
		// tick. Setting the last tick one behind lets the step below run on this same call.
		if (bodyFollowPlayerId != playerId || bodyFollowLastGameTick == Long.MIN_VALUE || gameTick - bodyFollowLastGameTick > 1L) {
			bodyFollowPlayerId = playerId;
			bodyFollowPreviousYaw = player.f_20883_;
			bodyFollowCurrentYaw = player.f_20883_;
			bodyFollowLastGameTick = gameTick - 1L;
		}

		float currentLookYaw = player.m_146908_();
		// Repeat calls within one game tick, such as once per frame, skip the step and just
		// reapply the cached pair.
		if (gameTick != bodyFollowLastGameTick) {
			bodyFollowPreviousYaw = bodyFollowCurrentYaw;
			float clampedFactor = Mth.m_14036_(followFactor, 0.0F, 1.0F);
			// Example: view 170 and body -170 differ by 340, which wraps to -20. With factor 0.5
			// the step is -10, and any request beyond 18 in either direction is capped at 18.
			float yawDelta = Mth.m_14177_(currentLookYaw - bodyFollowCurrentYaw);
			float requestedStep = yawDelta * clampedFactor;
			float smoothStep = Mth.m_14036_(requestedStep, -MAX_BODY_FOLLOW_DEGREES_PER_TICK, MAX_BODY_FOLLOW_DEGREES_PER_TICK);
			bodyFollowCurrentYaw += smoothStep;
			bodyFollowLastGameTick = gameTick;
		}

		// Writing both the previous and current values gives rendering two yaws to interpolate
		// between across the tick.
		player.f_20884_ = bodyFollowPreviousYaw;
		player.f_20883_ = bodyFollowCurrentYaw;
		player.f_20886_ = bodyFollowPreviousYaw;
		player.f_20885_ = bodyFollowCurrentYaw;
	}
	public static void keepBodyFacing(LocalPlayer player, float yaw) {
		if (player == null)
			return;
		player.f_20883_ = yaw;
		player.f_20884_ = yaw;
		syncBodyFollowCache(player, yaw);
	}
	public static void keepHeadAndBodyFacing(LocalPlayer player, float yaw) {
		if (player == null)
			return;
		player.f_20883_ = yaw;
		player.f_20884_ = yaw;
		player.f_20885_ = yaw;
		player.f_20886_ = yaw;
		syncBodyFollowCache(player, yaw);
	}
	public static void hardSyncFacingToView(LocalPlayer player) {
		if (player == null)
			return;
		float viewYaw = player.m_146908_();
		player.f_20885_ = viewYaw;
		player.f_20886_ = viewYaw;
		player.f_20883_ = viewYaw;
		player.f_20884_ = viewYaw;
		syncBodyFollowCache(player, viewYaw);
	}
	/**
	 * Stamping the current game tick means an alignBodyToView later in the same tick takes no
	 * step, and the next tick steps from the snapped yaw.
	 */
	private static void syncBodyFollowCache(LocalPlayer player, float yaw) {
		if (player == null)
			return;
		bodyFollowPlayerId = player.m_19879_();
		bodyFollowPreviousYaw = yaw;
		bodyFollowCurrentYaw = yaw;
		bodyFollowLastGameTick = player.m_9236_().m_46467_();
	}
}
