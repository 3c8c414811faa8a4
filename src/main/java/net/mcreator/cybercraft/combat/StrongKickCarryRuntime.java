/*
 * Holds the targets of an attacker's strong kicks in front of the attacker across ticks, then
 * delivers each stored hit on release. Each attacker UUID has one session: begin adds and pins a
 * target, advance keeps the session alive and reports a target whose f_19862_ flag is set, and
 * release ends the session with damage, knockback and wall-impact setup. At the end of every
 * server tick all sessions are re-anchored, and any session idle for seven or more ticks is
 * released, so callers must keep calling begin or advance to keep carrying. StrongKickPacket
 * messages sent only to the attacker keep that player's client visuals in step.
 */
package net.mcreator.cybercraft.combat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StrongKickCarryRuntime {
	private static final double FRONT_ANCHOR_EXTRA_GAP = 0.30D;
	private static final double MULTI_TARGET_SIDE_SPACING = 0.55D;
	/**
	 * Ticks with no begin or advance call before the server tick releases a session on its own.
	 */
	private static final int AUTO_RELEASE_AFTER_IDLE_TICKS = 7;
	private static final double RELEASE_VERTICAL_POP = 0.22D;

	private static final Map<UUID, CarrySession> ACTIVE = new HashMap<>();

	private StrongKickCarryRuntime() {
	}

	public static boolean begin(ServerPlayer attacker, LivingEntity target, Vec3 direction, float damage, double knockback, float wallDamage) {
		// Rejects null inputs, a dead or removed participant, differing levels, a mob
		// MobCarryRuntime lists as carried by this attacker, non-finite or non-positive damage,
		// negative wall damage or knockback, and a direction with no horizontal part.
		if (attacker == null || target == null || direction == null)
			return false;
		if (!attacker.m_6084_() || !target.m_6084_() || target.m_213877_())
			return false;
		if (attacker.m_9236_() != target.m_9236_())
			return false;
		if (MobCarryRuntime.getCarriedMob(attacker) == target)
			return false;
		if (!Float.isFinite(damage) || damage <= 0.0F)
			return false;
		if (!Double.isFinite(knockback) || knockback < 0.0D)
			return false;
		if (!Float.isFinite(wallDamage) || wallDamage < 0.0F)
			return false;
		Vec3 horizontalDirection = flattenDirection(direction);
		if (horizontalDirection == null)
			return false;
		UUID attackerId = attacker.m_20148_();
		// The session is created and its idle timer refreshed before the duplicate check below, so
		// a rejected duplicate still counts as activity.
		CarrySession session = ACTIVE.computeIfAbsent(attackerId, ignored -> new CarrySession(attacker, new ArrayList<>(), attacker.m_284548_().m_46467_()));
		session.attacker = attacker;
		session.lastTravelProbeTick = attacker.m_284548_().m_46467_();
		UUID targetId = target.m_20148_();
		for (CarriedTarget carried : session.targets) {
			if (carried.target().m_20148_().equals(targetId))
				return false;
		}
		session.targets.add(new CarriedTarget(target, horizontalDirection, damage, knockback, wallDamage));
		sendCarryTargetVisualAdd(attacker, target);
		// Horizontal speed is zeroed before anchoring, so the target's own momentum does not work
		// against its placement.
		suppressHorizontalMotion(target);
		anchorTargets(session);
		return true;
	}

	public static LivingEntity advance(ServerPlayer attacker) {
		if (attacker == null)
			return null;
		CarrySession session = ACTIVE.get(attacker.m_20148_());
		if (session == null)
			return null;
		session.attacker = attacker;
		session.lastTravelProbeTick = attacker.m_284548_().m_46467_();
		anchorTargets(session);
		for (CarriedTarget carried : session.targets) {
			LivingEntity target = carried.target();
			// Targets are checked in insertion order; the first valid one with f_19862_ set is
			// returned, otherwise null.
			if (isValidTarget(attacker, target) && target.f_19862_)
				return target;
		}
		return null;
	}

	public static boolean release(ServerPlayer attacker) {
		if (attacker == null)
			return false;
		CarrySession session = ACTIVE.remove(attacker.m_20148_());
		if (session == null || session.targets.isEmpty())
			return false;
		// Anchoring one last time makes the hit and the wall checks start from the carried
		// position.
		anchorTargets(session);
		sendCarryVisualReleaseHandoff(attacker);
		boolean brokeAnyImmediateWall = false;
		for (CarriedTarget carried : session.targets) {
			LivingEntity target = carried.target();
			if (!isValidTarget(attacker, target))
				continue;
			// f_19802_ is zeroed so the stored damage can land on a recently hit target. If the
			// hurt call fails, the old value is restored and that target gets no knockback or wall
			// handling.
			int previousInvulnerableTime = target.f_19802_;
			target.f_19802_ = 0;
			boolean damaged = target.m_6469_(attacker.m_269291_().m_269075_(attacker), carried.damage());
			if (!damaged) {
				target.f_19802_ = previousInvulnerableTime;
				continue;
			}
			target.f_19802_ = 0;
			playCritHitSound(attacker);
			spawnCritParticles(attacker, target);
			applyDirectionalKnockback(target, carried.direction(), carried.knockback());
			// Wall damage becomes zero if the target crossed water while anchored or touches water
			// now; both wall-impact calls still run with that value.
			float wallDamage = session.waterContacts.contains(target.m_20148_()) || WallImpactWaterGuard.touchesWater(target) ? 0.0F : carried.wallDamage();
			boolean brokeImmediateWall = CombatWallImpactRuntime.tryBreakImmediateStrongKickWall(attacker, target, wallDamage, carried.direction());
			brokeAnyImmediateWall |= brokeImmediateWall;
			CombatWallImpactRuntime.arm(attacker, target, wallDamage, carried.direction(), true, true);
		}
		return brokeAnyImmediateWall;
	}

	public static void clear(UUID attackerId) {
		if (attackerId == null)
			return;
		CarrySession removed = ACTIVE.remove(attackerId);
		// Unlike release, clearing applies no damage and sends the clear packet rather than the
		// handoff packet.
		if (removed != null && removed.attacker != null)
			sendCarryVisualClear(removed.attacker);
	}

	private static void sendCarryTargetVisualAdd(ServerPlayer attacker, LivingEntity target) {
		if (attacker == null || target == null)
			return;
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> attacker), StrongKickPacket.carryTargetVisualAdd(target.m_19879_()));
	}

	private static void sendCarryVisualClear(ServerPlayer attacker) {
		if (attacker == null)
			return;
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> attacker), StrongKickPacket.carryTargetVisualClear());
	}

	private static void sendCarryVisualReleaseHandoff(ServerPlayer attacker) {
		if (attacker == null)
			return;
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> attacker), StrongKickPacket.carryTargetVisualReleaseHandoff());
	}

	public static boolean isCarrying(ServerPlayer attacker) {
		return attacker != null && ACTIVE.containsKey(attacker.m_20148_());
	}

	private static void anchorTargets(CarrySession session) {
		if (session == null || session.attacker == null || session.targets.isEmpty())
			return;
		ServerPlayer attacker = session.attacker;
		if (!attacker.m_6084_() || attacker.m_213877_())
			return;
		// Valid targets are counted first so the side offsets are centred on them. Invalid targets
		// keep their list slot but are skipped and take no offset.
		int validTargetCount = 0;
		for (CarriedTarget carried : session.targets) {
			if (isValidTarget(attacker, carried.target()))
				validTargetCount++;
		}
		if (validTargetCount <= 0)
			return;
		int validIndex = 0;
		for (CarriedTarget carried : session.targets) {
			LivingEntity target = carried.target();
			if (!isValidTarget(attacker, target))
				continue;
			Vec3 direction = carried.direction();
			Vec3 sideDirection = new Vec3(-direction.f_82481_, 0.0D, direction.f_82479_);
			// Centres the row. Three valid targets give indices -1, 0 and 1, so offsets of -0.55,
			// 0 and 0.55; two give -0.5 and 0.5, so -0.275 and 0.275.
			double centeredIndex = validIndex - ((validTargetCount - 1) * 0.5D);
			double sideOffset = centeredIndex * MULTI_TARGET_SIDE_SPACING;
			// Half of each entity's m_20205_ plus the gap: with two values of 0.6, this is 0.3 +
			// 0.3 + 0.3 = 0.9 ahead of the attacker.
			double forwardDistance = attacker.m_20205_() * 0.5D + target.m_20205_() * 0.5D + FRONT_ANCHOR_EXTRA_GAP;
			double desiredX = attacker.m_20185_() + direction.f_82479_ * forwardDistance + sideDirection.f_82479_ * sideOffset;
			double desiredZ = attacker.m_20189_() + direction.f_82481_ * forwardDistance + sideDirection.f_82481_ * sideOffset;
			double deltaX = desiredX - target.m_20185_();
			double deltaZ = desiredZ - target.m_20189_();
			AABB beforeWaterMove = target.m_20191_();
			// The target is moved by the difference through m_6478_, not teleported, and only
			// horizontally. Keeping the box from before the move lets the water check detect a
			// path through water, which later zeroes wall damage.
			target.m_6478_(MoverType.SELF, new Vec3(deltaX, 0.0D, deltaZ));
			if (WallImpactWaterGuard.crossedWater(target, beforeWaterMove))
				session.waterContacts.add(target.m_20148_());
			suppressHorizontalMotion(target);
			validIndex++;
		}
	}

	private static void suppressHorizontalMotion(LivingEntity target) {
		Vec3 movement = target.m_20184_();
		// Vertical velocity is kept, so carried targets still fall or rise.
		target.m_20334_(0.0D, movement.f_82480_, 0.0D);
		target.f_19812_ = true;
		target.f_19864_ = true;
	}

	private static Vec3 flattenDirection(Vec3 direction) {
		Vec3 horizontalDirection = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
		// A squared horizontal length under 1e-7 (length under about 3.2e-4) is rejected rather
		// than normalized.
		if (horizontalDirection.m_82556_() < 1.0E-7D)
			return null;
		return horizontalDirection.m_82541_();
	}

	private static boolean isValidTarget(ServerPlayer attacker, LivingEntity target) {
		// Re-run on every use because a target can die, change level or be picked up between
		// ticks.
		return attacker != null && target != null && attacker.m_6084_() && target.m_6084_() && !target.m_213877_() && attacker.m_9236_() == target.m_9236_()
				&& MobCarryRuntime.getCarriedMob(attacker) != target;
	}

	private static void applyDirectionalKnockback(LivingEntity target, Vec3 direction, double strength) {
		if (target == null || direction == null || strength <= 0.0D)
			return;
		double horizontalLength = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
		if (horizontalLength < 1.0E-4D)
			return;
		target.m_147240_(strength, -direction.f_82479_ / horizontalLength, -direction.f_82481_ / horizontalLength);
		Vec3 launchedMovement = target.m_20184_();
		// Raises upward speed to at least 0.22 after knockback; for example 0.1 becomes 0.22,
		// while 0.4 is kept.
		if (launchedMovement.f_82480_ < RELEASE_VERTICAL_POP)
			target.m_20334_(launchedMovement.f_82479_, RELEASE_VERTICAL_POP, launchedMovement.f_82481_);
		target.f_19812_ = true;
		target.f_19864_ = true;
	}

	private static void playCritHitSound(ServerPlayer attacker) {
		attacker.m_284548_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.9F, 0.9F);
	}

	private static void spawnCritParticles(ServerPlayer attacker, LivingEntity target) {
		attacker.m_284548_().m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6D, target.m_20189_(), 16, 0.24D, 0.32D, 0.24D, 0.13D);
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty())
			return;
		List<ServerPlayer> releases = new ArrayList<>();
		List<UUID> removals = new ArrayList<>();
		// Releases and removals are gathered and applied after the loop, because both remove
		// entries from ACTIVE and must not do so during this iteration.
		for (Map.Entry<UUID, CarrySession> entry : ACTIVE.entrySet()) {
			CarrySession session = entry.getValue();
			// A session whose attacker is null, dead or removed is dropped with no damage and no
			// packet.
			if (session == null || session.attacker == null || !session.attacker.m_6084_() || session.attacker.m_213877_()) {
				removals.add(entry.getKey());
				continue;
			}
			anchorTargets(session);
			long gameTime = session.attacker.m_284548_().m_46467_();
			// For example, with the last probe at tick 100, auto-release happens at tick 107 or
			// later.
			if (gameTime - session.lastTravelProbeTick >= AUTO_RELEASE_AFTER_IDLE_TICKS)
				releases.add(session.attacker);
		}
		for (UUID attackerId : removals)
			ACTIVE.remove(attackerId);
		for (ServerPlayer attacker : releases)
			release(attacker);
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Sessions are discarded without release and without packets.
		ACTIVE.clear();
	}

	/**
	 * Hit data captured at kick time; direction is the unit horizontal vector from
	 * flattenDirection.
	 */
	private record CarriedTarget(LivingEntity target, Vec3 direction, float damage, double knockback, float wallDamage) {
	}

	/**
	 * One attacker's carry state: the attacker reference is refreshed on each begin or advance,
	 * waterContacts holds targets that crossed water while anchored, and lastTravelProbeTick
	 * drives auto-release.
	 */
	private static final class CarrySession {
		private ServerPlayer attacker;
		private final List<CarriedTarget> targets;
		private final Set<UUID> waterContacts = new HashSet<>();
		private long lastTravelProbeTick;

		private CarrySession(ServerPlayer attacker, List<CarriedTarget> targets, long lastTravelProbeTick) {
			this.attacker = attacker;
			this.targets = targets;
			this.lastTravelProbeTick = lastTravelProbeTick;
		}
	}
}
