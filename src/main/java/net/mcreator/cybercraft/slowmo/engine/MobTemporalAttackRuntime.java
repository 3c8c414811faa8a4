/*
 * Defers mob melee attacks while the attacker is slowed. tryQueueMobMelee stores at most one
 * PendingMobAttack per attacker, each with a due tick. On the end phase of each server tick, due
 * entries are removed and replayed through m_7327_, provided both entities still resolve, pass
 * m_6084_ and are close enough. REPLAY_BYPASS marks an attacker only for the length of its replay.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class MobTemporalAttackRuntime {
	private static final Map<UUID, PendingMobAttack> PENDING_ATTACKS = new HashMap<>();
	private static final Set<UUID> REPLAY_BYPASS = new HashSet<>();
	private static final int BASE_ATTACK_WINDUP_TICKS = 6;

	private MobTemporalAttackRuntime() {
	}

	public static boolean tryQueueMobMelee(Mob attacker, LivingEntity target) {
		if (attacker.m_9236_().f_46443_)
			return false;
		if (REPLAY_BYPASS.contains(attacker.m_20148_()))
			return false;
		// An attacker that is no longer slowed also drops any queued attack it still had.
		if (!MobTemporalHooks.shouldSlow(attacker)) {
			PENDING_ATTACKS.remove(attacker.m_20148_());
			return false;
		}
		if (!attacker.m_6084_() || !target.m_6084_())
			return false;
		// Returns true without queuing again, so repeated attempts keep the first due tick.
		if (PENDING_ATTACKS.containsKey(attacker.m_20148_()))
			return true;

		double scale = MobTemporalHooks.MOB_SCALE;
		// With MOB_SCALE 0.1, ceil(6 / 0.1) = 60, so temporalWindup is 60 and extraDelay is 54,
		// and the attack falls due 54 ticks past the current m_46467_ value. If the scale were 1
		// or more, max(1, ...) would keep the delay at 1.
		int temporalWindup = Math.max(BASE_ATTACK_WINDUP_TICKS, (int) Math.ceil(BASE_ATTACK_WINDUP_TICKS / scale));
		int extraDelay = Math.max(1, temporalWindup - BASE_ATTACK_WINDUP_TICKS);
		long executeTick = attacker.m_9236_().m_46467_() + extraDelay;

		PendingMobAttack pending = new PendingMobAttack(
				attacker.m_20148_(),
				target.m_20148_(),
				attacker.m_9236_().m_46472_(),
				executeTick);
		PENDING_ATTACKS.put(attacker.m_20148_(), pending);
		return true;
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		MinecraftServer server = event.getServer();
		Iterator<Map.Entry<UUID, PendingMobAttack>> iterator = PENDING_ATTACKS.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, PendingMobAttack> entry = iterator.next();
			PendingMobAttack pending = entry.getValue();

			ServerLevel level = server.m_129880_(pending.dimension());
			if (level == null) {
				iterator.remove();
				continue;
			}
			if (level.m_46467_() < pending.executeTick())
				continue;

			iterator.remove();

			Entity attackerEntity = level.m_8791_(pending.attackerId());
			Entity targetEntity = level.m_8791_(pending.targetId());
			if (!(attackerEntity instanceof Mob attacker) || !(targetEntity instanceof LivingEntity target))
				continue;
			if (!attacker.m_6084_() || !target.m_6084_())
				continue;

			// The sum of both m_20205_ values plus 4.0 is squared and compared with
			// m_20280_(target); a larger value skips the attack.
			double allowedDistance = attacker.m_20205_() + target.m_20205_() + 4.0;
			if (attacker.m_20280_(target) > allowedDistance * allowedDistance)
				continue;

			// Bypass the queue so the replayed attack is not deferred again
			UUID attackerId = attacker.m_20148_();
			REPLAY_BYPASS.add(attackerId);
			// finally clears the flag even if m_7327_ throws, so the attacker is not left exempt
			// from queuing.
			try {
				attacker.m_7327_(target);
			} finally {
				REPLAY_BYPASS.remove(attackerId);
			}
		}
	}

	/**
	 * Forgets any queued attack and bypass flag held for this mob.
	 */
	public static void clearMob(Mob mob) {
		UUID id = mob.m_20148_();
		PENDING_ATTACKS.remove(id);
		REPLAY_BYPASS.remove(id);
	}
}
