/*
 * Lets a launched target smash through thin walls along its horizontal launch direction, one block
 * layer per server tick. arm stores a BreakthroughState per target UUID in the shared ACTIVE map,
 * and onServerTick walks that map at the end of every server tick. Each tick it either probes
 * ahead and finds no wall, so it only tracks speed, or breaks a layer and pushes the target on, or
 * applies a stopping wall hit and drops the entry. Entries also end on death, removal, water, a
 * level mismatch, 30 ticks of age or a stalled target, and the map is cleared when the server
 * stops.
 */
package net.mcreator.cybercraft.combat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FuryWallBreakRuntime {

	/**
	 * Length of each forward probe ray, measured from the target's centre column.
	 */
	private static final double WALL_PROBE_DISTANCE = 0.72D;
	/**
	 * Blocks with hardness at or above this value are never broken.
	 */
	private static final float OBSIDIAN_HARDNESS = 50.0F;
	/**
	 * A wall met more than 2 blocks forward of the start position stops the target instead of
	 * breaking.
	 */
	private static final double MAX_BREAKTHROUGH_DISTANCE = 2.0D;
	private static final int MAX_TRACK_TICKS = 30;
	/**
	 * Carry speed stays in [0.42, 1.15] and loses 14% per broken layer, e.g. 1.0 then 0.86 then
	 * about 0.74, floored at 0.42.
	 */
	private static final double MIN_CARRY_SPEED = 0.42D;
	private static final double MAX_CARRY_SPEED = 1.15D;
	private static final double CARRY_RETENTION_PER_LAYER = 0.86D;
	private static final double WALL_DRIVE_STEP = 0.22D;
	/**
	 * 0.05 blocks per tick, squared.
	 */
	private static final double STOPPED_HORIZONTAL_SPEED_SQUARED = 0.0025D;
	/**
	 * Cap on blocks per layer, the anchor included.
	 */
	private static final int MAX_BLOCKS_PER_LAYER = 9;
	/**
	 * Keyed by target UUID, so re-arming the same target replaces its entry and resets age and
	 * start position.
	 */
	private static final Map<UUID, BreakthroughState> ACTIVE = new HashMap<>();

	private FuryWallBreakRuntime() {
	}

	/**
	 * Starts tracking only for a live, dry target in the attacker's server level with finite
	 * positive damage. The launch direction is flattened to the XZ plane and normalised, and carry
	 * speed is the target's current horizontal speed clamped, e.g. 0.3 gives 0.42 and 2.0 gives
	 * 1.15.
	 */
	public static void arm(ServerPlayer attacker, LivingEntity target, Vec3 launchDirection, float wallDamage) {
		if (attacker == null || target == null || launchDirection == null) return;
		if (!attacker.m_6084_() || !target.m_6084_() || WallImpactWaterGuard.touchesWater(target)
				|| attacker.m_9236_() != target.m_9236_() || !(target.m_9236_() instanceof ServerLevel)) return;
		if (!Float.isFinite(wallDamage) || wallDamage <= 0.0F) return;
		Vec3 direction = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
		// A launch with no horizontal component has no direction to normalise, so nothing is
		// armed.
		if (direction.m_82556_() < 1.0E-7D) return;
		direction = direction.m_82541_();
		Vec3 velocity = target.m_20184_();
		double horizontalSpeed = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
		double carrySpeed = clamp(horizontalSpeed, MIN_CARRY_SPEED, MAX_CARRY_SPEED);
		ACTIVE.put(target.m_20148_(), new BreakthroughState(attacker, target, direction, wallDamage,
				carrySpeed, target.m_20182_()));
	}

	/**
	 * Processes every tracked target once per tick; the iterator is used so entries can be removed
	 * while the map is walked.
	 */
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) return;
		Iterator<Map.Entry<UUID, BreakthroughState>> iterator = ACTIVE.entrySet().iterator();
		while (iterator.hasNext()) {
			BreakthroughState state = iterator.next().getValue();
			ServerPlayer attacker = state.attacker;
			LivingEntity target = state.target;
			if (attacker == null || target == null || !attacker.m_6084_() || !target.m_6084_()
					|| WallImpactWaterGuard.touchesWater(target)
					|| attacker.m_213877_() || target.m_213877_() || attacker.m_9236_() != target.m_9236_()
					|| !(target.m_9236_() instanceof ServerLevel level)) {
				iterator.remove();
				continue;
			}
			// previousWaterBox is refreshed right after this check, so each check spans one tick
			// of movement.
			if (WallImpactWaterGuard.crossedWater(target, state.previousWaterBox)) {
				iterator.remove();
				continue;
			}
			state.previousWaterBox = target.m_20191_();
			// Age rises only after the liveness and water checks, so the entry is dropped on its
			// 31st tracked tick.
			state.age++;
			if (state.age > MAX_TRACK_TICKS) {
				iterator.remove();
				continue;
			}
			BlockHitResult hit = findNearestWallHit(level, target, state.direction);
			// With no wall ahead the carry speed is only raised from live motion; the entry ends
			// once horizontal speed falls to 0.05 or less, but the first four ticks are exempt.
			if (hit == null || hit.m_6662_() != HitResult.Type.BLOCK) {
				updateCarryFromLiveMotion(state);
				Vec3 velocity = target.m_20184_();
				double lateralSquared = velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_;
				if (state.age > 4 && lateralSquared <= STOPPED_HORIZONTAL_SPEED_SQUARED) {
					iterator.remove();
				}
				continue;
			}
			BlockPos anchor = hit.m_82425_();
			BlockState anchorState = level.m_8055_(anchor);
			double wallTravelDistance = forwardDistanceFromStart(state, hit.m_82450_());
			// A wall too far from the start, or an unbreakable anchor, gives a stopping hit:
			// damage with horizontal motion zeroed, dust, a lower-pitched slam, and tracking ends.
			if (wallTravelDistance > MAX_BREAKTHROUGH_DISTANCE || !canBreakWallBlock(level, anchor, anchorState)) {
				applyWallDamage(state, false);
				spawnBlockedWallDust(level, target);
				playWallSound(level, target, 0.95F);
				iterator.remove();
				continue;
			}
			List<BlockPos> layer = collectLayer(level, target, anchor, state.direction);
			if (layer.isEmpty()) {
				iterator.remove();
				continue;
			}
			// breakLayer checks each block again, so a layer where nothing broke ends tracking.
			boolean brokeAny = breakLayer(level, attacker, layer, state.direction);
			if (!brokeAny) {
				iterator.remove();
				continue;
			}
			// Order matters: the damage call puts back the velocity from before the hit, the nudge
			// moves the target into the gap, then the decayed carry speed overwrites horizontal
			// velocity, e.g. 1.0 becomes 0.86.
			applyWallDamage(state, true);
			driveIntoOpening(target, state.direction);
			state.carrySpeed = Math.max(MIN_CARRY_SPEED,
					state.carrySpeed * CARRY_RETENTION_PER_LAYER);
			restoreForwardCarry(state);
			playWallSound(level, target, 1.08F);
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		ACTIVE.clear();
	}

	/**
	 * Casts three rays from the target's centre at 24%, 52% and 78% of its height, each 0.72
	 * blocks along the direction, against block collision shapes with fluids ignored. Returns the
	 * block hit closest to its own ray start, or null when no ray hits.
	 */
	private static BlockHitResult findNearestWallHit(ServerLevel level, LivingEntity target, Vec3 direction) {
		double[] heightRatios = new double[] {0.24D, 0.52D, 0.78D};
		BlockHitResult nearest = null;
		double nearestDistanceSquared = Double.MAX_VALUE;
		for (double ratio : heightRatios) {
			Vec3 start = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * ratio, target.m_20189_());
			Vec3 end = start.m_82549_(direction.m_82490_(WALL_PROBE_DISTANCE));
			BlockHitResult hit = level.m_45547_(new ClipContext(start, end,
					ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, target));
			if (hit.m_6662_() != HitResult.Type.BLOCK) continue;
			double distanceSquared = start.m_82557_(hit.m_82450_());
			if (distanceSquared < nearestDistanceSquared) {
				nearestDistanceSquared = distanceSquared;
				nearest = hit;
			}
		}
		return nearest;
	}

	/**
	 * Builds the slab of blocks in the anchor's plane that overlaps the target: the anchor first,
	 * then each breakable block across the target's box height and across the travel axis, up to
	 * 9. The anchor is added unchecked here because the caller has already tested it.
	 */
	private static List<BlockPos> collectLayer(ServerLevel level, LivingEntity target, BlockPos anchor,
			Vec3 direction) {
		List<BlockPos> result = new ArrayList<>();
		AABB box = target.m_20191_();
		// The 0.04 inset keeps a box edge lying exactly on a block boundary from pulling in the
		// next block, e.g. minY 64.0 and maxY 65.8 give rows 64 and 65.
		int minY = (int) Math.floor(box.f_82289_ + 0.04D);
		int maxY = (int) Math.floor(box.f_82292_ - 0.04D);
		// The dominant axis picks the plane, e.g. direction (0.8, 0, 0.6) is x-facing, so the
		// blocks share the anchor's X and vary in Z.
		boolean xFacing = Math.abs(direction.f_82479_) >= Math.abs(direction.f_82481_);
		int minAcross;
		int maxAcross;
		if (xFacing) {
			minAcross = (int) Math.floor(box.f_82290_ + 0.04D);
			maxAcross = (int) Math.floor(box.f_82293_ - 0.04D);
		} else {
			minAcross = (int) Math.floor(box.f_82288_ + 0.04D);
			maxAcross = (int) Math.floor(box.f_82291_ - 0.04D);
		}
		result.add(anchor.m_7949_());
		for (int y = minY; y <= maxY && result.size() < MAX_BLOCKS_PER_LAYER; y++) {
			for (int across = minAcross; across <= maxAcross && result.size() < MAX_BLOCKS_PER_LAYER; across++) {
				BlockPos pos = xFacing
						? new BlockPos(anchor.m_123341_(), y, across)
						: new BlockPos(across, y, anchor.m_123343_());
				if (pos.equals(anchor) || result.contains(pos)) continue;
				BlockState state = level.m_8055_(pos);
				if (canBreakWallBlock(level, pos, state)) {
					result.add(pos);
				}
			}
		}
		return result;
	}

	/**
	 * Re-reads and re-tests each block before breaking it and counts only those the level reports
	 * as broken. Effects use the state read before the break.
	 */
	private static boolean breakLayer(ServerLevel level, ServerPlayer attacker, List<BlockPos> layer, Vec3 direction) {
		boolean brokeAny = false;
		for (BlockPos pos : layer) {
			BlockState state = level.m_8055_(pos);
			if (!canBreakWallBlock(level, pos, state)) continue;
			if (!level.m_46953_(pos, false, attacker)) continue;
			brokeAny = true;
			spawnBlockBreakEffects(level, pos, state, direction);
		}
		return brokeAny;
	}

	/**
	 * Projects the offset from the start position onto the horizontal direction, e.g. start
	 * (0,64,0), direction (1,0,0), hit (1.5,65,0.3) gives 1.5. Points behind the start give 0, and
	 * null input gives infinity so the caller treats it as too far.
	 */
	private static double forwardDistanceFromStart(BreakthroughState state, Vec3 point) {
		if (state == null || point == null) return Double.POSITIVE_INFINITY;
		Vec3 offset = point.m_82546_(state.startPosition);
		return Math.max(0.0D, offset.f_82479_ * state.direction.f_82479_ + offset.f_82481_ * state.direction.f_82481_);
	}

	/**
	 * Rejects ores, air or shapeless blocks, positions holding a block entity, and any hardness
	 * that is non-finite, negative or at least 50.
	 */
	private static boolean canBreakWallBlock(ServerLevel level, BlockPos pos, BlockState state) {
		if (state != null && state.m_204336_(Tags.Blocks.ORES)) return false;
		if (state == null || state.m_60795_() || state.m_60812_(level, pos).m_83281_()
				|| level.m_7702_(pos) != null) return false;
		float hardness = state.m_60800_(level, pos);
		return Float.isFinite(hardness) && hardness >= 0.0F && hardness < OBSIDIAN_HARDNESS;
	}

	/**
	 * Clears the invulnerability timer so the wall hit lands right after the launching hit. On
	 * success the timer stays at zero and a wall stun is applied; on failure the old timer is put
	 * back. Any knockback from the damage is then replaced by the saved velocity, with horizontal
	 * motion zeroed unless keepMoving is set.
	 */
	private static void applyWallDamage(BreakthroughState state, boolean keepMoving) {
		LivingEntity target = state.target;
		if (WallImpactWaterGuard.touchesWater(target)) return;
		Vec3 movementBefore = target.m_20184_();
		int previousInvulnerableTime = target.f_19802_;
		target.f_19802_ = 0;
		boolean damaged = target.m_6469_(state.attacker.m_269291_().m_269075_(state.attacker), state.wallDamage);
		if (damaged) {
			target.f_19802_ = 0;
			ComboStunRuntime.applyStunAtLeast(target, ComboStunRuntime.WALL_IMPACT_STUN_TICKS);
		} else {
			target.f_19802_ = previousInvulnerableTime;
		}
		if (!keepMoving) {
			target.m_20334_(0.0D, movementBefore.f_82480_, 0.0D);
			target.f_19864_ = true;
			return;
		}
		target.m_20256_(movementBefore);
		target.f_19864_ = true;
	}

	/**
	 * Shifts the target 0.22 blocks forward only when the moved box has no collisions; otherwise
	 * it stays put.
	 */
	private static void driveIntoOpening(LivingEntity target, Vec3 direction) {
		Vec3 step = direction.m_82490_(WALL_DRIVE_STEP);
		AABB movedBox = target.m_20191_().m_82383_(step);
		if (!target.m_9236_().m_45756_(target, movedBox)) return;
		target.m_6034_(target.m_20185_() + step.f_82479_, target.m_20186_(), target.m_20189_() + step.f_82481_);
		target.f_19864_ = true;
	}

	/**
	 * Sets horizontal velocity to direction times carry speed and keeps vertical velocity.
	 */
	private static void restoreForwardCarry(BreakthroughState state) {
		Vec3 motion = state.target.m_20184_();
		state.target.m_20334_(state.direction.f_82479_ * state.carrySpeed, motion.f_82480_,
				state.direction.f_82481_ * state.carrySpeed);
		state.target.f_19864_ = true;
	}

	/**
	 * Only raises the carry speed from forward motion; backward or sideways motion leaves it
	 * unchanged, e.g. carry 0.5 with forward 0.8 gives 0.8, and forward 1.5 gives 1.15.
	 */
	private static void updateCarryFromLiveMotion(BreakthroughState state) {
		Vec3 motion = state.target.m_20184_();
		double forwardSpeed = motion.f_82479_ * state.direction.f_82479_ + motion.f_82481_ * state.direction.f_82481_;
		if (forwardSpeed <= 0.0D) return;
		state.carrySpeed = clamp(Math.max(state.carrySpeed, forwardSpeed),
				MIN_CARRY_SPEED, MAX_CARRY_SPEED);
	}

	private static void spawnBlockBreakEffects(ServerLevel level, BlockPos pos, BlockState state, Vec3 direction) {
		double x = pos.m_123341_() + 0.5D;
		double y = pos.m_123342_() + 0.5D;
		double z = pos.m_123343_() + 0.5D;
		// Level event 2001 with the block's state id plays the standard break effect; the
		// particles after it are offset 0.1 along the direction.
		level.m_46796_(2001, pos, Block.m_49956_(state));
		level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
				x + direction.f_82479_ * 0.1D, y, z + direction.f_82481_ * 0.1D, 28, 0.35D, 0.42D, 0.35D, 0.15D);
		level.m_8767_(ParticleTypes.f_123796_, x, y, z, 9, 0.32D, 0.34D, 0.32D, 0.045D);
		level.m_8767_(ParticleTypes.f_123759_, x, y, z, 5, 0.26D, 0.28D, 0.26D, 0.055D);
	}

	private static void spawnBlockedWallDust(ServerLevel level, LivingEntity target) {
		level.m_8767_(ParticleTypes.f_123759_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.48D,
				target.m_20189_(), 8, 0.30D, 0.36D, 0.30D, 0.05D);
	}

	/**
	 * A null player argument lets every nearby player hear the slam.
	 */
	private static void playWallSound(ServerLevel level, LivingEntity target, float pitch) {
		level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
				CybercraftModSounds.WALL_SLAM.get(), SoundSource.PLAYERS, 1.0F, pitch);
	}

	private static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Per-target tracking data: previousWaterBox, age and carrySpeed change each tick, and the
	 * rest is fixed when the target is armed.
	 */
	private static final class BreakthroughState {
		private final ServerPlayer attacker;
		private final LivingEntity target;
		private final Vec3 direction;
		private final Vec3 startPosition;
		private AABB previousWaterBox;
		private final float wallDamage;
		private int age;
		private double carrySpeed;

		private BreakthroughState(
				ServerPlayer attacker,
				LivingEntity target,
				Vec3 direction,
				float wallDamage,
				double carrySpeed,
				Vec3 startPosition
		) {
			this.attacker = attacker;
			this.target = target;
			this.previousWaterBox = target.m_20191_();
			this.direction = direction;
			this.wallDamage = wallDamage;
			this.carrySpeed = carrySpeed;
			// Falls back to the target's current position when no start position is given.
			this.startPosition = startPosition == null ? target.m_20182_() : startPosition;
		}
	}
}
