/*
 * Runs the server side of a mob throw. `begin` registers one Flight per thrown target, and each
 * server tick then moves every flight through the same steps: leaf clearing, contact hits, a wall
 * check and a landing check. `finish` ends a flight by restoring the target's pose and telling
 * clients. Entities the thrown body passes through take damage and can be pulled along by a
 * ContactDrag, which follows the thrown body for up to four blocks. A FallGuard per thrown entity
 * caps its fall damage. All three maps are keyed by entity UUID and are emptied on logout and
 * server stop.
 */
package net.mcreator.cybercraft.carry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.combat.WallImpactWaterGuard;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryThrowFlightRuntime {
	/**
	 * Total distance a contact-dragged victim can be pulled; each drag's distance counts up toward
	 * it.
	 */
	private static final double CONTACT_CARRY_DISTANCE = 4.0D;
	/**
	 * A drag whose age passes this many ticks ends even if carry distance remains.
	 */
	private static final int MAX_CONTACT_CARRY_TICKS = 40;
	private static final Map<UUID, ContactDrag> CONTACT_DRAGS = new HashMap<>();
	/**
	 * A flight older than this many game ticks ends without any wall or landing effects.
	 */
	private static final int MAX_FLIGHT_TICKS = 80;
	/**
	 * Cap on leaves broken by a single breakLeavesInFlightPath call; that method can run twice per
	 * tick, once in each phase.
	 */
	private static final int MAX_LEAVES_PER_FLIGHT_TICK = 24;
	/**
	 * Bounds for how far ahead of the body the leaf sweep reaches; the raw reach is horizontal
	 * speed plus 0.18.
	 */
	private static final double MIN_LEAF_FORWARD_SWEEP = 0.65D;
	private static final double MAX_LEAF_FORWARD_SWEEP = 2.50D;
	/**
	 * Forward offset used both by the crumble ray length and by the box that searches for a nearby
	 * impact block.
	 */
	private static final double FORWARD_WALL_PROBE_DISTANCE = 0.28D;
	/**
	 * Hardness ceiling for the wall layer broken on a full-charge hit; leaf clearing has no such
	 * ceiling.
	 */
	private static final float MAX_BREAK_HARDNESS = 2.0F;
	private static final int MAX_BROKEN_BLOCKS = 9;
	private static final float IMPACT_AREA_DAMAGE = 4.0F;
	/**
	 * Half width on X and Z of the landing and wall splash box; vertically that box spans from 0.5
	 * below the feet to 2.5 above.
	 */
	private static final double IMPACT_AREA_HALF_SIZE = 1.5D;
	private static final float CONTACT_DAMAGE = 8.0F;
	private static final float MIN_WALL_DAMAGE = 2.0F;
	private static final float MAX_WALL_DAMAGE = 9.0F;
	/**
	 * Ceiling applied to fall damage while a FallGuard exists for the entity.
	 */
	private static final float MAX_THROW_FALL_DAMAGE = 9.0F;
	private static final Map<UUID, FallGuard> FALL_GUARDS = new HashMap<>();
	private static final Map<UUID, Flight> FLIGHTS = new HashMap<>();

	private MobCarryThrowFlightRuntime() {
	}

	/**
	 * Maps a plain full or partial throw onto the charge tick counts, so both overloads share one
	 * path.
	 */
	public static void begin(ServerPlayer thrower, LivingEntity target, boolean fullCharge) {
		begin(thrower, target, fullCharge ? MobCarryRuntime.THROW_FULL_CHARGE_TICKS : MobCarryRuntime.THROW_MIN_CHARGE_TICKS);
	}

	/**
	 * Scales linearly from 2 to 9 with the charge progress; for example, a progress of 0.5 gives 2
	 * + 7 × 0.5 = 5.5.
	 */
	public static float wallDamage(long chargeTicks) {
		double progress = MobCarryRuntime.throwChargeProgress(chargeTicks);
		return (float) (MIN_WALL_DAMAGE + (MAX_WALL_DAMAGE - MIN_WALL_DAMAGE) * progress);
	}

	/**
	 * Finishes any flight already running on this target first, so its pose is restored before the
	 * new Flight captures the pose to return to. The box is taken again after the swimming pose is
	 * applied, so the first movement delta is measured from the box in flight pose.
	 */
	public static void begin(ServerPlayer thrower, LivingEntity target, long chargeTicks) {
		Flight previous = FLIGHTS.remove(target.m_20148_());
		if (previous != null)
			finish(previous);
		Flight flight = new Flight(thrower, target, chargeTicks);
		FALL_GUARDS.put(target.m_20148_(), new FallGuard(target, target.m_9236_()));
		FLIGHTS.put(target.m_20148_(), flight);
		applyFlightPose(flight);
		flight.previousBox = target.m_20191_();
		sendPose(flight, true);
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// The START phase only clears leaves ahead of each flight; its result is kept so the END
		// phase still counts leaves broken earlier in the same tick.
		if (event.phase == TickEvent.Phase.START) {
			for (Flight flight : FLIGHTS.values()) {
				flight.leavesClearedThisTick = false;
				if (isValidLeafFlight(flight))
					flight.leavesClearedThisTick = breakLeavesInFlightPath(flight);
			}
			return;
		}
		if (event.phase != TickEvent.Phase.END)
			return;
		// Fall damage stays capped only until the thrown entity lands, mounts, changes level or enters water
		FALL_GUARDS.values()
				.removeIf(guard -> !guard.target.m_6084_() || guard.target.m_213877_() || guard.target.m_20159_()
						|| guard.target.m_9236_() != guard.level
						|| (guard.target.m_20096_() && !FLIGHTS.containsKey(guard.target.m_20148_())) || guard.target.m_20072_());
		// Drags tick before flights, so a drag started during this tick's flight loop takes its
		// first step on the next tick.
		tickContactDrags();
		java.util.Iterator<Flight> iterator = FLIGHTS.values().iterator();
		while (iterator.hasNext()) {
			Flight flight = iterator.next();
			LivingEntity target = flight.target;
			ServerPlayer thrower = flight.thrower;
			// A dead, removed or riding target, a removed thrower, or a level mismatch ends the
			// flight quietly, with no damage.
			if (!target.m_6084_() || target.m_213877_() || target.m_20159_() || thrower.m_213877_() || target.m_9236_() != thrower.m_9236_()
					|| !(target.m_9236_() instanceof ServerLevel level)) {
				finish(flight);
				iterator.remove();
				continue;
			}
			applyFlightPose(flight);
			// A flight begun earlier in this same game tick has no movement to measure yet.
			long age = level.m_46467_() - flight.startTick;
			if (age <= 0)
				continue;
			if (age > MAX_FLIGHT_TICKS) {
				finish(flight);
				iterator.remove();
				continue;
			}
			AABB currentBox = target.m_20191_();
			Vec3 from = flight.previousBox.m_82399_();
			Vec3 to = currentBox.m_82399_();
			Vec3 movement = to.m_82546_(from);
			// A squared move above 64 means more than 8 blocks in one tick, which is treated as a
			// teleport rather than flight.
			if (movement.m_82556_() > 64.0D) {
				finish(flight);
				iterator.remove();
				continue;
			}
			// Once the path crosses water, wall damage and wall effects stay off for the rest of
			// the flight.
			flight.wallCancelled |= WallImpactWaterGuard.crossedWater(target, flight.previousBox);
			damageContacts(level, flight, currentBox, from, to);
			boolean clearedLeaves = flight.leavesClearedThisTick;
			clearedLeaves |= breakLeavesInFlightPath(flight);
			// Leaves broken this tick should not stop the flight, so restore the horizontal speed lost to them
			if (clearedLeaves && target.f_19862_ && !hasSolidNonLeafAhead(level, target, flight.previousVelocity)) {
				target.f_19862_ = false;
				Vec3 velocity = target.m_20184_();
				Vec3 previous = flight.previousVelocity;
				// Restores the horizontal speed only when it fell below a quarter of the previous
				// tick's value in squared terms. For example, a previous speed of 1.0 (squared
				// 1.0) and a current speed of 0.4 (squared 0.16) is restored.
				if (previous != null && previous.m_165925_() > 0.01D && velocity.m_165925_() < previous.m_165925_() * 0.25D) {
					target.m_20334_(previous.f_82479_, velocity.f_82480_, previous.f_82481_);
					target.f_19812_ = true;
					target.f_19864_ = true;
					// A thrown player also gets the motion packet directly, so its own client
					// applies the restored speed.
					if (target instanceof ServerPlayer thrownPlayer)
						thrownPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(target));
				}
			}
			// A wall hit splashes the area, and unless water cancelled it, hurts the target with
			// the charge-scaled damage and plays effects; the flight then ends.
			boolean wall = hitWall(level, target, currentBox, movement, flight.previousVelocity);
			if (wall) {
				damageImpactArea(level, flight);
				if (!flight.wallCancelled)
					hurtOnce(thrower, target, flight.wallDamage);
				if (!flight.wallCancelled)
					spawnWallImpactEffects(level, target, flight.previousVelocity, thrower, flight.fullCharge);
				finish(flight);
				iterator.remove();
				continue;
			}
			Vec3 velocity = target.m_20184_();
			// After a 3-tick grace period, landing or a speed under 0.05 blocks per tick ends the
			// flight; only landing splashes the area.
			if (age >= 3 && (target.m_20096_() || velocity.m_82556_() < 0.0025D)) {
				if (target.m_20096_())
					damageImpactArea(level, flight);
				finish(flight);
				iterator.remove();
				continue;
			}
			// These become the baseline for the next tick's movement, wall and leaf checks.
			flight.previousBox = currentBox;
			flight.previousVelocity = velocity;
		}
	}

	/**
	 * Applies at most once per flight because of areaApplied, so a wall hit and a later landing
	 * check cannot splash twice. It hurts every living, non-spectator entity other than the target
	 * and thrower inside a 3×3-block column around the target.
	 */
	private static void damageImpactArea(ServerLevel level, Flight flight) {
		if (flight.areaApplied)
			return;
		flight.areaApplied = true;
		LivingEntity target = flight.target;
		AABB area = new AABB(target.m_20185_() - IMPACT_AREA_HALF_SIZE, target.m_20186_() - 0.5D, target.m_20189_() - IMPACT_AREA_HALF_SIZE, target.m_20185_() + IMPACT_AREA_HALF_SIZE,
				target.m_20186_() + 2.5D, target.m_20189_() + IMPACT_AREA_HALF_SIZE);
		for (LivingEntity other : level.m_6443_(LivingEntity.class, area,
				entity -> entity != target && entity != flight.thrower && entity.m_6084_() && !entity.m_213877_() && !entity.m_5833_()))
			hurtOnce(flight.thrower, other, IMPACT_AREA_DAMAGE);
	}

	/**
	 * Only humanoid players are forced into the swimming pose. The server tick calls this every
	 * tick, so the pose stays on for the whole flight.
	 */
	private static void applyFlightPose(Flight flight) {
		if (!flight.humanoid || !(flight.target instanceof Player player))
			return;
		player.setForcedPose(Pose.SWIMMING);
		player.m_20124_(Pose.SWIMMING);
	}

	/**
	 * Tells the target's trackers, and the target itself, to start or stop the flight pose, using
	 * the body yaw captured when the throw began.
	 */
	private static void sendPose(Flight flight, boolean active) {
		if (!flight.humanoid)
			return;
		MobCarryNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> flight.target),
				new MobCarryFlightPosePacket(flight.target.m_19879_(), active, flight.bodyYaw));
	}

	/**
	 * Restores the saved poses only while the forced pose is still swimming, so a pose set by
	 * other code meanwhile is left in place. Non-humanoid flights send nothing, because sendPose
	 * returns early for them.
	 */
	private static void finish(Flight flight) {
		if (flight.humanoid && flight.target instanceof Player player && player.getForcedPose() == Pose.SWIMMING) {
			player.setForcedPose(flight.previousForcedPose);
			player.m_20124_(flight.previousPose);
		}
		sendPose(flight, false);
	}

	@SubscribeEvent
	public static void onStartTracking(PlayerEvent.StartTracking event) {
		Flight flight = FLIGHTS.get(event.getTarget().m_20148_());
		if (flight == null || !flight.humanoid || !(event.getEntity() instanceof ServerPlayer viewer))
			return;
		MobCarryNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
				new MobCarryFlightPosePacket(flight.target.m_19879_(), true, flight.bodyYaw));
	}

	/**
	 * Searches the union of last and current boxes. Each candidate's box is grown by half the
	 * target's size, so testing the target's center path against it matches overlap of the two
	 * full boxes.
	 */
	private static void damageContacts(ServerLevel level, Flight flight, AABB currentBox, Vec3 from, Vec3 to) {
		LivingEntity target = flight.target;
		AABB search = flight.previousBox.m_82367_(currentBox).m_82400_(0.06D);
		for (LivingEntity other : level.m_6443_(LivingEntity.class, search,
				entity -> entity != target && entity != flight.thrower && entity.m_6084_() && !entity.m_213877_() && !entity.m_5833_())) {
			// Each entity can be hit only once per flight; it is recorded before the damage call,
			// so a rejected hit is not retried either.
			if (flight.hitEntities.contains(other.m_20148_()))
				continue;
			AABB contact = other.m_20191_().m_82377_(target.m_20205_() * 0.5D, target.m_20206_() * 0.5D, target.m_20205_() * 0.5D);
			if (contact.m_82390_(from) || contact.m_82390_(to) || contact.m_82371_(from, to).isPresent()) {
				flight.hitEntities.add(other.m_20148_());
				if (hurtOnce(flight.thrower, other, CONTACT_DAMAGE))
					startContactDrag(flight, other);
			}
		}
	}

	/**
	 * No drag starts if the victim cannot be moved or the flight was nearly stopped (speed under
	 * 0.05). An existing drag on the same victim is ended first, and the victim's velocity is
	 * zeroed so its own motion does not fight the carry.
	 */
	private static void startContactDrag(Flight flight, LivingEntity victim) {
		if (!victim.m_6084_() || victim.m_20159_() || victim.f_19794_)
			return;
		if (flight.previousVelocity.m_82556_() < 0.0025D)
			return;
		ContactDrag previous = CONTACT_DRAGS.remove(victim.m_20148_());
		if (previous != null)
			endContactCarry(previous);
		ContactDrag drag = new ContactDrag(flight.thrower, flight.target, victim);
		synchronizeCarryVelocity(victim);
		CONTACT_DRAGS.put(victim.m_20148_(), drag);
	}

	private static void tickContactDrags() {
		java.util.Iterator<ContactDrag> iterator = CONTACT_DRAGS.values().iterator();
		while (iterator.hasNext()) {
			ContactDrag drag = iterator.next();
			LivingEntity victim = drag.victim;
			LivingEntity source = drag.source;
			// The age is counted before the checks, so the drag ends on the tick its age reaches
			// 41.
			drag.age++;
			if (drag.age > MAX_CONTACT_CARRY_TICKS || !victim.m_6084_() || victim.m_213877_() || victim.m_20159_() || victim.f_19794_
					|| !source.m_6084_() || source.m_213877_() || source.m_20159_() || drag.thrower.m_213877_() || victim.m_9236_() != source.m_9236_()
					|| victim.m_9236_() != drag.thrower.m_9236_() || !FLIGHTS.containsKey(source.m_20148_())) {
				endContactCarry(drag);
				iterator.remove();
				continue;
			}
			Vec3 sourcePosition = source.m_20182_();
			Vec3 movement = sourcePosition.m_82546_(drag.previousSourcePosition);
			// The stored source position is updated before the teleport check, though a jump of
			// more than 8 blocks ends the drag anyway.
			drag.previousSourcePosition = sourcePosition;
			if (movement.m_82556_() > 64.0D) {
				endContactCarry(drag);
				iterator.remove();
				continue;
			}
			// The victim follows the thrown entity's movement until the total carry distance is used up
			double step = movement.m_82553_();
			double remaining = CONTACT_CARRY_DISTANCE - drag.distance;
			// With 3.5 blocks already carried and a step of 1.0, remaining is 0.5, so the step is
			// halved and the distance becomes 4.0.
			Vec3 carryStep = step > remaining ? movement.m_82490_(remaining / step) : movement;
			drag.anchor = drag.anchor.m_82549_(carryStep);
			drag.distance += Math.min(step, remaining);
			// The anchor is where the victim should be. The requested move is clipped against
			// blocks only, with an empty entity list, so other mobs never stop the carry.
			Vec3 requested = drag.anchor.m_82546_(victim.m_20182_());
			Vec3 allowed = Entity.m_198894_(victim, requested, victim.m_20191_(), victim.m_9236_(), List.of());
			Vec3 destination = victim.m_20182_().m_82549_(allowed);
			// Players are moved through their connection so their client position follows; other
			// entities just get a new position.
			if (victim instanceof ServerPlayer player) {
				player.f_8906_.m_9774_(destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_(), player.m_146909_());
			} else {
				victim.m_6034_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
			}
			synchronizeCarryVelocity(victim);
			// Stop once a block blocked part of the move or the full distance has been carried
			if (allowed.m_82546_(requested).m_82556_() > 1.0E-8D || drag.distance >= 3.999999D) {
				endContactCarry(drag);
				iterator.remove();
			}
		}
	}

	/**
	 * Zeroes the victim's motion and marks it to be resynced, so the carried position is not
	 * undone by leftover velocity.
	 */
	private static void synchronizeCarryVelocity(LivingEntity victim) {
		victim.m_20256_(Vec3.f_82478_);
		victim.f_19812_ = true;
		victim.f_19864_ = true;
		if (victim instanceof ServerPlayer player)
			player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(victim));
	}

	/**
	 * Removed victims are skipped; every other victim has its motion zeroed again when the drag
	 * ends.
	 */
	private static void endContactCarry(ContactDrag drag) {
		if (!drag.victim.m_213877_())
			synchronizeCarryVelocity(drag.victim);
	}

	private static boolean isValidLeafFlight(Flight flight) {
		return flight != null && flight.thrower != null && flight.thrower.m_6084_() && !flight.thrower.m_213877_()
				&& flight.target != null && flight.target.m_6084_() && !flight.target.m_213877_()
				&& !flight.target.m_20159_() && flight.target.m_9236_() == flight.thrower.m_284548_();
	}

	/**
	 * Needs a thrower allowed to build. It uses the larger of the previous and current horizontal
	 * velocity, so a collision that stopped the body this tick still sweeps forward. The reach is
	 * speed + 0.18, clamped to 0.65..2.5; a speed of 1.0 gives 1.18, and 0.3 gives 0.65.
	 */
	private static boolean breakLeavesInFlightPath(Flight flight) {
		if (!isValidLeafFlight(flight) || !flight.thrower.m_150110_().f_35938_)
			return false;
		ServerLevel level = flight.thrower.m_284548_();
		LivingEntity target = flight.target;
		Vec3 velocity = target.m_20184_();
		Vec3 previous = flight.previousVelocity;
		if (previous != null && previous.m_165925_() > velocity.m_165925_())
			velocity = new Vec3(previous.f_82479_, velocity.f_82480_, previous.f_82481_);
		Vec3 horizontal = new Vec3(velocity.f_82479_, 0.0D, velocity.f_82481_);
		if (horizontal.m_82556_() < 0.01D)
			return false;
		double distance = Math.min(MAX_LEAF_FORWARD_SWEEP,
				Math.max(MIN_LEAF_FORWARD_SWEEP, horizontal.m_82553_() + 0.18D));
		AABB sweep = target.m_20191_().m_82369_(horizontal.m_82541_().m_82490_(distance));
		int broken = 0;
		// Taking 1.0E-7 off the max corner keeps a box that ends exactly on a block boundary from
		// including the next block.
		for (BlockPos mutable : BlockPos.m_121940_(BlockPos.m_274561_(sweep.f_82288_, sweep.f_82289_, sweep.f_82290_),
				BlockPos.m_274561_(sweep.f_82291_ - 1.0E-7D, sweep.f_82292_ - 1.0E-7D, sweep.f_82293_ - 1.0E-7D))) {
			BlockPos pos = mutable.m_7949_();
			BlockState state = level.m_8055_(pos);
			// Only leaf blocks without a block entity that the thrower may interact with are
			// considered; a negative or infinite hardness also skips the block.
			if (!state.m_204336_(BlockTags.f_13035_) || level.m_7702_(pos) != null
					|| !level.m_7966_(flight.thrower, pos))
				continue;
			float hardness = state.m_60800_(level, pos);
			if (!Float.isFinite(hardness) || hardness < 0.0F)
				continue;
			boolean touching = false;
			for (AABB shape : state.m_60812_(level, pos).m_83299_())
				if (sweep.m_82381_(shape.m_82338_(pos))) {
					touching = true;
					break;
				}
			if (!touching)
				continue;
			// A cancelled break event returns a negative value. The block is destroyed without
			// drops, with the thrower as the breaker.
			if (ForgeHooks.onBlockBreakEvent(level, flight.thrower.f_8941_.m_9290_(), flight.thrower, pos) >= 0
					&& level.m_46953_(pos, false, flight.thrower)) {
				level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), pos.m_123341_() + 0.5D,
						pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 14, 0.28D, 0.28D, 0.28D, 0.10D);
				broken++;
				if (broken >= MAX_LEAVES_PER_FLIGHT_TICK)
					break;
			}
		}
		return broken > 0;
	}

	/**
	 * Looks 0.14 blocks ahead for any non-air, non-leaf collision shape. A missing or slow
	 * direction returns false, so leaf-caused collisions get their speed back.
	 */
	private static boolean hasSolidNonLeafAhead(ServerLevel level, LivingEntity target, Vec3 direction) {
		if (direction == null || direction.m_165925_() < 0.01D)
			return false;
		Vec3 horizontal = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_).m_82541_().m_82490_(0.14D);
		AABB sweep = target.m_20191_().m_82369_(horizontal);
		for (BlockPos mutable : BlockPos.m_121940_(BlockPos.m_274561_(sweep.f_82288_, sweep.f_82289_, sweep.f_82290_),
				BlockPos.m_274561_(sweep.f_82291_ - 1.0E-7D, sweep.f_82292_ - 1.0E-7D, sweep.f_82293_ - 1.0E-7D))) {
			BlockPos pos = mutable.m_7949_();
			BlockState state = level.m_8055_(pos);
			if (state.m_60795_() || state.m_204336_(BlockTags.f_13035_))
				continue;
			for (AABB shape : state.m_60812_(level, pos).m_83299_())
				if (sweep.m_82381_(shape.m_82338_(pos)))
					return true;
		}
		return false;
	}

	/**
	 * Needs a previous horizontal speed of at least 0.1. The collision flag counts as a wall at
	 * once; otherwise, moving more than 0.1 blocks horizontally rules a wall out.
	 */
	private static boolean hitWall(ServerLevel level, LivingEntity target, AABB box, Vec3 movement, Vec3 previousVelocity) {
		double horizontalSpeed = Math.hypot(previousVelocity.f_82479_, previousVelocity.f_82481_);
		if (horizontalSpeed < 0.10D)
			return false;
		if (target.f_19862_)
			return true;
		if (movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_ > 0.01D)
			return false;
		// Barely moving: probe a little ahead in the travel direction for a blocking surface
		AABB probe = box.m_82406_(0.02D).m_82386_(previousVelocity.f_82479_ / horizontalSpeed * 0.08D, 0.04D,
				previousVelocity.f_82481_ / horizontalSpeed * 0.08D);
		return !level.m_45756_(target, probe);
	}

	private static void spawnWallImpactEffects(ServerLevel level, LivingEntity target, Vec3 direction,
			ServerPlayer thrower, boolean fullCharge) {
		spawnWallCrumbleParticles(level, target, direction, thrower, fullCharge);
		level.m_8767_(ParticleTypes.f_123759_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.45D,
				target.m_20189_(), 10, 0.30D, 0.36D, 0.30D, 0.06D);
		level.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 0.18D, target.m_20189_(), 6, 0.24D,
				0.12D, 0.24D, 0.03D);
		level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
				CybercraftModSounds.WALL_SLAM.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
	}

	/**
	 * Casts a ray at 48% of body height along the flat throw direction. For a 0.6-wide body it
	 * reaches max(0.75, 0.3 + 0.28 + 0.35) = 0.93. If the ray misses, the nearest solid block just
	 * ahead is used instead.
	 */
	private static void spawnWallCrumbleParticles(ServerLevel level, LivingEntity target, Vec3 launchDirection,
			ServerPlayer thrower, boolean fullCharge) {
		if (level == null || target == null || launchDirection == null)
			return;
		Vec3 direction = new Vec3(launchDirection.f_82479_, 0.0D, launchDirection.f_82481_);
		if (direction.m_82556_() < 1.0E-7D)
			return;
		direction = direction.m_82541_();
		Vec3 start = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.48D, target.m_20189_());
		double probeDistance = Math.max(0.75D, target.m_20205_() * 0.5D + FORWARD_WALL_PROBE_DISTANCE + 0.35D);
		Vec3 end = start.m_82549_(direction.m_82490_(probeDistance));
		BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, target));
		BlockPos impactPos = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82425_() : findNearbyImpactBlock(level, target, direction);
		if (impactPos == null)
			return;
		BlockState impactState = level.m_8055_(impactPos);
		if (impactState.m_60795_())
			return;
		Vec3 impactPoint = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_()
				: new Vec3(impactPos.m_123341_() + 0.5D, Math.max(target.m_20186_() + 0.15D, Math.min(impactPos.m_123342_() + 0.75D, target.m_20186_() + target.m_20206_() * 0.55D)),
						impactPos.m_123343_() + 0.5D);
		// Pulled 0.08 back toward the target so the particles appear in front of the wall face
		// rather than inside it.
		impactPoint = impactPoint.m_82546_(direction.m_82490_(0.08D));
		level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, impactState), impactPoint.f_82479_, impactPoint.f_82480_,
				impactPoint.f_82481_, 110, 0.40D, 0.48D, 0.40D, 0.16D);
		if (fullCharge)
			breakSoftWallLayer(level, target, thrower, impactPos, direction);
	}

	/**
	 * Needs a thrower allowed to build. The layer lies along Z when the throw is mostly along X,
	 * and along X otherwise.
	 */
	private static void breakSoftWallLayer(ServerLevel level, LivingEntity target, ServerPlayer thrower,
			BlockPos impact, Vec3 direction) {
		if (!thrower.m_150110_().f_35938_)
			return;
		boolean xFace = Math.abs(direction.f_82479_) >= Math.abs(direction.f_82481_);
		AABB body = target.m_20191_();
		int broken = 0;
		// 3x3 layer of the wall face, limited to blocks overlapping the thrown entity's body
		for (int dy = -1; dy <= 1; dy++) {
			for (int side = -1; side <= 1; side++) {
				BlockPos pos = new BlockPos(impact.m_123341_() + (xFace ? 0 : side), impact.m_123342_() + dy,
						impact.m_123343_() + (xFace ? side : 0));
				double lateralMin = xFace ? body.f_82290_ : body.f_82288_;
				double lateralMax = xFace ? body.f_82293_ : body.f_82291_;
				int lateral = xFace ? pos.m_123343_() : pos.m_123341_();
				// Keeps only cells overlapping the body, with a 0.02 margin. For a body spanning Y
				// 64.0 to 65.8, the cell at Y 63 is skipped because 64 ≤ 64.02.
				if (pos.m_123342_() + 1.0D <= body.f_82289_ + 0.02D || pos.m_123342_() >= body.f_82292_ - 0.02D
						|| lateral + 1.0D <= lateralMin || lateral >= lateralMax)
					continue;
				if (!level.m_7966_(thrower, pos))
					continue;
				BlockState state = level.m_8055_(pos);
				// Only soft blocks with a collision shape, no block entity and a hardness from 0
				// to 2 break.
				if (state.m_60795_() || !isSoftImpactMaterial(state) || state.m_60812_(level, pos).m_83281_()
						|| level.m_7702_(pos) != null)
					continue;
				float hardness = state.m_60800_(level, pos);
				if (!Float.isFinite(hardness) || hardness < 0.0F || hardness > MAX_BREAK_HARDNESS)
					continue;
				if (ForgeHooks.onBlockBreakEvent(level, thrower.f_8941_.m_9290_(), thrower, pos) >= 0
						&& level.m_46953_(pos, false, thrower)) {
					broken++;
					level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
							pos.m_123341_() + 0.5D - direction.f_82479_ * 0.10D, pos.m_123342_() + 0.5D,
							pos.m_123343_() + 0.5D - direction.f_82481_ * 0.10D, 24, 0.35D, 0.40D, 0.35D, 0.14D);
					// The cap equals the 3×3 layer size, so it stops early only once all nine
					// cells have broken.
					if (broken >= MAX_BROKEN_BLOCKS)
						return;
				}
			}
		}
	}

	/**
	 * One tag excludes a block outright; otherwise it must carry one of four block tags (leaves
	 * among them) or be glass or glass panes.
	 */
	private static boolean isSoftImpactMaterial(BlockState state) {
		if (state.m_204336_(BlockTags.f_144282_))
			return false;
		return state.m_204336_(BlockTags.f_144280_) || state.m_204336_(BlockTags.f_144283_) || state.m_204336_(BlockTags.f_13035_)
				|| state.m_204336_(BlockTags.f_13089_) || state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES);
	}

	/**
	 * Moves the body box 0.28 along the direction, grows it slightly, and picks the non-empty
	 * collision block whose center is nearest to the body's middle; it returns null if none
	 * exists.
	 */
	private static BlockPos findNearbyImpactBlock(ServerLevel level, LivingEntity target, Vec3 direction) {
		AABB forwardBox = target.m_20191_().m_82383_(direction.m_82490_(FORWARD_WALL_PROBE_DISTANCE))
				.m_82377_(0.04D, 0.02D, 0.04D);
		BlockPos min = BlockPos.m_274561_(forwardBox.f_82288_, forwardBox.f_82289_, forwardBox.f_82290_);
		BlockPos max = BlockPos.m_274561_(forwardBox.f_82291_, forwardBox.f_82292_, forwardBox.f_82293_);
		BlockPos best = null;
		double bestDistance = Double.MAX_VALUE;
		for (BlockPos pos : BlockPos.m_121940_(min, max)) {
			BlockState state = level.m_8055_(pos);
			if (state.m_60795_() || state.m_60812_(level, pos).m_83281_())
				continue;
			double distance = pos.m_203198_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
			if (distance < bestDistance) {
				bestDistance = distance;
				// The iterated position is a reused mutable instance, so an immutable copy is
				// stored.
				best = pos.m_7949_();
			}
		}
		return best;
	}

	// Clears the invulnerability window so each throw hit lands, restoring it if the hit was rejected
	private static boolean hurtOnce(ServerPlayer thrower, LivingEntity victim, float amount) {
		// A player is hurt only when the thrower is allowed to harm them; otherwise nothing
		// happens and false is returned.
		if (victim instanceof Player player && !thrower.m_7099_(player))
			return false;
		int previousInvulnerability = victim.f_19802_;
		victim.f_19802_ = 0;
		// The damage is dealt as a player attack from the thrower.
		boolean hurt = victim.m_6469_(thrower.m_269291_().m_269075_(thrower), amount);
		if (!hurt)
			victim.f_19802_ = previousInvulnerability;
		return hurt;
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		UUID id = event.getEntity().m_20148_();
		FALL_GUARDS.remove(id);
		java.util.Iterator<ContactDrag> dragIterator = CONTACT_DRAGS.values().iterator();
		while (dragIterator.hasNext()) {
			ContactDrag drag = dragIterator.next();
			if (drag.thrower.m_20148_().equals(id) || drag.victim.m_20148_().equals(id) || drag.source.m_20148_().equals(id)) {
				endContactCarry(drag);
				dragIterator.remove();
			}
		}
		java.util.Iterator<Flight> iterator = FLIGHTS.values().iterator();
		while (iterator.hasNext()) {
			Flight flight = iterator.next();
			if (flight.thrower.m_20148_().equals(id) || flight.target.m_20148_().equals(id)) {
				finish(flight);
				iterator.remove();
			}
		}
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		for (Flight flight : FLIGHTS.values())
			finish(flight);
		FLIGHTS.clear();
		FALL_GUARDS.clear();
		for (ContactDrag drag : CONTACT_DRAGS.values()) endContactCarry(drag);
		CONTACT_DRAGS.clear();
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void capThrowFallHurt(LivingHurtEvent event) {
		if (event.getSource().m_276093_(DamageTypes.f_268671_)
				&& FALL_GUARDS.containsKey(event.getEntity().m_20148_()))
			event.setAmount(Math.min(event.getAmount(), MAX_THROW_FALL_DAMAGE));
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void capThrowFallDamage(LivingDamageEvent event) {
		if (event.getSource().m_276093_(DamageTypes.f_268671_)
				&& FALL_GUARDS.containsKey(event.getEntity().m_20148_()))
			event.setAmount(Math.min(event.getAmount(), MAX_THROW_FALL_DAMAGE));
	}

	/**
	 * Per-target flight state, owned by FLIGHTS and mutated only from the server tick.
	 */
	private static final class Flight {
		private final ServerPlayer thrower;
		private final LivingEntity target;
		private final boolean fullCharge;
		private final float wallDamage;
		private final long startTick;
		/**
		 * UUIDs already hit by contact this flight.
		 */
		private final Set<UUID> hitEntities = new HashSet<>();
		private AABB previousBox;
		private Vec3 previousVelocity;
		/**
		 * Set in the START phase and read in the END phase of the same tick.
		 */
		private boolean leavesClearedThisTick;
		private boolean wallCancelled;
		/**
		 * Guards damageImpactArea so it runs once.
		 */
		private boolean areaApplied;
		private final boolean humanoid;
		private final float bodyYaw;
		private final Pose previousForcedPose;
		private final Pose previousPose;

		/**
		 * Captures the pose before begin forces swimming, so finish can restore it. A target
		 * already touching water starts with wall effects cancelled.
		 */
		private Flight(ServerPlayer thrower, LivingEntity target, long chargeTicks) {
			this.humanoid = MobCarryProfiles.isHumanoid(target);
			this.bodyYaw = target.f_20883_;
			this.previousForcedPose = target instanceof Player player ? player.getForcedPose() : null;
			this.previousPose = target.m_20089_();
			this.thrower = thrower;
			this.target = target;
			this.fullCharge = chargeTicks >= MobCarryRuntime.THROW_FULL_CHARGE_TICKS;
			this.wallDamage = wallDamage(chargeTicks);
			this.wallCancelled = WallImpactWaterGuard.touchesWater(target);
			this.startTick = thrower.m_284548_().m_46467_();
			this.previousBox = target.m_20191_();
			this.previousVelocity = target.m_20184_();
		}
	}

	/**
	 * The anchor starts at the victim's position and moves by the source's per-tick movement until
	 * the carry distance runs out.
	 */
	private static final class ContactDrag {
		private final ServerPlayer thrower;
		private final LivingEntity source;
		private final LivingEntity victim;
		private Vec3 previousSourcePosition;
		private Vec3 anchor;
		private double distance;
		private int age;

		private ContactDrag(ServerPlayer thrower, LivingEntity source, LivingEntity victim) {
			this.thrower = thrower;
			this.source = source;
			this.victim = victim;
			this.previousSourcePosition = source.m_20182_();
			this.anchor = victim.m_20182_();
		}
	}

	/**
	 * Stores the level at throw time, so a change of level drops the guard.
	 */
	private record FallGuard(LivingEntity target, Level level) {
	}
}
