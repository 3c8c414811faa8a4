/*
 * Gives a player a short perfect-dodge window when a dash or slide begins. The first eligible
 * melee or projectile hit within 4 ticks is negated and shows feedback, after which eligible hits
 * keep being negated until tick 10. Both begin methods store a DodgeWindow per player UUID in
 * WINDOWS, the two lowest-priority event handlers read and expire it, and a queued task or
 * endEvasiveWindow removes it.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.network.PerfectDodgeVisualPacket;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PerfectDodgeRuntime {

	/**
	 * With a start tick of 1000, the dodge can trigger on ticks 1000 to 1003 and immunity lasts
	 * through tick 1009.
	 */
	public static final int PERFECT_DODGE_WINDOW_TICKS = 4;
	public static final int PERFECT_DODGE_IMMUNITY_TICKS = 10;
	private static final int PERFECT_DODGE_PARTICLE_WAVES = 10;
	private static final int PERFECT_DODGE_PARTICLE_INTERVAL_TICKS = 2;
	private static final Map<UUID, DodgeWindow> WINDOWS = new HashMap<>();

	private PerfectDodgeRuntime() {
	}

	public static void beginDashWindow(ServerPlayer player) {
		beginEvasiveWindow(player);
	}

	public static void beginSlideWindow(ServerPlayer player) {
		beginEvasiveWindow(player);
	}

	public static void endEvasiveWindow(ServerPlayer player) {
		if (player == null) return;
		WINDOWS.remove(player.m_20148_());
	}

	private static void beginEvasiveWindow(ServerPlayer player) {
		// Dead or spectating players get no window.
		if (player == null || !player.m_6084_() || player.m_5833_()) return;
		long startTick = player.m_284548_().m_46467_();
		DodgeWindow window = new DodgeWindow(
				startTick + PERFECT_DODGE_WINDOW_TICKS,
				startTick + PERFECT_DODGE_IMMUNITY_TICKS);
		UUID playerId = player.m_20148_();
		WINDOWS.put(playerId, window);
		ReaperDork.queueServerWork(PERFECT_DODGE_IMMUNITY_TICKS, () -> {
			// The identity check keeps this task from removing a newer window started within the
			// same 10 ticks.
			if (WINDOWS.get(playerId) == window) WINDOWS.remove(playerId);
		});
	}

	/**
	 * Running at lowest priority lets this handler act after other listeners.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onProjectileImpact(ProjectileImpactEvent event) {
		if (!(event.getRayTraceResult() instanceof EntityHitResult entityHitResult)
				|| !(entityHitResult.m_82443_() instanceof ServerPlayer player)) return;
		DodgeWindow window = WINDOWS.get(player.m_20148_());
		if (window == null) return;
		long now = player.m_284548_().m_46467_();
		if (now >= window.immunityExpiresExclusive) {
			WINDOWS.remove(player.m_20148_());
			return;
		}
		Projectile projectile = event.getProjectile();
		// Ineligible projectiles leave the window untouched and hit normally.
		if (!isPerfectDodgeEligibleProjectile(player, projectile)) return;
		// After a triggered dodge, eligible projectiles pass through until immunity ends, with no
		// repeated feedback.
		if (window.triggered) {
			event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
			return;
		}
		// An eligible hit arriving after the trigger window without a dodge removes the window, so
		// no immunity follows.
		if (now >= window.triggerExpiresExclusive) {
			WINDOWS.remove(player.m_20148_());
			return;
		}
		window.triggered = true;
		event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
		triggerPerfectDodgeFeedback(player);
	}

	/**
	 * Mirrors the projectile handler, but negates the hit by cancelling the attack event.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onLivingAttack(LivingAttackEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		DodgeWindow window = WINDOWS.get(player.m_20148_());
		if (window == null) return;
		long now = player.m_284548_().m_46467_();
		if (now >= window.immunityExpiresExclusive) {
			WINDOWS.remove(player.m_20148_());
			return;
		}
		DamageSource source = event.getSource();
		if (!isPerfectDodgeEligibleAttack(player, source)) return;
		if (window.triggered) {
			event.setCanceled(true);
			return;
		}
		if (now >= window.triggerExpiresExclusive) {
			WINDOWS.remove(player.m_20148_());
			return;
		}
		window.triggered = true;
		event.setCanceled(true);
		triggerPerfectDodgeFeedback(player);
	}

	private static void triggerPerfectDodgeFeedback(ServerPlayer player) {
		double dodgeX = player.m_20185_();
		double dodgeY = player.m_20186_();
		double dodgeZ = player.m_20189_();
		float dodgeYaw = player.m_146908_();
		PerfectDodgeVisualPacket.broadcast(player, dodgeX, dodgeY, dodgeZ, dodgeYaw);
		spawnPerfectDodgeParticles(player.m_284548_(), dodgeX, dodgeY, dodgeZ);
	}

	/**
	 * A projectile counts only while it exists and is owned by a living entity other than the
	 * player, so ownerless projectiles are never dodged.
	 */
	private static boolean isPerfectDodgeEligibleProjectile(ServerPlayer player, Projectile projectile) {
		if (projectile == null || projectile.m_213877_()) return false;
		Entity owner = projectile.m_19749_();
		return owner instanceof LivingEntity && owner != player;
	}

	/**
	 * Rejects sources with the first checked damage-type tag, non-living attackers and
	 * self-inflicted damage. Eligible hits are direct melee, where the direct entity is the
	 * attacker, or projectile hits, by projectile entity or by the second tag.
	 */
	private static boolean isPerfectDodgeEligibleAttack(ServerPlayer player, DamageSource source) {
		if (source == null) return false;
		if (source.m_269533_(DamageTypeTags.f_268415_)) return false;
		Entity attacker = source.m_7639_();
		Entity directEntity = source.m_7640_();
		if (!(attacker instanceof LivingEntity)) return false;
		if (attacker == player || directEntity == player) return false;
		boolean directMelee = directEntity == attacker;
		boolean projectileAttack = directEntity instanceof Projectile
				|| source.m_269533_(DamageTypeTags.f_268524_);
		return directMelee || projectileAttack;
	}

	/**
	 * Ten bursts, 2 ticks apart, at ticks 0 to 18, all at the position captured when the dodge
	 * fired.
	 */
	private static void spawnPerfectDodgeParticles(ServerLevel level, double x, double y, double z) {
		for (int wave = 0; wave < PERFECT_DODGE_PARTICLE_WAVES; wave++) {
			int delay = wave * PERFECT_DODGE_PARTICLE_INTERVAL_TICKS;
			ReaperDork.queueServerWork(delay, () ->
					level.m_8767_(ParticleTypes.f_175830_,
							x, y + 0.75D, z, 6, 0.35D, 0.65D, 0.35D, 0.04D));
		}
	}

	private static final class DodgeWindow {
		private final long triggerExpiresExclusive;
		private final long immunityExpiresExclusive;
		private boolean triggered;

		private DodgeWindow(long triggerExpiresExclusive, long immunityExpiresExclusive) {
			this.triggerExpiresExclusive = triggerExpiresExclusive;
			this.immunityExpiresExclusive = immunityExpiresExclusive;
		}
	}
}
