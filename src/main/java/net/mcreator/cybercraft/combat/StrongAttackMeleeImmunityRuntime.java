/*
 * Keeps two per-player immunity windows, keyed by player UUID, and enforces them when a server
 * player is attacked. begin and protectFor open a melee-only window, which cancels hits dealt in
 * person by a living attacker. protectFullyFor opens a full window, which cancels every attack.
 * Each window is an absolute tick deadline that is dropped once a check finds it past, or earlier
 * through clear and clearFullProtection.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StrongAttackMeleeImmunityRuntime {
	/**
	 * Sentinel deadline that never expires; isProtected tests for it before comparing ticks, so a
	 * window opened by begin lasts until clear is called.
	 */
	private static final long INDEFINITE = Long.MAX_VALUE;
	private static final Map<UUID, Long> IMMUNE_UNTIL = new HashMap<>();
	private static final Map<UUID, Long> FULL_IMMUNE_UNTIL = new HashMap<>();

	private StrongAttackMeleeImmunityRuntime() {
	}

	public static void begin(ServerPlayer player) {
		if (player == null)
			return;
		IMMUNE_UNTIL.put(player.m_20148_(), INDEFINITE);
	}

	/** Blocks melee hits from living attackers; all other damage still applies. */
	public static void protectFor(ServerPlayer player, int ticks) {
		if (player == null)
			return;
		long now = player.m_284548_().m_46467_();
		// The deadline is inclusive and at least one tick ahead. For example, with now 1000 and
		// ticks 20, the player is protected while the tick value is at most 1020; ticks of 0 or
		// less still give protection through 1001.
		IMMUNE_UNTIL.put(player.m_20148_(), now + Math.max(ticks, 1));
	}

	/** Blocks every damage source for the given duration. */
	public static void protectFullyFor(ServerPlayer player, int ticks) {
		if (player == null)
			return;
		long now = player.m_284548_().m_46467_();
		FULL_IMMUNE_UNTIL.put(player.m_20148_(), now + Math.max(ticks, 1));
	}

	public static void clearFullProtection(ServerPlayer player) {
		if (player == null)
			return;
		FULL_IMMUNE_UNTIL.remove(player.m_20148_());
	}

	private static boolean isFullyProtected(ServerPlayer player) {
		Long until = FULL_IMMUNE_UNTIL.get(player.m_20148_());
		if (until == null)
			return false;
		// An expired entry is removed only here, when the player is attacked after the deadline.
		if (player.m_284548_().m_46467_() <= until)
			return true;
		FULL_IMMUNE_UNTIL.remove(player.m_20148_());
		return false;
	}

	public static void clear(ServerPlayer player) {
		if (player == null)
			return;
		IMMUNE_UNTIL.remove(player.m_20148_());
		FULL_IMMUNE_UNTIL.remove(player.m_20148_());
	}

	private static boolean isProtected(ServerPlayer player) {
		Long until = IMMUNE_UNTIL.get(player.m_20148_());
		if (until == null)
			return false;
		if (until == INDEFINITE)
			return true;
		if (player.m_284548_().m_46467_() <= until)
			return true;
		IMMUNE_UNTIL.remove(player.m_20148_());
		return false;
	}

	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		// Full protection is checked first, so it also cancels the tagged sources that the melee
		// branch lets through.
		if (isFullyProtected(player)) {
			event.setCanceled(true);
			return;
		}
		if (!isProtected(player))
			return;
		// Sources carrying either of these two tags always get through a melee-only window.
		if (event.getSource().m_269533_(DamageTypeTags.f_268415_)
				|| event.getSource().m_269533_(DamageTypeTags.f_268524_))
			return;
		Entity direct = event.getSource().m_7640_();
		Entity owner = event.getSource().m_7639_();
		// Cancels only when the entity that delivered the hit is living and is also the source's
		// owner; a hit carried by a non-living entity, or with no direct entity, still lands.
		if (direct instanceof LivingEntity && direct == owner)
			event.setCanceled(true);
	}
}
