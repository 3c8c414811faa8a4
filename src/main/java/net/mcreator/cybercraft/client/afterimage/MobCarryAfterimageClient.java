/*
 * Builds and draws client-side ghost copies of a mob the local player carries, plus a trail of
 * copies after that mob is thrown, kept only while the player has one of the two Sandevistan
 * effects. At the end of each client tick, each new AfterimageManager snapshot gets a HeldGhost
 * recording the carried mob's pose and the carrier's hold frame. An active ThrowFlight, started by
 * onThrowRequested and then a negative id in onCarryStateAcknowledged, adds ThrownGhost copies
 * while the mob flies. Geometry is captured the first time a ghost is drawn, by rendering the real
 * mob with swapped rotations into a recording buffer; later frames replay those vertices through a
 * tinted buffer source. All state is static and is cleared on level change, missing player or
 * level, or when the effects end.
 */
package net.mcreator.cybercraft.client.afterimage;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.cybercraft.carry.MobCarryProfiles;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.client.shader.SandevistanWorldPoseCapture;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Subscribed on the Forge bus on the client only; both handlers below run at lowest priority,
 * after other listeners of the same events.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MobCarryAfterimageClient {
	/**
	 * Packed light value passed to the entity renderer during capture; vertices keep whatever
	 * light the renderer writes.
	 */
	private static final int FULL_BRIGHT = 15_728_880;
	/**
	 * Maximum thrown copies per flight; also the divisor base for the opacity ramp.
	 */
	private static final int THROW_TRAIL_COPIES = 20;
	/**
	 * A thrown copy is made every second tick on which the mob is moving.
	 */
	private static final int THROW_TRAIL_INTERVAL_TICKS = 2;
	private static final int THROW_TRAIL_LIFETIME_TICKS = 200;
	private static final int THROW_ACK_TIMEOUT_TICKS = 100;
	private static final int THROW_FLIGHT_TIMEOUT_TICKS = 100;
	/**
	 * Ticks a thrown mob may stay on the ground before moving at all before the flight is dropped.
	 */
	private static final int THROW_GROUNDED_LAUNCH_GRACE_TICKS = 5;
	/**
	 * Squared step of 0.03 blocks, used for both per-tick travel and velocity thresholds.
	 */
	private static final double MIN_THROW_STEP_DISTANCE_SQUARED = 0.0009D;
	// Ghosts closer than this to the live mob are hidden.
	private static final double MINIMUM_RENDER_DISTANCE = 0.65D;
	/**
	 * Horizontal camera distances between which first-person ghosts fade from invisible to full
	 * alpha.
	 */
	private static final double FIRST_PERSON_FADE_NEAR = 1.0D;
	private static final double FIRST_PERSON_FADE_FAR = 5.0D;

	/**
	 * Keyed by snapshot identity, so a ghost lives exactly as long as its snapshot object stays in
	 * AfterimageManager.AFTERIMAGES.
	 */
	private static final Map<AfterimageSnapshot, HeldGhost> GHOSTS = new IdentityHashMap<>();
	/**
	 * Thrown copies, each aged and dropped independently of AfterimageManager.
	 */
	private static final List<ThrownGhost> THROWN_GHOSTS = new ArrayList<>();
	/**
	 * Mob whose throw was requested but not yet confirmed by a carry-state update; throwAckTicks
	 * counts down its remaining wait.
	 */
	private static LivingEntity throwAwaitingAck;
	private static int throwAckTicks;
	/**
	 * At most one flight is tracked; a new acknowledged throw replaces it.
	 */
	private static ThrowFlight activeThrowFlight;
	/**
	 * Compared only by identity against the current client level to detect a level switch.
	 */
	private static Object trackedLevel;
	/**
	 * Non-null only while captureModelOnce renders this entity, so renderer hooks can tell a ghost
	 * capture from a normal draw.
	 */
	private static LivingEntity renderingGhost;

	private MobCarryAfterimageClient() {
	}

	/**
	 * Arms the wait for a throw acknowledgement; any failed precondition instead clears a pending
	 * throw, so only one mob is ever pending.
	 */
	public static void onThrowRequested(LivingEntity mob) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91074_ == null || mob == null || !mob.m_6084_() || mob.m_213877_()
				|| !isTimeSlowActive(minecraft.f_91074_)) {
			throwAwaitingAck = null;
			throwAckTicks = 0;
			return;
		}
		throwAwaitingAck = mob;
		throwAckTicks = THROW_ACK_TIMEOUT_TICKS;
	}

	/**
	 * A non-negative id means something is still carried: if it is the pending mob the throw is
	 * cancelled, otherwise the wait continues. A negative id means the carry ended, so a flight
	 * starts for the pending mob if it is still valid.
	 */
	public static void onCarryStateAcknowledged(int carriedEntityId) {
		if (throwAwaitingAck == null) {
			return;
		}
		LivingEntity mob = throwAwaitingAck;
		if (carriedEntityId >= 0) {
			if (carriedEntityId == mob.m_19879_()) {
				throwAwaitingAck = null;
				throwAckTicks = 0;
			}
			return;
		}

		// The pending throw is consumed before the validity checks, so a failed check drops it
		// instead of retrying.
		throwAwaitingAck = null;
		throwAckTicks = 0;
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || mob.m_9236_() != minecraft.f_91073_
				|| !mob.m_6084_() || mob.m_213877_() || !isTimeSlowActive(minecraft.f_91074_)) {
			return;
		}
		// The trail starts from the hue of the newest snapshot so it continues the held ghosts'
		// colours; with no snapshots it starts at 0.
		float hue = AfterimageManager.AFTERIMAGES.isEmpty() ? 0F
				: AfterimageManager.AFTERIMAGES.get(AfterimageManager.AFTERIMAGES.size() - 1).hueOffset;
		activeThrowFlight = new ThrowFlight(mob, hue);
	}

	/**
	 * True when the player has either the main or the boost effect; null players count as
	 * inactive.
	 */
	private static boolean isTimeSlowActive(LocalPlayer player) {
		return player != null && (player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get())
				|| player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()));
	}

	private static void clearAll() {
		GHOSTS.clear();
		THROWN_GHOSTS.clear();
		throwAwaitingAck = null;
		throwAckTicks = 0;
		activeThrowFlight = null;
	}

	/**
	 * Identity check against the entity currently being captured; false for null.
	 */
	public static boolean isRenderingGhost(LivingEntity entity) {
		return entity != null && renderingGhost == entity;
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (minecraft.f_91073_ == null || player == null) {
			clearAll();
			trackedLevel = null;
			return;
		}
		// A new level invalidates every stored entity reference, so everything is dropped before
		// tracking the new level.
		if (trackedLevel != minecraft.f_91073_) {
			clearAll();
			trackedLevel = minecraft.f_91073_;
		}
		if (!isTimeSlowActive(player)) {
			clearAll();
			return;
		}
		// Pruning runs even while paused, so ghosts never outlive their snapshots.
		GHOSTS.keySet().removeIf(snapshot -> !AfterimageManager.AFTERIMAGES.contains(snapshot));
		// While paused no timers advance and no new ghosts are made.
		if (minecraft.m_91104_()) {
			return;
		}

		// Pre-decrement: a pending throw survives 99 further ticks after the tick of the request
		// reset it to 100.
		if (throwAwaitingAck != null && --throwAckTicks <= 0) {
			throwAwaitingAck = null;
		}
		Iterator<ThrownGhost> thrown = THROWN_GHOSTS.iterator();
		while (thrown.hasNext()) {
			ThrownGhost ghost = thrown.next();
			// Thrown copies expire after 200 ticks, checked after the increment, so a copy is
			// removed on its 200th tick.
			if (++ghost.age >= THROW_TRAIL_LIFETIME_TICKS) {
				thrown.remove();
			}
		}
		tickThrownTrail(minecraft);

		LivingEntity carried = MobCarryClient.getCarriedMobForHud(player);
		if (activeThrowFlight != null && carried == activeThrowFlight.mob) {
			// The thrown mob is still reported as carried; don't add held ghosts for it.
			return;
		}
		if (carried == null || !carried.m_6084_() || carried.m_213877_() || carried.m_9236_() != minecraft.f_91073_) {
			return;
		}
		// Capture the carry pose once and reuse it for every new snapshot this tick.
		CarryRenderFrame frame = captureCarryRenderFrame(player, carried);
		for (AfterimageSnapshot snapshot : AfterimageManager.AFTERIMAGES) {
			// Only snapshots at most one tick old get a ghost, so snapshots that existed before
			// this mob was carried stay ghostless; the containsKey check prevents a duplicate on
			// the second tick.
			if (snapshot.age <= 1 && !GHOSTS.containsKey(snapshot)) {
					// The snapshot coordinates are shifted by this tick's offset from carrier to
					// held mob to place the ghost where the mob was held.
					Vec3 oldPosition = new Vec3(snapshot.x, snapshot.y, snapshot.z).m_82549_(frame.holdOffset);
					// Carried players keep their own yaw; other mobs are drawn facing the
					// carrier's torso.
					float yaw = carried instanceof Player ? carried.m_146908_() : frame.carrierTorsoYaw;
					float bodyYaw = frame.carrierTorsoYaw;
					// For non-players the head keeps its turn relative to the body, e.g. head 100,
					// body 80, torso 30 gives 30 + 20 = 50.
					float headYaw = carried instanceof Player
							? carried.f_20885_
							: bodyYaw + Mth.m_14177_(carried.f_20885_ - carried.f_20883_);
					GHOSTS.put(
							snapshot,
							new HeldGhost(carried, oldPosition, yaw, carried.m_146909_(), bodyYaw, headYaw,
									carried.f_19797_, frame));
			}
		}
	}

	/**
	 * Advances the active flight one tick and may add one thrown copy; every exit path that sets
	 * activeThrowFlight to null ends the trail.
	 */
	private static void tickThrownTrail(Minecraft minecraft) {
		ThrowFlight flight = activeThrowFlight;
		if (flight == null) {
			return;
		}
		LivingEntity mob = flight.mob;
		// waitTicks counts every tick including riding and grounded ones, so a flight lasts at
		// most 100 ticks overall.
		if (++flight.waitTicks > THROW_FLIGHT_TIMEOUT_TICKS || mob.m_213877_() || !mob.m_6084_()
				|| mob.m_9236_() != minecraft.f_91073_) {
			activeThrowFlight = null;
			return;
		}
		// While the mob is still riding, the throw has not taken effect yet; wait without updating
		// positions.
		if (mob.m_20159_()) {
			return;
		}

		Vec3 current = mob.m_20182_();
		// Landing after launch ends the flight; before launch the mob may sit grounded for 5 ticks
		// and the flight ends on the 6th.
		if (mob.m_20096_()) {
			if (flight.started || ++flight.groundedPreflightTicks > THROW_GROUNDED_LAUNCH_GRACE_TICKS) {
				activeThrowFlight = null;
			}
			flight.lastObservedPosition = current;
			return;
		}
		// Any airborne tick resets the grounded grace count.
		flight.groundedPreflightTicks = 0;
		// Checked before lastObservedPosition is updated, so the wall test sees this tick's
		// movement.
		if (hasHitSolidWall(mob, flight, current)) {
			activeThrowFlight = null;
			return;
		}
		Vec3 traveled = current.m_82546_(flight.lastObservedPosition);
		double distance = traveled.m_82556_();
		// Either real displacement or velocity of at least 0.03 blocks per tick counts as moving.
		boolean moving = distance >= MIN_THROW_STEP_DISTANCE_SQUARED
				|| mob.m_20184_().m_82556_() >= MIN_THROW_STEP_DISTANCE_SQUARED;
		// Remembers the latest usable horizontal direction so the wall probe still has a heading
		// when the mob momentarily stops.
		if (traveled.m_165925_() >= MIN_THROW_STEP_DISTANCE_SQUARED) {
			flight.lastHorizontalMotion = traveled;
		} else if (mob.m_20184_().m_165925_() >= MIN_THROW_STEP_DISTANCE_SQUARED) {
			flight.lastHorizontalMotion = mob.m_20184_();
		}
		flight.lastObservedPosition = current;
		if (!moving) {
			return;
		}
		flight.started = true;

		// Copies are spaced two moving ticks apart; idle ticks do not reset this count.
		if (++flight.movingTicks < THROW_TRAIL_INTERVAL_TICKS) {
			return;
		}
		flight.movingTicks = 0;
		// A copy is skipped if the mob moved under 0.03 blocks since the last copy, so stacked
		// copies are not drawn.
		if (flight.lastSnapshotPosition != null && current.m_82557_(flight.lastSnapshotPosition) < MIN_THROW_STEP_DISTANCE_SQUARED) {
			return;
		}

		int index = flight.produced;
		// Opacity fades from 1.0 for the first copy down to 0.1 for the last.
		float alpha = 1F - 0.9F * index / (THROW_TRAIL_COPIES - 1);
		// Each copy shifts hue by 5 degrees, e.g. start 350 and index 3 gives 370 % 360 = 10.
		float hue = (flight.startHue + 5F * (index + 1)) % 360F;
		// Thrown copies have no carry frame, so they are captured in the mob's own pose at its
		// world position.
		HeldGhost frozen = new HeldGhost(mob, current, mob.m_146908_(), mob.m_146909_(), mob.f_20883_, mob.f_20885_, mob.f_19797_, null);
		THROWN_GHOSTS.add(new ThrownGhost(frozen, hue, alpha));
		flight.lastSnapshotPosition = current;
		if (++flight.produced == THROW_TRAIL_COPIES) {
			activeThrowFlight = null;
		}
	}

	/**
	 * Decides whether the flight hit a wall: immediate overlap of the slightly inflated box, or a
	 * blocked forward probe combined with a stall or horizontal collision.
	 */
	private static boolean hasHitSolidWall(LivingEntity mob, ThrowFlight flight, Vec3 current) {
		// Box grown by 0.025 on every side so touching a wall counts as overlap.
		AABB body = mob.m_20191_().m_82406_(0.025D);
		if (hasNonLeafCollision(mob, body)) {
			return true;
		}
		// Heading falls back from this tick's travel to the remembered horizontal motion to the
		// velocity; if all are under 0.03 horizontally there is no heading and no wall.
		Vec3 travel = current.m_82546_(flight.lastObservedPosition);
		if (travel.m_165925_() < MIN_THROW_STEP_DISTANCE_SQUARED) {
			travel = flight.lastHorizontalMotion;
		}
		if (travel.m_165925_() < MIN_THROW_STEP_DISTANCE_SQUARED) {
			travel = mob.m_20184_();
		}
		if (travel.m_165925_() < MIN_THROW_STEP_DISTANCE_SQUARED) {
			return false;
		}

		// Probe 0.12 blocks ahead along the horizontal heading only, so floors and ceilings do not
		// trigger it.
		Vec3 ahead = new Vec3(travel.f_82479_, 0D, travel.f_82481_).m_82541_().m_82490_(0.12D);
		AABB forwardProbe = body.m_82369_(ahead);
		// Stalled means under 0.06 blocks of horizontal travel this tick, the squared threshold
		// times four.
		boolean stoppedAtWall = current.m_82546_(flight.lastObservedPosition).m_165925_()
				< MIN_THROW_STEP_DISTANCE_SQUARED * 4D;
		// A blocked probe only counts as a wall hit if the mob collided horizontally
		// or stopped moving after the launch started.
		return hasNonLeafCollision(mob, forwardProbe) && (mob.f_19862_ || (flight.started && stoppedAtWall));
	}

	/**
	 * True when any non-air, non-leaf block in the box's cell range has a collision box
	 * intersecting the box.
	 */
	private static boolean hasNonLeafCollision(LivingEntity mob, AABB check) {
		BlockPos min = BlockPos.m_274561_(check.f_82288_, check.f_82289_, check.f_82290_);
		// Subtracting a tiny epsilon keeps a box that ends exactly on a block boundary from
		// pulling in the next block.
		BlockPos max = BlockPos.m_274561_(check.f_82291_ - 1.0E-7D, check.f_82292_ - 1.0E-7D, check.f_82293_ - 1.0E-7D);
		for (BlockPos iter : BlockPos.m_121940_(min, max)) {
			// The iterated position is copied, since the range iterator reuses one mutable
			// position.
			BlockPos pos = iter.m_7949_();
			BlockState state = mob.m_9236_().m_8055_(pos);
			// Air and leaf blocks are ignored, so a mob can fly through foliage without ending the
			// trail.
			if (state.m_60795_() || state.m_204336_(BlockTags.f_13035_)) {
				continue;
			}
			for (AABB shape : state.m_60812_(mob.m_9236_(), pos).m_83299_()) {
				if (check.m_82381_(shape.m_82338_(pos))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Draws both ghost layers once per frame after the level, into one buffer batch flushed at the
	 * end.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void renderAfterimages(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL
				|| (GHOSTS.isEmpty() && THROWN_GHOSTS.isEmpty())) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		// Skips drawing if the tick handler has not yet reset state for a newly loaded level.
		if (minecraft.f_91073_ == null || trackedLevel != minecraft.f_91073_) {
			return;
		}
		PoseStack worldPose = SandevistanWorldPoseCapture.createWorldPoseStack();
		Vec3 camera = event.getCamera().m_90583_();
		MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
		boolean firstPerson = minecraft.f_91066_.m_92176_().m_90612_();
		RenderSystem.enableDepthTest();
		// Ghosts must depth-test and write depth against the world.
		RenderSystem.depthMask(true);
		// Shared by both layers so each mob's live position is computed once per frame.
		Map<LivingEntity, Vec3> liveVisualCenters = new IdentityHashMap<>();
		renderSnapshotLayer(minecraft, worldPose, camera, buffers, firstPerson, event.getPartialTick(), liveVisualCenters);
		renderThrownLayer(minecraft, worldPose, camera, buffers, firstPerson, event.getPartialTick(), liveVisualCenters);
		buffers.m_109911_();
	}

	/**
	 * Iterates AFTERIMAGES rather than GHOSTS so ghosts draw in the manager's order and only for
	 * snapshots still present.
	 */
	private static void renderSnapshotLayer(
			Minecraft minecraft,
			PoseStack worldPose,
			Vec3 camera,
			MultiBufferSource.BufferSource buffers,
			boolean firstPerson,
			float partialTick,
			Map<LivingEntity, Vec3> liveVisualCenters) {
		for (AfterimageSnapshot snapshot : AfterimageManager.AFTERIMAGES) {
			HeldGhost ghost = GHOSTS.get(snapshot);
			if (ghost == null) {
				continue;
			}
			if (!ghost.captured) {
				captureModelOnce(minecraft, ghost);
			}
			if (ghost.geometry.isEmpty()) {
				continue;
			}
			Vec3 liveCenter = liveVisualCenters.computeIfAbsent(
					ghost.mob,
					mob -> getLiveVisualCenter(minecraft, mob, partialTick));
			// Ghosts overlapping the live mob are hidden to avoid drawing a copy inside it.
			if (liveCenter != null
					&& ghost.visualCenter.m_82557_(liveCenter) < minimumVisibleDistanceSquared(ghost.mob)) {
				continue;
			}
			float alpha = snapshot.getAlpha();
			if (firstPerson) {
				// Fade uses horizontal distance only, e.g. 3 blocks gives (3 - 1) / 4 = 0.5, and 1
				// block or less gives 0.
				double distance = Math.hypot(snapshot.x - camera.f_82479_, snapshot.z - camera.f_82481_);
				alpha *= Mth.m_14036_((float) ((distance - FIRST_PERSON_FADE_NEAR) / (FIRST_PERSON_FADE_FAR - FIRST_PERSON_FADE_NEAR)), 0F, 1F);
			}
			if (alpha <= 0.001F) {
				continue;
			}
			renderFrozenGhost(worldPose, camera, buffers, ghost, snapshot.hueOffset, alpha);
		}
	}

	/**
	 * Same flow as the snapshot layer, but alpha comes from the copy's fixed opacity and the fade
	 * uses the ghost's own position.
	 */
	private static void renderThrownLayer(
			Minecraft minecraft,
			PoseStack worldPose,
			Vec3 camera,
			MultiBufferSource.BufferSource buffers,
			boolean firstPerson,
			float partialTick,
			Map<LivingEntity, Vec3> liveVisualCenters) {
		for (ThrownGhost trail : THROWN_GHOSTS) {
			HeldGhost ghost = trail.frozen;
			if (!ghost.captured) {
				captureModelOnce(minecraft, ghost);
			}
			if (ghost.geometry.isEmpty()) {
				continue;
			}
			Vec3 liveCenter = liveVisualCenters.computeIfAbsent(
					ghost.mob,
					mob -> getLiveVisualCenter(minecraft, mob, partialTick));
			if (liveCenter != null
					&& ghost.visualCenter.m_82557_(liveCenter) < minimumVisibleDistanceSquared(ghost.mob)) {
				continue;
			}
			float alpha = trail.opacity;
			if (firstPerson) {
				double distance = Math.hypot(ghost.position.f_82479_ - camera.f_82479_, ghost.position.f_82481_ - camera.f_82481_);
				alpha *= Mth.m_14036_((float) ((distance - FIRST_PERSON_FADE_NEAR) / (FIRST_PERSON_FADE_FAR - FIRST_PERSON_FADE_NEAR)), 0F, 1F);
			}
			if (alpha > 0.001F) {
				renderFrozenGhost(worldPose, camera, buffers, ghost, trail.hueOffset, alpha);
			}
		}
	}

	/**
	 * Replays captured vertices translated to the ghost's camera-relative position, using the
	 * current pose and normal matrices.
	 */
	private static void renderFrozenGhost(
			PoseStack pose,
			Vec3 camera,
			MultiBufferSource.BufferSource buffers,
			HeldGhost ghost,
			float hue,
			float alpha) {
		pose.m_85836_();
		// Push and pop are paired in try/finally so the shared world pose stays balanced if
		// drawing throws.
		try {
			pose.m_85837_(
					ghost.position.f_82479_ - camera.f_82479_,
					ghost.position.f_82480_ - camera.f_82480_,
					ghost.position.f_82481_ - camera.f_82481_);
			// Hue and alpha are applied by the wrapping buffer source, not stored in the captured
			// vertices.
			MultiBufferSource tinted = new AfterimageTintedBufferSource(buffers, hue, alpha);
				for (Map.Entry<RenderType, List<FrozenVertex>> part : ghost.geometry.entrySet()) {
					VertexConsumer out = tinted.m_6299_(part.getKey());
					for (FrozenVertex vertex : part.getValue()) {
						out.m_252986_(
								pose.m_85850_().m_252922_(),
								vertex.x,
								vertex.y,
								vertex.z)
							.m_6122_(vertex.red, vertex.green, vertex.blue, vertex.alpha)
							.m_7421_(vertex.u, vertex.v)
							.m_7122_(vertex.overlayU, vertex.overlayV) // keep damage/hurt flash
								.m_7120_(vertex.lightU, vertex.lightV)
								.m_252939_(
										pose.m_85850_().m_252943_(),
										vertex.normalX,
										vertex.normalY,
										vertex.normalZ)
								.m_5752_();
					}
				}
		} finally {
			pose.m_85849_();
		}
	}

	/**
	 * Returns where the live mob is drawn this frame, or null if it is gone or in another level.
	 */
	private static Vec3 getLiveVisualCenter(Minecraft minecraft, LivingEntity mob, float partialTick) {
		if (mob == null || mob.m_213877_() || minecraft.f_91073_ == null || mob.m_9236_() != minecraft.f_91073_) {
			return null;
		}
		LocalPlayer carrier = minecraft.f_91074_;
		// A mob the local player carries is drawn at the hold point, so its center is computed
		// from an interpolated carry frame, the same way held ghosts were placed.
		if (carrier != null && MobCarryClient.getCarriedMobForHud(carrier) == mob) {
			float partial = Mth.m_14036_(partialTick, 0F, 1F);
			Vec3 carrierRenderPosition = new Vec3(
					Mth.m_14139_(partial, carrier.f_19790_, carrier.m_20185_()),
					Mth.m_14139_(partial, carrier.f_19791_, carrier.m_20186_()),
					Mth.m_14139_(partial, carrier.f_19792_, carrier.m_20189_()));
			CarryRenderFrame frame = captureCarryRenderFrame(carrier, mob, partial, carrierRenderPosition);
			Vec3 heldPoint = carrierRenderPosition.m_82549_(frame.holdOffset);
			return visualModelCenter(heldPoint, frame);
		}
		// Otherwise the center is the interpolated position raised by half the mob's height.
		float partial = Mth.m_14036_(partialTick, 0F, 1F);
		return new Vec3(
				Mth.m_14139_(partial, mob.f_19790_, mob.m_20185_()),
				Mth.m_14139_(partial, mob.f_19791_, mob.m_20186_()) + mob.m_20206_() * 0.5D,
				Mth.m_14139_(partial, mob.f_19792_, mob.m_20189_()));
	}

	/**
	 * Hiding radius scales with mob size, e.g. width 0.6 and height 1.95 give max(0.65, 0.48,
	 * 0.8775) = 0.8775, squared about 0.77.
	 */
	private static double minimumVisibleDistanceSquared(LivingEntity mob) {
		if (mob == null) {
			return MINIMUM_RENDER_DISTANCE * MINIMUM_RENDER_DISTANCE;
		}
		double radius = Math.max(
				MINIMUM_RENDER_DISTANCE, Math.max(mob.m_20205_() * 0.8D, mob.m_20206_() * 0.45D));
		return radius * radius;
	}

	/**
	 * Transforms the mob's local mid-height point through the carry frame and adds it to the hold
	 * anchor.
	 */
	private static Vec3 visualModelCenter(Vec3 heldWorldAnchor, CarryRenderFrame frame) {
		PoseStack modelPose = new PoseStack();
		applyCapturedCarryRenderFrame(modelPose, frame);
		Vector3f modelCenter = new Vector3f(0F, (float) frame.mobHalfHeight, 0F);
		modelCenter.mulPosition(modelPose.m_85850_().m_252922_());
		return heldWorldAnchor.m_82520_(modelCenter.x(), modelCenter.y(), modelCenter.z());
	}

	/**
	 * Renders the real entity once with the ghost's pose into a recording buffer and keeps the
	 * vertices.
	 */
	private static void captureModelOnce(Minecraft minecraft, HeldGhost ghost) {
		// Marked first so a failed or empty capture is not retried every frame; the ghost then
		// just stays empty.
		ghost.captured = true;
		LivingEntity entity = ghost.mob;
		if (entity == null || entity.m_213877_() || entity.m_9236_() != minecraft.f_91073_) {
			return;
		}
		CaptureBufferSource capture = new CaptureBufferSource();
		PoseStack pose = new PoseStack();
		if (ghost.renderFrame != null) {
			applyCapturedCarryRenderFrame(pose, ghost.renderFrame);
		}
		// Current and previous-tick rotations and the tick count are saved so the live entity is
		// restored exactly after the capture.
		float oldYaw = entity.m_146908_();
		float oldYawO = entity.f_19859_;
		float oldPitch = entity.m_146909_();
		float oldPitchO = entity.f_19860_;
		float oldBodyYaw = entity.f_20883_;
		float oldBodyYawO = entity.f_20884_;
		float oldHeadYaw = entity.f_20885_;
		float oldHeadYawO = entity.f_20886_;
		int oldTickCount = entity.f_19797_;
		try {
			renderingGhost = entity;
			// Both current and previous values are set so interpolation yields the ghost pose
			// whatever the partial tick.
			entity.m_146922_(ghost.yaw);
			entity.f_19859_ = ghost.yaw;
			entity.m_146926_(ghost.pitch);
			entity.f_19860_ = ghost.pitch;
			entity.f_20883_ = ghost.bodyYaw;
			entity.f_20884_ = ghost.bodyYaw;
			entity.f_20885_ = ghost.headYaw;
			entity.f_20886_ = ghost.headYaw;
			entity.f_19797_ = ghost.animationTick;
			// Rendered at the origin with partial tick 0, so captured vertices are relative to the
			// ghost position plus any carry-frame transform.
			minecraft.m_91290_().m_114384_(
					entity,
					0D,
					0D,
					0D,
					ghost.yaw,
					0F,
					pose,
					capture,
					FULL_BRIGHT);
			ghost.geometry = capture.freeze();
		} finally {
			entity.m_146922_(oldYaw);
			entity.f_19859_ = oldYawO;
			entity.m_146926_(oldPitch);
			entity.f_19860_ = oldPitchO;
			entity.f_20883_ = oldBodyYaw;
			entity.f_20884_ = oldBodyYawO;
			entity.f_20885_ = oldHeadYaw;
			entity.f_20886_ = oldHeadYawO;
			entity.f_19797_ = oldTickCount;
			renderingGhost = null;
		}
	}

	/**
	 * Records only quad geometry in the entity vertex format; any other render type is swallowed.
	 */
	private static final class CaptureBufferSource implements MultiBufferSource {
		private final Map<RenderType, RecordingConsumer> consumers = new LinkedHashMap<>();

		@Override
		public VertexConsumer m_6299_(RenderType type) {
			if (type == null) {
				return DiscardConsumer.INSTANCE;
			}
			VertexFormat format = type.m_110508_();
			if (format != DefaultVertexFormat.f_85812_) {
				return DiscardConsumer.INSTANCE;
			}
			if (type.m_173186_() != VertexFormat.Mode.QUADS) {
				return DiscardConsumer.INSTANCE;
			}
			// Insertion order keeps render types in the order first requested, which replay
			// follows.
			return this.consumers.computeIfAbsent(type, ignored -> new RecordingConsumer());
		}

		/**
		 * Returns immutable copies per render type and drops types that received no vertices.
		 */
		private Map<RenderType, List<FrozenVertex>> freeze() {
			Map<RenderType, List<FrozenVertex>> result = new LinkedHashMap<>();
			for (Map.Entry<RenderType, RecordingConsumer> entry : this.consumers.entrySet()) {
				if (!entry.getValue().vertices.isEmpty()) {
					result.put(entry.getKey(), List.copyOf(entry.getValue().vertices));
				}
			}
			return result;
		}
	}

	private record FrozenVertex(
			float x,
			float y,
			float z,
			int red,
			int green,
			int blue,
			int alpha,
			float u,
			float v,
			int overlayU,
			int overlayV,
			int lightU,
			int lightV,
			float normalX,
			float normalY,
			float normalZ) {
	}

	/**
	 * Collects each vertex as attributes arrive and stores the full set at each end-of-vertex
	 * call.
	 */
	private static final class RecordingConsumer implements VertexConsumer {
		private final List<FrozenVertex> vertices = new ArrayList<>();
		private float x;
		private float y;
		private float z;
		private float u;
		private float v;
		private float nx;
		private float ny;
		private float nz;
		private int r = 255;
		private int g = 255;
		private int b = 255;
		private int a = 255;
		private int overlayU;
		private int overlayV;
		/**
		 * Light starts at 240, 240 but, like UV, overlay and normal, is not reset per vertex and
		 * carries over from the previous one.
		 */
		private int lightU = 240;
		private int lightV = 240;
		private boolean defaultEnabled;
		private int defaultR;
		private int defaultG;
		private int defaultB;
		private int defaultA;

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			this.x = (float) x;
			this.y = (float) y;
			this.z = (float) z;
			if (this.defaultEnabled) {
				this.r = this.defaultR;
				this.g = this.defaultG;
				this.b = this.defaultB;
				this.a = this.defaultA;
			} else {
				this.r = 255;
				this.g = 255;
				this.b = 255;
				this.a = 255;
			}
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int r, int g, int b, int a) {
			this.r = r;
			this.g = g;
			this.b = b;
			this.a = a;
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			this.u = u;
			this.v = v;
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			this.overlayU = u;
			this.overlayV = v;
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			this.lightU = u;
			this.lightV = v;
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			this.nx = x;
			this.ny = y;
			this.nz = z;
			return this;
		}

		@Override
		public void m_5752_() {
			this.vertices.add(new FrozenVertex(
					this.x,
					this.y,
					this.z,
					this.r,
					this.g,
					this.b,
					this.a,
					this.u,
					this.v,
					this.overlayU,
					this.overlayV,
					this.lightU,
					this.lightV,
					this.nx,
					this.ny,
					this.nz));
		}

		/**
		 * Sets a default colour used by later vertices until it is unset below.
		 */
		@Override
		public void m_7404_(int r, int g, int b, int a) {
			this.defaultEnabled = true;
			this.defaultR = r;
			this.defaultG = g;
			this.defaultB = b;
			this.defaultA = a;
		}

		@Override
		public void m_141991_() {
			this.defaultEnabled = false;
		}
	}

	/**
	 * Shared no-op consumer for render types that are not recorded.
	 */
	private static final class DiscardConsumer implements VertexConsumer {
		private static final DiscardConsumer INSTANCE = new DiscardConsumer();

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int r, int g, int b, int a) {
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			return this;
		}

		@Override
		public void m_5752_() {
		}

		@Override
		public void m_7404_(int r, int g, int b, int a) {
		}

		@Override
		public void m_141991_() {
		}
	}

	/**
	 * Tick-time variant: uses the carrier's current position with partial tick 1.
	 */
	private static CarryRenderFrame captureCarryRenderFrame(LocalPlayer carrier, LivingEntity mob) {
		return captureCarryRenderFrame(carrier, mob, 1F, carrier.m_20182_());
	}

	/**
	 * Captures where the carrier holds the mob and how the carrier's animated torso and the mob's
	 * tilt transform it.
	 */
	private static CarryRenderFrame captureCarryRenderFrame(
			LocalPlayer carrier, LivingEntity mob, float partialTick, Vec3 carrierRenderPosition) {
		// Torso yaw is interpolated between previous and current body yaw, wrapping across the
		// 360-degree seam.
		float torsoYaw = Mth.m_14189_(partialTick, carrier.f_20884_, carrier.f_20883_);
		boolean shielding = MobCarryRuntime.isShielding(carrier);
		Vec3 held = MobCarryRuntime.getHeldMobPosition(carrierRenderPosition, torsoYaw, mob, shielding);
		Vec3 holdOffset = held.m_82546_(carrierRenderPosition);
		Vec3f bodyPosition = Vec3f.ZERO;
		Vec3f bodyRotation = Vec3f.ZERO;
		// When the animation layer is active it is set up for this partial tick before reading the
		// body's position and rotation; otherwise both stay zero.
		IAnimation animations = PlayerAnimationAccess.getPlayerAnimLayer(carrier);
		if (animations != null && animations.isActive()) {
			animations.setupAnim(partialTick);
			bodyPosition = animations.get3DTransform("body", TransformType.POSITION, partialTick, Vec3f.ZERO);
			bodyRotation = animations.get3DTransform("body", TransformType.ROTATION, partialTick, Vec3f.ZERO);
		}
		// baseYaw maps the carrier's local axes to world, e.g. yaw 180 gives 0 and leaves the
		// offset unchanged, while yaw 90 gives 90 degrees and maps local x, z to world z, -x.
		float baseYaw = (float) Math.toRadians(180F - torsoYaw);
		double cos = Math.cos(baseYaw);
		double sin = Math.sin(baseYaw);
		double bodyWorldX = cos * bodyPosition.getX() + sin * bodyPosition.getZ();
		double bodyWorldZ = -sin * bodyPosition.getX() + cos * bodyPosition.getZ();
		// Rotate the animated body transform into world space around the carrier's yaw.
		Quaternionf torso = new Quaternionf()
				.rotateY(baseYaw)
				.rotateZ(bodyRotation.getZ())
				.rotateY(bodyRotation.getY())
				.rotateX(bodyRotation.getX())
				.rotateY(-baseYaw);
		// Humanoids carried without shielding and quadruped targets while shielding get opposite
		// tilts about the carrier's local X axis; other mobs get none.
		Quaternionf tilt = null;
		if (MobCarryProfiles.isHumanoid(mob) && !shielding) {
				tilt = new Quaternionf().rotateY(baseYaw).rotateX(-1.5707964F).rotateY(-baseYaw);
			} else if (shielding && MobCarryProfiles.isQuadrupedShieldTarget(mob)) {
				tilt = new Quaternionf().rotateY(baseYaw).rotateX(1.5707964F).rotateY(-baseYaw);
			}
			return new CarryRenderFrame(
                holdOffset,
                new Vec3(bodyWorldX, bodyPosition.getY(), bodyWorldZ),
                torso, tilt, mob.m_20206_() * 0.5D, torsoYaw);
	}

	/**
	 * With an identity torso the translations reduce to bodyWorldOffset; otherwise the torso turns
	 * about a point raised 0.7 above the body offset, and the optional tilt turns about the mob's
	 * mid-height.
	 */
	private static void applyCapturedCarryRenderFrame(PoseStack pose, CarryRenderFrame frame) {
		// Apply the carrier's animated torso around the hold point, then the carried body tilt.
		pose.m_85837_(
				frame.bodyWorldOffset.f_82479_ - frame.holdOffset.f_82479_,
				0.7D + frame.bodyWorldOffset.f_82480_ - frame.holdOffset.f_82480_,
				frame.bodyWorldOffset.f_82481_ - frame.holdOffset.f_82481_);
		pose.m_252781_(new Quaternionf(frame.animatedTorso));
		pose.m_85837_(frame.holdOffset.f_82479_, frame.holdOffset.f_82480_ - 0.7D, frame.holdOffset.f_82481_);
			if (frame.carriedBodyTilt != null) {
				pose.m_85837_(0D, frame.mobHalfHeight, 0D);
				pose.m_252781_(new Quaternionf(frame.carriedBodyTilt));
				pose.m_85837_(0D, -frame.mobHalfHeight, 0D);
			}
	}

	/**
	 * Frozen carry transform used for held-ghost placement, capture and center estimation.
	 */
	private static final class CarryRenderFrame {
		private final Vec3 holdOffset;
		private final Vec3 bodyWorldOffset;
		private final Quaternionf animatedTorso;
		private final Quaternionf carriedBodyTilt;
		private final double mobHalfHeight;
		private final float carrierTorsoYaw;

		private CarryRenderFrame(
				Vec3 holdOffset,
				Vec3 bodyWorldOffset,
				Quaternionf animatedTorso,
				Quaternionf carriedBodyTilt,
				double mobHalfHeight,
				float carrierTorsoYaw) {
			this.holdOffset = holdOffset;
			this.bodyWorldOffset = bodyWorldOffset;
			this.animatedTorso = animatedTorso;
			this.carriedBodyTilt = carriedBodyTilt;
			this.mobHalfHeight = mobHalfHeight;
			this.carrierTorsoYaw = carrierTorsoYaw;
		}
	}

	/**
	 * Per-throw progress; lastObservedPosition starts at the mob's position when the flight is
	 * created.
	 */
	private static final class ThrowFlight {
		private final LivingEntity mob;
		private final float startHue;
		private Vec3 lastObservedPosition;
		private Vec3 lastSnapshotPosition;
		/**
		 * Starts as the zero vector, so an unset heading always fails the 0.03 threshold.
		 */
		private Vec3 lastHorizontalMotion = Vec3.f_82478_;
		private int produced;
		private int movingTicks;
		private int waitTicks;
		private int groundedPreflightTicks;
		private boolean started;

		private ThrowFlight(LivingEntity mob, float startHue) {
			this.mob = mob;
			this.startHue = startHue;
			this.lastObservedPosition = mob.m_20182_();
		}
	}

	/**
	 * A thrown copy with fixed hue and opacity; age is counted against the 200-tick lifetime.
	 */
	private static final class ThrownGhost {
		private final HeldGhost frozen;
		private final float hueOffset;
		private final float opacity;
		private int age;

		private ThrownGhost(HeldGhost frozen, float hueOffset, float opacity) {
			this.frozen = frozen;
			this.hueOffset = hueOffset;
			this.opacity = opacity;
		}
	}

	/**
	 * Pose data for one ghost plus lazily captured geometry; renderFrame is null for thrown
	 * copies.
	 */
	private static final class HeldGhost {
		private final LivingEntity mob;
		private final Vec3 position;
		private final Vec3 visualCenter;
		private final float yaw;
		private final float pitch;
		private final float bodyYaw;
		private final float headYaw;
		private final int animationTick;
		private final CarryRenderFrame renderFrame;
		private boolean captured;
		private Map<RenderType, List<FrozenVertex>> geometry = Map.of();

		private HeldGhost(
				LivingEntity mob,
				Vec3 position,
				float yaw,
				float pitch,
				float bodyYaw,
				float headYaw,
				int animationTick,
				CarryRenderFrame renderFrame) {
			this.mob = mob;
			this.position = position;
			// Visual center is fixed at construction: mid-height above the position without a
			// frame, or the carry-frame model center with one.
			this.visualCenter = renderFrame == null
					? position.m_82520_(0D, mob.m_20206_() * 0.5D, 0D)
					: visualModelCenter(position, renderFrame);
			this.yaw = yaw;
			this.pitch = pitch;
			this.bodyYaw = bodyYaw;
			this.headYaw = headYaw;
			this.animationTick = animationTick;
			this.renderFrame = renderFrame;
		}
	}
}
