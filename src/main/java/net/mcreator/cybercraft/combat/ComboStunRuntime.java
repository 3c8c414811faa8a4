/*
 * Keeps a per-entity stun, keyed by UUID, as an absolute end tick in STUN_END_TIMES and compares
 * it against m_46467_() on the entity's m_9236_(). applyStun and applyStunAtLeast set that end
 * tick and apply the movement lock. onLivingTick then repeats the lock on each tick until the end
 * tick is reached or m_6084_() turns false, and at that point clearStun drops both map entries and
 * the speed modifier. Damage taken while stunned sets a floor a few ticks ahead, and no later stun
 * call can end before it. Attacks made by a stunned entity are cancelled, and a stunned
 * ServerPlayer is sent its remaining ticks by packet.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.mixin.CreeperStunAccessor;
import net.mcreator.cybercraft.network.ComboStunPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ComboStunRuntime {
	public static final int WALL_IMPACT_STUN_TICKS = 20;

	private static final UUID STUN_SPEED_MODIFIER_ID = UUID.fromString("1b6f20d4-6801-4c88-9ba2-3c60da52aa8d");
	/**
	 * MULTIPLY_TOTAL with -1.0 multiplies the final value by 1 + (-1) = 0, so the speed reads zero
	 * while this modifier is attached. The fixed UUID lets applyMovementLock check for it and lets
	 * clearStun remove it.
	 */
	private static final AttributeModifier STUN_SPEED_MODIFIER = new AttributeModifier(STUN_SPEED_MODIFIER_ID,
			"Cybercraft combo stun", -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL);
	/**
	 * Absolute end tick per UUID; an entity counts as stunned while the current tick is below its
	 * value.
	 */
	private static final Map<UUID, Long> STUN_END_TIMES = new HashMap<>();
	private static final int DAMAGE_STUN_EXTENSION_TICKS = 6;
	/**
	 * Earliest allowed end tick, set by damage taken while stunned and kept until clearStun. A
	 * floor already in the past has no effect, because Math.max then picks the requested end.
	 */
	private static final Map<UUID, Long> DAMAGE_STUN_FLOORS = new HashMap<>();

	private ComboStunRuntime() {
	}

	/**
	 * Replaces any stored end, even a longer one, but never ends before the damage floor. Example:
	 * at tick 100 with a floor of 110, applyStun(e, 5) ends at 110, not 105.
	 */
	public static void applyStun(LivingEntity entity, int durationTicks) {
		if (entity == null || entity.m_9236_().f_46443_ || !entity.m_6084_() || durationTicks <= 0)
			return;

		long currentTime = entity.m_9236_().m_46467_();
		long requestedEndTime = currentTime + durationTicks;
		long damageFloor = DAMAGE_STUN_FLOORS.getOrDefault(entity.m_20148_(), Long.MIN_VALUE);
		long endTime = Math.max(requestedEndTime, damageFloor);
		STUN_END_TIMES.put(entity.m_20148_(), endTime);
		applyMovementLock(entity);
		if (entity instanceof Creeper creeper)
			defuseCreeper(creeper);

		if (entity instanceof ServerPlayer player)
			syncClient(player, remainingTicks(currentTime, endTime));
	}

	/**
	 * Only lengthens: the end is the largest of now plus durationTicks, the stored end and the
	 * damage floor. Example: with a stored end of 150 at tick 100, applyStunAtLeast(e, 20) keeps
	 * 150.
	 */
	public static void applyStunAtLeast(LivingEntity entity, int durationTicks) {
		if (entity == null || entity.m_9236_().f_46443_ || !entity.m_6084_() || durationTicks <= 0)
			return;

		long currentTime = entity.m_9236_().m_46467_();
		long requestedEndTime = currentTime + durationTicks;
		long existingEndTime = STUN_END_TIMES.getOrDefault(entity.m_20148_(), Long.MIN_VALUE);
		long damageFloor = DAMAGE_STUN_FLOORS.getOrDefault(entity.m_20148_(), Long.MIN_VALUE);
		long endTime = Math.max(requestedEndTime, Math.max(existingEndTime, damageFloor));
		STUN_END_TIMES.put(entity.m_20148_(), endTime);
		applyMovementLock(entity);
		if (entity instanceof Creeper creeper)
			defuseCreeper(creeper);

		if (entity instanceof ServerPlayer player)
			syncClient(player, remainingTicks(currentTime, endTime));
	}

	/**
	 * An expired entry still sits in the map until onLivingTick or clearStun removes it, so the
	 * time comparison, not the map lookup, decides the result.
	 */
	public static boolean isStunned(LivingEntity entity) {
		if (entity == null || entity.m_9236_().f_46443_)
			return false;

		Long endTime = STUN_END_TIMES.get(entity.m_20148_());
		return endTime != null && entity.m_9236_().m_46467_() < endTime;
	}

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity.m_9236_().f_46443_)
			return;

		Long endTime = STUN_END_TIMES.get(entity.m_20148_());
		if (endTime == null)
			return;

		// Passing true sends 0 to a player, so the client ends its stun on the same tick.
		if (!entity.m_6084_() || entity.m_9236_().m_46467_() >= endTime) {
			clearStun(entity, true);
			return;
		}

		// Re-applied on each tick of the stun, so the lock holds for its whole length and not only
		// on the tick it began.
		applyMovementLock(entity);
	}

	@SubscribeEvent
	public static void onLivingDamage(LivingDamageEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity == null || entity.m_9236_().f_46443_ || !entity.m_6084_() || event.getAmount() <= 0.0F
				|| !isStunned(entity))
			return;

		long currentTime = entity.m_9236_().m_46467_();
		// Each damaging hit pushes the floor to six ticks after the hit. For example, a hit at
		// tick 200 on a stun ending at 203 moves the end to 206.
		long damageFloor = currentTime + DAMAGE_STUN_EXTENSION_TICKS;
		DAMAGE_STUN_FLOORS.put(entity.m_20148_(), damageFloor);

		Long existingEndTime = STUN_END_TIMES.get(entity.m_20148_());
		if (existingEndTime == null)
			return;

		long extendedEndTime = Math.max(existingEndTime, damageFloor);
		STUN_END_TIMES.put(entity.m_20148_(), extendedEndTime);
		applyMovementLock(entity);
		if (entity instanceof ServerPlayer player)
			syncClient(player, remainingTicks(currentTime, extendedEndTime));
	}

	@SubscribeEvent
	public static void onPlayerAttack(AttackEntityEvent event) {
		// For AttackEntityEvent the event entity is the attacking player, so a stunned player
		// cannot start melee hits.
		if (isStunned(event.getEntity()))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onDirectLivingAttack(LivingAttackEvent event) {
		// Covers any living attacker found through m_7639_(), including mobs; sources without a
		// LivingEntity there are never cancelled.
		if (!(event.getSource().m_7639_() instanceof LivingEntity attacker))
			return;

		if (isStunned(attacker))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event) {
		if (event.getEntity().m_9236_().f_46443_)
			return;

		// No packet is sent on death; removing the entries keeps dead UUIDs out of both maps.
		clearStun(event.getEntity(), false);
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		clearStun(event.getEntity(), false);
	}

	private static void defuseCreeper(Creeper creeper) {
		// Reverse the fuse and clear both swell values so the charge restarts from zero.
		creeper.m_32283_(-1);
		// Relies on the CreeperStunAccessor mixin interface being applied to Creeper.
		CreeperStunAccessor accessor = (CreeperStunAccessor) creeper;
		accessor.reaperdork$setSwell(0);
		accessor.reaperdork$setOldSwell(0);
	}

	private static void applyMovementLock(LivingEntity entity) {
		AttributeInstance movementSpeed = entity.m_21051_(Attributes.f_22279_);
		// The lookup keeps the same modifier UUID from being added a second time on later ticks.
		if (movementSpeed != null && movementSpeed.m_22111_(STUN_SPEED_MODIFIER_ID) == null)
			movementSpeed.m_22118_(STUN_SPEED_MODIFIER);

		entity.m_7910_(0.0F);
		entity.m_6862_(false);
		entity.m_5810_();
		if (entity instanceof Mob mob) {
			mob.m_21573_().m_26573_();
			if (mob instanceof CrossbowAttackMob crossbowMob)
				crossbowMob.m_6136_(false);
		}
	}

	/**
	 * For an entity with no stored stun, the map removals do nothing.
	 */
	private static void clearStun(LivingEntity entity, boolean syncPlayer) {
		if (entity == null)
			return;

		STUN_END_TIMES.remove(entity.m_20148_());
		DAMAGE_STUN_FLOORS.remove(entity.m_20148_());
		AttributeInstance movementSpeed = entity.m_21051_(Attributes.f_22279_);
		if (movementSpeed != null)
			movementSpeed.m_22120_(STUN_SPEED_MODIFIER_ID);

		if (syncPlayer && entity instanceof ServerPlayer player)
			syncClient(player, 0);
	}

	/**
	 * Clamps to 0 for a stun that has already ended and to Integer.MAX_VALUE for very distant
	 * ends; for example, an end of 130 at tick 100 gives 30.
	 */
	private static int remainingTicks(long currentTime, long endTime) {
		long remaining = Math.max(0L, endTime - currentTime);
		return (int) Math.min(Integer.MAX_VALUE, remaining);
	}

	private static void syncClient(ServerPlayer player, int durationTicks) {
		// Sends only to this player's own connection.
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
				new ComboStunPacket(durationTicks));
	}
}
