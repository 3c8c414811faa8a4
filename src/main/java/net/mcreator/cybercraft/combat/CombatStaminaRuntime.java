package net.mcreator.cybercraft.combat;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.carry.MobCarryThrowStamina;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.DropKickPacket;
import net.mcreator.cybercraft.network.SlidePacket;
import net.mcreator.cybercraft.network.StrongAttackPacket;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Economie de stamina de combat.
 *
 * Scheme base sur une jauge sur 100 : - toute attaque coute de la stamina ; -
 * plus le coup est fort, plus le cout est eleve ; - dans l'eau, les couts de
 * stamina sont multiplies par 2 ; - en etat d'epuisement, l'attaque est
 * verrouillee ; - la regeneration ne demarre qu'apres un delai sans action.
 * La logique est server-authoritative.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombatStaminaRuntime {
	public static final double MAX_STAMINA = 100.0;

	// Dans l'eau, les depenses de stamina ont x2.
	public static final double WATER_STAMINA_COST_MULTIPLIER = 2.0;

	// L'epuisement reste actif tant que la stamina n'est pas remontee a 25.
	public static final double EXHAUSTION_RECOVERY_THRESHOLD = 25.0;

	/**
	 * A normal spend restarts this 30-tick wait before regen.
	 */
	public static final int REGEN_DELAY_TICKS = 30;
	public static final double REGEN_PER_TICK = 0.85;

	// Regen ralentie de 75% quand le joueur est completement epuise.
	public static final double EXHAUSTION_REGEN_PER_TICK = REGEN_PER_TICK * 0.25;

	// Paliers de faim :
	// 17-20 : regeneration normale
	// 13-16 : regeneration ralentie de 20%
	// 9-12 : regeneration ralentie de 45%
	// 7-8 : regeneration ralentie de 70%
	// 0-6 : regeneration ralentie de 90%, soit 10% de la regeneration normale
	public static final double HUNGER_REGEN_HIGH = 0.80; // hunger 13-16
	public static final double HUNGER_REGEN_MEDIUM = 0.55; // hunger 9-12
	public static final double HUNGER_REGEN_LOW = 0.30; // hunger 7-8
	public static final double HUNGER_REGEN_CRITICAL = 0.10; // hunger 0-6

	// Couts de base.
	public static final double JAB_COST = 5.0;
	public static final double JAB2_COST = 5.0;
	public static final double COMBO_KICK_COST = 10.0; // coup de pied du combo
	public static final double TAP_KICK_COST = 13.0; // coup de pied appuye
	public static final double DASH_COST = 10.0;
	public static final double EARLY_STRONG_PUNCH_COST = 15.0; // coup fort tape avant les stages

	// Garde : coute 10 de stamina au debut, puis regen bloquee tant que la touche est maintenue.
	public static final double BLOCK_COST = 10.0;

	public static final double DROP_KICK_COST = 25.0; // drop kick reste son propre type d'attaque.
	public static final double STRONG_KICK_LOW_COST = 15.0;
	public static final double STRONG_KICK_MEDIUM_COST = 18.0;
	public static final double STRONG_KICK_HIGH_COST = 22.0;
	public static final double STRONG_KICK_FULL_COST = 25.0;

	public static final double FULL_STRONG_PUNCH_COST = 23.0;
	public static final double FULL_UPPERCUT_VARIATION_COST = 25.0; // cout final seulement si l'uppercut remplace vraiment le fin.

	private CombatStaminaRuntime() {
	}

	/**
	 * Cost grows linearly from 15 up to 23, or up to 25 when an uppercut is planned. For example,
	 * progress 0.5 costs 19, or 20 with an uppercut. Progress is clamped to 0..1.
	 */
	public static double strongPunchChargeCost(double chargeProgress, boolean uppercutPlanned) {
		double progress = clamp01(chargeProgress);
		double maxCost = uppercutPlanned ? FULL_UPPERCUT_VARIATION_COST : FULL_STRONG_PUNCH_COST;
		return lerp(EARLY_STRONG_PUNCH_COST, maxCost, progress);
	}

	/**
	 * Three linear segments with breakpoints at 5/28 and 15/28 of the charge: 15 to 18, then 18 to
	 * 22, then 22 to 25. For example, progress 10/28 costs 20.
	 */
	public static double strongKickChargeCost(double chargeProgress) {
		double progress = clamp01(chargeProgress);
		double lowProgress = 5.0 / 28.0;
		double highProgress = 15.0 / 28.0;
		if (progress <= lowProgress) {
			return lerp(STRONG_KICK_LOW_COST, STRONG_KICK_MEDIUM_COST, progress / lowProgress);
		} else if (progress <= highProgress) {
			return lerp(STRONG_KICK_MEDIUM_COST, STRONG_KICK_HIGH_COST, (progress - lowProgress) / (highProgress - lowProgress));
		} else {
			return lerp(STRONG_KICK_HIGH_COST, STRONG_KICK_FULL_COST, (progress - highProgress) / (1.0 - highProgress));
		}
	}

	/**
	 * Stages other than 1 to 3 cost 0, and trySpend treats a cost of 0 as a free success.
	 */
	public static double comboCost(int stage) {
		return switch (stage) {
			case 1 -> JAB_COST;
			case 2 -> JAB2_COST;
			case 3 -> COMBO_KICK_COST;
			default -> 0.0;
		};
	}

	public static double getStamina(Player player) {
		if (player == null)
			return 0.0;
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(cap -> Math.max(0.0, clampStored(cap.Stamina))).orElse(0.0);
	}

	public static boolean isExhausted(Player player) {
		if (player == null)
			return false;
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(cap -> cap.StaminaExhausted).orElse(false);
	}

	/**
	 * For example, a 13-point tap kick costs 26 in water. A base cost of zero or less always gives
	 * 0.
	 */
	public static double getEffectiveStaminaCost(Player player, double baseAmount) {
		if (baseAmount <= 0.0)
			return 0.0;
		return player != null && player.m_20069_() ? baseAmount * WATER_STAMINA_COST_MULTIPLIER : baseAmount;
	}

	public static boolean canAfford(Player player, double amount) {
		return player != null && !isExhausted(player);
	}

	/**
	 * Returns false only without the capability or while already exhausted. An overdrawn spend
	 * still returns true, so the action goes through.
	 */
	public static boolean trySpend(ServerPlayer player, double amount) {
		if (player == null)
			return false;
		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElse(null);
		if (vars == null || vars.StaminaExhausted)
			return false;

		double effectiveAmount = getEffectiveStaminaCost(player, amount);
		if (effectiveAmount <= 0.0)
			return true;

		double current = clampStored(vars.Stamina);
		// The epsilon keeps a cost equal to the remaining stamina from counting as overdrawn
		// because of rounding.
		final boolean overdrawn = effectiveAmount > current + 0.000001;
		if (overdrawn) {
			// Une attaque trop couteuse colle la jauge a zero et active l'epuisement.
			vars.Stamina = 0.0;
			vars.StaminaExhausted = true;
			// The delay is cleared because the exhausted state skips the regen delay and refills
			// at once at the reduced rate.
			vars.StaminaRegenDelayTicks = 0;
			player.m_6858_(false);
		} else {
			vars.Stamina = clampStored(current - effectiveAmount);
			// Each paid action restarts the regen delay.
			vars.StaminaRegenDelayTicks = REGEN_DELAY_TICKS;
		}
		syncNow(player, vars);
		return true;
	}

	/**
	 * HIGHEST priority cancels the attack before other handlers react to it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onAttackEntity(AttackEntityEvent event) {
		Player player = event.getEntity();
		if (player == null || player.m_9236_().m_5776_())
			return;
		if (!isExhausted(player))
			return;

		// Epuise = impossible d'attaquer.
		event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !player.m_6084_())
			return;

		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElse(null);
		if (vars == null)
			return;

		// Stored values outside 0..100 are corrected and then synced.
		double clamped = clampStored(vars.Stamina);
		boolean changed = false;
		if (Math.abs(vars.Stamina - clamped) > 0.000001) {
			vars.Stamina = clamped;
			changed = true;
		}

		// En epuisement, force la desactivation de la course
		// pour eviter qu'une touche maintenue conserve le sprint.
		if (vars.StaminaExhausted && player.m_20142_()) {
			player.m_6858_(false);
		}

		// Sortie de l'epuisement une fois le seuil de recuperation atteint.
		if (vars.StaminaExhausted && vars.Stamina >= EXHAUSTION_RECOVERY_THRESHOLD - 0.000001) {
			vars.StaminaExhausted = false;
			changed = true;
		}

		if (vars.Stamina >= MAX_STAMINA - 0.000001) {
			// Si la jauge est pleine, on la recale exactement a 100 et on coupe l'epuisement residuel.
			if (vars.Stamina != MAX_STAMINA) {
				vars.Stamina = MAX_STAMINA;
				changed = true;
			}
			if (vars.StaminaRegenDelayTicks != 0) {
				vars.StaminaRegenDelayTicks = 0;
				changed = true;
			}
			if (vars.StaminaExhausted) {
				vars.StaminaExhausted = false; // ne reste jamais bloque quand la barre est bien a 100.
				changed = true;
			}
			if (changed)
				syncNow(player, vars);
			return;
		}

		// The sync happens here, before the early returns below, so corrections made above still
		// reach the client.
		if (changed)
			syncNow(player, vars);

		// Ne consomme pas le delai de regen pendant une vraie action de combat/chargement.
		// Dans ce cas, la jauge reste bloquee jusqu'a la fin de l'action.
		if (isRegenPausedByCombat(player))
			return;

		// While exhausted, the delay is ignored.
		if (!vars.StaminaExhausted && vars.StaminaRegenDelayTicks > 0) {
			vars.StaminaRegenDelayTicks--;
			return;
		}

		// Pas de regen tant que la reserve d'air n'est pas pleine.
		if (player.m_20146_() < player.m_6062_()) {
			return;
		}

		double previous = vars.Stamina;
		double hungerRegenMultiplier = getHungerRegenMultiplier(player);
		double regenPerTick = REGEN_PER_TICK * hungerRegenMultiplier;
		// Exhausted regen is at most 0.2125 per tick, so reaching 25 from 0 takes about 118 ticks.
		// With food at 6 or below, the hunger rate of 0.085 is lower, so about 295 ticks.
		if (vars.StaminaExhausted)
			regenPerTick = Math.min(regenPerTick, EXHAUSTION_REGEN_PER_TICK);
		vars.Stamina = clampStored(previous + regenPerTick);
		// The check repeats here so exhaustion ends on the same tick the gauge crosses 25.
		if (vars.StaminaExhausted && vars.Stamina >= EXHAUSTION_RECOVERY_THRESHOLD - 0.000001)
			vars.StaminaExhausted = false;

		if (Math.abs(vars.Stamina - previous) > 0.000001)
			syncNow(player, vars);
	}

	/**
	 * With food at 10, regen is 0.85 × 0.55 ≈ 0.47 per tick.
	 */
	private static double getHungerRegenMultiplier(Player player) {
		if (player == null)
			return 1.0;
		int foodLevel = player.m_36324_().m_38702_();
		if (foodLevel <= 6)
			return HUNGER_REGEN_CRITICAL;
		if (foodLevel <= 8)
			return HUNGER_REGEN_LOW;
		if (foodLevel <= 12)
			return HUNGER_REGEN_MEDIUM;
		if (foodLevel <= 16)
			return HUNGER_REGEN_HIGH;
		return 1.0;
	}

	private static boolean isRegenPausedByCombat(ServerPlayer player) {
		return isSandevistanActive(player) || MobCarryThrowStamina.isBusy(player) || SlidePacket.isStaminaBusy(player) || DropKickPacket.isStaminaBusy(player)
				|| StrongAttackPacket.isStaminaBusy(player) || StrongKickPacket.isStaminaBusy(player) || FuryBarrageRuntime.isActive(player) || StrongUppercutRuntime.isAttackerBusy(player) || CombatGuardRuntime.isGuarding(player) || MobCarryRuntime.isShielding(player);
	}

	private static boolean isSandevistanActive(ServerPlayer player) {
		if (player == null)
			return false;
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(cap -> cap.SandevistanActiveON).orElse(false);
	}

	private static void syncNow(ServerPlayer player, CybercraftModVariables.PlayerVariables vars) {
		if (player == null || vars == null)
			return;
		// The whole variables object is sent to this player only.
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new CybercraftModVariables.PlayerVariablesSyncMessage(vars));
	}

	private static double lerp(double start, double end, double progress) {
		return start + (end - start) * progress;
	}

	private static double clamp01(double value) {
		return Math.max(0.0, Math.min(1.0, value));
	}

	private static double clampStored(double value) {
		return Math.max(0.0, Math.min(MAX_STAMINA, value));
	}
}
