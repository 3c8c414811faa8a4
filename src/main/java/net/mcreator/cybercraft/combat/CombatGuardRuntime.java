/*
 * Tracks a server-side guard stance for players and resolves incoming melee against it through
 * Forge events. startGuard and stopGuard add and remove the player's UUID in ACTIVE_GUARDS.
 * breakGuard ends the stance and records an end tick in GUARD_BREAK_END_TICKS; both static
 * collections are shared by every handler and cleared on death or logout. On each hit,
 * onLivingAttack cancels fully blocked melee and onLivingHurt cuts damage for mismatched melee,
 * both spending stamina and breaking the guard when it runs out. onLivingTick re-checks guarding
 * players every tick, keeps the slow modifiers in step and clears expired breaks.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombatGuardRuntime {
	/**
	 * Scale for damage that gets through a mismatched guard: a 10-point hit becomes 3.5.
	 */
	private static final float MISMATCH_DAMAGE_MULTIPLIER = 0.35F;
	private static final double GUARD_SPEED_MULTIPLIER = 0.45D;
	private static final double BROKEN_SPEED_MULTIPLIER = 0.35D;
	public static final int GUARD_BREAK_DURATION_TICKS = 30;
	public static final double GUARD_JUMP_VERTICAL_MULTIPLIER = 0.7D;
	private static final UUID GUARD_SPEED_MODIFIER_ID = UUID.fromString("6f9eb8a8-9c1d-4b31-87ae-5d9cce320611");
	/**
	 * MULTIPLY_TOTAL multiplies by one plus the amount, so -1 + 0.45 = -0.55 leaves the f_22279_
	 * value at 0.45 of itself; for example, 0.1 becomes 0.045. The fixed UUID lets the apply and
	 * remove helpers find this exact modifier.
	 */
	private static final AttributeModifier GUARD_SPEED_MODIFIER = new AttributeModifier(GUARD_SPEED_MODIFIER_ID, "Cybercraft combat guard slow", -1.0D + GUARD_SPEED_MULTIPLIER, AttributeModifier.Operation.MULTIPLY_TOTAL);
	private static final UUID GUARD_BREAK_SPEED_MODIFIER_ID = UUID.fromString("f2b3c466-8b62-4ad4-b533-44cc7aa08d38");
	/**
	 * Uses the same scheme with -0.65, leaving 0.35 of the value while a guard is broken. Its own
	 * UUID lets it be added and removed independently of the guard slow.
	 */
	private static final AttributeModifier GUARD_BREAK_SPEED_MODIFIER = new AttributeModifier(GUARD_BREAK_SPEED_MODIFIER_ID, "Cybercraft guard break slow", -1.0D + BROKEN_SPEED_MULTIPLIER, AttributeModifier.Operation.MULTIPLY_TOTAL);
	/**
	 * UUIDs of players currently guarding; membership here is all isGuarding tests.
	 */
	private static final Set<UUID> ACTIVE_GUARDS = new HashSet<>();
	/**
	 * Per-player tick at which a guard break ends. Entries stay until onLivingTick sees them
	 * expire or clearPlayerState removes them.
	 */
	private static final Map<UUID, Long> GUARD_BREAK_END_TICKS = new HashMap<>();

	private CombatGuardRuntime() {
	}

	/**
	 * Refuses to start for a player who fails m_6084_ or is shielding a carried mob. It also
	 * refuses outside combat mode, while stunned, broken or exhausted, or with stamina at or below
	 * 0.000001, which is treated as empty. A loadout that CombatLoadout rejects is refused too.
	 * Shield holders guard at full speed; everyone else gets the guard slow.
	 */
	public static void startGuard(ServerPlayer player) {
		if (player == null || !player.m_6084_())
			return;
		if (MobCarryRuntime.isShielding(player))
			return;
		if (!isCombatModeActive(player) || ComboStunRuntime.isStunned(player) || isGuardBroken(player) || CombatStaminaRuntime.isExhausted(player) || CombatStaminaRuntime.getStamina(player) <= 0.000001D)
			return;
		if (!CombatLoadout.canUseCombatGuard(player))
			return;
		ACTIVE_GUARDS.add(player.m_20148_());
		// Clears a break slow left over from an expired break that onLivingTick has not yet
		// removed.
		removeGuardBreakSlow(player);
		if (CombatLoadout.hasShield(player)) {
			removeGuardSlow(player);
		} else {
			applyGuardSlow(player);
		}
	}

	public static void stopGuard(ServerPlayer player) {
		if (player == null)
			return;
		ACTIVE_GUARDS.remove(player.m_20148_());
		removeGuardSlow(player);
	}

	public static boolean isGuarding(ServerPlayer player) {
		return player != null && ACTIVE_GUARDS.contains(player.m_20148_());
	}

	public static boolean isGuardBroken(ServerPlayer player) {
		if (player == null)
			return false;
		Long endTick = GUARD_BREAK_END_TICKS.get(player.m_20148_());
		// Broken while the level's m_46467_ tick is below the stored end. A break at tick 1000
		// ends at 1030, so ticks 1000 through 1029 count as broken. An entry whose end has passed
		// reads as not broken even before it is removed.
		return endTick != null && player.m_284548_().m_46467_() < endTick;
	}

	/**
	 * Ends the stance and marks it broken for GUARD_BREAK_DURATION_TICKS from the current tick. It
	 * then swaps in the heavier slow and sends the broken-guard feedback, flagged true.
	 */
	public static void breakGuard(ServerPlayer player) {
		if (player == null || !player.m_6084_())
			return;
		stopGuard(player);
		long endTick = player.m_284548_().m_46467_() + GUARD_BREAK_DURATION_TICKS;
		GUARD_BREAK_END_TICKS.put(player.m_20148_(), endTick);
		player.m_6858_(false);
		applyGuardBreakSlow(player);
		StrongKickPacket.sendGuardImpactFeedback(player, true);
	}

	/**
	 * Runs at HIGHEST so cancellation happens before other listeners act on the attack. A
	 * broken-guard player cannot hit anyone: any attack whose m_7639_ entity is that player is
	 * cancelled outright.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onLivingAttack(LivingAttackEvent event) {
		Entity sourceEntity = event.getSource().m_7639_();
		if (sourceEntity instanceof ServerPlayer attacker && isGuardBroken(attacker)) {
			event.setCanceled(true);
			return;
		}
		if (!(event.getEntity() instanceof ServerPlayer defender) || !isGuarding(defender))
			return;
		if (!CombatLoadout.canUseCombatGuard(defender)) {
			stopGuard(defender);
			return;
		}
		// Shield holders are left to normal shield handling and spend no stamina here.
		if (CombatLoadout.hasShield(defender))
			return;
		// Tagged damage, or an IronGolem or Ravager source, breaks the guard while the attack
		// still proceeds. Because breakGuard clears ACTIVE_GUARDS, onLivingHurt then ignores the
		// hit.
		if (isGuardBreakingHit(event)) {
			breakGuard(defender);
			return;
		}
		if (!isDirectMelee(event))
			return;
		// A cutting guard blocks any melee, while a blunt guard (empty hands) blocks only blunt
		// attackers. Mismatches pass through here and are reduced in onLivingHurt instead.
		GuardType guardType = classifyHeldWeapon(defender);
		GuardType incomingType = classifyIncomingMelee(event);
		if (incomingType == null)
			return;
		if (blocksCompletely(guardType, incomingType)) {
			// If BLOCK_COST cannot be paid, the guard breaks and the event is not cancelled.
			// onLivingHurt then sees no guard, so the hit lands in full.
			if (!CombatStaminaRuntime.trySpend(defender, CombatStaminaRuntime.BLOCK_COST)) {
				breakGuard(defender);
				return;
			}
			event.setCanceled(true);
			playBlockSound(defender);
			// A block that empties stamina still cancels this hit but breaks the guard afterwards;
			// otherwise the non-broken feedback is sent.
			if (CombatStaminaRuntime.getStamina(defender) <= 0.000001D) {
				breakGuard(defender);
			} else {
				StrongKickPacket.sendGuardImpactFeedback(defender, false);
			}
		}
	}

	/**
	 * Handles only hits onLivingAttack let through. It returns when blocksCompletely is true, so
	 * each melee hit is either cancelled there or reduced here, never both.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onLivingHurt(LivingHurtEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer defender) || !isGuarding(defender) || !isDirectMelee(event))
			return;
		if (!CombatLoadout.canUseCombatGuard(defender)) {
			stopGuard(defender);
			return;
		}
		if (CombatLoadout.hasShield(defender))
			return;
		GuardType guardType = classifyHeldWeapon(defender);
		GuardType incomingType = classifyIncomingMelee(event);
		if (incomingType == null || blocksCompletely(guardType, incomingType))
			return;
		// Uses the same cost rule as a full block: if stamina cannot pay, the guard breaks and the
		// damage is not reduced.
		if (!CombatStaminaRuntime.trySpend(defender, CombatStaminaRuntime.BLOCK_COST)) {
			breakGuard(defender);
			return;
		}
		event.setAmount(event.getAmount() * MISMATCH_DAMAGE_MULTIPLIER);
		playBlockSound(defender);
		if (CombatStaminaRuntime.getStamina(defender) <= 0.000001D)
			breakGuard(defender);
		else
			StrongKickPacket.sendGuardImpactFeedback(defender, false);
	}

	/**
	 * Fires for every living entity but acts only on server players.
	 */
	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		UUID playerId = player.m_20148_();
		Long breakEndTick = GUARD_BREAK_END_TICKS.get(playerId);
		// While a break is active, guarding is forced off and the break slow is reapplied every
		// tick. The method then returns, skipping the guard checks below. Once the end tick is
		// reached or m_6084_ fails, the entry and its slow are removed.
		if (breakEndTick != null) {
			if (!player.m_6084_() || player.m_284548_().m_46467_() >= breakEndTick.longValue()) {
				GUARD_BREAK_END_TICKS.remove(playerId);
				removeGuardBreakSlow(player);
			} else {
				if (isGuarding(player))
					stopGuard(player);
				player.m_6858_(false);
				applyGuardBreakSlow(player);
				return;
			}
		}
		if (!isGuarding(player))
			return;
		// A guard ends as soon as any start condition stops holding, such as stamina draining to
		// empty or the loadout changing.
		if (!player.m_6084_() || !isCombatModeActive(player) || ComboStunRuntime.isStunned(player) || CombatStaminaRuntime.isExhausted(player) || CombatStaminaRuntime.getStamina(player) <= 0.000001D || !CombatLoadout.canUseCombatGuard(player)) {
			stopGuard(player);
			return;
		}
		// Re-evaluated every tick, so switching to or from a shield mid-guard removes or adds the
		// slow.
		if (CombatLoadout.hasShield(player)) {
			removeGuardSlow(player);
		} else {
			applyGuardSlow(player);
		}
	}

	/**
	 * Scales only upward motion by GUARD_JUMP_VERTICAL_MULTIPLIER, so an upward 0.42 becomes
	 * 0.294. Setting f_19864_ and sending the motion packet through f_8906_ pushes the changed
	 * velocity to the client.
	 */
	@SubscribeEvent
	public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || !isGuarding(player))
			return;
		Vec3 movement = player.m_20184_();
		if (movement.f_82480_ <= 0.0D)
			return;
		player.m_20334_(movement.f_82479_, movement.f_82480_ * GUARD_JUMP_VERTICAL_MULTIPLIER, movement.f_82481_);
		player.f_19864_ = true;
		player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
	}

	/**
	 * Cancels the broken player's own attack event, alongside the source check in onLivingAttack.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onPlayerAttack(AttackEntityEvent event) {
		if (event.getEntity() instanceof ServerPlayer player && isGuardBroken(player))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			clearPlayerState(player);
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player)
			clearPlayerState(player);
	}

	/**
	 * Drops the player's entries from both collections and removes both modifiers, so no guard or
	 * break carries over.
	 */
	private static void clearPlayerState(ServerPlayer player) {
		stopGuard(player);
		GUARD_BREAK_END_TICKS.remove(player.m_20148_());
		removeGuardBreakSlow(player);
	}

	/**
	 * Attacks carrying the f_268415_ damage tag, or coming from an IronGolem or Ravager, break a
	 * guard regardless of weapon match.
	 */
	private static boolean isGuardBreakingHit(LivingAttackEvent event) {
		if (event.getSource().m_269533_(DamageTypeTags.f_268415_))
			return true;
		Entity attacker = event.getSource().m_7639_();
		return attacker instanceof IronGolem || attacker instanceof Ravager;
	}

	/**
	 * Direct melee means a living source that is also the direct entity. This excludes
	 * projectiles, whose direct entity differs, and f_268415_-tagged damage. The LivingHurtEvent
	 * overload below applies the identical rule.
	 */
	private static boolean isDirectMelee(LivingAttackEvent event) {
		if (event.getSource().m_269533_(DamageTypeTags.f_268415_))
			return false;
		Entity attacker = event.getSource().m_7639_();
		Entity direct = event.getSource().m_7640_();
		return attacker instanceof LivingEntity && direct == attacker;
	}

	private static boolean isDirectMelee(LivingHurtEvent event) {
		if (event.getSource().m_269533_(DamageTypeTags.f_268415_))
			return false;
		Entity attacker = event.getSource().m_7639_();
		Entity direct = event.getSource().m_7640_();
		return attacker instanceof LivingEntity && direct == attacker;
	}

	private static GuardType classifyIncomingMelee(LivingAttackEvent event) {
		Entity attacker = event.getSource().m_7639_();
		return attacker instanceof LivingEntity living ? classifyIncomingMelee(living) : null;
	}

	private static GuardType classifyIncomingMelee(LivingHurtEvent event) {
		Entity attacker = event.getSource().m_7639_();
		return attacker instanceof LivingEntity living ? classifyIncomingMelee(living) : null;
	}

	/**
	 * A shield outranks a cutting weapon, which outranks anything else; either hand counts.
	 */
	private static GuardType classifyHeldWeapon(LivingEntity entity) {
		if (CombatLoadout.hasShield(entity))
			return GuardType.SHIELD;
		if (CombatLoadout.hasCuttingWeapon(entity))
			return GuardType.CUTTING;
		return GuardType.BLUNT;
	}

	/**
	 * Only the attacker's m_21205_ stack decides: a sword or axe there is cutting, and anything
	 * else, including an empty hand, is blunt.
	 */
	private static GuardType classifyIncomingMelee(LivingEntity attacker) {
		return CombatLoadout.isMainHandCuttingWeapon(attacker) ? GuardType.CUTTING : GuardType.BLUNT;
	}

	/**
	 * For example, a blunt guard against a cutting attacker returns false, while a cutting guard
	 * against a blunt attacker returns true.
	 */
	private static boolean blocksCompletely(GuardType guardType, GuardType incomingType) {
		return guardType == GuardType.SHIELD || guardType == GuardType.CUTTING || guardType == incomingType;
	}

	private static void playBlockSound(ServerPlayer defender) {
		defender.m_9236_().m_6263_(null, defender.m_20185_(), defender.m_20186_() + defender.m_20206_() * 0.6D, defender.m_20189_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 0.96F);
	}

	private static void applyGuardSlow(ServerPlayer player) {
		AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
		if (movement == null)
			return;
		// Looks the modifier up by UUID first, so calling this every tick adds it only once.
		if (movement.m_22111_(GUARD_SPEED_MODIFIER_ID) == null)
			movement.m_22118_(GUARD_SPEED_MODIFIER);
	}

	private static void removeGuardSlow(ServerPlayer player) {
		AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
		if (movement != null)
			movement.m_22120_(GUARD_SPEED_MODIFIER_ID);
	}

	private static void applyGuardBreakSlow(ServerPlayer player) {
		AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
		if (movement == null)
			return;
		// Removes the lighter guard slow first so the two multipliers never stack.
		removeGuardSlow(player);
		if (movement.m_22111_(GUARD_BREAK_SPEED_MODIFIER_ID) == null)
			movement.m_22118_(GUARD_BREAK_SPEED_MODIFIER);
	}

	private static void removeGuardBreakSlow(ServerPlayer player) {
		AttributeInstance movement = player.m_21051_(Attributes.f_22279_);
		if (movement != null)
			movement.m_22120_(GUARD_BREAK_SPEED_MODIFIER_ID);
	}

	/**
	 * Reads Combat_mode from the player variables capability. A player without the capability
	 * counts as not in combat mode.
	 */
	private static boolean isCombatModeActive(ServerPlayer player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(vars -> vars.Combat_mode).orElse(false);
	}

	private enum GuardType {
		BLUNT, CUTTING, SHIELD
	}
}
