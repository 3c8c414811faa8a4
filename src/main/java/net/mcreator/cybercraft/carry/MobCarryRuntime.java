/*
 * Lets a server player pick up a nearby living entity and hold it at their side, shield with it,
 * throw it after a charged release, or have it break free. Server state lives in ACTIVE, one
 * CarryState per carrier UUID; handleCarryRequest creates entries, and they leave the map through
 * release or inside onServerTick. The network handlers (handleCarryRequest, handleEscapeTap,
 * setShielding, handleThrowRequest) change that state. At the end of each server tick,
 * onServerTick rechecks every entry, re-mounts or drops the held entity and pins it to
 * getHeldMobPosition. Forge hooks cancel attacks on one's own held target, hand swaps and off-hand
 * interactions while carrying.
 */
package net.mcreator.cybercraft.carry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.combat.CombatGuardRuntime;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.mixin.EnderManCarryTeleportMixin;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingSwapItemsEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryRuntime {

   /**
    * Compared squared against m_20280_, so 3.25 blocks becomes 10.5625.
    */
   private static final double PICKUP_REACH = 3.25D;
   /**
    * Boolean in the player's persistent data. setShielding writes it and isShielding reads it, so
    * it outlives the CarryState unless cleared.
    */
   public static final String SHIELD_KEY = "reaperdorkCarryShield";
   /**
    * Releases measured below this many ticks end the charge without throwing.
    */
   public static final int THROW_MIN_CHARGE_TICKS = 6;
   /**
    * Held ticks are capped here, so charging longer than 20 ticks adds no power.
    */
   public static final int THROW_FULL_CHARGE_TICKS = 20;
   /**
    * Consecutive ticks an Enemy above half health must be held before it frees itself.
    */
   private static final int HOSTILE_ESCAPE_TICKS = 200;
   /**
    * Taps needed by a carried player above half health; at or below half, the injured count
    * applies.
    */
   private static final int HEALTHY_PLAYER_ESCAPE_TAPS = 20;
   private static final int INJURED_PLAYER_ESCAPE_TAPS = 30;

   /**
    * Keyed by the carrier's UUID, so a player can hold at most one entity at a time.
    */
   private static final Map<UUID, MobCarryRuntime.CarryState> ACTIVE = new HashMap<>();

   private MobCarryRuntime() {
   }

   /** Throw charge progress: 0 up to THROW_MIN_CHARGE_TICKS, rising to 1 at THROW_FULL_CHARGE_TICKS. */
   public static double throwChargeProgress(long chargeTicks) {
      // Example: 13 ticks gives (13-6)/14 = 0.5. 3 ticks gives a negative value clamped to 0, and
      // 30 ticks gives about 1.71, clamped to 1.
      return Math.max(0.0D, Math.min(1.0D, (chargeTicks - THROW_MIN_CHARGE_TICKS) / (double) (THROW_FULL_CHARGE_TICKS - THROW_MIN_CHARGE_TICKS)));
   }

   /**
    * HIGHEST priority cancels the carrier's melee hit on the entity they hold before
    * lower-priority listeners see it.
    */
   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onAttackHeldTarget(AttackEntityEvent event) {
      if (getCarriedMob(event.getEntity()) == event.getTarget()) {
         event.setCanceled(true);
      }
   }

   /**
    * A null or non-player attacker fails the instanceof test, so only a carrier striking their own
    * held entity matches.
    */
   private static boolean isOwnHeldTarget(net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.Entity attacker) {
      return attacker instanceof Player player && getCarriedMob(player) == target;
   }

   /**
    * The attack and hurt events are both cancelled, so damage the carrier causes to their held
    * entity is blocked in both phases.
    */
   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onHeldTargetAttack(LivingAttackEvent event) {
      if (isOwnHeldTarget(event.getEntity(), event.getSource().m_7639_())) {
         event.setCanceled(true);
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onHeldTargetHurt(LivingHurtEvent event) {
      if (isOwnHeldTarget(event.getEntity(), event.getSource().m_7639_())) {
         event.setCanceled(true);
      }
   }

   /**
    * When the level's f_46443_ flag is false, a live ACTIVE entry answers directly. Otherwise, or
    * when that entry's mob fails the checks, the passenger list decides through getCarriedMob.
    */
   public static boolean isCarrying(Player player) {
      if (player == null) {
         return false;
      }
      if (!player.m_9236_().f_46443_) {
         MobCarryRuntime.CarryState state = ACTIVE.get(player.m_20148_());
         if (state != null && state.mob != null && state.mob.m_6084_() && !state.mob.m_213877_()) {
            return true;
         }
      }
      return getCarriedMob(player) != null;
   }

   /**
    * Returns the first LivingEntity in m_20197_ and skips non-living passengers. ACTIVE is not
    * consulted, so any living passenger counts as carried.
    */
   public static net.minecraft.world.entity.LivingEntity getCarriedMob(Player player) {
      if (player == null) {
         return null;
      }
      for (net.minecraft.world.entity.Entity passenger : player.m_20197_()) {
         if (passenger instanceof net.minecraft.world.entity.LivingEntity mob) {
            return mob;
         }
      }
      return null;
   }

   public static boolean isCarryEligible(net.minecraft.world.entity.LivingEntity entity) {
      return MobCarryProfiles.isEligible(entity);
   }

   /**
    * Only Mob has the flag, so saving or restoring it for players and other living entities does
    * nothing.
    */
   private static void setSavedNoAi(net.minecraft.world.entity.LivingEntity entity, boolean noAi) {
      if (entity instanceof Mob mob) {
         mob.m_21557_(noAi);
      }
   }

   /**
    * The passenger must be a LivingEntity whose m_20202_ is this player. With f_46443_ false it
    * must also be the entity recorded in ACTIVE; with it true, riding alone is enough.
    */
   public static boolean isCarriedPassenger(Player player, net.minecraft.world.entity.Entity passenger) {
      if (player == null || !(passenger instanceof net.minecraft.world.entity.LivingEntity mob) || passenger.m_20202_() != player) {
         return false;
      }
      if (!player.m_9236_().f_46443_) {
         MobCarryRuntime.CarryState state = ACTIVE.get(player.m_20148_());
         return state != null && state.mob == mob;
      }
      return true;
   }

   public static Vec3 getHeldMobPosition(Player player, net.minecraft.world.entity.LivingEntity mob) {
      // While shielding, the pose follows the m_146908_ yaw instead of f_20883_ and switches to
      // the shield offsets.
      return getHeldMobPosition(player.m_20182_(), isShielding(player) ? player.m_146908_() : player.f_20883_, mob, isShielding(player));
   }

   public static Vec3 getHeldMobPosition(Vec3 playerPosition, float torsoYaw, net.minecraft.world.entity.LivingEntity mob) {
      return getHeldMobPosition(playerPosition, torsoYaw, mob, false);
   }

   public static Vec3 getHeldMobPosition(Vec3 playerPosition, float torsoYaw, net.minecraft.world.entity.LivingEntity mob, boolean shielding) {
      // Example at yaw 0: forward is (0,0,1) and left is (1,0,0). A non-shielding humanoid then
      // sits 0.45 along +X and 0.08 along +Z from the player.
      float yawRadians = torsoYaw * ((float) Math.PI / 180F);
      Vec3 forward = new Vec3(-Math.sin(yawRadians), 0.0D, Math.cos(yawRadians));
      Vec3 left = new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_);
      boolean humanoid = MobCarryProfiles.isHumanoid(mob);
      MobCarryProfiles.Size size = MobCarryProfiles.sizeOf(mob);
      // When shielding, the held entity is pulled almost to centre and pushed forward. Humanoids
      // use a fixed side gap, and other entities use their size profile widened by up to 0.20.
      double sideDistance = shielding
            ? 0.10D
            : humanoid ? 0.45D : size.sideDistance + Math.min(0.20D, mob.m_20205_() * 0.12D);
      // Example: a shielding entity of width 0.6 sits 0.75 + 0.15 = 0.90 in front; the added term
      // stops growing at 0.45.
      double forwardDistance = shielding ? 0.75D + Math.min(0.45D, mob.m_20205_() * 0.25D) : 0.08D;
      double desiredCenterY = playerPosition.f_82480_ + (shielding ? 1.20D : humanoid ? 1.60D : size.centerHeight);
      // Centres the entity's height on the target. A 1.8-tall humanoid with a 1.60 centre lands at
      // player Y + 0.70.
      double mobY = desiredCenterY - mob.m_20206_() * 0.5D;
      // Non-humanoids are kept at least 0.02 above the player's feet, plus 0.20 for BIG. Humanoids
      // get that floor only while shielding.
      mobY = humanoid
            ? (shielding ? Math.max(playerPosition.f_82480_ + 0.02D, mobY) : mobY)
            : Math.max(playerPosition.f_82480_ + 0.02D + (size == MobCarryProfiles.Size.BIG ? 0.20D : 0.0D), mobY);
      return new Vec3(
            playerPosition.f_82479_ + left.f_82479_ * sideDistance + forward.f_82479_ * forwardDistance,
            mobY,
            playerPosition.f_82481_ + left.f_82481_ * sideDistance + forward.f_82481_ * forwardDistance);
   }

   /**
    * Called on pickup, on shield grant and every tick. Each call moves the entity, copies the
    * carrier's f_20883_ yaw, zeroes its motion and resets f_19789_.
    */
   public static void positionHeldMob(Player player, net.minecraft.world.entity.LivingEntity mob) {
      if (player == null || mob == null) {
         return;
      }
      Vec3 held = getHeldMobPosition(player, mob);
      mob.m_6034_(held.f_82479_, held.f_82480_, held.f_82481_);
      // m_146922_ is skipped for carried players, while m_5618_ below is applied to every held
      // entity.
      if (!(mob instanceof Player)) {
         mob.m_146922_(player.f_20883_);
      }
      mob.m_5618_(player.f_20883_);
      mob.m_20256_(Vec3.f_82478_);
      mob.f_19789_ = 0.0F;
   }

   /**
    * A negative id is a drop request. While already carrying, only that drop does anything,
    * placing the entity beside the player; any other id is ignored.
    */
   public static void handleCarryRequest(ServerPlayer player, int targetEntityId) {
      if (player == null || !player.m_6084_() || player.m_213877_()) {
         return;
      }
      MobCarryRuntime.CarryState existing = ACTIVE.get(player.m_20148_());
      if (existing != null) {
         if (targetEntityId < 0) {
            release(existing, true);
         }
         return;
      }

      // Pickup also needs m_6144_ true and the carrier not m_20159_. Each rejection sends -1 so
      // the client shows no carry.
      if (targetEntityId < 0 || !player.m_6144_() || player.m_20159_()) {
         MobCarryNetwork.sendCarryState(player, -1);
         return;
      }
      net.minecraft.world.entity.Entity entity = player.m_284548_().m_6815_(targetEntityId);
      // The target must be a living entity other than the carrier, not riding anything, carrying
      // nothing, within reach and passing m_142582_.
      if (!(entity instanceof net.minecraft.world.entity.LivingEntity mob) || mob == player
            || player.m_20159_()
            || mob.m_20202_() != null
            || mob.m_20160_()
            || player.m_20280_(mob) > PICKUP_REACH * PICKUP_REACH
            || !player.m_142582_(mob)) {
         MobCarryNetwork.sendCarryState(player, -1);
         return;
      }

      // Endermen are never carried. The mixin's teleport is tried up to 64 times, stopping at the
      // first success, and the request is then rejected.
      if (mob instanceof EnderMan enderman) {
         EnderManCarryTeleportMixin escape = (EnderManCarryTeleportMixin) enderman;
         for (int attempt = 0; attempt < 64; attempt++) {
            if (escape.reaperdork$teleportRandomly()) {
               break;
            }
         }
         MobCarryNetwork.sendCarryState(player, -1);
         return;
      }

      if (!isCarryEligible(mob)) {
         MobCarryNetwork.sendCarryState(player, -1);
         return;
      }
      // The prior flags are saved before being forced, so release and the tick cleanup can restore
      // them exactly.
      boolean previousNoAi = mob instanceof Mob aiMob && aiMob.m_21525_();
      boolean previousNoPhysics = mob.f_19794_;
      setSavedNoAi(mob, true);
      mob.f_19794_ = true;
      mob.m_20256_(Vec3.f_82478_);
      mob.f_19789_ = 0.0F;
      // If the m_7998_ mount fails, the flags are restored at once and no state is recorded.
      if (!mob.m_7998_(player, true)) {
         setSavedNoAi(mob, previousNoAi);
         mob.f_19794_ = previousNoPhysics;
         MobCarryNetwork.sendCarryState(player, -1);
         return;
      }
      // The state is stored before positioning so later handlers find it; the client is then told
      // the held entity's id.
      MobCarryRuntime.CarryState state = new MobCarryRuntime.CarryState(player, mob, previousNoAi, previousNoPhysics);
      ACTIVE.put(player.m_20148_(), state);
      positionHeldMob(player, mob);
      MobCarryNetwork.sendCarryState(player, mob.m_19879_());
   }

   /**
    * Called for a carried player. A linear scan finds the entry whose mob is the captive and still
    * mounted on a live carrier in the same level.
    */
   public static void handleEscapeTap(ServerPlayer captive) {
      if (captive == null || !captive.m_6084_() || captive.m_213877_()) {
         return;
      }
      for (MobCarryRuntime.CarryState state : ACTIVE.values()) {
         if (state.mob != captive || state.player == null || state.player.m_213877_() || !state.player.m_6084_()
               || captive.m_20202_() != state.player || state.player.m_9236_() != captive.m_9236_()) {
            continue;
         }
         long tick = captive.m_284548_().m_46467_();
         // Only one tap per game tick counts, so extra packets within one tick add nothing.
         if (state.lastEscapeTapTick == tick) {
            return;
         }
         state.lastEscapeTapTick = tick;
         // Example: a captive at 8 of 20 health fails 8 > 10, so 30 taps are needed.
         int required = captive.m_21223_() > captive.m_21233_() * 0.5F
               ? HEALTHY_PLAYER_ESCAPE_TAPS
               : INJURED_PLAYER_ESCAPE_TAPS;
         state.escapeTaps++;
         if (state.escapeTaps >= required) {
            // The method returns right after release, so the values() loop never continues over
            // the changed map.
            release(state, true);
            captive.m_5661_(Component.m_237113_("You broke free!"), true);
         } else {
            captive.m_5661_(Component.m_237113_("Break free: " + state.escapeTaps + "/" + required + " (tap Jump)"), true);
         }
         return;
      }
   }

   public static boolean isShielding(Player player) {
      // A missing key reads as false.
      return player != null && player.getPersistentData().m_128471_(SHIELD_KEY);
   }

   public static void setShielding(ServerPlayer player, boolean active) {
      MobCarryRuntime.CarryState state = ACTIVE.get(player.m_20148_());
      // The stored flag becomes true only when every condition holds, including not charging a
      // throw. A refused request stores false.
      boolean allowed = active && state != null && player.m_6084_() && !player.m_213877_()
            && !player.m_20159_() && state.mob != null && state.mob.m_6084_()
            && !CombatGuardRuntime.isGuardBroken(player) && state.mob.m_20202_() == player
            && state.throwChargeStartTick < 0L;
      boolean changed = isShielding(player) != allowed;
      player.getPersistentData().m_128379_(SHIELD_KEY, allowed);
      // A refused shield request is answered even when the stored value did not change, so the
      // requester learns of the refusal.
      if (changed || (active && !allowed)) {
         MobCarryNetwork.sendShieldState(player, allowed);
      }
      // Granting the shield stops the guard and moves the entity into shield pose at once, without
      // waiting for the next tick.
      if (allowed) {
         CombatGuardRuntime.stopGuard(player);
         positionHeldMob(player, state.mob);
      }
   }

   public static void breakCarriedShield(ServerPlayer player) {
      MobCarryRuntime.CarryState state = ACTIVE.get(player.m_20148_());
      if (state == null) {
         return;
      }
      // The shield flag is cleared before release, and the guard is broken afterwards unless it is
      // already broken.
      setShielding(player, false);
      release(state, true);
      MobCarryMovement.setCharging(player, false);
      if (!CombatGuardRuntime.isGuardBroken(player)) {
         CombatGuardRuntime.breakGuard(player);
      }
   }

   public static boolean isThrowCharging(ServerPlayer player) {
      if (player == null) {
         return false;
      }
      MobCarryRuntime.CarryState state = ACTIVE.get(player.m_20148_());
      // A start tick of -1 means idle; any non-negative value means charging.
      return state != null && state.throwChargeStartTick >= 0L;
   }

   public static void handleThrowRequest(ServerPlayer player, int action, float yaw, float pitch,
         int clientChargeTicks) {
      if (player == null || !player.m_6084_() || player.m_213877_()) {
         return;
      }
      MobCarryRuntime.CarryState state = ACTIVE.get(player.m_20148_());
      // Without an entry, the client is told it carries nothing and its charge state is cleared.
      if (state == null) {
         MobCarryMovement.setCharging(player, false);
         MobCarryNetwork.sendCarryState(player, -1);
         return;
      }
      // action: 0 = start charging, 1 = release throw, 2 = cancel
      if (action == MobCarryThrowPacket.CANCEL) {
         state.throwChargeStartTick = -1L;
         MobCarryMovement.setCharging(player, false);
         return;
      }
      net.minecraft.world.entity.LivingEntity target = state.mob;
      // A held entity that is gone, dismounted or in another level ends the charge but not the
      // carry; onServerTick handles the rest.
      if (target == null || !target.m_6084_() || target.m_213877_() || player.m_20159_()
            || player.m_9236_() != target.m_9236_() || target.m_20202_() != player) {
         state.throwChargeStartTick = -1L;
         MobCarryMovement.setCharging(player, false);
         return;
      }
      // A non-empty main hand aborts the charge, and the client is resynced to the still-held
      // entity.
      if (action != MobCarryThrowPacket.CANCEL && !player.m_21205_().m_41619_()) {
         state.throwChargeStartTick = -1L;
         MobCarryMovement.setCharging(player, false);
         MobCarryNetwork.sendCarryState(player, target.m_19879_());
         return;
      }

      long now = player.m_284548_().m_46467_();
      if (action == MobCarryThrowPacket.START) {
         setShielding(player, false);
         // Repeated START packets keep the original start tick, so the charge does not restart.
         if (state.throwChargeStartTick < 0L) {
            state.throwChargeStartTick = now;
         }
         MobCarryMovement.setCharging(player, true);
         return;
      }
      // A RELEASE that arrives without a prior START is ignored.
      if (action != MobCarryThrowPacket.RELEASE || state.throwChargeStartTick < 0L) {
         return;
      }
      // Example: the server measured 10 ticks and the client reported 15, giving min(15,13) = 13,
      // then max(10,13) = 13. A client report of 5 still yields 10.
      long serverTicks = Math.max(0L, now - state.throwChargeStartTick);
      long reportedTicks = Math.max(0L, Math.min(THROW_FULL_CHARGE_TICKS, clientChargeTicks));
      // The client's charge count is trusted only up to 3 ticks beyond the server's own measurement.
      long heldTicks = Math.min(THROW_FULL_CHARGE_TICKS,
            Math.max(serverTicks, Math.min(reportedTicks, serverTicks + 3L)));
      state.throwChargeStartTick = -1L;
      MobCarryMovement.setCharging(player, false);
      // Too short a charge drops the throw; resending the carry state keeps the client holding.
      if (heldTicks < THROW_MIN_CHARGE_TICKS) {
         MobCarryNetwork.sendCarryState(player, target.m_19879_());
         return;
      }
      // A non-finite aim returns with the charge already cleared, so the entity stays held.
      if (!Float.isFinite(yaw) || !Float.isFinite(pitch)) {
         return;
      }
      // Larger entities fly slower; BIG keeps 70% of the computed velocity.
      double sizePower = switch (MobCarryProfiles.sizeOf(target)) {
         case SMALL -> 1.00D;
         case MEDIUM -> 0.80D;
         case BIG -> 0.70D;
      };
      Vec3 velocity = MobCarryBallistics.launchVelocity(yaw, pitch, heldTicks).m_82490_(sizePower);
      // Stamina is spent only after the velocity is known. If spending fails, nothing moves and
      // the carry continues.
      if (!CombatStaminaRuntime.trySpend(player,
            MobCarryThrowStamina.baseCost(heldTicks))) {
         MobCarryNetwork.sendCarryState(player, target.m_19879_());
         return;
      }
      MobCarryThrowStamina.beginLaunch(player);
      // The entity is moved to the launch point before release(state, false), so it is not placed
      // beside the player.
      Vec3 launchPosition = MobCarryBallistics.launchPosition(player, target);
      target.m_6034_(launchPosition.f_82479_, launchPosition.f_82480_, launchPosition.f_82481_);
      release(state, false);
      target.m_6853_(false);
      target.f_19862_ = false;
      target.f_19863_ = false;
      // Carried players are moved through their connection's m_9774_ rather than m_6034_.
      if (target instanceof ServerPlayer carriedPlayer) {
         carriedPlayer.f_8906_.m_9774_(target.m_20185_(), target.m_20186_(), target.m_20189_(),
               carriedPlayer.m_146908_(), carriedPlayer.m_146909_());
      }
      // Velocity is set after release, because release zeroes motion.
      target.m_20256_(velocity);
      target.f_19789_ = 0.0F;
      target.f_19812_ = true;
      target.f_19864_ = true;
      MobCarryThrowFlightRuntime.begin(player, target, heldTicks);
      player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            MobCarrySounds.THROW, SoundSource.PLAYERS, 1.0F, 1.0F);
      // The thrown player also receives an explicit motion packet and the impulse message along
      // with the velocity.
      if (target instanceof ServerPlayer carriedPlayer) {
         carriedPlayer.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(target));
         MobCarryNetwork.sendPlayerThrowImpulse(carriedPlayer, velocity);
      }
   }

   @SubscribeEvent
   public static void onSwapHands(LivingSwapItemsEvent.Hands event) {
      if (event.getEntity() instanceof Player player && isCarrying(player)) {
         event.setCanceled(true);
      }
   }

   @SubscribeEvent
   public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
      cancelOffhandInteraction(event);
   }

   @SubscribeEvent
   public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
      cancelOffhandInteraction(event);
   }

   @SubscribeEvent
   public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
      cancelOffhandInteraction(event);
   }

   @SubscribeEvent
   public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
      cancelOffhandInteraction(event);
   }

   /**
    * Only off-hand interactions are cancelled while carrying; the main hand is left alone.
    */
   private static void cancelOffhandInteraction(PlayerInteractEvent event) {
      if (event.getHand() != InteractionHand.OFF_HAND) {
         return;
      }
      if (isCarrying(event.getEntity())) {
         event.setCanceled(true);
      }
   }

   @SubscribeEvent
   public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
      if (event.getEntity() instanceof ServerPlayer player) {
         // The loop runs over a copy because release removes entries from ACTIVE. It covers the
         // leaving player as carrier or as carried, with no placement.
         for (MobCarryRuntime.CarryState state : new ArrayList<>(ACTIVE.values())) {
            if (state.player == player || state.mob == player) {
               release(state, false);
            }
         }
      }
   }

   @SubscribeEvent
   public static void onServerTick(TickEvent.ServerTickEvent event) {
      // Runs once per tick in the END phase and returns early when nothing is carried.
      if (event.phase != TickEvent.Phase.END || ACTIVE.isEmpty()) {
         return;
      }
      Iterator<Map.Entry<UUID, MobCarryRuntime.CarryState>> iterator = ACTIVE.entrySet().iterator();
      while (iterator.hasNext()) {
         Map.Entry<UUID, MobCarryRuntime.CarryState> entry = iterator.next();
         MobCarryRuntime.CarryState state = entry.getValue();
         ServerPlayer player = state.player;
         net.minecraft.world.entity.LivingEntity mob = state.mob;
         // Invalid entries are cleaned up inline instead of through release, which removes from
         // ACTIVE during this iteration and dereferences state.player.
         boolean invalid = player == null || mob == null || !player.m_6084_() || player.m_213877_()
               || !mob.m_6084_() || mob.m_213877_() || player.m_20159_()
               || player.m_9236_() != mob.m_9236_();
         if (invalid) {
            MobCarryMovement.setCharging(player, false);
            if (mob != null && !mob.m_213877_()) {
               if (mob.m_20202_() == player) {
                  mob.m_8127_();
               }
               setSavedNoAi(mob, state.previousNoAi);
               mob.f_19794_ = state.previousNoPhysics;
            }
            if (player != null) {
               MobCarryNetwork.sendCarryState(player, -1);
            }
            iterator.remove();
            continue;
         }

         // Dismounted players are not re-mounted; their entry is dropped. Other entities are
         // re-mounted, or restored and dropped if m_7998_ fails.
         if (mob.m_20202_() != player) {
            if (mob instanceof Player) {
               setSavedNoAi(mob, state.previousNoAi);
               mob.f_19794_ = state.previousNoPhysics;
               MobCarryNetwork.sendCarryState(player, -1);
               MobCarryMovement.setCharging(player, false);
               iterator.remove();
               continue;
            }
            if (!mob.m_7998_(player, true)) {
               setSavedNoAi(mob, state.previousNoAi);
               mob.f_19794_ = state.previousNoPhysics;
               mob.m_20256_(Vec3.f_82478_);
               mob.f_19789_ = 0.0F;
               MobCarryNetwork.sendCarryState(player, -1);
               MobCarryMovement.setCharging(player, false);
               iterator.remove();
               continue;
            }
         }

         // Example: an Enemy at 15 of 20 health held for 200 ticks frees itself. Falling to 10 or
         // below resets the count to 0.
         if (mob instanceof Enemy && mob.m_21223_() > mob.m_21233_() * 0.5F) {
            state.healthyHostileCarryTicks++;
            if (state.healthyHostileCarryTicks >= HOSTILE_ESCAPE_TICKS) {
               // The entry is removed through the iterator first, so release's own ACTIVE.remove
               // finds nothing and the iteration stays valid.
               iterator.remove();
               release(state, true);
               continue;
            }
         } else {
            state.healthyHostileCarryTicks = 0;
         }

         // Each tick re-applies the charging flag and the forced flags, then pins the held
         // position again.
         MobCarryMovement.setCharging(player, state.throwChargeStartTick >= 0L);
         setSavedNoAi(mob, true);
         mob.f_19794_ = true;
         positionHeldMob(player, mob);
      }
   }

   /**
    * placeBesidePlayer false leaves the entity where it is, as throwing and logout need. true
    * tries placeMobSafelyBesidePlayer when carrier and entity share a level.
    */
   private static void release(MobCarryRuntime.CarryState state, boolean placeBesidePlayer) {
      ACTIVE.remove(state.player.m_20148_());
      ServerPlayer player = state.player;
      net.minecraft.world.entity.LivingEntity mob = state.mob;
      MobCarryMovement.setCharging(player, false);
      state.throwChargeStartTick = -1L;
      if (player != null) {
         MobCarryNetwork.sendCarryState(player, -1);
      }
      // When the entity is null or already m_213877_, only the carrier-side cleanup above runs.
      if (mob == null || mob.m_213877_()) {
         return;
      }
      if (mob.m_20202_() == player) {
         mob.m_8127_();
      }
      setSavedNoAi(mob, state.previousNoAi);
      mob.f_19794_ = state.previousNoPhysics;
      mob.m_20256_(Vec3.f_82478_);
      mob.f_19789_ = 0.0F;
      if (placeBesidePlayer && player != null && player.m_6084_() && !player.m_213877_()
            && mob.m_9236_() == player.m_9236_()) {
         placeMobSafelyBesidePlayer(player, mob);
      }
   }

   private static void placeMobSafelyBesidePlayer(ServerPlayer player, net.minecraft.world.entity.LivingEntity mob) {
      Vec3 look = player.m_20154_();
      Vec3 forward = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
      // Looking straight up or down leaves no horizontal direction, so +Z is used instead.
      forward = forward.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : forward.m_82541_();
      Vec3 left = new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_);
      // Tried in order: forward-left diagonal, straight ahead, then left.
      Vec3[] candidates = new Vec3[] {
            player.m_20182_().m_82549_(forward.m_82490_(0.85D)).m_82549_(left.m_82490_(0.70D)),
            player.m_20182_().m_82549_(forward.m_82490_(1.05D)),
            player.m_20182_().m_82549_(left.m_82490_(1.00D))
      };
      ServerLevel level = player.m_284548_();
      for (Vec3 candidate : candidates) {
         double dx = candidate.f_82479_ - mob.m_20185_();
         double dy = candidate.f_82480_ - mob.m_20186_();
         double dz = candidate.f_82481_ - mob.m_20189_();
         // The entity's bounding box is shifted by the offset and tested with m_45756_; the first
         // passing candidate wins, otherwise the carrier's own position is used.
         if (level.m_45756_(mob, mob.m_20191_().m_82386_(dx, dy, dz))) {
            placeReleasedEntity(mob, candidate, player.m_146908_());
            return;
         }
      }
      placeReleasedEntity(mob, player.m_20182_(), player.m_146908_());
   }

   private static void placeReleasedEntity(net.minecraft.world.entity.LivingEntity entity, Vec3 position, float holderYaw) {
      // A carried player keeps their own rotation, while other entities take the carrier's yaw.
      if (entity instanceof ServerPlayer carriedPlayer) {
         carriedPlayer.f_8906_.m_9774_(position.f_82479_, position.f_82480_, position.f_82481_,
               carriedPlayer.m_146908_(), carriedPlayer.m_146909_());
      } else {
         entity.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_,
               holderYaw, entity.m_146909_());
      }
   }

   /**
    * Per-carrier record holding the flags to restore and the charge, hostile-escape and tap
    * counters.
    */
   private static final class CarryState {
      private final ServerPlayer player;
      private final net.minecraft.world.entity.LivingEntity mob;
      private final boolean previousNoAi;
      private final boolean previousNoPhysics;
      /**
       * -1 means no throw is charging.
       */
      private long throwChargeStartTick = -1L;
      /**
       * Consecutive ticks that a hostile entity above half health has been held; it is reset to 0
       * otherwise.
       */
      private int healthyHostileCarryTicks;
      private int escapeTaps;
      /**
       * The game tick of the last counted escape tap, so at most one tap counts per tick.
       */
      private long lastEscapeTapTick = -1L;

      private CarryState(ServerPlayer player, net.minecraft.world.entity.LivingEntity mob,
            boolean previousNoAi, boolean previousNoPhysics) {
         this.player = player;
         this.mob = mob;
         this.previousNoAi = previousNoAi;
         this.previousNoPhysics = previousNoPhysics;
      }
   }
}
