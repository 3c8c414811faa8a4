/*
 * Carries a client's dash request or dash cancel to the server. handle queues the work onto the
 * server thread, where beginDash checks player state, cooldown and stamina before moving the
 * player. Standalone forward and backward dashes are applied as a single velocity launch, while
 * side, feint and slide follow-up dashes are split into per-tick velocity steps queued through
 * ReaperDork.queueServerWork. Per-player state lives in three static UUID-keyed maps: the shared
 * cooldown tick, the forward-only cooldown tick, and a generation counter that every queued step
 * compares against, so a newer dash or a cancel makes older steps return without effect. encode
 * and decode must read and write fields in the same order.
 */
package net.mcreator.cybercraft.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.combat.PerfectDodgeRuntime;
import net.mcreator.cybercraft.combat.UnderwaterDirectionalDashRuntime;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public final class DashPacket {
	/**
	 * Per-tick horizontal speeds for ordinary dashes, indexed by ticks since the start. Its 15
	 * entries set the default duration, while feint and side dashes use only the first 10 because
	 * their duration constants are 10.
	 */
	private static final double[] DASH_SPEEDS = {0.41, 0.38, 0.34, 0.29, 0.24, 0.19, 0.16, 0.12, 0.10, 0.08, 0.06, 0.05, 0.04, 0.025, 0.015};
	/**
	 * Feint (combo interrupt) dashes run 10 ticks at 1.5 times the table speed, e.g. tick 0 moves
	 * at 0.41 × 1.5 = 0.615.
	 */
	private static final int FEINT_DASH_DURATION_TICKS = 5 * 2;
	private static final double FEINT_DASH_DISTANCE_MULTIPLIER = 1.5;
	private static final int SIDE_DASH_DURATION_TICKS = 5 * 2;
	private static final double SIDE_DASH_SPEED_MULTIPLIER = 1.082;
	/**
	 * Cooldowns in game ticks: 10 for ordinary dashes, 40 for the standalone forward dash, and 80
	 * after a combo interrupt.
	 */
	private static final int NORMAL_DASH_COOLDOWN_TICKS = 2 * 5;
	private static final int FORWARD_DASH_COOLDOWN_TICKS = 4 * 10;
	/**
	 * Forward launch: the horizontal look components are scaled by 0.85. Vertical speed is
	 * interpolated between the 0.42 level hop and the 0.545 cap when looking up, and is pulled
	 * down by 0.425 per unit of downward look.
	 */
	private static final double FORWARD_DASH_HORIZONTAL_LAUNCH = 0.85;
	private static final double FORWARD_DASH_VERTICAL_LOOK_LAUNCH = 0.85 * 0.5;
	private static final double FORWARD_DASH_LEVEL_HOP_Y_VELOCITY = 0.42;
	private static final double FORWARD_DASH_MAX_UPWARD_Y_VELOCITY = 0.545;
	private static final double BACKWARD_DASH_HORIZONTAL_LAUNCH = 0.78;
	private static final double BACKWARD_DASH_HALF_BLOCK_HOP_Y_VELOCITY = 0.25;
	private static final double BACKWARD_DASH_SPEED_MULTIPLIER = 1.35;
	/**
	 * Per-tick speeds and trailing slide distances for dedicated forward/back dashes; the duration
	 * is their combined length, 15 + 7 = 22 ticks.
	 */
	private static final double[] DIRECTIONAL_DASH_SPEEDS = {0.55, 0.45, 0.36, 0.29, 0.24, 0.21, 0.19, 0.18, 0.17, 0.16, 0.15, 0.14, 0.13, 0.12, 0.11};
	private static final double[] DIRECTIONAL_DASH_SLIDE_TAIL_DISTANCES = {0.24, 0.21, 0.18, 0.15, 0.12, 0.09, 0.06};
	private static final double BACKWARD_DASH_TAIL_MULTIPLIER = 1.2;
	private static final int DIRECTIONAL_DASH_DURATION_TICKS = DIRECTIONAL_DASH_SPEEDS.length + DIRECTIONAL_DASH_SLIDE_TAIL_DISTANCES.length;
	private static final double FORWARD_BACK_HOP_Y_VELOCITY = 0.25;
	private static final int COMBO_INTERRUPT_DASH_COOLDOWN_TICKS = 4 * 20;
	private static final double SLIDE_FOLLOW_UP_SPEED_MULTIPLIER = 1.35;
	private static final int FEINT_PARTICLE_WAVES = 10;
	private static final int FEINT_PARTICLE_INTERVAL_TICKS = 2;
	/**
	 * Next game tick at which each player may dash again. The forward map gates only the
	 * standalone forward dash, and the shared map is checked for every other dash.
	 */
	private static final Map<UUID, Long> NEXT_DASH_TICKS = new HashMap<>();
	private static final Map<UUID, Long> NEXT_FORWARD_DASH_TICKS = new HashMap<>();
	// Incremented on every dash start or cancel; queued dash steps from an older generation are ignored.
	private static final Map<UUID, Integer> DASH_GENERATIONS = new HashMap<>();
	private final Direction direction;
	private final boolean movingForward;
	private final boolean comboInterrupt;
	private final boolean slideFollowUp;
	private final boolean cancel;
	/**
	 * NaN unless the client sent a captured look; the forward launch then falls back to the
	 * player's current rotation.
	 */
	private final float launchYaw;
	private final float launchPitch;

	public DashPacket(Direction direction, boolean movingForward) {
		this(direction, movingForward, false, false, false, Float.NaN, Float.NaN);
	}

	public DashPacket(Direction direction, boolean movingForward, boolean comboInterrupt) {
		this(direction, movingForward, comboInterrupt, false, false, Float.NaN, Float.NaN);
	}

	public DashPacket(Direction direction, boolean movingForward, boolean comboInterrupt, boolean slideFollowUp) {
		this(direction, movingForward, comboInterrupt, slideFollowUp, false, Float.NaN, Float.NaN);
	}

	public DashPacket(Direction direction, boolean movingForward, boolean comboInterrupt, boolean slideFollowUp, float launchYaw, float launchPitch) {
		this(direction, movingForward, comboInterrupt, slideFollowUp, false, launchYaw, launchPitch);
	}

	private DashPacket(Direction direction, boolean movingForward, boolean comboInterrupt, boolean slideFollowUp, boolean cancel, float launchYaw, float launchPitch) {
		this.direction = direction;
		this.movingForward = movingForward;
		this.comboInterrupt = comboInterrupt;
		this.slideFollowUp = slideFollowUp;
		this.cancel = cancel;
		this.launchYaw = launchYaw;
		this.launchPitch = launchPitch;
	}

	/**
	 * A cancel packet serializes only its flag, so the direction and booleans given here are never
	 * sent.
	 */
	public static DashPacket cancel() {
		return new DashPacket(Direction.LEFT, false, false, false, true, Float.NaN, Float.NaN);
	}

	/**
	 * Writes the cancel flag first. When it is set, nothing else is written and decode stops
	 * reading at the same point, so the field order here and in decode must stay identical.
	 */
	public static void encode(DashPacket message, FriendlyByteBuf buffer) {
		buffer.writeBoolean(message.cancel);
		if (message.cancel) {
			return;
		}
		buffer.m_130068_(message.direction);
		buffer.writeBoolean(message.movingForward);
		buffer.writeBoolean(message.comboInterrupt);
		buffer.writeBoolean(message.slideFollowUp);
		buffer.writeFloat(message.launchYaw);
		buffer.writeFloat(message.launchPitch);
	}

	public static DashPacket decode(FriendlyByteBuf buffer) {
		boolean cancel = buffer.readBoolean();
		if (cancel) {
			return cancel();
		}
		Direction direction = buffer.m_130066_(Direction.class);
		boolean movingForward = buffer.readBoolean();
		boolean comboInterrupt = buffer.readBoolean();
		boolean slideFollowUp = buffer.readBoolean();
		float launchYaw = buffer.readFloat();
		float launchPitch = buffer.readFloat();
		return new DashPacket(direction, movingForward, comboInterrupt, slideFollowUp, launchYaw, launchPitch);
	}

	/**
	 * The sender is read here but used only inside the queued task. A null sender is rejected by
	 * beginDash's first check, and cancelDash also returns on null.
	 */
	public static void handle(DashPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		ServerPlayer player = context.getSender();
		context.enqueueWork(() -> {
			if (message.cancel) {
				cancelDash(player);
				return;
			}
			beginDash(player, message.direction, message.movingForward, message.comboInterrupt, message.slideFollowUp, message.launchYaw, message.launchPitch);
		});
		context.setPacketHandled(true);
	}

	private static void beginDash(ServerPlayer player, Direction direction, boolean movingForward, boolean comboInterrupt, boolean slideFollowUp, float launchYaw, float launchPitch) {
		// Standalone means a plain forward or backward dash, not a combo interrupt or slide
		// follow-up. Such dashes skip the ground requirement below, except that forward still
		// needs ground or water.
		boolean standaloneForwardBackDash = !slideFollowUp && !comboInterrupt && (direction == Direction.FORWARD || direction == Direction.BACKWARD);
		if (player == null || !player.m_6084_() || player.m_5833_() || player.m_20159_()) {
			return;
		}
		if (!standaloneForwardBackDash && !player.m_20096_()) {
			return;
		}
		if (standaloneForwardBackDash && direction == Direction.FORWARD && !player.m_20096_() && !player.m_20069_()) {
			return;
		}
		// Combat mode comes from the player capability and counts as off when the capability is
		// absent.
		boolean combatMode = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(variables -> variables.Combat_mode).orElse(false);
		if (!combatMode) {
			return;
		}
		if (MobCarryRuntime.isShielding(player) && MobCarryRuntime.isCarrying(player)) {
			return;
		}
		long currentTick = player.m_284548_().m_46467_();
		boolean dedicatedFrontDash = standaloneForwardBackDash && direction == Direction.FORWARD;
		// Long.MIN_VALUE / 2 marks "no cooldown yet" without overflowing the subtraction below.
		long nextDashTick = dedicatedFrontDash ? NEXT_FORWARD_DASH_TICKS.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2) : NEXT_DASH_TICKS.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2);
		// A stored tick blocks only while it lies ahead and no more than 80 ticks away. For
		// example, a next tick of 1040 at tick 1000 is 40 ahead and rejects the dash, while at
		// tick 1040 the dash passes. A value more than 80 ticks ahead does not block.
		if (currentTick < nextDashTick && nextDashTick - currentTick <= COMBO_INTERRUPT_DASH_COOLDOWN_TICKS) {
			return;
		}
		// Stamina is spent only after every other check passes, and cooldowns are written only
		// when the spend succeeds.
		if (!CombatStaminaRuntime.trySpend(player, CombatStaminaRuntime.DASH_COST)) {
			return;
		}
		boolean dedicatedForwardBackDash = !slideFollowUp && !comboInterrupt && (direction == Direction.FORWARD || direction == Direction.BACKWARD);
		boolean ordinarySideDash = !slideFollowUp && !comboInterrupt && (direction == Direction.LEFT || direction == Direction.RIGHT);
		// Combo interrupt takes priority over the forward case. Everything else, including
		// backward and side dashes, gets the 10-tick cooldown.
		int cooldownTicks = comboInterrupt ? COMBO_INTERRUPT_DASH_COOLDOWN_TICKS
						: dedicatedForwardBackDash && direction == Direction.FORWARD ? FORWARD_DASH_COOLDOWN_TICKS
										: NORMAL_DASH_COOLDOWN_TICKS;
		// A forward dash also raises the shared cooldown to at least its own end, so for 40 ticks
		// it blocks other dashes too. Other dashes overwrite only the shared entry and leave the
		// forward cooldown untouched.
		if (dedicatedFrontDash) {
			NEXT_FORWARD_DASH_TICKS.put(player.m_20148_(), currentTick + cooldownTicks);
			long existingSharedCooldown = NEXT_DASH_TICKS.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2);
			NEXT_DASH_TICKS.put(player.m_20148_(), Math.max(existingSharedCooldown, currentTick + cooldownTicks));
		} else {
			NEXT_DASH_TICKS.put(player.m_20148_(), currentTick + cooldownTicks);
		}
		// The perfect-dodge window opens for every accepted dash, before any movement is applied.
		PerfectDodgeRuntime.beginDashWindow(player);
		if (comboInterrupt) {
			spawnFeintParticles(player);
			CombatFeintSnapshotPacket.broadcast(player);
		}
		// Bumping the generation here invalidates steps still queued from an earlier dash. A
		// player's first dash yields 1, so it never matches the default 0 used in the checks.
		int dashGeneration = DASH_GENERATIONS.merge(player.m_20148_(), 1, Integer::sum);
		// Standalone forward and backward dashes launch once and return; the per-tick loop below
		// handles side, feint and slide follow-up dashes.
		if (dedicatedForwardBackDash) {
			if (direction == Direction.FORWARD) {
				launchForwardDash3D(player, dashGeneration, launchYaw, launchPitch);
			} else {
				launchBackwardDashJump(player, dashGeneration);
			}
			return;
		}
		// Yaw 0 gives forward (0, 1) along +Z and right (-1, 0); yaw 90 gives forward (-1, 0) and
		// right (0, -1).
		double yawRadians = Math.toRadians(player.m_146908_());
		double forwardX = -Math.sin(yawRadians);
		double forwardZ = Math.cos(yawRadians);
		double rightX = -Math.cos(yawRadians);
		double rightZ = -Math.sin(yawRadians);
		double dashX;
		double dashZ;
		if (direction == Direction.FORWARD) {
			dashX = forwardX;
			dashZ = forwardZ;
		} else if (direction == Direction.BACKWARD) {
			dashX = -forwardX;
			dashZ = -forwardZ;
		} else {
			double sideMultiplier = direction == Direction.RIGHT ? 1.0 : -1.0;
			dashX = rightX * sideMultiplier;
			dashZ = rightZ * sideMultiplier;
			// Holding forward during a side dash adds the forward vector, so after normalizing,
			// the dash runs at 45 degrees between the side and forward directions.
			if (movingForward) {
				dashX += forwardX;
				dashZ += forwardZ;
			}
		}
		double vectorLength = Math.sqrt(dashX * dashX + dashZ * dashZ);
		// Guards the normalization below against a zero-length vector.
		if (vectorLength <= 0) {
			return;
		}
		double normalizedX = dashX / vectorLength;
		double normalizedZ = dashZ / vectorLength;
		// Multipliers are checked in this order: feint 1.5, slide follow-up 1.35, dedicated
		// backward 1.35, ordinary side 1.082, else 1.0. For example, a slide follow-up to the left
		// uses 1.35, not the side value.
		double speedMultiplier = comboInterrupt ? FEINT_DASH_DISTANCE_MULTIPLIER
						: slideFollowUp ? SLIDE_FOLLOW_UP_SPEED_MULTIPLIER
										: dedicatedForwardBackDash && direction == Direction.BACKWARD ? BACKWARD_DASH_SPEED_MULTIPLIER
														: ordinarySideDash ? SIDE_DASH_SPEED_MULTIPLIER : 1.0;
		// Durations: feint 10, dedicated forward/back 22, ordinary side 10, and otherwise the full
		// 15-entry table, which is what slide follow-ups get.
		int dashDurationTicks = comboInterrupt ? FEINT_DASH_DURATION_TICKS
						: dedicatedForwardBackDash ? DIRECTIONAL_DASH_DURATION_TICKS
										: ordinarySideDash ? SIDE_DASH_DURATION_TICKS : DASH_SPEEDS.length;
		// Each step is queued with a delay equal to its index and captures the normalized
		// direction, speed and generation. The direction is therefore fixed at launch even if the
		// player turns.
		for (int tick = 0; tick < dashDurationTicks; tick++) {
			int dashTick = tick;
			// For dedicated forward/back dashes, steps past the 15-entry speed table use the slide
			// tail table scaled by 1.2, e.g. tick 15 slides 0.24 × 1.2 = 0.288 blocks.
			if (dedicatedForwardBackDash && dashTick >= DIRECTIONAL_DASH_SPEEDS.length) {
				int tailTick = dashTick - DIRECTIONAL_DASH_SPEEDS.length;
				double slideDistance = DIRECTIONAL_DASH_SLIDE_TAIL_DISTANCES[tailTick] * BACKWARD_DASH_TAIL_MULTIPLIER;
				ReaperDork.queueServerWork(dashTick, () -> continueDirectionalGroundSlide(player, normalizedX, normalizedZ, slideDistance, dashGeneration));
			} else {
				double scheduledSpeed = (dedicatedForwardBackDash ? DIRECTIONAL_DASH_SPEEDS[dashTick] : DASH_SPEEDS[dashTick]) * speedMultiplier;
				ReaperDork.queueServerWork(dashTick, () -> continueDash(player, normalizedX, normalizedZ, scheduledSpeed, dashGeneration, dedicatedForwardBackDash, dashTick));
			}
		}
	}

	/**
	 * Re-checks the generation so a cancel also stops this launch. The underwater handler gets the
	 * first chance, and when it launches, the launch below is skipped.
	 */
	private static void launchForwardDash3D(ServerPlayer player, int dashGeneration, float capturedYaw, float capturedPitch) {
		if (player == null || !player.m_6084_() || player.m_213877_() || DASH_GENERATIONS.getOrDefault(player.m_20148_(), 0) != dashGeneration) {
			return;
		}
		if (UnderwaterDirectionalDashRuntime.tryLaunchSwimmingForwardDash(player, capturedYaw, capturedPitch, FORWARD_DASH_HORIZONTAL_LAUNCH)) {
			return;
		}
		// A NaN yaw or pitch, which is the default from the shorter constructors, falls back to
		// the player's current rotation. A sent pitch is clamped to [-90, 90].
		float launchYaw = Float.isFinite(capturedYaw) ? capturedYaw : player.m_146908_();
		float launchPitch = Float.isFinite(capturedPitch) ? Math.max(-90.0F, Math.min(90.0F, capturedPitch)) : player.m_146909_();
		double yawRadians = Math.toRadians(launchYaw);
		double pitchRadians = Math.toRadians(launchPitch);
		double cosPitch = Math.cos(pitchRadians);
		// Negative pitch looks up and yields positive Y. The horizontal components shrink with
		// cos(pitch), so looking straight up gives no horizontal push.
		Vec3 look = new Vec3(
						-Math.sin(yawRadians) * cosPitch,
						-Math.sin(pitchRadians),
						Math.cos(yawRadians) * cosPitch);
		double absoluteLookY = Math.min(Math.abs(look.f_82480_), 1.0);
		// Looking up: 0.42 + 0.125 × |y|, which reaches 0.545 straight up. Looking level or down:
		// 0.42 × (1 − |y|) + y × 0.425, e.g. y = −1 gives −0.425 and y = −0.5 gives 0.21 − 0.2125
		// = −0.0025.
		double verticalVelocity = look.f_82480_ > 0
						? FORWARD_DASH_LEVEL_HOP_Y_VELOCITY + (FORWARD_DASH_MAX_UPWARD_Y_VELOCITY - FORWARD_DASH_LEVEL_HOP_Y_VELOCITY) * absoluteLookY
						: FORWARD_DASH_LEVEL_HOP_Y_VELOCITY * (1.0 - absoluteLookY) + look.f_82480_ * FORWARD_DASH_VERTICAL_LOOK_LAUNCH;
		player.m_20334_(look.f_82479_ * FORWARD_DASH_HORIZONTAL_LAUNCH, verticalVelocity, look.f_82481_ * FORWARD_DASH_HORIZONTAL_LAUNCH);
		// The same two flags are set after each velocity change in this class, including in
		// continueDash and cancelDash, so the server-side change reaches the client.
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	/**
	 * Uses the player's current yaw rather than a captured one. The backward vector is the
	 * negation of beginDash's forward vector, with a 0.78 push and a 0.25 upward hop.
	 */
	private static void launchBackwardDashJump(ServerPlayer player, int dashGeneration) {
		if (player == null || !player.m_6084_() || player.m_213877_() || DASH_GENERATIONS.getOrDefault(player.m_20148_(), 0) != dashGeneration) {
			return;
		}
		double yawRadians = Math.toRadians(player.m_146908_());
		double backwardX = Math.sin(yawRadians);
		double backwardZ = -Math.cos(yawRadians);
		player.m_20334_(backwardX * BACKWARD_DASH_HORIZONTAL_LAUNCH,
						BACKWARD_DASH_HALF_BLOCK_HOP_Y_VELOCITY,
						backwardZ * BACKWARD_DASH_HORIZONTAL_LAUNCH);
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	/**
	 * Particles spawn at a position captured now, 0.75 above the player's Y, so later waves stay
	 * where the feint began. The 10 waves, 2 ticks apart, span delays 0 to 18.
	 */
	private static void spawnFeintParticles(ServerPlayer player) {
		ServerLevel level = player.m_284548_();
		double originX = player.m_20185_();
		double originY = player.m_20186_() + 0.75;
		double originZ = player.m_20189_();
		for (int wave = 0; wave < FEINT_PARTICLE_WAVES; wave++) {
			int delay = wave * FEINT_PARTICLE_INTERVAL_TICKS;
			ReaperDork.queueServerWork(delay, () -> level.m_8767_(ParticleTypes.f_175830_, originX, originY, originZ, 6, 0.35, 0.65, 0.35, 0.04));
		}
	}

	/**
	 * Each queued step replaces the horizontal velocity outright instead of adding to it, and it
	 * returns without effect once the generation has moved on.
	 */
	private static void continueDash(ServerPlayer player, double directionX, double directionZ, double speed, int dashGeneration, boolean forwardBackHop,
					int dashTick) {
		if (!player.m_6084_() || player.m_213877_() || DASH_GENERATIONS.getOrDefault(player.m_20148_(), 0) != dashGeneration) {
			return;
		}
		Vec3 currentVelocity = player.m_20184_();
		double verticalVelocity;
		// Hop steps give a 0.25 lift only on tick 0 and only when grounded, then keep the player's
		// current vertical velocity. Other steps clamp upward velocity to zero, so the dash never
		// lifts the player but still lets them fall.
		if (forwardBackHop) {
			verticalVelocity = dashTick == 0 && player.m_20096_() ? FORWARD_BACK_HOP_Y_VELOCITY : currentVelocity.f_82480_;
		} else {
			verticalVelocity = Math.min(currentVelocity.f_82480_, 0.0);
		}
		player.m_20334_(directionX * speed, verticalVelocity, directionZ * speed);
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	/**
	 * Moves the player by a fixed distance through the entity movement call with MoverType.SELF
	 * instead of setting velocity. It runs only while the player is on the ground, so an airborne
	 * player skips that tail step.
	 */
	private static void continueDirectionalGroundSlide(ServerPlayer player, double directionX, double directionZ, double slideDistance, int dashGeneration) {
		if (!player.m_6084_() || player.m_213877_() || DASH_GENERATIONS.getOrDefault(player.m_20148_(), 0) != dashGeneration) {
			return;
		}
		if (!player.m_20096_()) {
			return;
		}
		player.m_6478_(MoverType.SELF, new Vec3(directionX * slideDistance, 0.0, directionZ * slideDistance));
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	/**
	 * Bumping the generation makes every still-queued step of the current dash return. Horizontal
	 * velocity is zeroed while vertical velocity is kept, so a mid-air cancel does not stop a
	 * fall. Spent stamina and cooldowns already set are left as they are.
	 */
	private static void cancelDash(ServerPlayer player) {
		if (player == null) {
			return;
		}
		DASH_GENERATIONS.merge(player.m_20148_(), 1, Integer::sum);
		PerfectDodgeRuntime.endEvasiveWindow(player);
		Vec3 currentVelocity = player.m_20184_();
		player.m_20334_(0, currentVelocity.f_82480_, 0);
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	public enum Direction {
		LEFT,
		RIGHT,
		FORWARD,
		BACKWARD
	}
}
