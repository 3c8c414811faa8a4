package net.mcreator.cybercraft.carry;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Simulation math for the mob-carry throw: launch position, launch velocity
 * and a per-tick prediction of the thrown body's motion.
 *
 * The prediction scales horizontal motion by 0.91 and vertical by 0.98 after
 * applying gravity (0.08, or 0.01 while falling with Slow Falling). In water
 * all axes are scaled by 0.8 with a gravity of -0.005. With Levitation the
 * vertical velocity instead decays toward {@code 0.05 * (amp + 1)}. FlyingMobs
 * get no gravity at all.
 */
public final class MobCarryBallistics {
	private MobCarryBallistics() {}

	/** The held mob's position, used as the throw origin. */
	public static Vec3 launchPosition(Player holder, LivingEntity target) {
		return MobCarryRuntime.getHeldMobPosition(holder, target);
	}

	/**
	 * Throw launch velocity for a release at {@code heldTicks} with the camera
	 * at ({@code yaw}, {@code pitch}). Short taps give small throws, a full
	 * charge the strongest throw.
	 */
	public static Vec3 launchVelocity(float yaw, float pitch, long heldTicks) {
		// Charge stays 0 for the first 6 ticks and reaches 1 at 20 ticks; for example, 13 ticks
		// gives 0.5.
		double charge = MobCarryRuntime.throwChargeProgress(heldTicks);
		// Even an instantaneous tap is a meaningful throw, scaling up on a full charge.
		double power = 1.7D * (0.9D + 1.5D * charge);
		double yawRad = Math.toRadians(yaw % 360.0F);
		// Clamping pitch keeps cos non-negative, so the horizontal direction never flips.
		double pitchRad = Math.toRadians(Math.max(-90.0F, Math.min(90.0F, pitch)));
		// Launch along the look direction; the vertical part is halved.
		double horizontal = Math.cos(pitchRad);
		// Negative pitch points upward: at pitch -30 and power 1.53 the vertical part is 0.3825.
		return new Vec3(
				-Math.sin(yawRad) * horizontal * power,
				-Math.sin(pitchRad) * power * 0.5D,
				Math.cos(yawRad) * horizontal * power);
	}

	/** Predicted next-tick motion of a thrown body. */
	public static Vec3 predictedNextVelocity(LivingEntity logical, Vec3 motion, boolean inFluid) {
		// FlyingMobs only get drag: 0.91 on all three axes, or 0.8 in fluid.
		if (logical instanceof FlyingMob) {
			double factor = inFluid ? 0.8D : 0.91D;
			return motion.m_82490_(factor);
		}
		if (inFluid) {
			motion = motion.m_82490_(0.8D);
			// In fluid, gravity is skipped under the same m_20068_ condition that skips it on
			// land.
			if (!logical.m_20068_()) {
				motion = motion.m_82520_(0.0D, -0.005D, 0.0D);
			}
			return motion;
		}
		double vy = motion.f_82480_;
		MobEffectInstance levitation = logical.m_21124_(MobEffects.f_19620_);
		if (levitation != null) {
			// Vertical speed moves 20% of the way toward the target each tick; amplifier 0 aims at
			// 0.05.
			vy += (0.05D * (levitation.m_19564_() + 1) - vy) * 0.2D;
		} else {
			if (logical.m_20068_()) {
				// No gravity.
			} else if (motion.f_82480_ <= 0.0D && logical.m_21023_(MobEffects.f_19591_)) {
				vy -= 0.01D;
			} else {
				vy -= 0.08D;
			}
		}
		double horizontalFactor = 0.91D;
		// The 0.98 vertical drag is applied after every branch above, including Levitation.
		return new Vec3(motion.f_82479_ * horizontalFactor, vy * 0.98D, motion.f_82481_ * horizontalFactor);
	}

}
