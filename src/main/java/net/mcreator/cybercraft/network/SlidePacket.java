/*
 * Runs server-side dodge slides requested by the client: a packet either starts a left, right or
 * forward slide or cancels one. Starting a slide checks guards and a per-player cooldown, records
 * the start tick in ACTIVE_SLIDE_TICKS, then queues one velocity callback per tick plus a final
 * finishSlide callback. Each callback first confirms through isActiveSlide that its start tick is
 * still current, so a cancel or a newer slide voids older callbacks. Forward slides also steer
 * around obstacles by trying rotated steps and remembering the side that worked, and they set a
 * low-hitbox flag in persistent data that isStaminaBusy and the get-up delay read.
 */
package net.mcreator.cybercraft.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.combat.PerfectDodgeRuntime;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public final class SlidePacket {
	/**
	 * Fraction of the captured horizontal velocity still applied on the last dash-brake tick; the
	 * brake eases from 1.0 down to this value.
	 */
	private static final double SIDE_DASH_BRAKE_MIN_RETENTION = 0.10D;
	public static final int SLIDE_DURATION_TICKS = 45;
	private static final double SLIDE_DISTANCE = 12.0D;
	public static final int FORWARD_SLIDE_DURATION_TICKS = SLIDE_DURATION_TICKS + 5;
	private static final double FORWARD_SLIDE_DISTANCE = 10.6D;
	private static final double FORWARD_DASH_SLIDE_DISTANCE = 13.5D;
	private static final double SLIDE_SPEED_DECAY = 0.97D;
	/**
	 * Steering angles tried in order when the straight forward step is blocked, so the smallest
	 * clear angle wins.
	 */
	private static final double[] FORWARD_SLIDE_CORNER_ANGLES_DEGREES = {8.0D, 14.0D, 20.0D, 28.0D};
	private static final double FORWARD_SLIDE_COLLISION_EPSILON = 1.0e-4D;
	/**
	 * Per-player steering side for forward slides: -1 or +1, the sign of the angle last passed to
	 * rotateHorizontal. Cleared whenever the straight path is clear, and whenever a slide starts,
	 * ends or is cancelled.
	 */
	private static final Map<UUID, Integer> FORWARD_SLIDE_CORNER_BIAS = new HashMap<>();
	// Initial speed chosen so the geometric series of decaying per-tick speeds adds up to the slide distance
	private static final double INITIAL_SLIDE_SPEED = SLIDE_DISTANCE * (1.0D - SLIDE_SPEED_DECAY) / (1.0D - Math.pow(SLIDE_SPEED_DECAY, SLIDE_DURATION_TICKS));
	/**
	 * Worked values: 0.97^50 is about 0.218, so the forward slide starts near 10.6 × 0.03 / 0.782
	 * ≈ 0.407 blocks per tick and the boosted one near 0.518; the 45-tick side slide starts near
	 * 0.482.
	 */
	private static final double INITIAL_FORWARD_SLIDE_SPEED = FORWARD_SLIDE_DISTANCE * (1.0D - SLIDE_SPEED_DECAY) / (1.0D - Math.pow(SLIDE_SPEED_DECAY, FORWARD_SLIDE_DURATION_TICKS));
	private static final double INITIAL_FORWARD_DASH_SLIDE_SPEED = FORWARD_DASH_SLIDE_DISTANCE * (1.0D - SLIDE_SPEED_DECAY) / (1.0D - Math.pow(SLIDE_SPEED_DECAY, FORWARD_SLIDE_DURATION_TICKS));
	private static final int COMBO_INTERRUPT_SLIDE_COOLDOWN_TICKS = 80;
	private static final String FRONT_SLIDE_LOW_HITBOX_TAG = "cybercraft_forward_slide_low_hitbox";
	public static final int FORWARD_SLIDE_GET_UP_TICKS = 8;
	private static final int FEINT_PARTICLE_WAVES = 10;
	private static final int FEINT_PARTICLE_INTERVAL_TICKS = 2;
	/**
	 * Earliest game tick at which each player may start another slide.
	 */
	private static final Map<UUID, Long> NEXT_SLIDE_TICKS = new HashMap<>();
	/**
	 * Game tick at which each player's current slide began. It is also the token that queued
	 * callbacks compare against, and its presence means a slide is running.
	 */
	private static final Map<UUID, Long> ACTIVE_SLIDE_TICKS = new HashMap<>();

	private final Direction direction;
	private final boolean movingForward;
	private final boolean comboInterrupt;
	private final boolean boostedForwardSlide;
	private final boolean cancel;
	private final boolean cancelWithForwardGetUp;
	private final boolean preserveHorizontalMomentumOnCancel;
	private final int dashBrakeTicks;

	public SlidePacket(Direction direction, boolean movingForward) {
		this(direction, movingForward, false, false, false, false, false, 0);
	}

	public SlidePacket(Direction direction, boolean movingForward, boolean comboInterrupt) {
		this(direction, movingForward, comboInterrupt, false, false, false, false, 0);
	}

	public SlidePacket(Direction direction, boolean movingForward, boolean comboInterrupt, boolean boostedForwardSlide) {
		this(direction, movingForward, comboInterrupt, boostedForwardSlide, false, false, false, 0);
	}

	private SlidePacket(Direction direction, boolean movingForward, boolean comboInterrupt, boolean boostedForwardSlide, boolean cancel,
			boolean cancelWithForwardGetUp, boolean preserveHorizontalMomentumOnCancel, int dashBrakeTicks) {
		this.direction = direction;
		this.movingForward = movingForward;
		this.comboInterrupt = comboInterrupt;
		this.boostedForwardSlide = boostedForwardSlide;
		this.cancel = cancel;
		this.cancelWithForwardGetUp = cancelWithForwardGetUp;
		this.preserveHorizontalMomentumOnCancel = preserveHorizontalMomentumOnCancel;
		// Negative brake lengths are clamped to zero.
		this.dashBrakeTicks = Math.max(dashBrakeTicks, 0);
	}

	/**
	 * Direction is not written for cancel packets, so the value given here has no effect once
	 * encoded.
	 */
	public static SlidePacket cancel() {
		return new SlidePacket(Direction.LEFT, false, false, false, true, false, false, 0);
	}

	public static SlidePacket cancelForwardWithGetUp() {
		return new SlidePacket(Direction.FORWARD, false, false, false, true, true, false, 0);
	}

	public static SlidePacket cancelForDashBrake(int brakeTicks) {
		// A dash brake lasts at least one tick.
		return new SlidePacket(Direction.LEFT, false, false, false, true, false, true, Math.max(brakeTicks, 1));
	}

	/**
	 * The leading cancel flag selects the layout: cancels carry two flags and the brake length,
	 * starts carry the direction and three flags. decode must read the fields in this same order.
	 */
	public static void encode(SlidePacket message, FriendlyByteBuf buffer) {
		buffer.writeBoolean(message.cancel);
		if (message.cancel) {
			buffer.writeBoolean(message.cancelWithForwardGetUp);
			buffer.writeBoolean(message.preserveHorizontalMomentumOnCancel);
			buffer.m_130130_(message.dashBrakeTicks);
			return;
		}
		buffer.m_130068_(message.direction);
		buffer.writeBoolean(message.movingForward);
		buffer.writeBoolean(message.comboInterrupt);
		buffer.writeBoolean(message.boostedForwardSlide);
	}

	public static SlidePacket decode(FriendlyByteBuf buffer) {
		boolean cancel = buffer.readBoolean();
		if (cancel) {
			boolean cancelWithForwardGetUp = buffer.readBoolean();
			boolean preserveHorizontalMomentumOnCancel = buffer.readBoolean();
			int dashBrakeTicks = buffer.m_130242_();
			if (preserveHorizontalMomentumOnCancel) {
				// Brake length from the wire is capped at SLIDE_DURATION_TICKS and raised to at
				// least 1 by cancelForDashBrake; the get-up flag is ignored when braking.
				return cancelForDashBrake(Math.min(dashBrakeTicks, SLIDE_DURATION_TICKS));
			}
			return cancelWithForwardGetUp ? cancelForwardWithGetUp() : cancel();
		}
		Direction direction = buffer.m_130066_(Direction.class);
		boolean movingForward = buffer.readBoolean();
		boolean comboInterrupt = buffer.readBoolean();
		boolean boostedForwardSlide = buffer.readBoolean();
		// Start packets go through the public constructor, so their cancel fields default to false
		// and zero.
		return new SlidePacket(direction, movingForward, comboInterrupt, boostedForwardSlide);
	}

	public static void handle(SlidePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The sender is read before queuing and the queued task does the work; beginSlide and
		// cancelSlide both return early on a null sender.
		ServerPlayer player = context.getSender();
		context.enqueueWork(() -> {
			if (message.cancel) {
				cancelSlide(player, message.cancelWithForwardGetUp, message.preserveHorizontalMomentumOnCancel, message.dashBrakeTicks);
				return;
			}
			beginSlide(player, message.direction, message.movingForward, message.comboInterrupt, message.boostedForwardSlide);
		});
		context.setPacketHandled(true);
	}

	private static void beginSlide(ServerPlayer player, Direction direction, boolean movingForward, boolean comboInterrupt, boolean boostedForwardSlide) {
		if (player == null || !player.m_6084_() || player.m_5833_() || player.m_20159_())
			return;
		if (player.m_20069_())
			return;
		if (MobCarryRuntime.isShielding(player) && MobCarryRuntime.isCarrying(player))
			return;
		// Players without the variables capability count as not in combat mode.
		boolean combatMode = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.map(vars -> vars.Combat_mode).orElse(false);
		if (!combatMode)
			return;
		boolean forwardSlide = direction == Direction.FORWARD;
		// Boost only applies to forward slides.
		boostedForwardSlide = forwardSlide && boostedForwardSlide;
		if (forwardSlide && !player.m_20096_())
			return;

		long currentTick = player.m_284548_().m_46467_();
		long nextSlideTick = NEXT_SLIDE_TICKS.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2);
		// Blocks only while the stored tick is ahead and at most 80 ticks away; a stored tick
		// further ahead is ignored. Example: a plain side slide at tick 100 stores 145, so a
		// request at 130 is refused and one at 145 passes.
		if (currentTick < nextSlideTick && nextSlideTick - currentTick <= COMBO_INTERRUPT_SLIDE_COOLDOWN_TICKS)
			return;
		// Forward slides raise the low-hitbox flag; side slides clear any leftover one.
		setForwardSlideLowHitbox(player, forwardSlide);
		int slideDurationTicks = forwardSlide ? FORWARD_SLIDE_DURATION_TICKS : SLIDE_DURATION_TICKS;
		double initialSlideSpeed = forwardSlide
				? (boostedForwardSlide ? INITIAL_FORWARD_DASH_SLIDE_SPEED : INITIAL_FORWARD_SLIDE_SPEED)
				: INITIAL_SLIDE_SPEED;
		// A combo interrupt locks out the next slide for 80 ticks; otherwise the lockout equals
		// the slide length.
		int cooldownTicks = comboInterrupt ? COMBO_INTERRUPT_SLIDE_COOLDOWN_TICKS : slideDurationTicks;
		NEXT_SLIDE_TICKS.put(player.m_20148_(), currentTick + cooldownTicks);
		if (comboInterrupt) {
			spawnFeintParticles(player);
			CombatFeintSnapshotPacket.broadcast(player);
		}
		// Overwriting the start tick invalidates callbacks still queued from an earlier slide,
		// because isActiveSlide compares against this exact value.
		ACTIVE_SLIDE_TICKS.put(player.m_20148_(), currentTick);
		if (forwardSlide)
			FORWARD_SLIDE_CORNER_BIAS.remove(player.m_20148_());

		// Yaw gives forward (-sin, cos) and right (-cos, -sin). Example at yaw 0: forward (0, 1),
		// right (-1, 0); a right slide while moving forward sums to (-1, 1), normalized to about
		// (-0.707, 0.707).
		double yawRadians = Math.toRadians(player.m_146908_());
		double forwardX = -Math.sin(yawRadians);
		double forwardZ = Math.cos(yawRadians);
		double rightX = -Math.cos(yawRadians);
		double rightZ = -Math.sin(yawRadians);
		double slideX;
		double slideZ;
		if (direction == Direction.FORWARD) {
			slideX = forwardX;
			slideZ = forwardZ;
		} else {
			double sideMultiplier = direction == Direction.RIGHT ? 1.0D : -1.0D;
			slideX = rightX * sideMultiplier;
			slideZ = rightZ * sideMultiplier;
			if (movingForward) {
				slideX += forwardX;
				slideZ += forwardZ;
			}
		}

		double vectorLength = Math.sqrt(slideX * slideX + slideZ * slideZ);
		if (vectorLength <= 0.0D) {
			ACTIVE_SLIDE_TICKS.remove(player.m_20148_());
			if (forwardSlide)
				setForwardSlideLowHitbox(player, false);
			return;
		}
		double normalizedX = slideX / vectorLength;
		double normalizedZ = slideZ / vectorLength;

		PerfectDodgeRuntime.beginSlideWindow(player);
		if (forwardSlide)
			keepForwardSlideStablePose(player);
		else
			keepSlideCrouching(player);
		// One callback per tick, with the tick index as its delay and a geometrically decaying
		// speed: tick 0 uses the initial speed, tick 10 about 0.737 of it. finishSlide is queued
		// one tick after the last velocity step.
		for (int tick = 0; tick < slideDurationTicks; tick++) {
			int slideTick = tick;
			double speed = initialSlideSpeed * Math.pow(SLIDE_SPEED_DECAY, slideTick);
			ReaperDork.queueServerWork(slideTick, () -> continueSlide(player, currentTick, normalizedX, normalizedZ, speed, forwardSlide));
		}
		ReaperDork.queueServerWork(slideDurationTicks, () -> finishSlide(player, currentTick, forwardSlide));
	}

	private static void spawnFeintParticles(ServerPlayer player) {
		// The origin is captured once, so every wave appears where the feint began even if the
		// player moves.
		ServerLevel level = player.m_284548_();
		double originX = player.m_20185_();
		double originY = player.m_20186_() + 0.75D;
		double originZ = player.m_20189_();
		for (int wave = 0; wave < FEINT_PARTICLE_WAVES; wave++) {
			// Ten waves two ticks apart cover delays 0 to 18.
			final int delay = wave * FEINT_PARTICLE_INTERVAL_TICKS;
			ReaperDork.queueServerWork(delay, () -> level.m_8767_(ParticleTypes.f_175830_, originX, originY, originZ, 6, 0.35D, 0.65D, 0.35D, 0.04D));
		}
	}

	private static void continueSlide(ServerPlayer player, long slideStartTick, double directionX, double directionZ, double speed, boolean forwardSlide) {
		if (!isActiveSlide(player, slideStartTick))
			return;
		if (forwardSlide)
			keepForwardSlideStablePose(player);
		else
			keepSlideCrouching(player);
		Vec3 currentVelocity = player.m_20184_();
		// Upward velocity is dropped and downward kept, so the slide never lifts the player but
		// still lets them fall; horizontal velocity is replaced each tick, not added to.
		double verticalVelocity = Math.min(currentVelocity.f_82480_, 0.0D);
		Vec3 slideVelocity = forwardSlide
				? resolveForwardSlideCornerVelocity(player, directionX, directionZ, speed, verticalVelocity)
				: new Vec3(directionX * speed, verticalVelocity, directionZ * speed);
		player.m_20256_(slideVelocity);
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	private static Vec3 resolveForwardSlideCornerVelocity(ServerPlayer player, double directionX, double directionZ, double speed, double verticalVelocity) {
		double desiredX = directionX * speed;
		double desiredZ = directionZ * speed;
		// Straight path clear: go straight and forget the remembered side.
		if (isForwardSlideHorizontalStepClear(player, desiredX, desiredZ)) {
			FORWARD_SLIDE_CORNER_BIAS.remove(player.m_20148_());
			return new Vec3(desiredX, verticalVelocity, desiredZ);
		}
		int rememberedBias = FORWARD_SLIDE_CORNER_BIAS.getOrDefault(player.m_20148_(), 0);
		for (double angleDegrees : FORWARD_SLIDE_CORNER_ANGLES_DEGREES) {
			// The remembered side is tried first at each angle, so once a slide curves around an
			// obstacle it keeps curving the same way.
			if (rememberedBias != 0) {
				Vec3 remembered = rotateHorizontal(desiredX, desiredZ, angleDegrees * rememberedBias);
				if (isForwardSlideHorizontalStepClear(player, remembered.f_82479_, remembered.f_82481_))
					return new Vec3(remembered.f_82479_, verticalVelocity, remembered.f_82481_);
			}
			Vec3 left = rotateHorizontal(desiredX, desiredZ, -angleDegrees);
			Vec3 right = rotateHorizontal(desiredX, desiredZ, angleDegrees);
			boolean leftClear = isForwardSlideHorizontalStepClear(player, left.f_82479_, left.f_82481_);
			boolean rightClear = isForwardSlideHorizontalStepClear(player, right.f_82479_, right.f_82481_);
			if (!leftClear && !rightClear)
				continue;
			int chosenBias;
			// If only one side is clear it is chosen; if both are, the side with more look-ahead
			// room wins, and ties go to the negative angle.
			if (leftClear && !rightClear)
				chosenBias = -1;
			else if (rightClear && !leftClear)
				chosenBias = 1;
			else
				chosenBias = getForwardSlideLookAheadClearance(player, right.f_82479_, right.f_82481_) > getForwardSlideLookAheadClearance(player, left.f_82479_,
						left.f_82481_) ? 1 : -1;
			FORWARD_SLIDE_CORNER_BIAS.put(player.m_20148_(), chosenBias);
			Vec3 chosen = chosenBias > 0 ? right : left;
			return new Vec3(chosen.f_82479_, verticalVelocity, chosen.f_82481_);
		}
		// No angle worked, so the straight velocity is returned with no remembered side.
		FORWARD_SLIDE_CORNER_BIAS.remove(player.m_20148_());
		return new Vec3(desiredX, verticalVelocity, desiredZ);
	}

	/**
	 * Plain 2D rotation of (x, z) by the given angle; the result's y is always zero and callers
	 * supply their own vertical component.
	 */
	private static Vec3 rotateHorizontal(double x, double z, double angleDegrees) {
		double radians = Math.toRadians(angleDegrees);
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		return new Vec3(x * cos - z * sin, 0.0D, x * sin + z * cos);
	}

	private static boolean isForwardSlideHorizontalStepClear(ServerPlayer player, double stepX, double stepZ) {
		// Tests the player's current box, offset by one horizontal step and adjusted by
		// FORWARD_SLIDE_COLLISION_EPSILON through m_82406_, against the level through m_45756_.
		AABB testBox = player.m_20191_().m_82386_(stepX, 0.0D, stepZ).m_82406_(FORWARD_SLIDE_COLLISION_EPSILON);
		return player.m_9236_().m_45756_(player, testBox);
	}

	/**
	 * Scores how far a rotated step stays clear when stretched: it stops at the first blocked
	 * multiplier and returns the last clear one, or 1.0 if 1.25 is already blocked. Example: clear
	 * at 1.25 and 1.5 but blocked at 1.75 gives 1.5.
	 */
	private static double getForwardSlideLookAheadClearance(ServerPlayer player, double stepX, double stepZ) {
		double[] multipliers = {1.25D, 1.5D, 1.75D};
		double score = 1.0D;
		for (double multiplier : multipliers) {
			if (!isForwardSlideHorizontalStepClear(player, stepX * multiplier, stepZ * multiplier))
				break;
			score = multiplier;
		}
		return score;
	}

	private static void finishSlide(ServerPlayer player, long slideStartTick, boolean forwardSlide) {
		// Callbacks from a cancelled or superseded slide end here without touching the player.
		if (!isActiveSlide(player, slideStartTick))
			return;
		ACTIVE_SLIDE_TICKS.remove(player.m_20148_());
		FORWARD_SLIDE_CORNER_BIAS.remove(player.m_20148_());
		if (!forwardSlide)
			player.m_20260_(false);
		// Forward slides pass through a crouching pose here; after the hitbox flag clears, the
		// pose is set again from m_6144_.
		player.m_20124_(forwardSlide ? Pose.CROUCHING : Pose.STANDING);
		Vec3 currentVelocity = player.m_20184_();
		// Horizontal motion stops at once; only downward vertical velocity survives.
		player.m_20334_(0.0D, Math.min(currentVelocity.f_82480_, 0.0D), 0.0D);
		player.f_19812_ = true;
		player.f_19864_ = true;
		if (forwardSlide) {
			setForwardSlideLowHitbox(player, false);
			if (player != null && player.m_6084_() && !player.m_213877_())
				player.m_20124_(player.m_6144_() ? Pose.CROUCHING : Pose.STANDING);
		}
	}

	private static void keepForwardSlideStablePose(ServerPlayer player) {
		player.m_20124_(Pose.CROUCHING);
	}

	private static void keepSlideCrouching(ServerPlayer player) {
		player.m_20260_(true);
		player.m_20124_(Pose.CROUCHING);
	}

	private static void cancelSlide(ServerPlayer player, boolean withForwardGetUp, boolean preserveHorizontalMomentum, int dashBrakeTicks) {
		if (player == null)
			return;
		// Removing the active entry makes every continueSlide and finishSlide callback still
		// queued for this slide return early.
		ACTIVE_SLIDE_TICKS.remove(player.m_20148_());
		PerfectDodgeRuntime.endEvasiveWindow(player);
		FORWARD_SLIDE_CORNER_BIAS.remove(player.m_20148_());
		// The delayed get-up only happens if the low hitbox is actually set. It keeps the flag for
		// FORWARD_SLIDE_GET_UP_TICKS and does not clear it if a slide is active by then.
		boolean forwardGetUp = withForwardGetUp && player.getPersistentData().m_128471_(FRONT_SLIDE_LOW_HITBOX_TAG);
		if (forwardGetUp)
			ReaperDork.queueServerWork(FORWARD_SLIDE_GET_UP_TICKS, () -> {
				if (!ACTIVE_SLIDE_TICKS.containsKey(player.m_20148_()))
					setForwardSlideLowHitbox(player, false);
			});
		else
			setForwardSlideLowHitbox(player, false);
		boolean sideSlideDashBrake = preserveHorizontalMomentum && dashBrakeTicks > 0;
		if (sideSlideDashBrake) {
			player.m_20260_(true);
			if (!player.m_20069_())
				player.m_20124_(Pose.CROUCHING);
		} else {
			if (!forwardGetUp)
				player.m_20260_(false);
			if (player.m_20069_()) {
				player.m_20282_(true);
				player.m_20124_(Pose.SWIMMING);
			} else {
				player.m_20124_(forwardGetUp && player.m_6144_() ? Pose.CROUCHING : Pose.STANDING);
			}
		}
		Vec3 currentVelocity = player.m_20184_();
		// Without momentum preservation, horizontal velocity is zeroed at once and vertical
		// velocity is kept as is, unlike finishSlide, which also drops upward motion.
		if (!preserveHorizontalMomentum) {
			player.m_20334_(0.0D, currentVelocity.f_82480_, 0.0D);
		} else {
			double brakeStartX = currentVelocity.f_82479_;
			double brakeStartZ = currentVelocity.f_82481_;
			// Each brake step scales the velocity captured at cancel time, not the live one, by a
			// smoothstep curve from 1.0 toward SIDE_DASH_BRAKE_MIN_RETENTION. Example with 4
			// ticks: step 2 has progress 0.5, smooth 0.5 and factor 0.1 + 0.9 × 0.5 = 0.55; step 4
			// gives 0.10.
			final int totalBrakeTicks = Math.max(dashBrakeTicks, 1);
			for (int step = 1; step <= totalBrakeTicks; step++) {
				final int brakeStep = step;
				ReaperDork.queueServerWork(brakeStep, () -> {
					if (player == null || player.m_213877_())
						return;
					double progress = (double) brakeStep / (double) totalBrakeTicks;
					progress = Math.max(0.0D, Math.min(1.0D, progress));
					double smooth = progress * progress * (3.0D - 2.0D * progress);
					double remainingFactor = SIDE_DASH_BRAKE_MIN_RETENTION + (1.0D - SIDE_DASH_BRAKE_MIN_RETENTION) * (1.0D - smooth);
					Vec3 liveVelocity = player.m_20184_();
					player.m_20334_(brakeStartX * remainingFactor, liveVelocity.f_82480_, brakeStartZ * remainingFactor);
					player.f_19812_ = true;
					player.f_19864_ = true;
					// The last brake step stands the player back up, skipped under the same
					// m_20069_ condition that skips the crouch above.
					if (brakeStep >= totalBrakeTicks && !player.m_20069_()) {
						player.m_20260_(false);
						player.m_20124_(Pose.STANDING);
					}
				});
			}
		}
		player.f_19812_ = true;
		player.f_19864_ = true;
	}

	private static void setForwardSlideLowHitbox(ServerPlayer player, boolean active) {
		if (player == null)
			return;
		// The flag lives in the player's persistent data, and m_6210_ is only called when its
		// value actually changes.
		boolean current = player.getPersistentData().m_128471_(FRONT_SLIDE_LOW_HITBOX_TAG);
		if (current == active)
			return;
		player.getPersistentData().m_128379_(FRONT_SLIDE_LOW_HITBOX_TAG, active);
		player.m_6210_();
	}

	private static boolean isActiveSlide(ServerPlayer player, long slideStartTick) {
		if (player == null || !player.m_6084_() || player.m_213877_())
			return false;
		// Equality with the recorded start tick ties a callback to the exact slide that queued it.
		boolean active = ACTIVE_SLIDE_TICKS.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2) == slideStartTick;
		if (!active)
			return false;
		// Also an exit check: when m_20069_ holds, the slide is cancelled here, partway through.
		if (player.m_20069_()) {
			cancelSlide(player, false, false, 0);
			return false;
		}
		return true;
	}

	/**
	 * True while a slide is recorded or the low-hitbox flag is still set, which also covers the
	 * get-up delay after a forward cancel.
	 */
	public static boolean isStaminaBusy(ServerPlayer player) {
		if (player == null)
			return false;
		return ACTIVE_SLIDE_TICKS.containsKey(player.m_20148_())
				|| player.getPersistentData().m_128471_(FRONT_SLIDE_LOW_HITBOX_TAG);
	}

	public enum Direction {
		LEFT,
		RIGHT,
		FORWARD
	}
}
