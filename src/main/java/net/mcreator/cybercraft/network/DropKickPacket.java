/*
 * Runs the server side of a dropkick that the client starts, probes and cancels through one small
 * message with three action codes. Start records an ActiveDropKick under the player's UUID and
 * sets a low-hitbox flag in persistent data. Each hit probe breaks glass ahead on forward kicks,
 * searches a swept box for the nearest target, then either applies the hit at once or, for a
 * forward kick probed with the cinematic flag, pins both entities and queues a
 * PendingForwardImpact. The Forge server tick handler counts those impacts down to a delayed hit
 * and ages low-hitbox states until a landing recovery ends. Three static maps keyed by player UUID
 * carry this shared state, and isStaminaBusy reports true while any of them holds the player.
 */
package net.mcreator.cybercraft.network;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.combat.CinematicBloodPalette;
import net.mcreator.cybercraft.combat.CombatWallImpactRuntime;
import net.mcreator.cybercraft.combat.CreeperCinematicFuseRuntime;
import net.mcreator.cybercraft.combat.StrongAttackMeleeImmunityRuntime;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Subscribing on the Forge bus is what delivers server tick events to onServerTick; without it
 * pending impacts and low-hitbox states would never advance.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DropKickPacket {

	/**
	 * Action codes sent as the message's first field; handle dispatches on them, and any other
	 * value is ignored.
	 */
	private static final int ACTION_START = 0;
	private static final int ACTION_HIT_PROBE = 1;
	private static final int ACTION_CANCEL = 2;

	/**
	 * Kick type codes; serverStart turns every value other than TYPE_BACKWARD into TYPE_FORWARD.
	 */
	public static final int TYPE_FORWARD = 0;
	public static final int TYPE_BACKWARD = 1;

	/**
	 * Sweep dimensions for the backward kick only; forward kicks use the FORWARD_ values instead.
	 */
	private static final double ATTACK_REACH = 2.85D;
	private static final double ATTACK_HALF_WIDTH = 1.2D;
	private static final double ATTACK_VERTICAL_RANGE = 1.3D;

	// Forward dropkick uses a shorter, narrower sweep that starts near the player's feet.
	private static final double FORWARD_SWEEP_BACK = 0.1D;
	private static final double FORWARD_SWEEP_AHEAD = 1.3D;
	/**
	 * Distance the player's box is extended along the horizontal kick direction when looking for
	 * glass to break.
	 */
	private static final double FORWARD_GLASS_CONTACT_AHEAD = 1.25D;
	/**
	 * Caps glass breaking per probe; each of the three nested loops in breakForwardDropKickGlass
	 * stops once the count reaches this.
	 */
	private static final int MAX_GLASS_BLOCKS_BROKEN_PER_PROBE = 6;
	private static final double FORWARD_ATTACK_HALF_WIDTH = 0.7D;
	private static final double FORWARD_ATTACK_VERTICAL_RANGE = 0.5D;
	/**
	 * Boolean persistent-data key that setDropKickLowHitboxFlag writes; it stays true from start
	 * until recovery ends or the state is dropped.
	 */
	private static final String DROP_KICK_LOW_HITBOX_TAG = "cybercraft_forward_dropkick_low_hitbox";
	private static final double DROP_KICK_LOW_HITBOX_HEIGHT = 1.0D;
	/**
	 * A grounded player keeps the flag for this many consecutive idle ticks; no state survives
	 * past the max age, counted from beginDropKickLowHitbox.
	 */
	private static final int DROP_KICK_LOW_HITBOX_RECOVERY_TICKS = 20;
	private static final int DROP_KICK_LOW_HITBOX_MAX_TICKS = 140;
	/**
	 * Bands measured from a candidate's eye height; findHeadTarget clamps them to the candidate's
	 * box, and candidates shorter than MIN_TARGET_HEIGHT are skipped.
	 */
	private static final double FORWARD_TARGET_BAND_DOWN = 1.1D;
	private static final double FORWARD_TARGET_BAND_UP = 0.25D;
	private static final double TARGET_HEAD_BAND_DOWN = 0.55D;
	private static final double TARGET_HEAD_BAND_UP = 0.35D;
	private static final double MIN_TARGET_HEIGHT = 1.2D;

	/**
	 * The cinematic values double the forward damage (6 to 12) and scale its knockback by 1.5 (2.1
	 * to 3.15); the vertical launch is a lower bound on the target's upward speed after the
	 * delayed hit.
	 */
	private static final float FORWARD_DAMAGE = 6.0F;
	private static final float FORWARD_CINEMATIC_DAMAGE = 12.0F;
	private static final double FORWARD_KNOCKBACK = 2.1D;
	private static final double FORWARD_CINEMATIC_KNOCKBACK = 3.1500000000000004D;
	private static final double FORWARD_CINEMATIC_VERTICAL_LAUNCH = 0.42D;
	private static final float FORWARD_WALL_DAMAGE = 4.0F;

	private static final float BACKWARD_DAMAGE = 4.0F;
	private static final double BACKWARD_KNOCKBACK = 1.4D;
	private static final float BACKWARD_WALL_DAMAGE = 2.0F;
	/**
	 * Backward wall jump: a ray of this length detects the wall, and the recoil speeds push the
	 * player away and up.
	 */
	private static final double BACKWARD_WALL_JUMP_PROBE_DISTANCE = 1.45D;
	private static final double BACKWARD_WALL_JUMP_HORIZONTAL_SPEED = 0.82D;
	private static final double BACKWARD_WALL_JUMP_VERTICAL_SPEED = 0.34D;

	/**
	 * One active kick per player; the entry is removed on a hit, a wall jump, a cancel or a change
	 * of level, so a kick connects at most once.
	 */
	private static final Map<UUID, ActiveDropKick> ACTIVE = new HashMap<>();
	/**
	 * Low-hitbox state per player; it outlives the ACTIVE entry so the flag stays through landing
	 * recovery.
	 */
	private static final Map<UUID, DropKickLowHitboxState> DROP_KICK_LOW_HITBOX_STATES = new HashMap<>();
	/**
	 * Number of ticks both entities stay pinned before the delayed cinematic hit lands.
	 */
	private static final int FORWARD_IMPACT_PAUSE_TICKS = 30;
	/**
	 * Cinematic impacts waiting for onServerTick, at most one per attacker because new puts
	 * replace old ones.
	 */
	private static final Map<UUID, PendingForwardImpact> PENDING_FORWARD_IMPACTS = new HashMap<>();

	private final int action;
	private final int type;
	private final float yaw;
	private final float pitch;

	/**
	 * Instances are built only through the start, hitProbe and cancel factories or decode.
	 */
	private DropKickPacket(int action, int type, float yaw, float pitch) {
		this.action = action;
		this.type = type;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public static DropKickPacket start(int type, float yaw, float pitch) {
		return new DropKickPacket(ACTION_START, type, yaw, pitch);
	}

	/**
	 * Type, yaw and pitch are zero here because the server takes the kick type and direction from
	 * the ACTIVE entry recorded at start.
	 */
	public static DropKickPacket hitProbe() {
		return new DropKickPacket(ACTION_HIT_PROBE, 0, 0.0F, 0.0F);
	}

	public static DropKickPacket cancel() {
		return new DropKickPacket(ACTION_CANCEL, 0, 0.0F, 0.0F);
	}

	/**
	 * Field order is action, type, yaw, pitch; decode must read them in exactly this order.
	 */
	public static void encode(DropKickPacket message, FriendlyByteBuf buffer) {
		buffer.m_130130_(message.action);
		buffer.m_130130_(message.type);
		buffer.writeFloat(message.yaw);
		buffer.writeFloat(message.pitch);
	}

	public static DropKickPacket decode(FriendlyByteBuf buffer) {
		return new DropKickPacket(buffer.m_130242_(), buffer.m_130242_(), buffer.readFloat(), buffer.readFloat());
	}

	/**
	 * The sender is read before enqueueWork, and the work runs later on the server thread, which
	 * is the only place the static maps are touched from this path.
	 */
	public static void handle(DropKickPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		ServerPlayer player = context.getSender();
		context.enqueueWork(() -> {
			// A message with no sending player is dropped.
			if (player == null) {
				return;
			}
			if (message.action == ACTION_CANCEL) {
				serverCancel(player);
			} else if (message.action == ACTION_START) {
				serverStart(player, message.type, message.yaw);
			} else if (message.action == ACTION_HIT_PROBE) {
				// The network path always probes without the cinematic flag, so the delayed-impact
				// branch runs only for callers of the two-argument overload passing true.
				serverHitProbe(player, false);
			}
		});
		context.setPacketHandled(true);
	}

	/**
	 * Refuses to start unless canStartDropKick passes, which also needs combat mode; a refused
	 * start removes any earlier kick and low-hitbox flag for this player.
	 */
	public static void serverStart(ServerPlayer player, int requestedType, float yaw) {
		if (!canStartDropKick(player)) {
			if (player != null) {
				ACTIVE.remove(player.m_20148_());
				clearDropKickLowHitbox(player);
			}
			return;
		}
		// Example: a requested type of 5 becomes TYPE_FORWARD.
		int type = requestedType == TYPE_BACKWARD ? TYPE_BACKWARD : TYPE_FORWARD;
		// Replaces any earlier low-hitbox state, so age and recovery restart at each new kick.
		beginDropKickLowHitbox(player);
		// Only the yaw sets the direction, as a horizontal unit vector; the level is kept so
		// probes can reject a kick after a level change.
		ACTIVE.put(player.m_20148_(), new ActiveDropKick(type, horizontalDirection(yaw), player.m_284548_()));
		StrongAttackMeleeImmunityRuntime.begin(player);
	}

	public static boolean isStaminaBusy(ServerPlayer player) {
		if (player == null) {
			return false;
		}
		UUID playerId = player.m_20148_();
		ActiveDropKick active = ACTIVE.get(playerId);
		// An ACTIVE entry from another level does not count as busy.
		boolean activeAttack = active != null && active.level() == player.m_284548_();
		boolean cinematicImpact = PENDING_FORWARD_IMPACTS.containsKey(playerId);
		boolean landingRecovery = DROP_KICK_LOW_HITBOX_STATES.containsKey(playerId);
		return activeAttack || cinematicImpact || landingRecovery;
	}

	/**
	 * Clears the kick and its melee immunity but keeps the low-hitbox state when
	 * canContinueDropKick would still pass, so a cancelled kick still goes through landing
	 * recovery.
	 */
	public static void serverCancel(ServerPlayer player) {
		if (player == null) {
			return;
		}
		ACTIVE.remove(player.m_20148_());
		StrongAttackMeleeImmunityRuntime.clear(player);
		if (!player.m_6084_() || player.m_213877_() || player.m_20069_()
				|| player.m_21023_(MobEffects.f_19620_)) {
			clearDropKickLowHitbox(player);
		}
	}

	public static void serverHitProbe(ServerPlayer player) {
		serverHitProbe(player, false);
	}

	public static void serverHitProbe(ServerPlayer player, boolean cinematicFinalMoment) {
		// These are the same conditions serverCancel checks, so failing them here also clears the
		// low-hitbox flag.
		if (!canContinueDropKick(player)) {
			serverCancel(player);
			return;
		}

		UUID playerId = player.m_20148_();
		ActiveDropKick active = ACTIVE.get(playerId);
		if (active == null) {
			return;
		}
		// A kick started in another level is dropped without a hit.
		if (active.level() != player.m_284548_()) {
			ACTIVE.remove(playerId);
			return;
		}
		// Glass breaks on every forward probe, before and independent of the target search.
		if (active.type() == TYPE_FORWARD) {
			breakForwardDropKickGlass(player, active.direction());
		}

		LivingEntity target = findHeadTarget(player, active.direction(), active.type());
		if (target == null) {
			// A backward kick with no target ends as a wall jump when a block lies ahead; a
			// forward kick with no target keeps its entry for the next probe.
			if (active.type() == TYPE_BACKWARD && isFacingWallForBackwardDropKick(player, active.direction())) {
				ACTIVE.remove(playerId);
				applyBackwardWallJumpRecoil(player, active.direction());
			}
			return;
		}

		// The entry is removed before damage, so even a rejected hit uses up the kick.
		ACTIVE.remove(playerId);
		float damage = active.type() == TYPE_FORWARD ? FORWARD_DAMAGE : BACKWARD_DAMAGE;
		double knockback = active.type() == TYPE_FORWARD ? FORWARD_KNOCKBACK : BACKWARD_KNOCKBACK;
		float wallDamage = active.type() == TYPE_FORWARD ? FORWARD_WALL_DAMAGE : BACKWARD_WALL_DAMAGE;
		// The cinematic branch records positions now so onServerTick can pin both entities at
		// exactly these spots for the pause.
		if (active.type() == TYPE_FORWARD && cinematicFinalMoment) {
			// Keep the attacker fully protected for the whole impact pause.
			StrongAttackMeleeImmunityRuntime.clear(player);
			StrongAttackMeleeImmunityRuntime.protectFullyFor(player, FORWARD_IMPACT_PAUSE_TICKS);
			Vec3 attackerPosition = player.m_20182_();
			Vec3 targetPosition = target.m_20182_();
			if (target instanceof Creeper creeperTarget) {
				CreeperCinematicFuseRuntime.freeze(creeperTarget);
			}
			// The Impact Moment cue plays at the struck target.
			player.m_284548_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
					CybercraftModSounds.IMPACT_MOMENT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
			player.m_20256_(Vec3.f_82478_);
			target.m_20256_(Vec3.f_82478_);
			player.f_19864_ = true;
			target.f_19864_ = true;
			// The damage is applied in onServerTick once the pause has run out.
			PENDING_FORWARD_IMPACTS.put(playerId, new PendingForwardImpact(player, target,
					active.direction(), FORWARD_CINEMATIC_DAMAGE, FORWARD_CINEMATIC_KNOCKBACK,
					wallDamage, attackerPosition, targetPosition, FORWARD_IMPACT_PAUSE_TICKS));
			// Tells only the attacking player's client to start its impact pause, passing the
			// target's m_19879_ value.
			ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					StrongKickPacket.dropKickForwardImpactPause(target.m_19879_()));
			return;
		}
		// Immediate hits use the non-cinematic feedback path, which arms the ordinary wall impact.
		boolean hitApplied = applyHit(player, target, active.direction(), damage, knockback, wallDamage, false);
		// Melee immunity ends only when the hit lands; forward kicks then confirm to the client,
		// backward kicks bounce the player back.
		if (hitApplied) {
			StrongAttackMeleeImmunityRuntime.clear(player);
			if (active.type() == TYPE_FORWARD) {
				ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
						StrongKickPacket.dropKickForwardHitConfirmed());
			} else {
				applyBackwardDropKickRecoil(player, active.direction());
			}
		}
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Acting only in the END phase runs the body once per server tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		// Low-hitbox states age every tick, even when no cinematic impact is pending.
		tickDropKickLowHitboxes();
		if (PENDING_FORWARD_IMPACTS.isEmpty()) {
			return;
		}
		// An explicit iterator lets finished or invalid entries be removed during the loop.
		Iterator<Map.Entry<UUID, PendingForwardImpact>> iterator =
				PENDING_FORWARD_IMPACTS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, PendingForwardImpact> entry = iterator.next();
			PendingForwardImpact pending = entry.getValue();
			ServerPlayer attacker = pending.attacker();
			LivingEntity target = pending.target();
			// An impact whose attacker or target is gone, fails the m_6084_ check or sits in
			// another level is dropped with no damage, but still releases the full protection and
			// any frozen creeper fuse.
			if (attacker == null || target == null || !attacker.m_6084_() || !target.m_6084_()
					|| attacker.m_213877_() || target.m_213877_() || attacker.m_284548_() != target.m_9236_()) {
				if (attacker != null) {
					StrongAttackMeleeImmunityRuntime.clearFullProtection(attacker);
				}
				if (target instanceof Creeper creeperTarget) {
					CreeperCinematicFuseRuntime.unfreeze(creeperTarget);
				}
				iterator.remove();
				continue;
			}

			// Hold both entities in place and motionless while the pause lasts.
			attacker.m_6034_(pending.attackerPosition().f_82479_, pending.attackerPosition().f_82480_,
					pending.attackerPosition().f_82481_);
			target.m_6034_(pending.targetPosition().f_82479_, pending.targetPosition().f_82480_,
					pending.targetPosition().f_82481_);
			attacker.m_20256_(Vec3.f_82478_);
			target.m_20256_(Vec3.f_82478_);
			attacker.f_19789_ = 0.0F;
			target.f_19789_ = 0.0F;
			attacker.f_19864_ = true;
			target.f_19864_ = true;

			// Pinning happens before the countdown, so the final tick is pinned too; with 30
			// stored, the ticks go 29, 28 and so on, and the thirtieth tick reaches 0 and lands
			// the hit.
			int remaining = pending.ticksRemaining() - 1;
			if (remaining > 0) {
				entry.setValue(pending.withTicksRemaining(remaining));
				continue;
			}

			// The entry is removed before applyHit so a failing hit cannot leave the impact
			// queued.
			iterator.remove();
			StrongAttackMeleeImmunityRuntime.clearFullProtection(attacker);
			if (target instanceof Creeper creeperTarget) {
				CreeperCinematicFuseRuntime.unfreeze(creeperTarget);
			}
			// The cinematic flag makes applyHit spawn blood particles and arm the damage trail
			// variant of the wall impact.
			boolean delayedHitApplied = applyHit(attacker, target, pending.direction(),
					pending.damage(), pending.knockback(), pending.wallDamage(), true);
			if (delayedHitApplied) {
				// Launch and strike effects only once the delayed hit has landed.
				Vec3 cinematicLaunchMotion = target.m_20184_();
				target.m_20334_(cinematicLaunchMotion.f_82479_,
						Math.max(cinematicLaunchMotion.f_82480_, FORWARD_CINEMATIC_VERTICAL_LAUNCH),
						cinematicLaunchMotion.f_82481_);
				target.f_19864_ = true;
				attacker.m_284548_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
						CybercraftModSounds.dropkick_impact.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
				// Particle spread scales with the target's size, with a floor; a width of 0.6
				// gives 0.33 horizontally, and any width below about 0.545 gives the 0.30 floor.
				attacker.m_284548_().m_8767_(ParticleTypes.f_123759_,
						target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(),
						28, Math.max(target.m_20205_() * 0.55D, 0.30D),
						Math.max(target.m_20206_() * 0.40D, 0.32D),
						Math.max(target.m_20205_() * 0.55D, 0.30D), 0.14D);
			}
		}
	}

	private static void beginDropKickLowHitbox(ServerPlayer player) {
		if (player == null) {
			return;
		}
		UUID playerId = player.m_20148_();
		DROP_KICK_LOW_HITBOX_STATES.put(playerId, new DropKickLowHitboxState(player));
		setDropKickLowHitboxFlag(player, true);
	}

	private static void clearDropKickLowHitbox(ServerPlayer player) {
		if (player == null) {
			return;
		}
		DROP_KICK_LOW_HITBOX_STATES.remove(player.m_20148_());
		setDropKickLowHitboxFlag(player, false);
	}

	/**
	 * Writes the tag and calls m_6210_ only when the stored value differs, so repeated calls with
	 * the same value do nothing.
	 */
	private static void setDropKickLowHitboxFlag(ServerPlayer player, boolean active) {
		if (player == null) {
			return;
		}
		boolean current = player.getPersistentData().m_128471_(DROP_KICK_LOW_HITBOX_TAG);
		if (current == active) {
			return;
		}
		player.getPersistentData().m_128379_(DROP_KICK_LOW_HITBOX_TAG, active);
		player.m_6210_();
	}

	/**
	 * A state ends when the player fails the continue checks, reaches the max age, or finishes a
	 * grounded recovery countdown.
	 */
	private static void tickDropKickLowHitboxes() {
		if (DROP_KICK_LOW_HITBOX_STATES.isEmpty()) {
			return;
		}
		Iterator<Map.Entry<UUID, DropKickLowHitboxState>> iterator = DROP_KICK_LOW_HITBOX_STATES.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, DropKickLowHitboxState> entry = iterator.next();
			UUID playerId = entry.getKey();
			DropKickLowHitboxState state = entry.getValue();
			ServerPlayer player = state.player;
			// Age is counted before the checks, so a state begun at tick 0 is removed on its 140th
			// tick at the latest.
			state.ageTicks++;

			boolean invalid = player == null || !player.m_6084_() || player.m_213877_()
					|| player.m_20069_() || player.m_21023_(MobEffects.f_19620_)
					|| state.ageTicks >= DROP_KICK_LOW_HITBOX_MAX_TICKS;
			if (invalid) {
				if (player != null) {
					setDropKickLowHitboxFlag(player, false);
				}
				iterator.remove();
				continue;
			}

			// The flag is written again each tick so it stays true if the tag was changed
			// elsewhere.
			setDropKickLowHitboxFlag(player, true);
			ActiveDropKick active = ACTIVE.get(playerId);
			boolean dropKickAerialState = active != null && active.level() == player.m_284548_();
			boolean cinematicPause = PENDING_FORWARD_IMPACTS.containsKey(playerId);
			// While the kick is active, the cinematic pause runs or m_20096_ is false, recovery
			// resets to -1, so the countdown restarts in full after each such tick.
			if (dropKickAerialState || cinematicPause || !player.m_20096_()) {
				state.recoveryTicksRemaining = -1;
				continue;
			}

			// Example: the first idle tick sets 20 and decrements to 19; the flag clears on the
			// twentieth consecutive idle tick.
			if (state.recoveryTicksRemaining < 0) {
				state.recoveryTicksRemaining = DROP_KICK_LOW_HITBOX_RECOVERY_TICKS;
			}
			state.recoveryTicksRemaining--;
			if (state.recoveryTicksRemaining <= 0) {
				setDropKickLowHitboxFlag(player, false);
				iterator.remove();
			}
		}
	}

	/**
	 * Breaks glass blocks that the player's box touches when pushed ahead along the
	 * horizontal kick direction, at most MAX_GLASS_BLOCKS_BROKEN_PER_PROBE per probe.
	 */
	private static void breakForwardDropKickGlass(ServerPlayer player, Vec3 direction) {
		// A near-zero direction has no defined sweep, so nothing breaks.
		if (player == null || direction == null || direction.m_82556_() < 1.0e-6D) {
			return;
		}
		ServerLevel level = player.m_284548_();
		// The vertical component is dropped so the contact sweep stays level.
		Vec3 horizontal = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
		if (horizontal.m_82556_() < 1.0e-6D) {
			return;
		}
		horizontal = horizontal.m_82541_();
		AABB contactSweep = player.m_20191_().m_82369_(horizontal.m_82490_(FORWARD_GLASS_CONTACT_AHEAD));
		// Max bounds subtract a tiny epsilon so a box edge on a whole number stays out of the next
		// cell; a max X of 3.0 gives cell 2, not 3.
		int minX = (int) Math.floor(contactSweep.f_82288_);
		int minY = (int) Math.floor(contactSweep.f_82289_);
		int minZ = (int) Math.floor(contactSweep.f_82290_);
		int maxX = (int) Math.floor(contactSweep.f_82291_ - 1.0e-7D);
		int maxY = (int) Math.floor(contactSweep.f_82292_ - 1.0e-7D);
		int maxZ = (int) Math.floor(contactSweep.f_82293_ - 1.0e-7D);

		int broken = 0;
		for (int x = minX; x <= maxX && broken < MAX_GLASS_BLOCKS_BROKEN_PER_PROBE; x++) {
			for (int y = minY; y <= maxY && broken < MAX_GLASS_BLOCKS_BROKEN_PER_PROBE; y++) {
				for (int z = minZ; z <= maxZ && broken < MAX_GLASS_BLOCKS_BROKEN_PER_PROBE; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					BlockState state = level.m_8055_(pos);
					if (!isDropKickBreakableGlass(state)) {
						continue;
					}
					// Each block's collision shapes are tested against the sweep, so a thin pane
					// only breaks where its actual shape is touched, not anywhere in its cell.
					boolean actualContact = false;
					for (AABB localShape : state.m_60812_(level, pos).m_83299_()) {
						AABB worldShape = localShape.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
						if (contactSweep.m_82381_(worldShape)) {
							actualContact = true;
							break;
						}
					}
					// Only a true result from m_46953_ counts toward the per-probe cap.
					if (actualContact && level.m_46953_(pos, false, player)) {
						broken++;
					}
				}
			}
		}
	}

	/**
	 * Accepts three specific blocks plus the Forge glass and pane tags; null and states failing
	 * m_60795_ are rejected first.
	 */
	private static boolean isDropKickBreakableGlass(BlockState state) {
		return state != null && !state.m_60795_()
				&& (state.m_60713_(Blocks.f_50058_)
				|| state.m_60713_(Blocks.f_50185_)
				|| state.m_60713_(Blocks.f_152498_)
				|| state.m_204336_(Tags.Blocks.GLASS)
				|| state.m_204336_(Tags.Blocks.GLASS_PANES)
				|| state.m_204336_(Tags.Blocks.STAINED_GLASS)
				|| state.m_204336_(Tags.Blocks.STAINED_GLASS_PANES)
				|| state.m_204336_(Tags.Blocks.GLASS_TINTED));
	}

	/**
	 * Casts a collider-only ray from 55% of the player's height, 1.45 blocks along the kick
	 * direction; fluids are ignored, and any block hit counts as a wall.
	 */
	private static boolean isFacingWallForBackwardDropKick(ServerPlayer player, Vec3 direction) {
		Vec3 start = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.55D, 0.0D);
		Vec3 end = start.m_82549_(direction.m_82490_(BACKWARD_WALL_JUMP_PROBE_DISTANCE));
		HitResult hit = player.m_9236_().m_45547_(
				new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		return hit.m_6662_() == HitResult.Type.BLOCK;
	}

	/**
	 * Motion is reversed along the direction; for direction (0, 0, 1) it becomes (0, 0.34, -0.82),
	 * and a motion packet goes straight to the player's client.
	 */
	private static void applyBackwardWallJumpRecoil(ServerPlayer player, Vec3 direction) {
		player.m_20334_(-direction.f_82479_ * BACKWARD_WALL_JUMP_HORIZONTAL_SPEED, BACKWARD_WALL_JUMP_VERTICAL_SPEED,
				-direction.f_82481_ * BACKWARD_WALL_JUMP_HORIZONTAL_SPEED);
		player.f_19864_ = true;
		player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
	}

	private static boolean canStartDropKick(ServerPlayer player) {
		return canContinueDropKick(player) && isCombatModeActive(player);
	}

	/**
	 * Both start and every probe require these checks; start adds the combat-mode capability
	 * check.
	 */
	private static boolean canContinueDropKick(ServerPlayer player) {
		return player != null && player.m_6084_() && !player.m_213877_()
				&& !player.m_20069_() && !player.m_21023_(MobEffects.f_19620_);
	}

	private static boolean applyHit(ServerPlayer player, LivingEntity target, Vec3 direction, float damage, double knockback,
			float wallDamage, boolean cinematicDamageFeedback) {
		// The saved value is zeroed so the hit is not blocked, then restored if the damage call
		// returns false; after a hit it stays 0.
		int previousInvulnerableTime = target.f_19802_;
		target.f_19802_ = 0;
		boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player), damage);
		if (!damaged) {
			target.f_19802_ = previousInvulnerableTime;
			return false;
		}
		target.f_19802_ = 0;
		if (cinematicDamageFeedback) {
			// Cinematic hits spawn their impact particles together with the damage.
			spawnDropKickLaunchDamageParticles(player.m_284548_(), target, direction);
		}
		applyDirectionalKnockback(target, direction, knockback);
		target.f_19864_ = true;
		player.m_284548_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
				SoundEvents.f_12313_, SoundSource.PLAYERS, 0.95F, 0.88F);
		player.m_284548_().m_8767_(ParticleTypes.f_123797_,
				target.m_20185_(), target.m_20188_(), target.m_20189_(),
				18, 0.25D, 0.25D, 0.25D, 0.14D);
		// Cinematic hits arm the damage-trail wall impact; immediate hits arm the plain one.
		if (cinematicDamageFeedback) {
			CombatWallImpactRuntime.armDropKickDamageTrail(player, target, wallDamage, direction, true, true);
		} else {
			CombatWallImpactRuntime.arm(player, target, wallDamage, direction, true, true);
		}
		return true;
	}

	private static void spawnDropKickLaunchDamageParticles(ServerLevel level, LivingEntity target,
			Vec3 direction) {
		if (level == null || target == null) {
			return;
		}
		Vec3 horizontalDirection = direction == null
				? Vec3.f_82478_
				: new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
		if (horizontalDirection.m_82556_() > 1.0e-7D) {
			horizontalDirection = horizontalDirection.m_82541_();
		}
		// Impact point is at 68% of the target's height, shifted back toward the attacker by
		// max(0.08, 0.28 × width); a width of 0.6 gives 0.168.
		Vec3 impactPoint = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.68D,
				target.m_20189_())
				.m_82546_(horizontalDirection.m_82490_(Math.max(0.08D, target.m_20205_() * 0.28D)));
		// Skeletons get half as many particles (20 against 40) but a higher speed.
		boolean skeleton = target instanceof AbstractSkeleton;
		CinematicBloodPalette.spawnImpactParticles(level, target,
				impactPoint.f_82479_, impactPoint.f_82480_, impactPoint.f_82481_,
				skeleton ? 20 : 40,
				Math.max(0.18D, target.m_20205_() * 0.28D),
				Math.max(0.20D, target.m_20206_() * 0.16D),
				Math.max(0.18D, target.m_20205_() * 0.28D),
				skeleton ? 0.11D : 0.085D);
	}

	/**
	 * Throws the player back at 0.82 along the reversed direction and keeps upward speed at least
	 * 0.22.
	 */
	private static void applyBackwardDropKickRecoil(ServerPlayer player, Vec3 direction) {
		Vec3 current = player.m_20184_();
		player.m_20334_(-direction.f_82479_ * 0.82D, Math.max(current.f_82480_, 0.22D), -direction.f_82481_ * 0.82D);
		player.f_19864_ = true;
		player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
	}

	/**
	 * Returns the candidate nearest the attack origin whose head band meets the swept segment, or
	 * null; forward kicks sweep low from 0.5 above the feet, backward kicks from the eye.
	 */
	private static LivingEntity findHeadTarget(ServerPlayer player, Vec3 direction, int type) {
		Vec3 currentEye = player.m_146892_();
		boolean forwardDropKick = type == TYPE_FORWARD;
		Vec3 attackOrigin = forwardDropKick
				? new Vec3(player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_())
				: currentEye;
		double backSweep = forwardDropKick ? FORWARD_SWEEP_BACK : 0.20D;
		double aheadSweep = forwardDropKick ? FORWARD_SWEEP_AHEAD : ATTACK_REACH;
		double attackHalfWidth = forwardDropKick ? FORWARD_ATTACK_HALF_WIDTH : ATTACK_HALF_WIDTH;
		double attackVerticalRange = forwardDropKick ? FORWARD_ATTACK_VERTICAL_RANGE : ATTACK_VERTICAL_RANGE;
		double targetBandDown = forwardDropKick ? FORWARD_TARGET_BAND_DOWN : TARGET_HEAD_BAND_DOWN;
		double targetBandUp = forwardDropKick ? FORWARD_TARGET_BAND_UP : TARGET_HEAD_BAND_UP;
		// Forward example: the segment runs from 0.1 behind the origin to 1.3 ahead, 1.4 long; the
		// search box around it is then inflated by the half-width and vertical range.
		Vec3 sweepStart = attackOrigin.m_82546_(direction.m_82490_(backSweep));
		Vec3 sweepEnd = attackOrigin.m_82549_(direction.m_82490_(aheadSweep));
		AABB search = new AABB(sweepStart, sweepEnd)
				.m_82377_(attackHalfWidth, attackVerticalRange, attackHalfWidth);
		// Broad phase: other entities that pass isValidTarget and are at least 1.2 tall.
		List<LivingEntity> candidates = player.m_9236_().m_6443_(LivingEntity.class, search,
				candidate -> candidate != player && isValidTarget(candidate) && candidate.m_20206_() >= MIN_TARGET_HEIGHT);
		return candidates.stream()
				.filter(player::m_142582_)
				.filter(candidate -> {
					AABB box = candidate.m_20191_();
					// Head band is eye height plus or minus the bands, clamped to the box, and
					// headY is the origin's height clamped into it; forward example with feet at
					// 64, eye 65.62, height 1.8 and origin 64.5: band 64.52 to 65.8, headY 64.52.
					double headMinY = Math.max(box.f_82289_, candidate.m_20188_() - targetBandDown);
					double headMaxY = Math.min(box.f_82292_, candidate.m_20188_() + targetBandUp);
					double headY = Math.max(headMinY, Math.min(attackOrigin.f_82480_, headMaxY));
					Vec3 headCenter = new Vec3(candidate.m_20185_(), headY, candidate.m_20189_());
					Vec3 relative = headCenter.m_82546_(sweepStart);
					double segmentLength = backSweep + aheadSweep;
					// The dot product gives distance along the unit direction from sweepStart;
					// heads behind the start or past the end are rejected.
					double forward = relative.m_82526_(direction);
					if (forward < 0.0D || forward > segmentLength) {
						return false;
					}
					Vec3 closest = sweepStart.m_82549_(direction.m_82490_(forward));
					Vec3 offset = headCenter.m_82546_(closest);
					// Horizontal tolerance adds half the candidate's width; forward with width 0.6
					// gives 1.0.
					double horizontalTolerance = attackHalfWidth + candidate.m_20205_() * 0.5D;
					boolean horizontalMatch = new Vec3(offset.f_82479_, 0.0D, offset.f_82481_).m_82556_()
							<= horizontalTolerance * horizontalTolerance;
					boolean verticalMatch = closest.f_82480_ >= headMinY - attackVerticalRange
							&& closest.f_82480_ <= headMaxY + attackVerticalRange;
					return horizontalMatch && verticalMatch;
				})
				.min(Comparator.comparingDouble(candidate -> candidate.m_20191_().m_272282_(attackOrigin)))
				.orElse(null);
	}

	/**
	 * Yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0); y is always 0.
	 */
	private static Vec3 horizontalDirection(float yaw) {
		double radians = Math.toRadians(yaw);
		return new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians)).m_82541_();
	}

	/**
	 * The negated, normalized horizontal components go to m_147240_; direction (0.6, 0, 0.8)
	 * passes (-0.6, -0.8), and a near-vertical direction applies no knockback.
	 */
	private static void applyDirectionalKnockback(LivingEntity target, Vec3 direction, double strength) {
		double horizontalLength = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
		if (horizontalLength < 0.0001D) {
			return;
		}
		target.m_147240_(strength, -direction.f_82479_ / horizontalLength, -direction.f_82481_ / horizontalLength);
	}

	private static boolean isValidTarget(LivingEntity target) {
		return target.m_6084_() && !target.m_213877_() && !target.m_5833_();
	}

	/**
	 * A player without the capability counts as not in combat mode, so the kick cannot start.
	 */
	private static boolean isCombatModeActive(ServerPlayer player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.map(variables -> variables.Combat_mode)
				.orElse(false);
	}

	private record ActiveDropKick(int type, Vec3 direction, ServerLevel level) {
	}

	private record PendingForwardImpact(ServerPlayer attacker, LivingEntity target, Vec3 direction,
			float damage, double knockback, float wallDamage, Vec3 attackerPosition,
			Vec3 targetPosition, int ticksRemaining) {
		/**
		 * Records are immutable, so the countdown replaces the map value with this copy.
		 */
		private PendingForwardImpact withTicksRemaining(int ticks) {
			return new PendingForwardImpact(attacker, target, direction, damage, knockback,
					wallDamage, attackerPosition, targetPosition, ticks);
		}
	}

	/**
	 * Mutable per-player counters updated in place by tickDropKickLowHitboxes; a recovery value of
	 * -1 means no landing countdown is running.
	 */
	private static final class DropKickLowHitboxState {

		private final ServerPlayer player;
		private int recoveryTicksRemaining = -1;
		private int ageTicks;

		private DropKickLowHitboxState(ServerPlayer player) {
			this.player = player;
		}
	}
}
