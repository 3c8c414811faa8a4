/*
 * Runs a village crime system on the server from Forge events, using two kinds of crime. A
 * sneaking player can rob a villager's displayed trade, or a theft is recorded while the
 * SANDEVISTAN_BOOST effect is active. Either crime writes rage and accusation tags into villager
 * persistent data, and callNearbyGolems then picks golems (or spawns one) to investigate the spot.
 * A golem that reaches the scene and senses the suspect starts a per-player WantedState, and other
 * golems then chase the player until the timer drains. Per-player data lives in two static maps
 * keyed by UUID. Villager and golem progress lives in NBT tags. Bounty and Omen live in the player
 * capability.
 */
package net.mcreator.cybercraft.village;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class OmenSystem {
	/**
	 * Villager persistent-data keys: the game time rage ends, the robber's UUID, the value saved
	 * before the villager is frozen (restored by clearRobberyRage), and the game time of the next
	 * rage sound.
	 */
	private static final String TAG_RAGE_UNTIL = "ReaperDorkRobberyRageUntil";
	private static final String TAG_ROBBER_UUID = "ReaperDorkRobberUuid";
	private static final String TAG_WAS_NO_AI = "ReaperDorkRobberyWasNoAi";
	private static final String TAG_NEXT_RAGE_SOUND_AT = "ReaperDorkNextRageSoundAt";
	/**
	 * Villager flag that lets tickStolenTradeCooldowns skip the offer scan when no stolen-trade
	 * lock was ever set; it is cleared once no locked offer remains.
	 */
	private static final String TAG_HAS_STOLEN_TRADE_LOCKS = "ReaperDorkHasStolenTradeLocks";
	/**
	 * Written into the NBT of a trade's result stack: the game time the lock ends and the use
	 * count to put back when it does.
	 */
	public static final String STOLEN_TRADE_UNLOCK_AT_TAG = "ReaperDorkStolenTradeUnlockAt";
	public static final String STOLEN_TRADE_RESTORE_USES_TAG = "ReaperDorkStolenTradeRestoreUses";
	/**
	 * Villager keys for a delayed accusation: the suspected player, the player who really stole,
	 * and the bounty that rides on the outcome.
	 */
	private static final String TAG_DELAYED_SUSPECT_UUID = "ReaperDorkDelayedTheftSuspect";
	private static final String TAG_SANDEVISTAN_ACTUAL_ROBBER_UUID = "ReaperDorkDelayedTheftActualRobber";
	private static final String TAG_SANDEVISTAN_BOUNTY_AMOUNT = "ReaperDorkDelayedTheftBounty";
	/**
	 * Golem keys: the player being investigated and the villager that reported it, plus the crime
	 * time used to let newer reports override older ones.
	 */
	private static final String TAG_GOLEM_INVESTIGATING_WANTED = "ReaperDorkInvestigatingWanted";
	private static final String TAG_GOLEM_INVESTIGATING_REPORTER = "ReaperDorkInvestigatingReporter";
	private static final String TAG_CRIME_REPORTED_AT = "ReaperDorkCrimeReportedAt";
	private static final String TAG_GOLEM_INVESTIGATION_CRIME_AT = "ReaperDorkInvestigationCrimeAt";
	/**
	 * Golem keys for the active chase target (wanted player or non-player villager attacker),
	 * whether this system spawned the golem, whose crime it was spawned for, and its idle despawn
	 * deadline.
	 */
	private static final String TAG_GOLEM_WANTED_TARGET = "ReaperDorkWantedTarget";
	private static final String TAG_GOLEM_ASSAULT_TARGET = "ReaperDorkVillagerAssaultTarget";
	private static final String TAG_GOLEM_SYSTEM_SPAWNED = "ReaperDorkSystemSpawnedInvestigator";
	private static final String TAG_GOLEM_SYSTEM_OWNER = "ReaperDorkSystemSpawnedForPlayer";
	private static final String TAG_GOLEM_IDLE_DESPAWN_AT = "ReaperDorkSystemGolemDespawnAt";
	/**
	 * Crime-scene centre the golem searches around; the patrol point below is a random spot within
	 * 14 blocks of it.
	 */
	private static final String TAG_GOLEM_SEARCH_X = "ReaperDorkSearchX";
	private static final String TAG_GOLEM_SEARCH_Y = "ReaperDorkSearchY";
	private static final String TAG_GOLEM_SEARCH_Z = "ReaperDorkSearchZ";
	private static final String TAG_GOLEM_PATROL_X = "ReaperDorkPatrolX";
	private static final String TAG_GOLEM_PATROL_Y = "ReaperDorkPatrolY";
	private static final String TAG_GOLEM_PATROL_Z = "ReaperDorkPatrolZ";
	private static final String TAG_GOLEM_NEXT_PATROL_AT = "ReaperDorkNextPatrolAt";
	/**
	 * Villager keys holding where the offender was when last seen; golems use this as their search
	 * point.
	 */
	private static final String TAG_LAST_SEEN_X = "ReaperDorkLastSeenX";
	private static final String TAG_LAST_SEEN_Y = "ReaperDorkLastSeenY";
	private static final String TAG_LAST_SEEN_Z = "ReaperDorkLastSeenZ";
	private static final String TAG_DELAYED_INVESTIGATION_UNTIL = "ReaperDorkDelayedInvestigationUntil";
	/**
	 * Omen added when a golem confirms a plain robbery or an unconfirmed suspect becomes wanted;
	 * the Sandevistan bounty of 25 turns into the same amount of Omen when reported.
	 */
	private static final int ROBBERY_OMEN_PENALTY = -25;
	private static final int SANDEVISTAN_THEFT_BOUNTY = 25;
	private static final int MIN_OMEN = -100;
	private static final int MAX_OMEN = 100;
	private static final int MAX_BOUNTY = 100;
	/**
	 * Rage lasts 400 ticks (20 seconds at 20 ticks per second), while a stolen trade stays locked
	 * for 18000 ticks (15 minutes).
	 */
	private static final int VILLAGER_RAGE_TICKS = 400;
	private static final int STOLEN_TRADE_COOLDOWN_TICKS = 18000;
	/**
	 * Public so the value written into the villager's counter each rage tick can be referred to
	 * outside this class.
	 */
	public static final int ROBBERY_RAGE_VISUAL_COUNTER = 200;
	private static final int RAGE_SOUND_MIN_DELAY_TICKS = 35;
	private static final int RAGE_SOUND_RANDOM_DELAY_TICKS = 50;
	/**
	 * Both the bounty decay delay and the full wanted timer are 1200 ticks; the wanted timer only
	 * counts down on ticks when no golem sees the player.
	 */
	private static final int STEALTH_BOUNTY_DECAY_TICKS = 1200;
	private static final int WANTED_DURATION_TICKS = 1200;
	private static final int WANTED_VILLAGER_UPDATE_INTERVAL_TICKS = 10;
	/**
	 * The alert zone is a 64-block horizontal circle around the crime centre; the vertical
	 * 40-block limit applies only to the entity search box built from it.
	 */
	private static final double VILLAGE_ALERT_RADIUS = 64.0D;
	private static final double VILLAGE_ALERT_VERTICAL_RADIUS = 40.0D;
	private static final double ALERTED_VILLAGER_AVOID_RADIUS = 14.0D;
	private static final double ALERTED_VILLAGER_FLEE_DISTANCE = 8.0D;
	/**
	 * Each visible sighting rolls a 30% chance to spawn a reinforcement, and a success blocks
	 * further reinforcements for 600 ticks for that wanted player.
	 */
	private static final double WANTED_VILLAGER_REINFORCEMENT_CHANCE = 0.30D;
	private static final int WANTED_REINFORCEMENT_GLOBAL_COOLDOWN_TICKS = 600;
	private static final double WANTED_REINFORCEMENT_MIN_SPAWN_RADIUS = 20.0D;
	private static final double WANTED_REINFORCEMENT_MAX_SPAWN_RADIUS = 28.0D;
	private static final double SYSTEM_GOLEM_MIN_PLAYER_SPAWN_DISTANCE = 20.0D;
	/**
	 * Squared versions are kept so distance tests compare against squared distances without square
	 * roots.
	 */
	private static final double SYSTEM_GOLEM_MIN_PLAYER_SPAWN_DISTANCE_SQR = SYSTEM_GOLEM_MIN_PLAYER_SPAWN_DISTANCE * SYSTEM_GOLEM_MIN_PLAYER_SPAWN_DISTANCE;
	private static final int PARTICLE_INTERVAL_TICKS = 4;
	private static final int GOLEM_CALL_INTERVAL_TICKS = 10;
	private static final int STEALTH_CHECK_INTERVAL_TICKS = 2;
	/**
	 * A villager robbed under the Sandevistan effect reacts 600 ticks later and blames the nearest
	 * visible player within 20 blocks at that moment.
	 */
	private static final int SANDEVISTAN_VILLAGER_NOTICE_DELAY_TICKS = 600;
	private static final double SANDEVISTAN_SUSPECT_RADIUS = 20.0D;
	private static final double SANDEVISTAN_SUSPECT_RADIUS_SQR = SANDEVISTAN_SUSPECT_RADIUS * SANDEVISTAN_SUSPECT_RADIUS;
	private static final double GOLEM_CALL_RADIUS = 128.0D;
	/**
	 * Golems recognise a wanted player within 15 blocks but keep chasing until the player is past
	 * 20, so the chase does not flicker at one border.
	 */
	private static final double WANTED_GOLEM_SIGHT_RADIUS = 15.0D;
	private static final double WANTED_GOLEM_CHASE_RADIUS = 20.0D;
	private static final double WANTED_GOLEM_CHASE_RADIUS_SQR = WANTED_GOLEM_CHASE_RADIUS * WANTED_GOLEM_CHASE_RADIUS;
	private static final double GOLEM_SEARCH_RADIUS = 15.0D;
	private static final double GOLEM_SEARCH_RADIUS_SQR = GOLEM_SEARCH_RADIUS * GOLEM_SEARCH_RADIUS;
	/**
	 * Patrol points are picked in a ring 3.5 to 14 blocks from the search centre and count as
	 * reached within 1.75 blocks.
	 */
	private static final double GOLEM_SEARCH_PATROL_RADIUS = 14.0D;
	private static final double GOLEM_SEARCH_PATROL_MIN_RADIUS = 3.5D;
	private static final double GOLEM_SEARCH_PATROL_SPEED = 1.40D;
	private static final double GOLEM_PATROL_REACHED_RADIUS = 1.75D;
	private static final double GOLEM_PATROL_REACHED_RADIUS_SQR = GOLEM_PATROL_REACHED_RADIUS * GOLEM_PATROL_REACHED_RADIUS;
	/**
	 * A new patrol point is forced every 24 to 45 ticks (24 plus a random 0..21).
	 */
	private static final int GOLEM_PATROL_MIN_REPATH_TICKS = 24;
	private static final int GOLEM_PATROL_RANDOM_REPATH_TICKS = 22;
	private static final double GOLEM_ARRIVAL_RADIUS = 3.5D;
	private static final double GOLEM_ARRIVAL_RADIUS_SQR = GOLEM_ARRIVAL_RADIUS * GOLEM_ARRIVAL_RADIUS;
	/**
	 * Hostile Monsters within 8 blocks, or a living attacker from the last 100 ticks, let a raging
	 * villager move again so it can escape.
	 */
	private static final double VILLAGER_DANGER_RADIUS = 8.0D;
	private static final double STEALTH_ESCAPE_RANGE = 5.0D;
	private static final double STEALTH_ESCAPE_RANGE_SQR = STEALTH_ESCAPE_RANGE * STEALTH_ESCAPE_RANGE;
	private static final int VILLAGER_HURT_ESCAPE_TICKS = 100;
	/**
	 * At most one existing golem is sent per call, and one is spawned when none is free.
	 */
	private static final int MAX_CALLED_GOLEMS = 1;
	private static final int EMERGENCY_GOLEM_COUNT = 1;
	private static final double EMERGENCY_GOLEM_MIN_SPAWN_RADIUS = 20.0D;
	private static final double EMERGENCY_GOLEM_MAX_SPAWN_RADIUS = 28.0D;
	/**
	 * An idle system-spawned golem waits 40 ticks and then disappears only when no player is
	 * within 8 blocks or looking at it from within 64.
	 */
	private static final int SYSTEM_GOLEM_DESPAWN_GRACE_TICKS = 40;
	private static final double SYSTEM_GOLEM_DESPAWN_VIEW_RANGE = 64.0D;
	private static final double SYSTEM_GOLEM_DESPAWN_VIEW_RANGE_SQR = SYSTEM_GOLEM_DESPAWN_VIEW_RANGE * SYSTEM_GOLEM_DESPAWN_VIEW_RANGE;
	/**
	 * A view dot product of 0.35 means the golem's centre lies within about 69.5 degrees of the
	 * player's look direction.
	 */
	private static final double SYSTEM_GOLEM_VISIBLE_VIEW_DOT = 0.35D;
	private static final double SYSTEM_GOLEM_DESPAWN_MIN_DISTANCE = 8.0D;
	private static final double SYSTEM_GOLEM_DESPAWN_MIN_DISTANCE_SQR = SYSTEM_GOLEM_DESPAWN_MIN_DISTANCE * SYSTEM_GOLEM_DESPAWN_MIN_DISTANCE;
	private static final int DELAYED_INVESTIGATION_TICKS = 1200;
	/**
	 * Path penalties that make golems route around water and its edges rather than through it.
	 */
	private static final float GOLEM_WATER_PATH_MALUS = 24.0F;
	private static final float GOLEM_WATER_BORDER_PATH_MALUS = 8.0F;
	private static final int GOLEM_SHORE_SEARCH_RADIUS = 8;
	/**
	 * Vertical speed floor and horizontal push applied each tick to a responder stuck in deep
	 * water, steering it to shore.
	 */
	private static final double GOLEM_DEEP_WATER_LIFT = 0.18D;
	private static final double GOLEM_DEEP_WATER_SHORE_PUSH = 0.10D;

	/**
	 * Sandevistan thefts waiting to be noticed, keyed by robber UUID; kept only in memory and
	 * emptied on server stop.
	 */
	private static final Map<UUID, List<PendingSandevistanTheft>> PENDING_SANDEVISTAN_THEFTS = new HashMap<>();
	/**
	 * One entry per wanted player UUID; having an entry is what isWanted tests, and
	 * finishWantedState removes it.
	 */
	private static final Map<UUID, WantedState> ACTIVE_WANTED = new HashMap<>();

	private OmenSystem() {
	}

	/**
	 * Runs at HIGHEST priority so that a cancelled result is set before other handlers of the same
	 * event see it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		
		// Players under the SANDEVISTAN_BOOST effect skip both the alert refusal and the sneak
		// robbery here.
		if (player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())) {
            return;
        }

		if (event.getTarget() instanceof Villager villager) {
			// A wanted player cannot use any villager within 64 blocks of their crime centre in
			// the same dimension; FAIL cancels the interaction.
			if (isVillagerAlertedAgainstPlayer(player, villager)) {
				event.setCanceled(true);
				event.setCancellationResult(InteractionResult.FAIL);
				return;
			}

			// Without sneaking the interaction goes ahead as a normal trade.
			if (!player.m_6144_()) {
				return;
			}

			// The item in the interacting hand must match one of the two costs of the trade whose
			// result the villager is holding.
			ItemStack heldStack = player.m_21120_(event.getHand());
			MerchantOffer displayedOffer = findDisplayedTrade(villager);
			if (displayedOffer == null || !isAcceptedTradeInput(heldStack, displayedOffer)) {
				return;
			}

			// Cancelled with SUCCESS so the interaction counts as handled and does not continue
			// into normal trading.
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.SUCCESS);
			performRobbery(player, villager, displayedOffer);
		}
	}

	/**
	 * Adds the 25-point bounty at once and queues the theft with a notice time of the victim
	 * level's game time plus 600. A dead victim, a null, or the robber itself records nothing.
	 * Repeated thefts by the same robber pile up as separate entries.
	 */
	public static void recordSandevistanTheft(ServerPlayer robber, LivingEntity victim) {
		if (robber == null || victim == null || victim == robber || !victim.m_6084_()) {
			return;
		}

		addTemporaryBounty(robber, SANDEVISTAN_THEFT_BOUNTY);
		PENDING_SANDEVISTAN_THEFTS
				.computeIfAbsent(robber.m_20148_(), ignored -> new ArrayList<>())
				.add(new PendingSandevistanTheft(
						victim.m_20148_(),
						victim.m_9236_().m_46472_(),
						SANDEVISTAN_THEFT_BOUNTY,
						victim.m_9236_().m_46467_() + SANDEVISTAN_VILLAGER_NOTICE_DELAY_TICKS
				));
	}

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		// Client-side ticks are ignored; all state changes happen on the server level.
		if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) {
			return;
		}

		// Every living golem runs the responder logic each tick; that method returns early for
		// golems carrying no tags of this system.
		if (event.getEntity() instanceof IronGolem golem) {
			tickWantedResponderGolem(golem, level);
			return;
		}

		if (!(event.getEntity() instanceof Villager villager)) {
			return;
		}

		CompoundTag data = villager.getPersistentData();
		long now = level.m_46467_();
		// Trade lock cooldowns and delayed investigation expiry run every tick, whether or not the
		// villager is raging.
		tickStolenTradeCooldowns(villager, level, data, now);
		expireDelayedInvestigationIfNeeded(villager, level, data, now);
		long rageUntil = data.m_128454_(TAG_RAGE_UNTIL);
		// A value of zero or less means no rage is recorded, which is also what a missing tag
		// reads as.
		if (rageUntil <= 0L) {
			return;
		}

		// When rage runs out, clearRobberyRage restores the saved flag and removes the rage tags
		// in one step.
		if (now >= rageUntil) {
			clearRobberyRage(villager);
			return;
		}

		tickVillagerRagePresentation(villager, level, data, now);

		// Anger particles appear every fourth tick of the villager's own tick counter, two at a
		// time, about 1.15 blocks above the feet.
		if (villager.f_19797_ % PARTICLE_INTERVAL_TICKS == 0) {
			level.m_8767_(ParticleTypes.f_123792_,
					villager.m_20185_(), villager.m_20186_() + 1.15D, villager.m_20189_(),
					2, 0.28D, 0.28D, 0.28D, 0.01D);
		}

		// With a threat nearby the villager gets its saved flag back so it can flee; otherwise it
		// is frozen again every tick.
		boolean danger = hasImmediateDanger(villager, level);
		if (danger) {
			restoreVillagerAiForDanger(villager, data);
		} else {
			keepAngryVillagerStill(villager);
		}

		// Golems are re-called every 10 ticks, which moves investigating golems to newer last-seen
		// points or triggers their arrival check.
		if (villager.f_19797_ % GOLEM_CALL_INTERVAL_TICKS == 0) {
			callNearbyGolems(villager, level);
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is handled, so each player is processed once per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		if (!(event.player instanceof ServerPlayer player)) {
			return;
		}

		// Bounty decay counts down every tick, pending thefts are checked every second tick, and
		// the wanted timer runs every tick.
		tickTemporaryBounty(player);
		if (player.f_19797_ % STEALTH_CHECK_INTERVAL_TICKS == 0) {
			tickPendingSandevistanThefts(player);
		}
		tickWantedState(player);
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}

		// Only the boss bar viewer is removed; the wanted entry stays keyed by UUID, so
		// tickWantedState resumes it for the same player after they return.
		WantedState state = ACTIVE_WANTED.get(player.m_20148_());
		if (state != null) {
			state.bossBar.m_6539_(player);
		}
	}

	@SubscribeEvent
	public static void onServerStopped(ServerStoppedEvent event) {
		// Both maps are static, so clearing them keeps a later server in the same process from
		// inheriting wanted players or pending thefts.
		PENDING_SANDEVISTAN_THEFTS.clear();
		ACTIVE_WANTED.clear();
	}

	@SubscribeEvent
	public static void onVillagerHurt(LivingHurtEvent event) {
		// A hurt event already cancelled by another handler is not counted as an assault.
		if (event.isCanceled()) {
			return;
		}
		if (!(event.getEntity() instanceof Villager villager)) {
			return;
		}
		if (!(villager.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		// The assault is credited to the entity returned by the damage source, so damage such as
		// projectiles that names a living causer still counts; a self-inflicted or dead source is
		// ignored.
		Entity sourceEntity = event.getSource().m_7639_();
		if (sourceEntity instanceof LivingEntity attacker && attacker != villager && attacker.m_6084_()) {
			reactToDirectVillagerAssault(villager, attacker, level);
		}
	}

	@SubscribeEvent
	public static void onIronGolemDeath(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof IronGolem golem)) {
			return;
		}
		if (!(golem.m_9236_() instanceof ServerLevel level)) {
			return;
		}
		// Only golems at positions that pass the level check on their block position reset
		// reinforcement cooldowns.
		if (!level.m_8802_(golem.m_20183_())) {
			return;
		}

		// Every wanted state whose centre is within 128 blocks horizontally in the same dimension
		// may spawn a reinforcement at its next sighting, replacing the lost golem.
		long now = level.m_46467_();
		double resetRadiusSqr = 128.0D * 128.0D;
		for (WantedState state : ACTIVE_WANTED.values()) {
			if (!state.dimension.equals(level.m_46472_())) {
				continue;
			}
			double dx = golem.m_20185_() - state.centerX;
			double dz = golem.m_20189_() - state.centerZ;
			if (dx * dx + dz * dz > resetRadiusSqr) {
				continue;
			}
			state.nextReinforcementAllowedGameTime = now;
		}
	}

	private static void startWanted(ServerPlayer player, Villager reportingVillager) {
		// A repeat crime while already wanted reuses the entry: the boss bar stays, the centre
		// moves to the new villager, and the timer refills to 1200.
		WantedState state = ACTIVE_WANTED.get(player.m_20148_());
		if (state == null) {
			state = new WantedState(player, reportingVillager);
			ACTIVE_WANTED.put(player.m_20148_(), state);
		} else {
			state.resetFromNewCrime(player, reportingVillager);
		}
	}

	public static boolean isWanted(ServerPlayer player) {
		return player != null && ACTIVE_WANTED.containsKey(player.m_20148_());
	}

	/**
	 * Ends the state when the player is dead or the timer reaches zero. A golem seeing the player
	 * pauses the countdown and turns the bar red. Progress is remainingTicks / 1200, so 600 ticks
	 * left shows 0.5.
	 */
	private static void tickWantedState(ServerPlayer player) {
		WantedState state = ACTIVE_WANTED.get(player.m_20148_());
		if (state == null) {
			return;
		}
		if (!player.m_6084_()) {
			finishWantedState(player, state);
			return;
		}

		// The player is added to the bar every tick, so a player who logged out and back in sees
		// it again.
		state.bossBar.m_6543_(player);

		boolean seenByGolem = updateAlertedGolems(player, state);
		if (seenByGolem) {
			state.bossBar.m_6451_(BossEvent.BossBarColor.RED);
		} else {
			state.bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
			state.remainingTicks = Math.max(0, state.remainingTicks - 1);
		}
		state.bossBar.m_142711_(Mth.m_14036_(state.remainingTicks / (float) WANTED_DURATION_TICKS, 0.0F, 1.0F));

		// Villager fleeing and sightings run every 10 player ticks, because they scan every
		// villager in the alert box.
		if (player.f_19797_ % WANTED_VILLAGER_UPDATE_INTERVAL_TICKS == 0) {
			updateAlertedVillagers(player, state);
		}
		if (state.remainingTicks <= 0) {
			finishWantedState(player, state);
		}
	}

	/**
	 * Returns true when any golem in the alert box perceives the player. Golems already tied to
	 * the player drop the chase beyond 20 blocks. Other golems must be within 15 blocks and sense
	 * the player, and then get the player as a target if they can attack it. Nothing happens while
	 * the player is in another dimension or a raid covers the crime centre.
	 */
	private static boolean updateAlertedGolems(ServerPlayer player, WantedState state) {
		ServerLevel level = player.m_20194_().m_129880_(state.dimension);
		if (level == null || player.m_9236_() != level) {
			return false;
		}
		// During an active raid at the crime centre golems ignore the wanted player, and since
		// this returns false the timer keeps draining.
		if (isRaidActiveAt(level, BlockPos.m_274561_(state.centerX, state.centerY, state.centerZ))) {
			return false;
		}

		AABB alertArea = createVillageAlertArea(state);
		List<IronGolem> golems = level.m_6443_(IronGolem.class, alertArea, LivingEntity::m_6084_);
		boolean seen = false;
		double recognitionRangeSqr = WANTED_GOLEM_SIGHT_RADIUS * WANTED_GOLEM_SIGHT_RADIUS;

		for (IronGolem golem : golems) {
			CompoundTag data = golem.getPersistentData();
			boolean assignedToPlayer = data.m_128403_(TAG_GOLEM_WANTED_TARGET) && data.m_128342_(TAG_GOLEM_WANTED_TARGET).equals(player.m_20148_());
			boolean alreadyChasingPlayer = golem.m_5448_() == player;

			if (assignedToPlayer || alreadyChasingPlayer) {
				// Assigned or chasing golems use the larger 20-block radius and are released past
				// it; a released golem can be recruited again once the player is within 15.
				if (golem.m_20280_(player) > WANTED_GOLEM_CHASE_RADIUS_SQR) {
					clearWantedGolemTarget(golem, player);
					continue;
				}
				if (golem.m_21574_().m_148306_(player)) {
					seen = true;
				}
				continue;
			}

			// Untied golems only notice the player within 15 blocks and when their sensing check
			// succeeds.
			if (golem.m_20280_(player) > recognitionRangeSqr) {
				continue;
			}
			if (!golem.m_21574_().m_148306_(player)) {
				continue;
			}

			seen = true;
			// The golem is only assigned when its own target check accepts the player, but sight
			// alone already counts as seen and holds the timer.
			if (golem.m_6779_(player)) {
				assignWantedGolemTarget(golem, player);
			}
		}
		return seen;
	}

	/**
	 * Every 10 ticks: the still-raging reporting villager stays put and reports any sighting. Any
	 * other villager within 14 blocks and not in danger reports what it sees and then runs 8
	 * blocks straight away from the player. Example: villager at x=10, player at x=4 gives
	 * direction (6,0), length 6, flee target x=18.
	 */
	private static void updateAlertedVillagers(ServerPlayer player, WantedState state) {
		ServerLevel level = player.m_20194_().m_129880_(state.dimension);
		if (level == null || player.m_9236_() != level) {
			return;
		}

		AABB alertArea = createVillageAlertArea(state);
		double avoidRangeSqr = ALERTED_VILLAGER_AVOID_RADIUS * ALERTED_VILLAGER_AVOID_RADIUS;
		for (Villager villager : level.m_6443_(Villager.class, alertArea, LivingEntity::m_6084_)) {
			// The reporting villager only gets this branch while its rage lasts; after that it
			// falls through and flees like the others.
			if (villager.m_20148_().equals(state.reportingVillagerUuid)) {
				long rageUntil = villager.getPersistentData().m_128454_(TAG_RAGE_UNTIL);
				if (rageUntil > level.m_46467_()) {
					if (villager.m_142582_(player)) {
						broadcastWantedSightingToGolems(villager, player, state, level);
						tryWantedVillagerReinforcement(villager, player, state, level);
					}
					continue;
				}
			}

			if (villager.m_20280_(player) > avoidRangeSqr) {
				continue;
			}
			// Villagers already under threat are left to their own escape behaviour rather than
			// given a flee path.
			if (hasImmediateDanger(villager, level)) {
				continue;
			}

			if (villager.m_142582_(player)) {
				broadcastWantedSightingToGolems(villager, player, state, level);
				tryWantedVillagerReinforcement(villager, player, state, level);
			}

			double awayX = villager.m_20185_() - player.m_20185_();
			double awayZ = villager.m_20189_() - player.m_20189_();
			double lengthSqr = awayX * awayX + awayZ * awayZ;
			// When villager and player stand on the same spot the direction is undefined, so the
			// villager flees along +X.
			if (lengthSqr < 0.0001D) {
				awayX = 1.0D;
				awayZ = 0.0D;
				lengthSqr = 1.0D;
			}
			double inverseLength = 1.0D / Math.sqrt(lengthSqr);
			double targetX = villager.m_20185_() + awayX * inverseLength * ALERTED_VILLAGER_FLEE_DISTANCE;
			double targetZ = villager.m_20189_() + awayZ * inverseLength * ALERTED_VILLAGER_FLEE_DISTANCE;
			villager.m_21573_().m_26519_(targetX, villager.m_20186_(), targetZ, 1.15D);
		}
	}

	/**
	 * Records the player's position as the last-seen point and redirects every golem within 128
	 * blocks horizontally and 80 vertically to investigate it. Golems already targeting the player
	 * and sensing them keep chasing. Any other golem drops its current target, even an unrelated
	 * one, and loses its wanted-target tag.
	 */
	private static void broadcastWantedSightingToGolems(Villager witness, ServerPlayer player, WantedState state, ServerLevel level) {
		if (isRaidActiveAt(level, witness.m_20183_())) {
			return;
		}

		state.lastSeenX = player.m_20185_();
		state.lastSeenY = player.m_20186_();
		state.lastSeenZ = player.m_20189_();

		AABB searchArea = player.m_20191_().m_82377_(GOLEM_CALL_RADIUS, 80.0D, GOLEM_CALL_RADIUS);
		List<IronGolem> golems = level.m_6443_(IronGolem.class, searchArea, LivingEntity::m_6084_);
		for (IronGolem golem : golems) {
			// A golem that both targets and senses the player is left alone so a sighting does not
			// interrupt a live fight.
			if (golem.m_5448_() == player && golem.m_21574_().m_148306_(player)) {
				continue;
			}
			if (golem.m_5448_() != null) {
				golem.m_6710_(null);
				stopInPlace(golem);
			}

			CompoundTag data = golem.getPersistentData();
			data.m_128473_(TAG_GOLEM_WANTED_TARGET);
			data.m_128362_(TAG_GOLEM_INVESTIGATING_WANTED, player.m_20148_());
			data.m_128362_(TAG_GOLEM_INVESTIGATING_REPORTER, witness.m_20148_());
			// The witness becomes the reporter, so the golem's arrival check looks for the player
			// around this newer point.
			setGolemSearchPoint(golem, state.lastSeenX, state.lastSeenY, state.lastSeenZ);
			configureGolemWaterAvoidance(golem);
			moveGolemSafelyTowardPoint(golem, level, state.lastSeenX, state.lastSeenY, state.lastSeenZ, 1.15D);
		}
	}

	/**
	 * Spawns at most one reinforcement per 600-tick window for this wanted player: no raid at the
	 * villager, cooldown elapsed, and a 30% roll. The cooldown starts only when a golem actually
	 * spawns, so a failed spawn lets the next sighting try again.
	 */
	private static void tryWantedVillagerReinforcement(Villager villager, ServerPlayer player, WantedState state, ServerLevel level) {
		if (isRaidActiveAt(level, villager.m_20183_())) {
			return;
		}

		long now = level.m_46467_();
		if (now < state.nextReinforcementAllowedGameTime) {
			return;
		}
		if (level.m_213780_().m_188500_() >= WANTED_VILLAGER_REINFORCEMENT_CHANCE) {
			return;
		}

		IronGolem reinforcement = spawnWantedReinforcement(level, villager, player);
		if (reinforcement == null) {
			return;
		}

		state.nextReinforcementAllowedGameTime = now + WANTED_REINFORCEMENT_GLOBAL_COOLDOWN_TICKS;
		assignWantedGolemTarget(reinforcement, player);
	}

	/**
	 * Places a new golem 20 to 28 blocks from the villager, at least 20 blocks horizontally from
	 * the player, on a dry spot, and tags it as system spawned. Returns null when a raid is
	 * active, no spot was found in 64 tries, or adding it to the level fails.
	 */
	private static IronGolem spawnWantedReinforcement(ServerLevel level, Villager villager, ServerPlayer playerToAvoid) {
		if (isRaidActiveAt(level, villager.m_20183_())) {
			return null;
		}

		BlockPos spawnPos = findGolemSpawnPos(
				level,
				villager,
				WANTED_REINFORCEMENT_MIN_SPAWN_RADIUS,
				WANTED_REINFORCEMENT_MAX_SPAWN_RADIUS,
				playerToAvoid
		);
		if (spawnPos == null) {
			return null;
		}

		IronGolem golem = EntityType.f_20460_.m_20615_(level);
		if (golem == null) {
			return null;
		}
		// Centred on the block with a random yaw of 0 to 360 degrees.
		golem.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, level.m_213780_().m_188501_() * 360.0F, 0.0F);
		configureGolemWaterAvoidance(golem);
		markSystemSpawnedGolem(golem);
		return level.m_7967_(golem) ? golem : null;
	}

	/**
	 * True only when the player has a wanted entry and the villager is in the same dimension
	 * within the 64-block horizontal circle of the crime centre.
	 */
	private static boolean isVillagerAlertedAgainstPlayer(ServerPlayer player, Villager villager) {
		WantedState state = ACTIVE_WANTED.get(player.m_20148_());
		if (state == null) {
			return false;
		}
		if (!villager.m_9236_().m_46472_().equals(state.dimension)) {
			return false;
		}
		return isInsideVillageAlert(villager, state);
	}

	/**
	 * Horizontal check only; height is ignored, unlike the search box from createVillageAlertArea.
	 */
	private static boolean isInsideVillageAlert(Entity entity, WantedState state) {
		double maxHorizontalDistanceSqr = VILLAGE_ALERT_RADIUS * VILLAGE_ALERT_RADIUS;
		double dx = entity.m_20185_() - state.centerX;
		double dz = entity.m_20189_() - state.centerZ;
		return dx * dx + dz * dz <= maxHorizontalDistanceSqr;
	}

	/**
	 * Box 128 by 80 by 128 blocks centred on the crime; entity queries on it are then filtered by
	 * distance where a circle is needed.
	 */
	private static AABB createVillageAlertArea(WantedState state) {
		return new AABB(
				state.centerX - VILLAGE_ALERT_RADIUS, state.centerY - VILLAGE_ALERT_VERTICAL_RADIUS, state.centerZ - VILLAGE_ALERT_RADIUS,
				state.centerX + VILLAGE_ALERT_RADIUS, state.centerY + VILLAGE_ALERT_VERTICAL_RADIUS, state.centerZ + VILLAGE_ALERT_RADIUS
		);
	}

	/**
	 * Ends the wanted state and releases golems tied to this player within 128 blocks horizontally
	 * and 80 vertically of the centre. The map entry is removed first, so isWanted and the despawn
	 * duty check already see the player as free. One system golem may stay as a permanent guard.
	 * Others keep their owner tag and despawn once idle.
	 */
	private static void finishWantedState(ServerPlayer player, WantedState state) {
		state.bossBar.m_6539_(player);
		ACTIVE_WANTED.remove(player.m_20148_());

		ServerLevel level = player.m_20194_().m_129880_(state.dimension);
		if (level == null) {
			return;
		}

		// Chosen before the loop, since the loop clears the tags this choice relies on.
		IronGolem replacementVillageGuard = chooseSystemGolemToKeepAsVillageGuard(level, player, state);
		AABB cleanupArea = new AABB(
				state.centerX - GOLEM_CALL_RADIUS, state.centerY - 80.0D, state.centerZ - GOLEM_CALL_RADIUS,
				state.centerX + GOLEM_CALL_RADIUS, state.centerY + 80.0D, state.centerZ + GOLEM_CALL_RADIUS
		);
		for (IronGolem golem : level.m_6443_(IronGolem.class, cleanupArea, LivingEntity::m_6084_)) {
			CompoundTag data = golem.getPersistentData();
			boolean investigationMatches = data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED) && data.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED).equals(player.m_20148_());
			boolean targetMatches = data.m_128403_(TAG_GOLEM_WANTED_TARGET) && data.m_128342_(TAG_GOLEM_WANTED_TARGET).equals(player.m_20148_());
			boolean ownerMatches = data.m_128403_(TAG_GOLEM_SYSTEM_OWNER) && data.m_128342_(TAG_GOLEM_SYSTEM_OWNER).equals(player.m_20148_());
			// Golems linked to the player by no tag, not chosen as guard and not targeting the
			// player are left untouched.
			if (!investigationMatches && !targetMatches && !ownerMatches && golem != replacementVillageGuard && golem.m_5448_() != player) {
				continue;
			}
			if (golem.m_5448_() == player) {
				golem.m_6710_(null);
				stopInPlace(golem);
			}
			golem.m_21573_().m_26573_();
			clearGolemInvestigationTags(golem);
			data.m_128473_(TAG_GOLEM_WANTED_TARGET);
			if (golem == replacementVillageGuard) {
				promoteSystemGolemToPermanentVillageGuard(golem);
			}
		}
	}

	/**
	 * Returns a golem to keep only when a village has no natural golem left. Every living golem in
	 * the alert box must be system spawned, and any untagged golem returns null. Of those tied to
	 * the owner by owner, wanted or investigation tag, the one nearest the crime centre by 3D
	 * squared distance wins. A raid or an empty box also gives null.
	 */
	private static IronGolem chooseSystemGolemToKeepAsVillageGuard(ServerLevel level, ServerPlayer owner, WantedState state) {
		if (isRaidActiveAt(level, BlockPos.m_274561_(state.centerX, state.centerY, state.centerZ))) {
			return null;
		}

		AABB villageArea = createVillageAlertArea(state);
		List<IronGolem> nearby = level.m_6443_(IronGolem.class, villageArea, LivingEntity::m_6084_);
		for (IronGolem golem : nearby) {
			if (!golem.getPersistentData().m_128471_(TAG_GOLEM_SYSTEM_SPAWNED)) {
				return null;
			}
		}

		IronGolem best = null;
		double bestDistance = Double.MAX_VALUE;
		for (IronGolem golem : nearby) {
			CompoundTag data = golem.getPersistentData();
			if (!data.m_128471_(TAG_GOLEM_SYSTEM_SPAWNED)) {
				continue;
			}

			boolean belongsToOwner = (data.m_128403_(TAG_GOLEM_SYSTEM_OWNER)
					&& data.m_128342_(TAG_GOLEM_SYSTEM_OWNER).equals(owner.m_20148_()))
					|| (data.m_128403_(TAG_GOLEM_WANTED_TARGET)
					&& data.m_128342_(TAG_GOLEM_WANTED_TARGET).equals(owner.m_20148_()))
					|| (data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
					&& data.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED).equals(owner.m_20148_()));
			if (!belongsToOwner) {
				continue;
			}

			double dx = golem.m_20185_() - state.centerX;
			double dy = golem.m_20186_() - state.centerY;
			double dz = golem.m_20189_() - state.centerZ;
			double distance = dx * dx + dy * dy + dz * dz;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = golem;
			}
		}
		return best;
	}

	/**
	 * Clears every tag this system uses, including the system-spawned flag, so
	 * tickWantedResponderGolem skips the golem from now on and it never despawns through
	 * tickSystemSpawnedGolemDespawn.
	 */
	private static void promoteSystemGolemToPermanentVillageGuard(IronGolem golem) {
		CompoundTag data = golem.getPersistentData();
		LivingEntity currentTarget = golem.m_5448_();
		// Only a player target is dropped; a golem fighting a mob keeps fighting it.
		if (currentTarget instanceof ServerPlayer) {
			golem.m_6710_(null);
			stopInPlace(golem);
		}
		golem.m_21573_().m_26573_();
		clearGolemInvestigationTags(golem);
		data.m_128473_(TAG_GOLEM_WANTED_TARGET);
		data.m_128473_(TAG_GOLEM_ASSAULT_TARGET);
		data.m_128473_(TAG_GOLEM_SYSTEM_OWNER);
		data.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
		data.m_128473_(TAG_GOLEM_SYSTEM_SPAWNED);
		golem.m_21530_();
	}

	/**
	 * True only when the investigation tag holds this player's UUID.
	 */
	private static boolean isGolemStillInvestigatingThisPlayer(IronGolem golem, ServerPlayer player) {
		CompoundTag data = golem.getPersistentData();
		return data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
				&& data.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED).equals(player.m_20148_());
	}

	/**
	 * Clears investigation and patrol data but keeps the wanted-target, assault-target and owner
	 * tags, so callers decide about those separately.
	 */
	private static void clearGolemInvestigationTags(IronGolem golem) {
		CompoundTag data = golem.getPersistentData();
		data.m_128473_(TAG_GOLEM_INVESTIGATING_WANTED);
		data.m_128473_(TAG_GOLEM_INVESTIGATING_REPORTER);
		data.m_128473_(TAG_GOLEM_INVESTIGATION_CRIME_AT);
		data.m_128473_(TAG_GOLEM_SEARCH_X);
		data.m_128473_(TAG_GOLEM_SEARCH_Y);
		data.m_128473_(TAG_GOLEM_SEARCH_Z);
		clearGolemPatrolTags(data);
	}

	/**
	 * Works through the robber's pending thefts. If the victim is gone or dead, the bounty decays.
	 * A villager waits until its notice time, then accuses whoever is nearest. Other victims clear
	 * the theft if the robber leaves their view. A victim still watching when the effect ends
	 * reports the robber. While the effect lasts and the victim watches, the entry waits. The map
	 * entry is removed once its list is empty.
	 */
	private static void tickPendingSandevistanThefts(ServerPlayer robber) {
		List<PendingSandevistanTheft> pending = PENDING_SANDEVISTAN_THEFTS.get(robber.m_20148_());
		if (pending == null || pending.isEmpty()) {
			return;
		}

		boolean subStillActive = robber.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
		Iterator<PendingSandevistanTheft> iterator = pending.iterator();
		while (iterator.hasNext()) {
			PendingSandevistanTheft theft = iterator.next();
			// The victim is looked up in its own stored dimension, so a robber who changed
			// dimension still resolves it.
			LivingEntity victim = resolveVictim(robber, theft);

			if (victim == null || !victim.m_6084_()) {
				scheduleBountyDecay(robber, theft.bountyAmount);
				iterator.remove();
				continue;
			}

			if (victim instanceof Villager villager) {
				// The notice time is compared with the victim's level clock, the same clock
				// recordSandevistanTheft used.
				if (villager.m_9236_().m_46467_() < theft.noticeAtGameTime) {
					continue;
				}

				startDelayedSandevistanAccusation(villager, robber, theft.bountyAmount);
				iterator.remove();
				continue;
			}

			if (hasEscapedVictimView(robber, victim)) {
				scheduleBountyDecay(robber, theft.bountyAmount);
				iterator.remove();
				continue;
			}

			if (!subStillActive) {
				reportSandevistanTheftToNonVillager(robber, victim, theft.bountyAmount);
				iterator.remove();
			}
		}

		if (pending.isEmpty()) {
			PENDING_SANDEVISTAN_THEFTS.remove(robber.m_20148_());
		}
	}

	/**
	 * Returns null when the victim's dimension is not available, the UUID is not loaded in it, or
	 * the entity found is not living; callers treat that as a lost victim.
	 */
	private static LivingEntity resolveVictim(ServerPlayer robber, PendingSandevistanTheft theft) {
		ServerLevel level = robber.m_20194_().m_129880_(theft.victimDimension);
		if (level == null) {
			return null;
		}

		Entity entity = level.m_8791_(theft.victimUuid);
		if (entity instanceof LivingEntity living) {
			return living;
		}
		return null;
	}

	/**
	 * Escape means more than 5 blocks away (25 squared) or no line of sight from the victim.
	 */
	private static boolean hasEscapedVictimView(ServerPlayer robber, LivingEntity victim) {
		if (victim.m_20280_(robber) > STEALTH_ESCAPE_RANGE_SQR) {
			return true;
		}
		return !victim.m_142582_(robber);
	}

	/**
	 * Turns the temporary bounty into Omen: for 25 bounty, Bounty drops by 25 and Omen by 25 (Omen
	 * 10 becomes -15). A Mob victim that accepts the robber as a target then attacks.
	 */
	private static void reportSandevistanTheftToNonVillager(ServerPlayer robber, LivingEntity victim, int bountyAmount) {
		removeTemporaryBounty(robber, bountyAmount);
		applyOmen(robber, -bountyAmount);

		if (victim instanceof Mob mob && mob.m_6779_(robber)) {
			mob.m_6710_(robber);
		}
	}

	/**
	 * Starts 400 ticks of rage and a 1200-tick investigation window on the villager, with the
	 * actual robber and bounty stored for later. The suspect is whichever valid player the
	 * villager sees nearest right now, who may be innocent. With no suspect, callNearbyGolems
	 * finds neither a robber nor a suspect tag and sends no golem. The villager only rages until
	 * the window expires and the bounty decays.
	 */
	private static void startDelayedSandevistanAccusation(Villager villager, ServerPlayer actualRobber, int bountyAmount) {
		if (!(villager.m_9236_() instanceof ServerLevel level)) {
			scheduleBountyDecay(actualRobber, bountyAmount);
			return;
		}

		CompoundTag data = villager.getPersistentData();
		data.m_128356_(TAG_RAGE_UNTIL, level.m_46467_() + VILLAGER_RAGE_TICKS);
		// The robber tag is cleared so callNearbyGolems investigates the suspect rather than a
		// robber from an earlier crime.
		data.m_128473_(TAG_ROBBER_UUID);
		data.m_128362_(TAG_SANDEVISTAN_ACTUAL_ROBBER_UUID, actualRobber.m_20148_());
		data.m_128405_(TAG_SANDEVISTAN_BOUNTY_AMOUNT, Math.max(0, bountyAmount));
		data.m_128356_(TAG_DELAYED_INVESTIGATION_UNTIL, level.m_46467_() + DELAYED_INVESTIGATION_TICKS);
		data.m_128356_(TAG_CRIME_REPORTED_AT, level.m_46467_());
		// The flag is saved only once, so a new crime during rage, when the villager is already
		// frozen, does not overwrite the earlier value.
		if (!data.m_128441_(TAG_WAS_NO_AI)) {
			data.m_128379_(TAG_WAS_NO_AI, villager.m_21525_());
		}

		ServerPlayer suspect = findNearestVisiblePlayerNearVillager(level, villager);
		if (suspect != null) {
			data.m_128362_(TAG_DELAYED_SUSPECT_UUID, suspect.m_20148_());
			setVillagerLastSeen(villager, suspect);
		} else {
			data.m_128473_(TAG_DELAYED_SUSPECT_UUID);
		}

		armVillagerRagePresentation(villager, level, data);
		keepAngryVillagerStill(villager);
		callNearbyGolems(villager, level);
	}

	/**
	 * Searches a box grown by 20 blocks on every side, so corners reach past 20 blocks. Keeps
	 * players that pass isValidWantedTarget and are in the villager's line of sight, and returns
	 * the nearest by squared distance, or null.
	 */
	private static ServerPlayer findNearestVisiblePlayerNearVillager(ServerLevel level, Villager villager) {
		AABB searchArea = villager.m_20191_().m_82400_(SANDEVISTAN_SUSPECT_RADIUS);
		List<ServerPlayer> players = level.m_6443_(ServerPlayer.class, searchArea,
				player -> isValidWantedTarget(player) && villager.m_142582_(player));
		players.sort(Comparator.comparingDouble(villager::m_20280_));
		return players.isEmpty() ? null : players.get(0);
	}

	/**
	 * Negative amounts add nothing, and the total is clamped to 0..100; e.g. Bounty 90 plus 25
	 * gives 100.
	 */
	private static void addTemporaryBounty(ServerPlayer player, int amount) {
		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			vars.Bounty = Mth.m_14045_(vars.Bounty + Math.max(0, amount), 0, MAX_BOUNTY);
			vars.markSyncDirty();
		});
	}

	/**
	 * Takes the amount off immediately, never going below zero.
	 */
	private static void removeTemporaryBounty(ServerPlayer player, int amount) {
		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			vars.Bounty = Math.max(0, vars.Bounty - Math.max(0, amount));
			vars.markSyncDirty();
		});
	}

	/**
	 * Queues part of the bounty to be removed after 1200 ticks instead of at once. Only the amount
	 * still present counts, and each call restarts the countdown for the whole queued total.
	 * Example: Bounty 30, two calls of 25 queue 50; at expiry Bounty becomes max(0, 30 - 50) = 0.
	 */
	private static void scheduleBountyDecay(ServerPlayer player, int amount) {
		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			int recoverable = Math.min(Math.max(0, amount), vars.Bounty);
			if (recoverable <= 0) {
				return;
			}

			vars.BountyDecayAmount = Mth.m_14045_(vars.BountyDecayAmount + recoverable, 0, MAX_BOUNTY);
			vars.BountyDecayTicks = STEALTH_BOUNTY_DECAY_TICKS;
			vars.markSyncDirty();
		});
	}

	/**
	 * Counts the decay timer down once per tick; on the tick it reaches zero the queued amount
	 * comes off Bounty and the queue empties. Sync is only flagged on that tick.
	 */
	private static void tickTemporaryBounty(ServerPlayer player) {
		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			if (vars.BountyDecayTicks <= 0) {
				return;
			}

			vars.BountyDecayTicks--;
			if (vars.BountyDecayTicks > 0) {
				return;
			}

			if (vars.BountyDecayAmount > 0) {
				vars.Bounty = Math.max(0, vars.Bounty - vars.BountyDecayAmount);
			}
			vars.BountyDecayAmount = 0;
			vars.markSyncDirty();
		});
	}

	/**
	 * Accepts the held stack when it matches either trade cost by ItemStack.m_150942_; a missing
	 * second cost is empty and never matches.
	 */
	private static boolean isAcceptedTradeInput(ItemStack heldStack, MerchantOffer offer) {
		if (heldStack == null || heldStack.m_41619_() || offer == null) {
			return false;
		}

		ItemStack costA = offer.m_45358_();
		if (!costA.m_41619_() && ItemStack.m_150942_(heldStack, costA)) {
			return true;
		}

		ItemStack costB = offer.m_45364_();
		return !costB.m_41619_() && ItemStack.m_150942_(heldStack, costB);
	}

	/**
	 * Identifies the trade on show by the villager's main-hand item. It returns the first offer
	 * that is not skipped by its m_45380_ check, has a non-empty result, and equals the displayed
	 * stack by m_150942_ with the same count. An empty hand gives null.
	 */
	private static MerchantOffer findDisplayedTrade(Villager villager) {
		ItemStack displayed = villager.m_21205_();
		if (displayed.m_41619_()) {
			return null;
		}

		for (MerchantOffer offer : villager.m_6616_()) {
			if (offer.m_45380_()) {
				continue;
			}

			ItemStack result = offer.m_45368_();
			if (result.m_41619_()) {
				continue;
			}
			if (ItemStack.m_150942_(displayed, result) && displayed.m_41613_() == result.m_41613_()) {
				return offer;
			}
		}
		return null;
	}

	private static void performRobbery(ServerPlayer player, Villager villager, MerchantOffer offer) {
		// The copy is taken before the lock writes its tags onto the offer's result, so the stolen
		// item carries no lock metadata.
		ItemStack stolenStack = offer.m_45368_().m_41777_();
		if (stolenStack.m_41619_()) {
			return;
		}

		lockVillagerTradeAfterTheft(villager, offer);

		// Whatever does not fit in the inventory is dropped at the player.
		boolean completelyAdded = player.m_150109_().m_36054_(stolenStack);
		if (!completelyAdded && !stolenStack.m_41619_()) {
			player.m_36176_(stolenStack, false);
		}

		// Emptying the main hand removes the displayed item; tickStolenTradeCooldowns also keeps
		// clearing it while the lock lasts.
		villager.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);

		startRobberyRage(villager, player);
	}

	public static void applyOmen(ServerPlayer player, int amount) {
		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			// Omen is clamped to -100..100, so -25 applied at -90 stops at -100.
			vars.Omen = Mth.m_14045_(vars.Omen + amount, MIN_OMEN, MAX_OMEN);
			vars.markSyncDirty();
		});
	}

	public static boolean hasBadOmen(ServerPlayer player) {
		// Any negative Omen counts; a player without the capability counts as not having it.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(vars -> {
			return vars.Omen < 0;
		}).orElse(false);
	}

	/**
	 * Starts rage for a robbery the villager saw itself. Any pending Sandevistan accusation is
	 * dropped, and the robber's current position becomes the last-seen search point. Golems are
	 * called at once rather than waiting for the 10-tick cycle.
	 */
	private static void startRobberyRage(Villager villager, ServerPlayer robber) {
		if (!(villager.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		CompoundTag data = villager.getPersistentData();
		clearDelayedAccusationTags(data);
		data.m_128356_(TAG_RAGE_UNTIL, level.m_46467_() + VILLAGER_RAGE_TICKS);
		data.m_128362_(TAG_ROBBER_UUID, robber.m_20148_());
		data.m_128356_(TAG_CRIME_REPORTED_AT, level.m_46467_());
		if (!data.m_128441_(TAG_WAS_NO_AI)) {
			data.m_128379_(TAG_WAS_NO_AI, villager.m_21525_());
		}

		armVillagerRagePresentation(villager, level, data);
		setVillagerLastSeen(villager, robber);
		keepAngryVillagerStill(villager);
		callNearbyGolems(villager, level);
	}

	private static void clearRobberyRage(Villager villager) {
		CompoundTag data = villager.getPersistentData();
		data.m_128473_(TAG_RAGE_UNTIL);
		data.m_128473_(TAG_ROBBER_UUID);
		// The flag saved when rage began is put back, and the saved tag removed so the next crime
		// saves a fresh value.
		boolean wasNoAi = data.m_128471_(TAG_WAS_NO_AI);
		villager.m_21557_(wasNoAi);
		data.m_128473_(TAG_WAS_NO_AI);
		data.m_128473_(TAG_NEXT_RAGE_SOUND_AT);

		// Only values at or above 100 are zeroed, which includes the 200 written during rage.
		if (villager.m_35303_() >= 100) {
			villager.m_35319_(0);
		}

		// Delayed accusation data survives the 400-tick rage while its 1200-tick investigation
		// window is still set; expireDelayedInvestigationIfNeeded clears it later.
		long investigationUntil = data.m_128454_(TAG_DELAYED_INVESTIGATION_UNTIL);
		if (investigationUntil <= 0L) {
			clearDelayedAccusationTags(data);
		}
	}

	/**
	 * Once the 1200-tick window passes without confirmation, the actual robber's bounty is queued
	 * to decay, golems reporting to this villager are released, and the accusation tags go.
	 */
	private static void expireDelayedInvestigationIfNeeded(Villager villager, ServerLevel level, CompoundTag data, long now) {
		long investigationUntil = data.m_128454_(TAG_DELAYED_INVESTIGATION_UNTIL);
		if (investigationUntil <= 0L || now < investigationUntil) {
			return;
		}

		resolveUnconfirmedDelayedAccusation(villager, data);
		clearGolemInvestigationsForReporter(villager);
		clearDelayedAccusationTags(data);
	}

	/**
	 * Does nothing unless an actual robber UUID is stored and that player is online; an offline
	 * robber keeps the temporary bounty.
	 */
	private static void resolveUnconfirmedDelayedAccusation(Villager villager, CompoundTag data) {
		if (!data.m_128403_(TAG_SANDEVISTAN_ACTUAL_ROBBER_UUID)) {
			return;
		}
		if (!(villager.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		ServerPlayer actualRobber = level.m_7654_().m_6846_().m_11259_(data.m_128342_(TAG_SANDEVISTAN_ACTUAL_ROBBER_UUID));
		if (actualRobber == null) {
			return;
		}

		scheduleBountyDecay(actualRobber, data.m_128451_(TAG_SANDEVISTAN_BOUNTY_AMOUNT));
	}

	/**
	 * Releases golems within 128 blocks whose reporter is this villager. Golems with a live target
	 * keep their path and fight.
	 */
	private static void clearGolemInvestigationsForReporter(Villager villager) {
		if (!(villager.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		AABB searchArea = villager.m_20191_().m_82400_(GOLEM_CALL_RADIUS);
		for (IronGolem golem : level.m_6443_(IronGolem.class, searchArea, LivingEntity::m_6084_)) {
			CompoundTag golemData = golem.getPersistentData();
			if (!golemData.m_128403_(TAG_GOLEM_INVESTIGATING_REPORTER)) {
				continue;
			}
			if (!golemData.m_128342_(TAG_GOLEM_INVESTIGATING_REPORTER).equals(villager.m_20148_())) {
				continue;
			}

			if (golem.m_5448_() == null) {
				golem.m_21573_().m_26573_();
			}
			clearGolemInvestigationTags(golem);
		}
	}

	private static void clearDelayedAccusationTags(CompoundTag data) {
		data.m_128473_(TAG_DELAYED_SUSPECT_UUID);
		data.m_128473_(TAG_SANDEVISTAN_ACTUAL_ROBBER_UUID);
		data.m_128473_(TAG_SANDEVISTAN_BOUNTY_AMOUNT);
		data.m_128473_(TAG_DELAYED_INVESTIGATION_UNTIL);
	}

	private static void setVillagerLastSeen(Villager villager, Entity seenEntity) {
		CompoundTag data = villager.getPersistentData();
		data.m_128347_(TAG_LAST_SEEN_X, seenEntity.m_20185_());
		data.m_128347_(TAG_LAST_SEEN_Y, seenEntity.m_20186_());
		data.m_128347_(TAG_LAST_SEEN_Z, seenEntity.m_20189_());
	}

	/**
	 * Stores a new search centre. The patrol point is reset when there was no centre before or it
	 * moved more than 1 block (squared distance above 1.0), so small re-reports do not interrupt
	 * patrols.
	 */
	private static void setGolemSearchPoint(IronGolem golem, double x, double y, double z) {
		CompoundTag data = golem.getPersistentData();
		boolean hadSearchPoint = hasGolemSearchPoint(data);
		double oldX = data.m_128459_(TAG_GOLEM_SEARCH_X);
		double oldY = data.m_128459_(TAG_GOLEM_SEARCH_Y);
		double oldZ = data.m_128459_(TAG_GOLEM_SEARCH_Z);
		data.m_128347_(TAG_GOLEM_SEARCH_X, x);
		data.m_128347_(TAG_GOLEM_SEARCH_Y, y);
		data.m_128347_(TAG_GOLEM_SEARCH_Z, z);

		if (!hadSearchPoint || squaredDistance(oldX, oldY, oldZ, x, y, z) > 1.0D) {
			clearGolemPatrolTags(data);
		}
	}

	private static void clearGolemPatrolTags(CompoundTag data) {
		data.m_128473_(TAG_GOLEM_PATROL_X);
		data.m_128473_(TAG_GOLEM_PATROL_Y);
		data.m_128473_(TAG_GOLEM_PATROL_Z);
		data.m_128473_(TAG_GOLEM_NEXT_PATROL_AT);
	}

	private static boolean hasGolemPatrolPoint(CompoundTag data) {
		return data.m_128441_(TAG_GOLEM_PATROL_X) && data.m_128441_(TAG_GOLEM_PATROL_Y) && data.m_128441_(TAG_GOLEM_PATROL_Z);
	}

	private static double squaredDistance(double x1, double y1, double z1, double x2, double y2, double z2) {
		double dx = x1 - x2;
		double dy = y1 - y2;
		double dz = z1 - z2;
		return dx * dx + dy * dy + dz * dz;
	}

	private static boolean hasGolemSearchPoint(CompoundTag data) {
		return data.m_128441_(TAG_GOLEM_SEARCH_X) && data.m_128441_(TAG_GOLEM_SEARCH_Y) && data.m_128441_(TAG_GOLEM_SEARCH_Z);
	}

	private static double squaredDistanceToSearchPoint(IronGolem golem, CompoundTag data) {
		double dx = golem.m_20185_() - data.m_128459_(TAG_GOLEM_SEARCH_X);
		double dy = golem.m_20186_() - data.m_128459_(TAG_GOLEM_SEARCH_Y);
		double dz = golem.m_20189_() - data.m_128459_(TAG_GOLEM_SEARCH_Z);
		return dx * dx + dy * dy + dz * dz;
	}

	private static double squaredDistancePlayerToSearchPoint(ServerPlayer player, CompoundTag data) {
		double dx = player.m_20185_() - data.m_128459_(TAG_GOLEM_SEARCH_X);
		double dy = player.m_20186_() - data.m_128459_(TAG_GOLEM_SEARCH_Y);
		double dz = player.m_20189_() - data.m_128459_(TAG_GOLEM_SEARCH_Z);
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Locks a stolen trade for 18000 ticks. Locking an offer already locked is a no-op, so repeat
	 * thefts do not extend it. Calls m_45374_ once, stores m_45371_ as the restore count, then
	 * m_45381_. The lock lives in the result stack's NBT, and the villager flag makes the cooldown
	 * tick scan its offers.
	 */
	public static void lockVillagerTradeAfterTheft(Villager villager, MerchantOffer offer) {
		if (villager == null || offer == null) {
			return;
		}
		if (!(villager.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		ItemStack result = offer.m_45368_();
		if (result.m_41619_()) {
			return;
		}

		CompoundTag resultTag = result.m_41784_();
		// Still locked: the unlock time is later than now.
		if (resultTag.m_128454_(STOLEN_TRADE_UNLOCK_AT_TAG) > level.m_46467_()) {
			return;
		}

		offer.m_45374_();
		resultTag.m_128356_(STOLEN_TRADE_UNLOCK_AT_TAG, level.m_46467_() + STOLEN_TRADE_COOLDOWN_TICKS);
		resultTag.m_128405_(STOLEN_TRADE_RESTORE_USES_TAG, Math.max(0, offer.m_45371_()));
		offer.m_45381_();
		villager.getPersistentData().m_128379_(TAG_HAS_STOLEN_TRADE_LOCKS, true);
	}

	/**
	 * Finds the first offer whose result matches the stolen stack by item, NBT ignoring lock keys,
	 * and count, skipping offers flagged by m_45380_ and ones already locked. Returns true only
	 * when it locked one.
	 */
	public static boolean lockMatchingVillagerTradeAfterTheft(Villager villager, ItemStack stolenStack) {
		if (villager == null || stolenStack == null || stolenStack.m_41619_()) {
			return false;
		}

		for (MerchantOffer offer : villager.m_6616_()) {
			ItemStack result = offer.m_45368_();
			if (offer.m_45380_() || result.m_41619_() || isTradeTheftLocked(result, villager.m_9236_().m_46467_())) {
				continue;
			}
			if (!sameItemIgnoringRobberyMetadata(result, stolenStack) || result.m_41613_() != stolenStack.m_41613_()) {
				continue;
			}

			lockVillagerTradeAfterTheft(villager, offer);
			return true;
		}
		return false;
	}

	/**
	 * For each offer with a lock tag: while locked, m_45381_ is reapplied every tick and a
	 * matching main-hand item is removed. Once the time passes, uses are restored and the lock
	 * keys removed. The villager flag is cleared when no offer is still locked, including when the
	 * last lock expired this tick.
	 */
	private static void tickStolenTradeCooldowns(Villager villager, ServerLevel level, CompoundTag villagerData, long now) {
		if (!villagerData.m_128471_(TAG_HAS_STOLEN_TRADE_LOCKS)) {
			return;
		}

		boolean anyLocked = false;
		ItemStack held = villager.m_21205_();
		for (MerchantOffer offer : villager.m_6616_()) {
			ItemStack result = offer.m_45368_();
			if (result.m_41619_() || !result.m_41782_()) {
				continue;
			}

			CompoundTag resultTag = result.m_41783_();
			if (resultTag == null || !resultTag.m_128441_(STOLEN_TRADE_UNLOCK_AT_TAG)) {
				continue;
			}

			long unlockAt = resultTag.m_128454_(STOLEN_TRADE_UNLOCK_AT_TAG);
			if (unlockAt > now) {
				anyLocked = true;
				offer.m_45381_();
				// The held stack is replaced locally too, so later offers in the same pass do not
				// compare against the item just removed.
				if (!held.m_41619_() && sameItemIgnoringRobberyMetadata(held, result)) {
					villager.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
					held = ItemStack.f_41583_;
				}
				continue;
			}

			int restoreUses = Math.max(0, resultTag.m_128451_(STOLEN_TRADE_RESTORE_USES_TAG));
			restoreOfferUses(offer, restoreUses);
			resultTag.m_128473_(STOLEN_TRADE_UNLOCK_AT_TAG);
			resultTag.m_128473_(STOLEN_TRADE_RESTORE_USES_TAG);
			// Dropping an emptied tag leaves the result stack as it was before the lock, with no
			// empty tag left behind.
			if (resultTag.m_128456_()) {
				result.m_41751_(null);
			}
		}

		if (!anyLocked) {
			villagerData.m_128473_(TAG_HAS_STOLEN_TRADE_LOCKS);
		}
	}

	/**
	 * Calls m_45372_, then m_45374_ once per saved use, capped by m_45373_; e.g. saved 3 with a
	 * cap of 12 gives 3 calls, saved 20 gives 12.
	 */
	private static void restoreOfferUses(MerchantOffer offer, int targetUses) {
		offer.m_45372_();
		int clampedUses = Math.min(Math.max(0, targetUses), offer.m_45373_());
		for (int index = 0; index < clampedUses; index++) {
			offer.m_45374_();
		}
	}

	/**
	 * Locked while the stored unlock time is later than now; a missing tag reads as not locked.
	 */
	private static boolean isTradeTheftLocked(ItemStack result, long now) {
		if (result == null || result.m_41619_() || !result.m_41782_()) {
			return false;
		}
		CompoundTag tag = result.m_41783_();
		return tag != null && tag.m_128454_(STOLEN_TRADE_UNLOCK_AT_TAG) > now;
	}

	/**
	 * Compares copies with the lock keys removed, so a locked result still matches the clean
	 * stolen stack; the originals are not modified.
	 */
	private static boolean sameItemIgnoringRobberyMetadata(ItemStack first, ItemStack second) {
		if (first == null || second == null || first.m_41619_() || second.m_41619_()) {
			return false;
		}
		if (first.m_41720_() != second.m_41720_()) {
			return false;
		}

		ItemStack firstCopy = first.m_41777_();
		ItemStack secondCopy = second.m_41777_();
		removeRobberyMetadata(firstCopy);
		removeRobberyMetadata(secondCopy);
		return ItemStack.m_150942_(firstCopy, secondCopy);
	}

	private static void removeRobberyMetadata(ItemStack stack) {
		if (!stack.m_41782_()) {
			return;
		}

		CompoundTag tag = stack.m_41783_();
		if (tag == null) {
			return;
		}

		tag.m_128473_(STOLEN_TRADE_UNLOCK_AT_TAG);
		tag.m_128473_(STOLEN_TRADE_RESTORE_USES_TAG);
		if (tag.m_128456_()) {
			stack.m_41751_(null);
		}
	}

	/**
	 * 200 is above the 100 threshold at which clearRobberyRage resets it, so the counter is zeroed
	 * when rage ends. The first sound follows 10 to 29 ticks after arming.
	 */
	private static void armVillagerRagePresentation(Villager villager, ServerLevel level, CompoundTag data) {
		villager.m_35319_(ROBBERY_RAGE_VISUAL_COUNTER);
		data.m_128356_(TAG_NEXT_RAGE_SOUND_AT, level.m_46467_() + 10L + level.m_213780_().m_188503_(20));
	}

	/**
	 * Rewrites the counter to 200 every tick so it stays set for the whole rage. When the sound
	 * time comes, it plays one of two sounds at random with pitch 0.88 to 1.06 and schedules the
	 * next 35 to 84 ticks later.
	 */
	private static void tickVillagerRagePresentation(Villager villager, ServerLevel level, CompoundTag data, long now) {
		villager.m_35319_(ROBBERY_RAGE_VISUAL_COUNTER);
		long nextSoundAt = data.m_128454_(TAG_NEXT_RAGE_SOUND_AT);
		if (nextSoundAt > now) {
			return;
		}

		boolean useHurtSound = level.m_213780_().m_188499_();
		level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
				useHurtSound ? SoundEvents.f_12506_ : SoundEvents.f_12507_,
				SoundSource.NEUTRAL,
				useHurtSound ? 0.80F : 1.00F,
				0.88F + level.m_213780_().m_188501_() * 0.18F);

		data.m_128356_(TAG_NEXT_RAGE_SOUND_AT, now + RAGE_SOUND_MIN_DELAY_TICKS + level.m_213780_().m_188503_(RAGE_SOUND_RANDOM_DELAY_TICKS));
	}

	/**
	 * Freezes the villager: sets the flag that TAG_WAS_NO_AI saves to true, stops its path, erases
	 * one brain memory and zeroes horizontal velocity. Vertical velocity is kept so a falling
	 * villager still falls.
	 */
	private static void keepAngryVillagerStill(Villager villager) {
		villager.m_21557_(true);
		villager.m_21573_().m_26573_();
		villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
		villager.m_20334_(0.0D, villager.m_20184_().f_82480_, 0.0D);
	}

	/**
	 * A villager with no saved value gets false back.
	 */
	private static void restoreVillagerAiForDanger(Villager villager, CompoundTag data) {
		villager.m_21557_(data.m_128471_(TAG_WAS_NO_AI));
	}

	/**
	 * Any living attacker, player or mob, restarts rage and becomes the last-seen offender. A
	 * pending Sandevistan accusation is settled as unconfirmed, and its bounty decays, then
	 * replaced. Unlike a robbery, the villager is not frozen and gets its saved flag back at once.
	 * A player failing isValidWantedTarget gets no golem response.
	 */
	private static void reactToDirectVillagerAssault(Villager villager, LivingEntity attacker, ServerLevel level) {
		CompoundTag data = villager.getPersistentData();
		data.m_128356_(TAG_RAGE_UNTIL, level.m_46467_() + VILLAGER_RAGE_TICKS);
		data.m_128356_(TAG_CRIME_REPORTED_AT, level.m_46467_());
		if (!data.m_128441_(TAG_WAS_NO_AI)) {
			data.m_128379_(TAG_WAS_NO_AI, villager.m_21525_());
		}
		data.m_128473_(TAG_ROBBER_UUID);
		resolveUnconfirmedDelayedAccusation(villager, data);
		clearDelayedAccusationTags(data);

		setVillagerLastSeen(villager, attacker);
		armVillagerRagePresentation(villager, level, data);
		restoreVillagerAiForDanger(villager, data);

		if (attacker instanceof ServerPlayer player) {
			if (!isValidWantedTarget(player)) {
				return;
			}
			dispatchExactVillagerAssaultResponder(villager, player, level);
			return;
		}

		dispatchExactVillagerAssaultResponder(villager, attacker, level);
	}

	/**
	 * Sends one golem to an assault. The first golem found already chasing this player, or on this
	 * mob, ends the search with no change. A golem already investigating the player is repointed
	 * to this crime when it is as new or newer. Otherwise the nearest free golem is sent, or an
	 * emergency golem is spawned at least 20 blocks from a player attacker.
	 */
	private static void dispatchExactVillagerAssaultResponder(Villager villager, LivingEntity attacker, ServerLevel level) {
		if (isRaidActiveAt(level, villager.m_20183_())) {
			return;
		}

		AABB responseArea = villager.m_20191_().m_82400_(GOLEM_CALL_RADIUS);
		List<IronGolem> golems = level.m_6443_(IronGolem.class, responseArea, LivingEntity::m_6084_);
		for (IronGolem golem : golems) {
			CompoundTag golemData = golem.getPersistentData();
			boolean alreadyChasingPlayer = attacker instanceof ServerPlayer player && (golem.m_5448_() == player
					|| (golemData.m_128403_(TAG_GOLEM_WANTED_TARGET) && golemData.m_128342_(TAG_GOLEM_WANTED_TARGET).equals(player.m_20148_())));
			boolean alreadyInvestigatingPlayer = attacker instanceof ServerPlayer investigatingPlayer && (golemData.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
					&& golemData.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED).equals(investigatingPlayer.m_20148_()));
			boolean alreadyOnMob = !(attacker instanceof ServerPlayer) && golemData.m_128403_(TAG_GOLEM_ASSAULT_TARGET)
					&& golemData.m_128342_(TAG_GOLEM_ASSAULT_TARGET).equals(attacker.m_20148_());

			if (alreadyChasingPlayer || alreadyOnMob) {
				return;
			}
			// Equal crime times also refresh, so two reports in the same tick let the later one
			// set the search point.
			if (alreadyInvestigatingPlayer && attacker instanceof ServerPlayer assaultingPlayer) {
				long newCrimeAt = villager.getPersistentData().m_128454_(TAG_CRIME_REPORTED_AT);
				long currentCrimeAt = golemData.m_128454_(TAG_GOLEM_INVESTIGATION_CRIME_AT);
				if (newCrimeAt >= currentCrimeAt) {
					assignExactPlayerAssaultInvestigation(golem, villager, assaultingPlayer);
				}
				return;
			}
		}

		List<IronGolem> available = new ArrayList<>();
		for (IronGolem golem : golems) {
			CompoundTag golemData = golem.getPersistentData();
			if (golemData.m_128403_(TAG_GOLEM_WANTED_TARGET)
					|| golemData.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
					|| golemData.m_128403_(TAG_GOLEM_ASSAULT_TARGET)) {
				continue;
			}
			// A golem fighting some other living target is not pulled away.
			if (golem.m_5448_() != null && golem.m_5448_().m_6084_()) {
				continue;
			}
			available.add(golem);
		}

		available.sort(Comparator.comparingDouble(nearbyGolem -> nearbyGolem.m_20280_(villager)));
		if (available.isEmpty()) {
			ServerPlayer playerToAvoid = attacker instanceof ServerPlayer player ? player : null;
			available.addAll(spawnEmergencyGolems(level, villager, EMERGENCY_GOLEM_COUNT, playerToAvoid));
		}
		if (available.isEmpty()) {
			return;
		}

		IronGolem responder = available.get(0);
		if (attacker instanceof ServerPlayer player) {
			assignExactPlayerAssaultInvestigation(responder, villager, player);
		} else {
			assignDirectAssaultGolemSearch(responder, villager, attacker);
		}
	}

	/**
	 * Turns the golem into an investigator of the attacking player. The search point is the
	 * villager's last-seen position, which reactToDirectVillagerAssault just set, or the
	 * attacker's position if none. Any despawn timer is cancelled, the current target is dropped,
	 * and the golem heads there at speed 1.20.
	 */
	private static void assignExactPlayerAssaultInvestigation(IronGolem golem, Villager victim, ServerPlayer attacker) {
		clearGolemInvestigationTags(golem);
		CompoundTag data = golem.getPersistentData();
		data.m_128473_(TAG_GOLEM_WANTED_TARGET);
		data.m_128473_(TAG_GOLEM_ASSAULT_TARGET);
		data.m_128362_(TAG_GOLEM_INVESTIGATING_WANTED, attacker.m_20148_());
		data.m_128362_(TAG_GOLEM_INVESTIGATING_REPORTER, victim.m_20148_());

		CompoundTag victimData = victim.getPersistentData();
		data.m_128356_(TAG_GOLEM_INVESTIGATION_CRIME_AT, victimData.m_128454_(TAG_CRIME_REPORTED_AT));
		double searchX = victimData.m_128441_(TAG_LAST_SEEN_X) ? victimData.m_128459_(TAG_LAST_SEEN_X) : attacker.m_20185_();
		double searchY = victimData.m_128441_(TAG_LAST_SEEN_Y) ? victimData.m_128459_(TAG_LAST_SEEN_Y) : attacker.m_20186_();
		double searchZ = victimData.m_128441_(TAG_LAST_SEEN_Z) ? victimData.m_128459_(TAG_LAST_SEEN_Z) : attacker.m_20189_();
		setGolemSearchPoint(golem, searchX, searchY, searchZ);

		if (data.m_128471_(TAG_GOLEM_SYSTEM_SPAWNED)) {
			data.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
		}

		if (golem.m_5448_() != null) {
			golem.m_6710_(null);
			stopInPlace(golem);
		}
		configureGolemWaterAvoidance(golem);
		// The cast relies on this being reached only from server-side callers, which have already
		// checked the villager's level.
		moveGolemSafelyTowardPoint(golem, (ServerLevel) victim.m_9236_(), searchX, searchY, searchZ, 1.20D);
	}

	/**
	 * Same as the player version but for a non-player attacker: the assault-target tag replaces
	 * the investigation tag, so tickWantedResponderGolem handles it in its assault branch.
	 */
	private static void assignDirectAssaultGolemSearch(IronGolem golem, Villager victim, LivingEntity attacker) {
		clearGolemInvestigationTags(golem);
		CompoundTag data = golem.getPersistentData();
		data.m_128473_(TAG_GOLEM_WANTED_TARGET);
		data.m_128362_(TAG_GOLEM_ASSAULT_TARGET, attacker.m_20148_());
		data.m_128362_(TAG_GOLEM_INVESTIGATING_REPORTER, victim.m_20148_());

		CompoundTag victimData = victim.getPersistentData();
		data.m_128356_(TAG_GOLEM_INVESTIGATION_CRIME_AT, victimData.m_128454_(TAG_CRIME_REPORTED_AT));
		double searchX = victimData.m_128441_(TAG_LAST_SEEN_X) ? victimData.m_128459_(TAG_LAST_SEEN_X) : attacker.m_20185_();
		double searchY = victimData.m_128441_(TAG_LAST_SEEN_Y) ? victimData.m_128459_(TAG_LAST_SEEN_Y) : attacker.m_20186_();
		double searchZ = victimData.m_128441_(TAG_LAST_SEEN_Z) ? victimData.m_128459_(TAG_LAST_SEEN_Z) : attacker.m_20189_();
		setGolemSearchPoint(golem, searchX, searchY, searchZ);

		if (data.m_128471_(TAG_GOLEM_SYSTEM_SPAWNED)) {
			data.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
		}

		if (golem.m_5448_() != null) {
			golem.m_6710_(null);
			stopInPlace(golem);
		}
		configureGolemWaterAvoidance(golem);
		moveGolemSafelyTowardPoint(golem, (ServerLevel) victim.m_9236_(), searchX, searchY, searchZ, 1.20D);
	}

	/**
	 * Drops the golem's target only if it is the tagged attacker, then clears the assault and
	 * reporter tags and stops the path; the search point remains.
	 */
	private static void clearDirectAssaultGolemTarget(IronGolem golem) {
		CompoundTag data = golem.getPersistentData();
		if (data.m_128403_(TAG_GOLEM_ASSAULT_TARGET)) {
			UUID targetUuid = data.m_128342_(TAG_GOLEM_ASSAULT_TARGET);
			LivingEntity current = golem.m_5448_();
			if (current != null && current.m_20148_().equals(targetUuid)) {
				golem.m_6710_(null);
			}
		}
		data.m_128473_(TAG_GOLEM_ASSAULT_TARGET);
		data.m_128473_(TAG_GOLEM_INVESTIGATING_REPORTER);
		golem.m_21573_().m_26573_();
	}

	/**
	 * Danger means a living attacker from the last 100 ticks, or any living Monster not allied
	 * with the villager within 8 blocks of its box.
	 */
	private static boolean hasImmediateDanger(Villager villager, ServerLevel level) {
		LivingEntity attacker = villager.m_21188_();
		if (attacker != null && attacker.m_6084_() && villager.f_19797_ - villager.m_21213_() <= VILLAGER_HURT_ESCAPE_TICKS) {
			return true;
		}

		AABB dangerArea = villager.m_20191_().m_82400_(VILLAGER_DANGER_RADIUS);
		return !level.m_6443_(Monster.class, dangerArea,
				monster -> monster.m_6084_() && !monster.m_7307_(villager)
		).isEmpty();
	}

	/**
	 * Assigns or refreshes one golem for the villager's crime. A delayed suspect takes priority
	 * over a robber, and nothing happens for an already wanted suspect, whom the wanted system
	 * handles. A golem already investigating the same player is refreshed and stops the search.
	 * Otherwise the nearest free golem, or an emergency spawn, is sent toward the last-seen point.
	 */
	private static void callNearbyGolems(Villager villager, ServerLevel level) {
		if (isRaidActiveAt(level, villager.m_20183_())) {
			return;
		}

		CompoundTag villagerData = villager.getPersistentData();
		UUID wantedUuid = villagerData.m_128403_(TAG_ROBBER_UUID) ? villagerData.m_128342_(TAG_ROBBER_UUID) : null;
		UUID delayedSuspectUuid = villagerData.m_128403_(TAG_DELAYED_SUSPECT_UUID) ? villagerData.m_128342_(TAG_DELAYED_SUSPECT_UUID) : null;
		// With neither tag, as after a Sandevistan accusation with no visible suspect, no golem is
		// sent.
		UUID investigationUuid = delayedSuspectUuid != null ? delayedSuspectUuid : wantedUuid;
		if (investigationUuid == null) {
			return;
		}

		ServerPlayer suspect = level.m_7654_().m_6846_().m_11259_(investigationUuid);
		if (suspect != null && isWanted(suspect)) {
			return;
		}

		// Without a last-seen record the villager's own position becomes the search point.
		double searchX = villagerData.m_128441_(TAG_LAST_SEEN_X) ? villagerData.m_128459_(TAG_LAST_SEEN_X) : villager.m_20185_();
		double searchY = villagerData.m_128441_(TAG_LAST_SEEN_Y) ? villagerData.m_128459_(TAG_LAST_SEEN_Y) : villager.m_20186_();
		double searchZ = villagerData.m_128441_(TAG_LAST_SEEN_Z) ? villagerData.m_128459_(TAG_LAST_SEEN_Z) : villager.m_20189_();

		AABB searchArea = villager.m_20191_().m_82400_(GOLEM_CALL_RADIUS);
		List<IronGolem> allGolems = level.m_6443_(IronGolem.class, searchArea, LivingEntity::m_6084_);
		for (IronGolem golem : allGolems) {
			CompoundTag golemData = golem.getPersistentData();
			boolean samePlayerInvestigation = golemData.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
					&& golemData.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED).equals(investigationUuid);
			if (!samePlayerInvestigation) {
				continue;
			}

			long newCrimeAt = villagerData.m_128454_(TAG_CRIME_REPORTED_AT);
			long currentCrimeAt = golemData.m_128454_(TAG_GOLEM_INVESTIGATION_CRIME_AT);
			// Only a report at least as recent as the golem's current one moves its search point
			// and reporter.
			if (newCrimeAt >= currentCrimeAt) {
				golemData.m_128362_(TAG_GOLEM_INVESTIGATING_REPORTER, villager.m_20148_());
				golemData.m_128356_(TAG_GOLEM_INVESTIGATION_CRIME_AT, newCrimeAt);
				setGolemSearchPoint(golem, searchX, searchY, searchZ);
			}

			// Inside 15 blocks of the search point the arrival check runs, using the golem's
			// recorded reporter, which may differ from this villager if the report was older.
			if (squaredDistanceToSearchPoint(golem, golemData) <= GOLEM_SEARCH_RADIUS_SQR) {
				Entity reporterEntity = golemData.m_128403_(TAG_GOLEM_INVESTIGATING_REPORTER)
						? level.m_8791_(golemData.m_128342_(TAG_GOLEM_INVESTIGATING_REPORTER))
						: null;
				if (reporterEntity instanceof Villager activeReporter && activeReporter.m_6084_()) {
					processGolemArrivalAtReporter(golem, activeReporter, level);
				}
			} else {
				moveGolemSafelyTowardPoint(golem, level,
						golemData.m_128459_(TAG_GOLEM_SEARCH_X),
						golemData.m_128459_(TAG_GOLEM_SEARCH_Y),
						golemData.m_128459_(TAG_GOLEM_SEARCH_Z),
						1.15D
				);
			}
			// Only the first matching investigator is handled, so one crime never recruits a
			// second golem while one is already on it.
			return;
		}

		List<IronGolem> availableGolems = new ArrayList<>();
		for (IronGolem golem : allGolems) {
			CompoundTag data = golem.getPersistentData();
			if (data.m_128403_(TAG_GOLEM_WANTED_TARGET)
					|| data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
					|| data.m_128403_(TAG_GOLEM_ASSAULT_TARGET)) {
				continue;
			}
			if (golem.m_5448_() != null && golem.m_5448_().m_6084_()) {
				continue;
			}
			availableGolems.add(golem);
		}

		availableGolems.sort(Comparator.comparingDouble(nearbyGolem -> nearbyGolem.m_20280_(villager)));
		if (availableGolems.isEmpty()) {
			// The offline suspect case passes null, which turns off the keep-away-from-player rule
			// in findGolemSpawnPos.
			availableGolems.addAll(spawnEmergencyGolems(level, villager, EMERGENCY_GOLEM_COUNT, suspect));
		}

		int count = Math.min(MAX_CALLED_GOLEMS, availableGolems.size());
		for (int i = 0; i < count; i++) {
			IronGolem golem = availableGolems.get(i);
			CompoundTag golemData = golem.getPersistentData();
			golemData.m_128362_(TAG_GOLEM_INVESTIGATING_WANTED, investigationUuid);
			golemData.m_128362_(TAG_GOLEM_INVESTIGATING_REPORTER, villager.m_20148_());
			golemData.m_128356_(TAG_GOLEM_INVESTIGATION_CRIME_AT, villagerData.m_128454_(TAG_CRIME_REPORTED_AT));
			if (golemData.m_128471_(TAG_GOLEM_SYSTEM_SPAWNED)) {
				// A system-spawned golem is owned by the suspect, which keeps it on duty while
				// that player stays wanted.
				golemData.m_128362_(TAG_GOLEM_SYSTEM_OWNER, investigationUuid);
				golemData.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
			}
			setGolemSearchPoint(golem, searchX, searchY, searchZ);
			configureGolemWaterAvoidance(golem);

			if (squaredDistanceToSearchPoint(golem, golemData) <= GOLEM_SEARCH_RADIUS_SQR) {
				processGolemArrivalAtReporter(golem, villager, level);
			} else {
				moveGolemSafelyTowardPoint(golem, level, searchX, searchY, searchZ, 1.15D);
			}
		}
	}

	/**
	 * Acts only when the golem is within 15 blocks of its search point. The suspect must be online
	 * in this level, pass isValidWantedTarget, be within 15 blocks of the same point, and be
	 * sensed by the golem. A matching delayed suspect is confirmed; any other suspect not yet
	 * wanted gets -25 Omen and a new wanted state. Either way the golem then chases.
	 */
	private static void processGolemArrivalAtReporter(IronGolem golem, Villager villager, ServerLevel level) {
		CompoundTag villagerData = villager.getPersistentData();
		CompoundTag golemData = golem.getPersistentData();
		if (!hasGolemSearchPoint(golemData) || squaredDistanceToSearchPoint(golem, golemData) > GOLEM_SEARCH_RADIUS_SQR) {
			return;
		}

		UUID investigationUuid = golemData.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
				? golemData.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED)
				: null;
		if (investigationUuid == null) {
			return;
		}

		ServerPlayer suspect = level.m_7654_().m_6846_().m_11259_(investigationUuid);
		if (suspect == null || suspect.m_9236_() != level || !isValidWantedTarget(suspect)) {
			return;
		}
		if (squaredDistancePlayerToSearchPoint(suspect, golemData) > GOLEM_SEARCH_RADIUS_SQR) {
			return;
		}
		if (!golem.m_21574_().m_148306_(suspect)) {
			return;
		}

		UUID delayedSuspectUuid = villagerData.m_128403_(TAG_DELAYED_SUSPECT_UUID)
				? villagerData.m_128342_(TAG_DELAYED_SUSPECT_UUID)
				: null;
		// The villager's stored suspect must match the golem's investigation, so a golem sent for
		// an older robbery does not confirm a newer accusation.
		if (delayedSuspectUuid != null && delayedSuspectUuid.equals(investigationUuid)) {
			confirmDelayedSandevistanSuspect(villager, suspect);
		} else if (!isWanted(suspect)) {
			applyOmen(suspect, ROBBERY_OMEN_PENALTY);
			startWanted(suspect, villager);
		}

		clearGolemInvestigationTags(golem);
		assignWantedGolemTarget(golem, suspect);
	}

	/**
	 * Tries each requested golem once, so the returned list can be shorter than requested or
	 * empty.
	 */
	private static List<IronGolem> spawnEmergencyGolems(ServerLevel level, Villager villager, int requestedCount, ServerPlayer playerToAvoid) {
		List<IronGolem> spawned = new ArrayList<>();
		if (isRaidActiveAt(level, villager.m_20183_())) {
			return spawned;
		}

		for (int index = 0; index < requestedCount; index++) {
			BlockPos spawnPos = findGolemSpawnPos(level, villager, EMERGENCY_GOLEM_MIN_SPAWN_RADIUS, EMERGENCY_GOLEM_MAX_SPAWN_RADIUS, playerToAvoid);
			if (spawnPos == null) {
				continue;
			}

			IronGolem golem = EntityType.f_20460_.m_20615_(level);
			if (golem == null) {
				continue;
			}

			golem.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, level.m_213780_().m_188501_() * 360.0F, 0.0F);
			configureGolemWaterAvoidance(golem);
			markSystemSpawnedGolem(golem);
			if (level.m_7967_(golem)) {
				spawned.add(golem);
			}
		}
		return spawned;
	}

	/**
	 * Tries up to 64 random points on a ring around the villager at the heightmap top. Points
	 * within 20 blocks horizontally of the player are rejected when the player is in this level,
	 * and the point must be a safe dry stand spot. Radii are ordered and floored at 1, so (28, 20)
	 * acts like (20, 28) and a minimum of 0 becomes 1.
	 */
	private static BlockPos findGolemSpawnPos(ServerLevel level, Villager villager, double minimumRadius, double maximumRadius, ServerPlayer playerToAvoid) {
		for (int attempt = 0; attempt < 64; attempt++) {
			double angle = level.m_213780_().m_188500_() * Math.PI * 2.0D;
			double safeMinimumRadius = Math.max(1.0D, Math.min(minimumRadius, maximumRadius));
			double safeMaximumRadius = Math.max(safeMinimumRadius, Math.max(minimumRadius, maximumRadius));
			double radius = safeMinimumRadius + level.m_213780_().m_188500_() * (safeMaximumRadius - safeMinimumRadius);
			int x = Mth.m_14107_(villager.m_20185_() + Math.cos(angle) * radius);
			int z = Mth.m_14107_(villager.m_20189_() + Math.sin(angle) * radius);
			int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);
			if (playerToAvoid != null && playerToAvoid.m_9236_() == level) {
				double dx = candidate.m_123341_() + 0.5D - playerToAvoid.m_20185_();
				double dz = candidate.m_123343_() + 0.5D - playerToAvoid.m_20189_();
				double horizontalDistanceSqr = dx * dx + dz * dz;
				if (horizontalDistanceSqr < SYSTEM_GOLEM_MIN_PLAYER_SPAWN_DISTANCE_SQR) {
					continue;
				}
			}
			if (isSafeDryGolemStandPos(level, candidate)) {
				return candidate;
			}
		}
		return null;
	}

	/**
	 * Settles the Sandevistan theft once a golem confirms the suspect. If the suspect is the
	 * actual robber, the temporary bounty is removed now and becomes Omen. If an innocent was
	 * caught, the real robber's bounty only decays. The suspect always loses at least 1 Omen,
	 * becomes the robber on record and turns wanted.
	 */
	private static void confirmDelayedSandevistanSuspect(Villager villager, ServerPlayer suspect) {
		if (!(villager.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		CompoundTag data = villager.getPersistentData();
		if (!data.m_128403_(TAG_DELAYED_SUSPECT_UUID) || !data.m_128342_(TAG_DELAYED_SUSPECT_UUID).equals(suspect.m_20148_())) {
			return;
		}

		int bountyAmount = Math.max(0, data.m_128451_(TAG_SANDEVISTAN_BOUNTY_AMOUNT));
		UUID actualRobberUuid = data.m_128403_(TAG_SANDEVISTAN_ACTUAL_ROBBER_UUID)
				? data.m_128342_(TAG_SANDEVISTAN_ACTUAL_ROBBER_UUID)
				: null;
		ServerPlayer actualRobber = actualRobberUuid == null
				? null
				: level.m_7654_().m_6846_().m_11259_(actualRobberUuid);

		if (actualRobber != null) {
			if (actualRobber.m_20148_().equals(suspect.m_20148_())) {
				removeTemporaryBounty(actualRobber, bountyAmount);
			} else {
				scheduleBountyDecay(actualRobber, bountyAmount);
			}
		}

		applyOmen(suspect, -Math.max(1, bountyAmount));
		data.m_128362_(TAG_ROBBER_UUID, suspect.m_20148_());
		clearDelayedAccusationTags(data);
		startWanted(suspect, villager);
	}

	/**
	 * Nearest valid, wanted player within a box grown by 15 blocks whom the golem senses, or null.
	 */
	private static ServerPlayer findNearestVisibleWantedPlayer(ServerLevel level, IronGolem golem) {
		AABB searchArea = golem.m_20191_().m_82400_(WANTED_GOLEM_SIGHT_RADIUS);
		List<ServerPlayer> players = level.m_6443_(ServerPlayer.class, searchArea,
				player -> isValidWantedTarget(player) && isWanted(player) && golem.m_21574_().m_148306_(player));
		players.sort(Comparator.comparingDouble(golem::m_20280_));
		return players.isEmpty() ? null : players.get(0);
	}

	/**
	 * Per-tick driver for tagged golems and all system-spawned ones. A raid frees natural golems
	 * and removes spawned ones. An untagged spawned golem goes to the despawn check. Deep-water
	 * recovery overrides everything else. Then assault target beats wanted target, which beats
	 * investigation.
	 */
	private static void tickWantedResponderGolem(IronGolem golem, ServerLevel level) {
		CompoundTag data = golem.getPersistentData();
		boolean assignedTarget = data.m_128403_(TAG_GOLEM_WANTED_TARGET);
		boolean investigating = data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED) && hasGolemSearchPoint(data);
		boolean assaulting = data.m_128403_(TAG_GOLEM_ASSAULT_TARGET);
		boolean systemSpawned = data.m_128471_(TAG_GOLEM_SYSTEM_SPAWNED);
		if (!systemSpawned && !assignedTarget && !investigating && !assaulting) {
			return;
		}

		if (isRaidBlockingResponder(golem, level, data)) {
			if (systemSpawned) {
				// A system-spawned golem gets the same call used for idle despawn, rather than
				// being left in the village.
				golem.m_146870_();
			} else {
				releaseNaturalGolemForRaid(golem);
			}
			return;
		}

		if (!assignedTarget && !investigating && !assaulting) {
			tickSystemSpawnedGolemDespawn(golem, level, data);
			return;
		}

		if (systemSpawned) {
			data.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
		}
		configureGolemWaterAvoidance(golem);
		// A golem in deep water spends the tick swimming to shore and does no chasing.
		if (recoverResponderFromDeepWater(golem, level)) {
			return;
		}

		if (assaulting) {
			UUID attackerUuid = data.m_128342_(TAG_GOLEM_ASSAULT_TARGET);
			Entity attackerEntity = level.m_8791_(attackerUuid);
			if (!(attackerEntity instanceof LivingEntity attacker) || !attacker.m_6084_() || attacker.m_9236_() != level) {
				clearDirectAssaultGolemTarget(golem);
				return;
			}

			// Once the golem targets the attacker, its own combat AI runs it.
			if (golem.m_5448_() == attacker) {
				return;
			}

			if (!hasGolemSearchPoint(data)) {
				setGolemSearchPoint(golem, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_());
			}
			boolean golemInsideSearchArea = squaredDistanceToSearchPoint(golem, data) <= GOLEM_SEARCH_RADIUS_SQR;
			boolean attackerInsideSearchArea = squaredDistance(
					attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
					data.m_128459_(TAG_GOLEM_SEARCH_X), data.m_128459_(TAG_GOLEM_SEARCH_Y), data.m_128459_(TAG_GOLEM_SEARCH_Z)
			) <= GOLEM_SEARCH_RADIUS_SQR;
			// The golem engages only when it and the attacker are both within 15 blocks of the
			// crime scene and it senses the attacker, so it searches the area first instead of
			// tracking the attacker from afar.
			if (golemInsideSearchArea && attackerInsideSearchArea && golem.m_21574_().m_148306_(attacker)) {
				golem.m_6710_(attacker);
				return;
			}

			if (golemInsideSearchArea) {
				tickGolemCrimeScenePatrol(golem, level, data);
			} else {
				moveGolemSafelyTowardPoint(golem, level, data.m_128459_(TAG_GOLEM_SEARCH_X), data.m_128459_(TAG_GOLEM_SEARCH_Y), data.m_128459_(TAG_GOLEM_SEARCH_Z), 1.20D);
			}
			return;
		}

		if (assignedTarget) {
			UUID targetUuid = data.m_128342_(TAG_GOLEM_WANTED_TARGET);
			ServerPlayer target = level.m_7654_().m_6846_().m_11259_(targetUuid);

			// The chase ends when the target is offline, in another level, no longer wanted, fails
			// isValidWantedTarget, or is more than 20 blocks away.
			if (target == null || target.m_9236_() != level || !isWanted(target) || !isValidWantedTarget(target)) {
				clearWantedGolemTarget(golem, target);
				return;
			}

			if (golem.m_20280_(target) > WANTED_GOLEM_CHASE_RADIUS_SQR) {
				clearWantedGolemTarget(golem, target);
				return;
			}

			// A target in deep water is not followed in; the golem stands on the nearest dry spot
			// near them.
			if (isEntityInDeepWater(level, target)) {
				if (golem.m_5448_() == target) {
					golem.m_6710_(null);
				}
				moveGolemToNearestSafeShoreNear(golem, level, target.m_20183_(), 1.15D);
				return;
			}

			if (golem.m_5448_() != target) {
				golem.m_6710_(target);
			}
			return;
		}

		UUID investigationUuid = data.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED);
		ServerPlayer suspect = level.m_7654_().m_6846_().m_11259_(investigationUuid);
		// An investigation with no valid suspect in this level is dropped along with the golem's
		// path.
		if (suspect == null || suspect.m_9236_() != level || !isValidWantedTarget(suspect)) {
			clearGolemInvestigationTags(golem);
			golem.m_21573_().m_26573_();
			return;
		}

		Villager reporter = null;
		if (data.m_128403_(TAG_GOLEM_INVESTIGATING_REPORTER)) {
			Entity reporterEntity = level.m_8791_(data.m_128342_(TAG_GOLEM_INVESTIGATING_REPORTER));
			if (reporterEntity instanceof Villager found && found.m_6084_()) {
				reporter = found;
			}
		}

		if (squaredDistanceToSearchPoint(golem, data) <= GOLEM_SEARCH_RADIUS_SQR) {
			if (reporter != null) {
				processGolemArrivalAtReporter(golem, reporter, level);
				// The arrival check sets the wanted-target tag when it succeeds, which ends this
				// tick.
				if (data.m_128403_(TAG_GOLEM_WANTED_TARGET)) {
					return;
				}
			} else if (isWanted(suspect)
					&& squaredDistancePlayerToSearchPoint(suspect, data) <= GOLEM_SEARCH_RADIUS_SQR
					&& golem.m_21574_().m_148306_(suspect)) {
				clearGolemInvestigationTags(golem);
				assignWantedGolemTarget(golem, suspect);
				return;
			}
		}

		if (squaredDistanceToSearchPoint(golem, data) <= GOLEM_SEARCH_RADIUS_SQR) {
			tickGolemCrimeScenePatrol(golem, level, data);
		} else {
			moveGolemSafelyTowardPoint(golem, level,
					data.m_128459_(TAG_GOLEM_SEARCH_X),
					data.m_128459_(TAG_GOLEM_SEARCH_Y),
					data.m_128459_(TAG_GOLEM_SEARCH_Z),
					1.20D
			);
		}
	}

	/**
	 * Walks the golem between random points around the search centre. A new point is chosen when
	 * none is stored, the old one is within 1.75 blocks, its time has passed, or the navigation's
	 * m_26571_ check is true. With no valid point found it heads for the centre and retries in 10
	 * ticks.
	 */
	private static void tickGolemCrimeScenePatrol(IronGolem golem, ServerLevel level, CompoundTag data) {
		long now = level.m_46467_();
		boolean needsNewPoint = !hasGolemPatrolPoint(data);
		if (!needsNewPoint) {
			double distanceToPatrolPoint = squaredDistance(
					golem.m_20185_(), golem.m_20186_(), golem.m_20189_(),
					data.m_128459_(TAG_GOLEM_PATROL_X), data.m_128459_(TAG_GOLEM_PATROL_Y), data.m_128459_(TAG_GOLEM_PATROL_Z)
			);
			needsNewPoint = distanceToPatrolPoint <= GOLEM_PATROL_REACHED_RADIUS_SQR
					|| now >= data.m_128454_(TAG_GOLEM_NEXT_PATROL_AT)
					|| golem.m_21573_().m_26571_();
		}

		if (needsNewPoint) {
			BlockPos patrolPoint = findCrimeScenePatrolPoint(golem, level, data);
			if (patrolPoint == null) {
				data.m_128356_(TAG_GOLEM_NEXT_PATROL_AT, now + 10L);
				moveGolemSafelyTowardPoint(golem, level,
						data.m_128459_(TAG_GOLEM_SEARCH_X),
						data.m_128459_(TAG_GOLEM_SEARCH_Y),
						data.m_128459_(TAG_GOLEM_SEARCH_Z),
						1.20D
				);
				return;
			}

			data.m_128347_(TAG_GOLEM_PATROL_X, patrolPoint.m_123341_() + 0.5D);
			data.m_128347_(TAG_GOLEM_PATROL_Y, patrolPoint.m_123342_());
			data.m_128347_(TAG_GOLEM_PATROL_Z, patrolPoint.m_123343_() + 0.5D);
			data.m_128356_(TAG_GOLEM_NEXT_PATROL_AT, now + GOLEM_PATROL_MIN_REPATH_TICKS + level.m_213780_().m_188503_(GOLEM_PATROL_RANDOM_REPATH_TICKS));
		}

		moveGolemSafelyTowardPoint(golem, level,
				data.m_128459_(TAG_GOLEM_PATROL_X),
				data.m_128459_(TAG_GOLEM_PATROL_Y),
				data.m_128459_(TAG_GOLEM_PATROL_Z),
				GOLEM_SEARCH_PATROL_SPEED
		);
	}

	/**
	 * Up to 18 random tries in a 3.5 to 14 block ring around the search centre at heightmap
	 * height. A point must be a safe dry stand spot at least 2 blocks (4 squared) from the golem,
	 * so the golem always has somewhere to walk.
	 */
	private static BlockPos findCrimeScenePatrolPoint(IronGolem golem, ServerLevel level, CompoundTag data) {
		double centerX = data.m_128459_(TAG_GOLEM_SEARCH_X);
		double centerZ = data.m_128459_(TAG_GOLEM_SEARCH_Z);

		for (int attempt = 0; attempt < 18; attempt++) {
			double angle = level.m_213780_().m_188500_() * Math.PI * 2.0D;
			double radius = GOLEM_SEARCH_PATROL_MIN_RADIUS + level.m_213780_().m_188500_() * (GOLEM_SEARCH_PATROL_RADIUS - GOLEM_SEARCH_PATROL_MIN_RADIUS);
			int x = Mth.m_14107_(centerX + Math.cos(angle) * radius);
			int z = Mth.m_14107_(centerZ + Math.sin(angle) * radius);
			int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeDryGolemStandPos(level, candidate)) {
				continue;
			}

			if (golem.m_20275_(candidate.m_123341_() + 0.5D, candidate.m_123342_(), candidate.m_123343_() + 0.5D) < 4.0D) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	private static void markSystemSpawnedGolem(IronGolem golem) {
		CompoundTag data = golem.getPersistentData();
		// Removing any despawn deadline makes a newly marked golem start its grace period afresh.
		data.m_128379_(TAG_GOLEM_SYSTEM_SPAWNED, true);
		data.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
	}

	/**
	 * First idle tick sets a deadline 40 ticks out. After that the golem disappears only on a tick
	 * when no player observes it, so one watched constantly stays. Any duty clears the deadline
	 * again.
	 */
	private static void tickSystemSpawnedGolemDespawn(IronGolem golem, ServerLevel level, CompoundTag data) {
		if (hasActiveOmenDutyForSystemGolem(level, data)) {
			data.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
			return;
		}

		long now = level.m_46467_();
		long despawnAt = data.m_128454_(TAG_GOLEM_IDLE_DESPAWN_AT);
		if (despawnAt <= 0L) {
			data.m_128356_(TAG_GOLEM_IDLE_DESPAWN_AT, now + SYSTEM_GOLEM_DESPAWN_GRACE_TICKS);
			return;
		}

		if (now >= despawnAt && !isSystemGolemObservedByAnyPlayer(golem, level)) {
			golem.m_146870_();
		}
	}

	/**
	 * On duty with any investigation, wanted or assault tag, or while its owner has a wanted state
	 * in this dimension; finishWantedState removes that state first, so leftover owned golems go
	 * idle.
	 */
	private static boolean hasActiveOmenDutyForSystemGolem(ServerLevel level, CompoundTag data) {
		if (data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)
				|| data.m_128403_(TAG_GOLEM_WANTED_TARGET)
				|| data.m_128403_(TAG_GOLEM_ASSAULT_TARGET)) {
			return true;
		}
		if (!data.m_128403_(TAG_GOLEM_SYSTEM_OWNER)) {
			return false;
		}

		UUID ownerUuid = data.m_128342_(TAG_GOLEM_SYSTEM_OWNER);
		WantedState state = ACTIVE_WANTED.get(ownerUuid);
		return state != null && state.dimension.equals(level.m_46472_());
	}

	/**
	 * Spectators and dead players never count. A player within 8 blocks always counts. Beyond
	 * that, the player must be within 64 blocks with line of sight and look within about 69.5
	 * degrees of the golem's box centre. An eye exactly at the centre counts as observed.
	 */
	private static boolean isSystemGolemObservedByAnyPlayer(IronGolem golem, ServerLevel level) {
		Vec3 golemCenter = golem.m_20191_().m_82399_();
		for (ServerPlayer player : level.m_6907_()) {
			if (player.m_5833_() || !player.m_6084_()) {
				continue;
			}

			double distanceSqr = player.m_20280_(golem);
			if (distanceSqr < SYSTEM_GOLEM_DESPAWN_MIN_DISTANCE_SQR) {
				return true;
			}

			if (distanceSqr > SYSTEM_GOLEM_DESPAWN_VIEW_RANGE_SQR || !player.m_142582_(golem)) {
				continue;
			}

			Vec3 toGolem = golemCenter.m_82546_(player.m_146892_());
			if (toGolem.m_82556_() < 0.0001D) {
				return true;
			}

			double facingDot = player.m_20154_().m_82526_(toGolem.m_82541_());
			if (facingDot >= SYSTEM_GOLEM_VISIBLE_VIEW_DOT) {
				return true;
			}
		}
		return false;
	}

	private static boolean isRaidActiveAt(ServerLevel level, BlockPos position) {
		// A raid counts only when one exists at the position and passes its m_37782_ check.
		Raid raid = level.m_8832_(position);
		return raid != null && raid.m_37782_();
	}

	/**
	 * Blocks a responder if a raid covers its own position, its reporter's position, its search
	 * point, or the crime centre of the player it is tied to. That player is read from the wanted
	 * target, then the investigation, then the owner tag.
	 */
	private static boolean isRaidBlockingResponder(IronGolem golem, ServerLevel level, CompoundTag data) {
		if (isRaidActiveAt(level, golem.m_20183_())) {
			return true;
		}
		if (data.m_128403_(TAG_GOLEM_INVESTIGATING_REPORTER)) {
			Entity reporter = level.m_8791_(data.m_128342_(TAG_GOLEM_INVESTIGATING_REPORTER));
			if (reporter != null && isRaidActiveAt(level, reporter.m_20183_())) {
				return true;
			}
		}
		if (hasGolemSearchPoint(data) && isRaidActiveAt(level, BlockPos.m_274561_(
				data.m_128459_(TAG_GOLEM_SEARCH_X),
				data.m_128459_(TAG_GOLEM_SEARCH_Y),
				data.m_128459_(TAG_GOLEM_SEARCH_Z)))) {
			return true;
		}

		UUID wantedUuid = null;
		if (data.m_128403_(TAG_GOLEM_WANTED_TARGET)) {
			wantedUuid = data.m_128342_(TAG_GOLEM_WANTED_TARGET);
		} else if (data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED)) {
			wantedUuid = data.m_128342_(TAG_GOLEM_INVESTIGATING_WANTED);
		} else if (data.m_128403_(TAG_GOLEM_SYSTEM_OWNER)) {
			wantedUuid = data.m_128342_(TAG_GOLEM_SYSTEM_OWNER);
		}
		if (wantedUuid == null) {
			return false;
		}

		WantedState state = ACTIVE_WANTED.get(wantedUuid);
		return state != null
				&& state.dimension.equals(level.m_46472_())
				&& isRaidActiveAt(level, BlockPos.m_274561_(state.centerX, state.centerY, state.centerZ));
	}

	private static void releaseNaturalGolemForRaid(IronGolem golem) {
		LivingEntity target = golem.m_5448_();
		CompoundTag data = golem.getPersistentData();
		// A player target is only dropped when it came from this system's tags, so a golem
		// fighting a player for other reasons keeps it.
		boolean omenTarget = target instanceof ServerPlayer
				&& (data.m_128403_(TAG_GOLEM_WANTED_TARGET) || data.m_128403_(TAG_GOLEM_INVESTIGATING_WANTED));
		boolean assaultTarget = data.m_128403_(TAG_GOLEM_ASSAULT_TARGET);
		if (omenTarget || assaultTarget) {
			golem.m_6710_(null);
			stopInPlace(golem);
		}
		golem.m_21573_().m_26573_();
		clearGolemInvestigationTags(golem);
		data.m_128473_(TAG_GOLEM_WANTED_TARGET);
		data.m_128473_(TAG_GOLEM_ASSAULT_TARGET);
	}

	/**
	 * A null player (offline) always clears the target, because the identity check cannot be made.
	 */
	private static void clearWantedGolemTarget(IronGolem golem, ServerPlayer player) {
		CompoundTag data = golem.getPersistentData();
		if (player == null || golem.m_5448_() == player) {
			golem.m_6710_(null);
			stopInPlace(golem);
		}
		data.m_128473_(TAG_GOLEM_WANTED_TARGET);
		golem.m_21573_().m_26573_();
	}

	/**
	 * Switches the golem from investigation to chasing the player. A system golem also takes the
	 * player as owner and loses any despawn deadline. A player in deep water gets shore-side
	 * waiting instead of a target.
	 */
	private static void assignWantedGolemTarget(IronGolem golem, ServerPlayer player) {
		clearGolemInvestigationTags(golem);
		CompoundTag data = golem.getPersistentData();
		data.m_128473_(TAG_GOLEM_ASSAULT_TARGET);
		data.m_128362_(TAG_GOLEM_WANTED_TARGET, player.m_20148_());
		if (data.m_128471_(TAG_GOLEM_SYSTEM_SPAWNED)) {
			data.m_128362_(TAG_GOLEM_SYSTEM_OWNER, player.m_20148_());
			data.m_128473_(TAG_GOLEM_IDLE_DESPAWN_AT);
		}
		configureGolemWaterAvoidance(golem);

		if (golem.m_9236_() instanceof ServerLevel level) {
			if (isEntityInDeepWater(level, player)) {
				if (golem.m_5448_() == player) {
					golem.m_6710_(null);
				}
				moveGolemToNearestSafeShoreNear(golem, level, player.m_20183_(), 1.15D);
				return;
			}

			// The path is dropped before setting the target, so the golem stops walking to the old
			// search point.
			golem.m_21573_().m_26573_();
			golem.m_6710_(player);
		}
	}

	/**
	 * What later versions do in Mob.stopInPlace(), which Minecraft 1.20.1 does not have: path
	 * dropped and movement input zeroed.
	 */
	private static void stopInPlace(Mob mob) {
		mob.m_21573_().m_26573_();
		mob.m_21570_(0.0F);
		mob.m_21567_(0.0F);
		mob.m_7910_(0.0F);
	}

	private static void configureGolemWaterAvoidance(IronGolem golem) {
		golem.m_21441_(BlockPathTypes.WATER, GOLEM_WATER_PATH_MALUS);
		golem.m_21441_(BlockPathTypes.WATER_BORDER, GOLEM_WATER_BORDER_PATH_MALUS);
	}

	/**
	 * Deep water means the entity passes its in-water check and both the block at its feet (0.1
	 * up) and the block below hold water-tagged fluid, i.e. at least two blocks deep.
	 */
	private static boolean isEntityInDeepWater(ServerLevel level, Entity entity) {
		if (!entity.m_20069_()) {
			return false;
		}
		BlockPos feet = BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 0.1D, entity.m_20189_());
		return isDeepWaterAt(level, feet);
	}

	private static boolean isDeepWaterAt(ServerLevel level, BlockPos position) {
		return level.m_6425_(position).m_205070_(FluidTags.f_13131_) && level.m_6425_(position.m_7495_()).m_205070_(FluidTags.f_13131_);
	}

	/**
	 * Follows an entity, but stops at shore when that entity is in deep water.
	 */
	private static void moveGolemSafelyToward(IronGolem golem, Entity target, double speed) {
		if (!(golem.m_9236_() instanceof ServerLevel level)) {
			return;
		}

		configureGolemWaterAvoidance(golem);
		if (isEntityInDeepWater(level, target)) {
			moveGolemToNearestSafeShoreNear(golem, level, target.m_20183_(), speed);
		} else {
			golem.m_21573_().m_5624_(target, speed);
		}
	}

	/**
	 * Paths to the point unless the point itself is deep water, in which case the golem goes to
	 * dry land within 8 blocks or stops.
	 */
	private static void moveGolemSafelyTowardPoint(IronGolem golem, ServerLevel level, double x, double y, double z, double speed) {
		configureGolemWaterAvoidance(golem);
		BlockPos destination = BlockPos.m_274561_(x, y, z);
		if (isDeepWaterAt(level, destination)) {
			moveGolemToNearestSafeShoreNear(golem, level, destination, speed);
			return;
		}
		golem.m_21573_().m_26519_(x, y, z, speed);
	}

	/**
	 * Returns true and uses up the tick when the golem is in deep water. It aims for the nearest
	 * dry spot within 8 rings, sets horizontal velocity to 0.10 toward it and vertical to at least
	 * 0.18. With no shore it only rises. Example: shore 3 east and 4 north gives length 5 and a
	 * push of (0.06, -0.08).
	 */
	private static boolean recoverResponderFromDeepWater(IronGolem golem, ServerLevel level) {
		if (!isEntityInDeepWater(level, golem)) {
			return false;
		}

		BlockPos shore = findNearestSafeDryGolemStandPos(level, golem.m_20183_(), GOLEM_SHORE_SEARCH_RADIUS);
		double pushX = 0.0D;
		double pushZ = 0.0D;
		if (shore != null) {
			double dx = shore.m_123341_() + 0.5D - golem.m_20185_();
			double dz = shore.m_123343_() + 0.5D - golem.m_20189_();
			double length = Math.sqrt(dx * dx + dz * dz);
			if (length > 0.001D) {
				pushX = dx / length * GOLEM_DEEP_WATER_SHORE_PUSH;
				pushZ = dz / length * GOLEM_DEEP_WATER_SHORE_PUSH;
			}
			golem.m_21573_().m_26519_(shore.m_123341_() + 0.5D, shore.m_123342_(), shore.m_123343_() + 0.5D, 1.20D);
		} else {
			golem.m_21573_().m_26573_();
		}

		golem.m_20334_(
				pushX,
				Math.max(golem.m_20184_().f_82480_, GOLEM_DEEP_WATER_LIFT),
				pushZ
		);
		return true;
	}

	/**
	 * With no dry spot within 8 rings the golem stops instead of walking into the water.
	 */
	private static void moveGolemToNearestSafeShoreNear(IronGolem golem, ServerLevel level, BlockPos around, double speed) {
		BlockPos safe = findNearestSafeDryGolemStandPos(level, around, GOLEM_SHORE_SEARCH_RADIUS);
		if (safe == null) {
			golem.m_21573_().m_26573_();
			return;
		}
		golem.m_21573_().m_26519_(safe.m_123341_() + 0.5D, safe.m_123342_(), safe.m_123343_() + 0.5D, speed);
	}

	/**
	 * Scans square rings of radius 1 to maximumRadius around the centre, visiting only each ring's
	 * border cells, and returns the first safe spot at heightmap height. The nearest ring wins,
	 * but within a ring scan order decides, not true distance. The centre column itself is never
	 * checked.
	 */
	private static BlockPos findNearestSafeDryGolemStandPos(ServerLevel level, BlockPos center, int maximumRadius) {
		for (int radius = 1; radius <= maximumRadius; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					if (Math.abs(dx) != radius && Math.abs(dz) != radius) {
						continue;
					}
					int x = center.m_123341_() + dx;
					int z = center.m_123343_() + dz;
					int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
					BlockPos candidate = new BlockPos(x, y, z);
					if (isSafeDryGolemStandPos(level, candidate)) {
						return candidate;
					}
				}
			}
		}
		return null;
	}

	/**
	 * A spot is safe when it and the block above hold no fluid, the block below passes the
	 * m_60804_ check, and the three blocks from the spot upward have collision shapes that pass
	 * the m_83281_ check.
	 */
	private static boolean isSafeDryGolemStandPos(ServerLevel level, BlockPos position) {
		if (!level.m_6425_(position).m_76178_() || !level.m_6425_(position.m_7494_()).m_76178_()) {
			return false;
		}
		if (!level.m_8055_(position.m_7495_()).m_60804_(level, position.m_7495_())) {
			return false;
		}
		return level.m_8055_(position).m_60812_(level, position).m_83281_()
				&& level.m_8055_(position.m_7494_()).m_60812_(level, position.m_7494_()).m_83281_()
				&& level.m_8055_(position.m_6630_(2)).m_60812_(level, position.m_6630_(2)).m_83281_();
	}

	private static boolean isValidWantedTarget(ServerPlayer player) {
		return player.m_6084_() && !player.m_7500_() && !player.m_5833_();
	}

	/**
	 * Per-player wanted data: crime dimension and centre, reporting villager, last-seen position,
	 * reinforcement cooldown, remaining timer and the boss bar, which the wanted player is added
	 * to.
	 */
	private static final class WantedState {
		private ResourceKey<Level> dimension;
		private double centerX;
		private double centerY;
		private double centerZ;
		private UUID reportingVillagerUuid;
		private double lastSeenX;
		private double lastSeenY;
		private double lastSeenZ;
		/**
		 * Starts at zero, so the first successful roll can spawn a reinforcement immediately.
		 */
		private long nextReinforcementAllowedGameTime;
		private int remainingTicks;
		private final ServerBossEvent bossBar = new ServerBossEvent(
				Component.m_237113_("WANTED"),
				BossEvent.BossBarColor.BLUE,
				BossEvent.BossBarOverlay.PROGRESS
		);

		private WantedState(ServerPlayer player, Villager reportingVillager) {
			bossBar.m_8321_(true);
			resetFromNewCrime(player, reportingVillager);
		}

		/**
		 * Re-centres the zone on the new reporting villager, refills the timer to 1200, resets the
		 * bar to full and blue, and adds the player to it.
		 */
		private void resetFromNewCrime(ServerPlayer player, Villager reportingVillager) {
			this.dimension = reportingVillager.m_9236_().m_46472_();
			this.centerX = reportingVillager.m_20185_();
			this.centerY = reportingVillager.m_20186_();
			this.centerZ = reportingVillager.m_20189_();
			this.reportingVillagerUuid = reportingVillager.m_20148_();
			this.lastSeenX = player.m_20185_();
			this.lastSeenY = player.m_20186_();
			this.lastSeenZ = player.m_20189_();
			this.remainingTicks = WANTED_DURATION_TICKS;
			this.bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
			this.bossBar.m_142711_(1.0F);
			this.bossBar.m_6543_(player);
		}
	}

	/**
	 * One queued Sandevistan theft: which victim in which dimension, the bounty at stake, and the
	 * victim-level game time at which a villager victim reacts.
	 */
	private static final class PendingSandevistanTheft {
		private final UUID victimUuid;
		private final ResourceKey<Level> victimDimension;
		private final int bountyAmount;
		private final long noticeAtGameTime;

		private PendingSandevistanTheft(UUID victimUuid, ResourceKey<Level> victimDimension, int bountyAmount, long noticeAtGameTime) {
			this.victimUuid = victimUuid;
			this.victimDimension = victimDimension;
			this.bountyAmount = bountyAmount;
			this.noticeAtGameTime = noticeAtGameTime;
		}
	}
}
