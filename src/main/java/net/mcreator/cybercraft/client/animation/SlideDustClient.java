package net.mcreator.cybercraft.client.animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.mcreator.cybercraft.mixin.ParticleAccessor;
import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SlideDustClient {
	// Spawn the signal-smoke puff only once every three ticks
	private static final int SPAWN_INTERVAL_TICKS = 3;

	// Strong Kick uses the same puff art but emits once every two ticks
	private static final int STRONG_KICK_SPAWN_INTERVAL_TICKS = 2;

	// Temporal slow turns one particle spawn into several client particle spawns
	private static final int TEMPORAL_SPAWN_ATTEMPTS = 11;
	private static final int NORMAL_SPAWN_ATTEMPTS = 1;

	// Fully visible for one second before fading begins
	private static final int FULL_OPACITY_TICKS = 20;

	// Gradually fade out over half a second
	private static final int FADE_DURATION_TICKS = 10;

	// Back the smoke off the player by a quarter block so it is not centered directly under them
	private static final double TRAIL_DISTANCE = 0.25D;

	// Tracks each smoke puff so it can fade for 0.5 seconds, then remove itself
	private static final List<TimedSignalSmoke> ACTIVE_SIGNAL_SMOKE = new ArrayList<>();

	private SlideDustClient() {
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();

		// With no level, every tracked puff is forgotten, so none carry over into the next level.
		if (minecraft.f_91073_ == null) {
			ACTIVE_SIGNAL_SMOKE.clear();
			return;
		}

		Iterator<TimedSignalSmoke> iterator = ACTIVE_SIGNAL_SMOKE.iterator();

		while (iterator.hasNext()) {
			TimedSignalSmoke timedSmoke = iterator.next();

			// Age counted from when the puff was spawned
			int temporalAge = Math.max(0, getParticleAge(timedSmoke.particle) - timedSmoke.startingAge);

			if (temporalAge < FULL_OPACITY_TICKS) {
				continue;
			}

			int fadeAge = temporalAge - FULL_OPACITY_TICKS;

			if (fadeAge < FADE_DURATION_TICKS) {
				// Alpha falls linearly from 1.0 at fadeAge 0 to 0.1 at fadeAge 9. Example: fadeAge
				// 5 gives 0.5.
				float alpha = 1.0F - ((float) fadeAge / (float) FADE_DURATION_TICKS);
				setParticleAlpha(timedSmoke.particle, alpha);
				continue;
			}

			// At fadeAge 10, which is particle age 30 after spawn, the particle goes to m_107274_
			// and its entry is dropped. The list then only holds puffs that are still visible.
			timedSmoke.particle.m_107274_();
			iterator.remove();
		}
	}

	// Strong Kick smoke trail; falls back to facing direction when barely moving
	public static void tickStrongKick(LocalPlayer player, int travelElapsedTicks) {
		// Spawns on travelElapsedTicks 0, 2, 4 and so on. Negative values never spawn.
		if (player == null || travelElapsedTicks < 0 || travelElapsedTicks % STRONG_KICK_SPAWN_INTERVAL_TICKS != 0) {
			return;
		}

		spawnTrailingSignalSmoke(player, true);
	}

	public static void tick(LocalPlayer player, int remainingSlideTicks) {
		// Counts down: with 10 remaining, puffs come at 9, 6 and 3. 0 never spawns.
		if (player == null || remainingSlideTicks <= 0 || remainingSlideTicks % SPAWN_INTERVAL_TICKS != 0) {
			return;
		}

		spawnTrailingSignalSmoke(player, false);
	}

	private static void spawnTrailingSignalSmoke(LocalPlayer player, boolean facingFallback) {
		Minecraft minecraft = Minecraft.m_91087_();

		if (minecraft.f_91073_ == null || minecraft.f_91061_ == null) {
			return;
		}

		// Put the puff just behind the player on horizontal axes
		double x = player.m_20185_();
		double y = player.m_20191_().f_82289_ + 0.1D;
		double z = player.m_20189_();

		Vec3 velocity = player.m_20184_();
		double horizontalX = velocity.f_82479_;
		double horizontalZ = velocity.f_82481_;
		double horizontalLength = Math.sqrt(horizontalX * horizontalX + horizontalZ * horizontalZ);

		// The 0.001 floor avoids dividing by a near-zero length. Normalising keeps the offset at
		// exactly 0.25 blocks whatever the speed. Without facingFallback, a still player gets the
		// puff centred on them.
		if (horizontalLength > 0.001D) {
			x -= horizontalX / horizontalLength * TRAIL_DISTANCE;
			z -= horizontalZ / horizontalLength * TRAIL_DISTANCE;
		} else if (facingFallback) {
			// Fallback: if velocity is tiny, still spawn slightly behind current facing
			double yawRadians = Math.toRadians(player.m_146908_());
			// Yaw 0 gives facing (0, 1), so the puff lands 0.25 blocks toward negative z.
			double facingX = -Math.sin(yawRadians);
			double facingZ = Math.cos(yawRadians);

			x -= facingX * TRAIL_DISTANCE;
			z -= facingZ * TRAIL_DISTANCE;
		}

		// If the spawn point sits inside a slowed region, spawn several copies instead of one
		boolean temporallySlowed = ParticleTemporalHooks.shouldSlow(minecraft.f_91073_, x, y, z);
		int attempts = temporallySlowed ? TEMPORAL_SPAWN_ATTEMPTS : NORMAL_SPAWN_ATTEMPTS;

		spawnSignalSmoke(minecraft, player.m_217043_(), x, y, z, attempts);
	}

	private static void spawnSignalSmoke(Minecraft minecraft, RandomSource random, double x, double y, double z, int attempts) {
		for (int i = 0; i < attempts; i++) {
			// Jitter spreads spawns up to ±0.08 blocks. Sideways drift is at most ±0.009, and
			// upward drift is 0.012 to 0.024.
			double jitterX = (random.m_188500_() - 0.5D) * 0.16D;
			double jitterZ = (random.m_188500_() - 0.5D) * 0.16D;

			// Barely drifting upward with slight sideways jostle
			double velocityX = (random.m_188500_() - 0.5D) * 0.018D;
			double velocityY = 0.012D + random.m_188500_() * 0.012D;
			double velocityZ = (random.m_188500_() - 0.5D) * 0.018D;

			Particle particle = minecraft.f_91061_.m_107370_(
				ParticleTypes.f_123778_,
				x + jitterX,
				y,
				z + jitterZ,
				velocityX,
				velocityY,
				velocityZ
			);

			// A particle that failed to spawn is not tracked. The starting age is recorded so the
			// fade counts from spawn.
			if (particle != null) {
				// Forced to full opacity so the fade always starts from 1.0.
				setParticleAlpha(particle, 1.0F);
				ACTIVE_SIGNAL_SMOKE.add(new TimedSignalSmoke(particle, getParticleAge(particle)));
			}
		}
	}

	private static void setParticleAlpha(Particle particle, float alpha) {
		((ParticleAccessor) particle).cybercraft$setAlpha(alpha);
	}

	private static int getParticleAge(Particle particle) {
		return ((ParticleAccessor) particle).cybercraft$getAge();
	}

	private static final class TimedSignalSmoke {
		private final Particle particle;
		private final int startingAge;

		private TimedSignalSmoke(Particle particle, int startingAge) {
			this.particle = particle;
			this.startingAge = startingAge;
		}
	}
}
