/*
 * Handles a three-stage melee combo on the server. The client sends two packets for each stage.
 * The first is a startup packet that spends stamina and records a paid stage. The second is a
 * strike packet, which is honoured only if it consumes a matching paid stage and its timing fits
 * the combo chain. Two static maps keyed by player UUID hold the shared state: PAID_COMBO_STAGES
 * for stamina already spent, and COMBO_STATES for the last accepted stage and its game time. An
 * accepted strike deflects projectiles, picks the nearest target in a forward box, and then either
 * jabs it (stages 1 and 2) or kicks up to three grouped targets (stage 3).
 */
package net.mcreator.cybercraft.network;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.combat.CombatWallImpactRuntime;
import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.mcreator.cybercraft.combat.StrongAttackMeleeImmunityRuntime;
import net.mcreator.cybercraft.slowmo.engine.CombatProjectileDeflection;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public final class ComboAttackPacket {
   /**
    * Forward reach and the sideways and vertical padding of the attack box; the same three values
    * size both the projectile deflection volume and the target search in findTarget.
    */
   private static final double ATTACK_REACH = 2.75;
   private static final double ATTACK_HALF_WIDTH = 1.35;
   private static final double ATTACK_VERTICAL_INFLATION = 1.5;
   private static final float CRITICAL_DAMAGE_MULTIPLIER = 1.5F;
   private static final float KICK_WALL_DAMAGE = 4.0F;
   private static final double KICK_KNOCKBACK_STRENGTH = 1.0;
   /**
    * The final kick splits its force over the targets it hits: with two targets each takes 0.9 of
    * the damage, 0.5 of the knockback and 0.75 of the wall damage; with three, 0.8, 0.35 and 0.55.
    */
   private static final int KICK_MAX_GROUP_TARGETS = 3;
   private static final double KICK_GROUP_RADIUS = 1.75;
   private static final double KICK_GROUP_VERTICAL_INFLATION = 1.25;
   private static final float KICK_TWO_TARGET_DAMAGE_MULTIPLIER = 0.9F;
   private static final double KICK_TWO_TARGET_KNOCKBACK_MULTIPLIER = 0.5;
   private static final float KICK_TWO_TARGET_WALL_MULTIPLIER = 0.75F;
   private static final float KICK_THREE_TARGET_DAMAGE_MULTIPLIER = 0.8F;
   private static final double KICK_THREE_TARGET_KNOCKBACK_MULTIPLIER = 0.35;
   private static final float KICK_THREE_TARGET_WALL_MULTIPLIER = 0.55F;
   private static final double JAB_KNOCKBACK_STRENGTH = 0.45;
   /**
    * A follow-up stage must arrive 5 to 20 game ticks after the previous accepted stage, and a new
    * stage 1 is refused within 5 ticks of the last accepted stage.
    */
   private static final int MIN_STAGE_INTERVAL_TICKS = 5;
   private static final int MAX_STAGE_INTERVAL_TICKS = 20;
   /**
    * Both maps are plain HashMaps used only from the enqueued server work; COMBO_STATES entries
    * are replaced per player and dropped only on a level change, while a paid stage is removed
    * when consumed or cleared.
    */
   private static final Map<UUID, ComboState> COMBO_STATES = new HashMap<>();
   private static final Map<UUID, PaidComboStage> PAID_COMBO_STAGES = new HashMap<>();
   /**
    * A paid stage older than 20 ticks when its strike arrives is discarded, so the stamina spent
    * on its startup buys nothing.
    */
   private static final int MAX_PAID_STAGE_AGE_TICKS = 20;
   /**
    * Length of the melee-immunity window granted when a startup is paid; an accepted strike clears
    * it early.
    */
   private static final int COMBO_HYPER_ARMOR_TICKS = 10;
   /**
    * Combo stage 1 to 3, or 0 together with startup to request clearing; other values decode fine
    * but handle ignores them.
    */
   private final int stage;
   /**
    * True for the startup packet that pays stamina, false for the strike packet.
    */
   private final boolean startup;

   public ComboAttackPacket(int stage) {
      this(stage, false);
   }

   private ComboAttackPacket(int stage, boolean startup) {
      this.stage = stage;
      this.startup = startup;
   }

   /**
    * Builds the startup packet that must precede the strike for the same stage.
    */
   public static ComboAttackPacket startup(int stage) {
      return new ComboAttackPacket(stage, true);
   }

   /**
    * Stage 0 with startup set is the clear request handled by the first branch in handle.
    */
   public static ComboAttackPacket clearHyperArmor() {
      return new ComboAttackPacket(0, true);
   }

   /**
    * Writes stage then flag; decode reads them in the same order.
    */
   public static void encode(ComboAttackPacket message, FriendlyByteBuf buffer) {
      buffer.m_130130_(message.stage);
      buffer.writeBoolean(message.startup);
   }

   public static ComboAttackPacket decode(FriendlyByteBuf buffer) {
      return new ComboAttackPacket(buffer.m_130242_(), buffer.readBoolean());
   }

   public static void handle(ComboAttackPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      ServerPlayer player = context.getSender();
      // The sender is captured before the work is queued, so a null sender makes the queued work
      // do nothing.
      context.enqueueWork(() -> {
         if (message.startup) {
            if (player != null) {
               if (message.stage == 0) {
                  PAID_COMBO_STAGES.remove(player.m_20148_());
                  StrongAttackMeleeImmunityRuntime.clear(player);
               } else {
                  // canAfford is checked before trySpend, and every earlier condition
                  // short-circuits, so stamina is spent only when all checks pass.
                  double startupStaminaCost = CombatStaminaRuntime.comboCost(message.stage);
                  if (player.m_6084_() && message.stage >= 1 && message.stage <= 3
                     && !ComboStunRuntime.isStunned(player)
                     && CombatStaminaRuntime.canAfford(player, startupStaminaCost)
                     && CombatStaminaRuntime.trySpend(player, startupStaminaCost)) {
                     // Records the stage, game time and level so that consumePaidStage can match
                     // the strike to this payment; a second startup overwrites an unconsumed one.
                     PAID_COMBO_STAGES.put(player.m_20148_(),
                        new PaidComboStage(message.stage, player.m_284548_().m_46467_(), player.m_284548_()));
                     StrongAttackMeleeImmunityRuntime.protectFor(player, COMBO_HYPER_ARMOR_TICKS);
                  }
               }
            }
         } else if (player != null && player.m_6084_() && message.stage >= 1 && message.stage <= 3
            && !ComboStunRuntime.isStunned(player) && consumePaidStage(player, message.stage)
            && acceptStage(player, message.stage)) {
            StrongAttackMeleeImmunityRuntime.clear(player);
            playSwingSound(player);
            // Deflection runs on every accepted strike, even when no target is found.
            Vec3 deflectionLookDirection = player.m_20252_(1.0F).m_82541_();
            CombatProjectileDeflection.deflectInAttackVolume(
               player, deflectionLookDirection, ATTACK_REACH, ATTACK_HALF_WIDTH, ATTACK_VERTICAL_INFLATION, 1.0);
            LivingEntity target = findTarget(player);
            if (target != null) {
               // Stage 3 hits the primary target plus up to two neighbours; stages 1 and 2 hit
               // only the primary target.
               if (message.stage == 3) {
                  applyFinalKickGroupHit(player, findFinalKickGroupTargets(player, target));
               } else {
                  float damage = 2.0F;
                  // The invulnerability counter is zeroed so quick combo hits can land, and it is
                  // restored if the hit is refused so the target is left as it was.
                  int previousInvulnerableTime = target.f_19802_;
                  target.f_19802_ = 0;
                  // Velocity is saved before the hit so that applyJabKnockback can overwrite
                  // whatever velocity the hit produced with a blend based on the pre-hit motion.
                  Vec3 movementBeforeHit = target.m_20184_();
                  boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player), damage);
                  if (!damaged) {
                     target.f_19802_ = previousInvulnerableTime;
                  } else {
                     applyJabKnockback(player, target, movementBeforeHit);
                     // Jabs stun for 20 ticks; the kick stuns for 10.
                     ComboStunRuntime.applyStun(target, 20);
                  }
               }
            }
         }
      });
      context.setPacketHandled(true);
   }

   private static void playSwingSound(ServerPlayer player) {
      player.m_284548_()
         .m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.38F, 1.1F);
   }

   private static void spawnCritParticles(ServerPlayer player, LivingEntity target) {
      player.m_284548_()
         .m_8767_(
            ParticleTypes.f_123797_,
            target.m_20185_(),
            target.m_20186_() + target.m_20206_() * 0.6,
            target.m_20189_(),
            14,
            0.22,
            0.3,
            0.22,
            0.12
         );
   }

   private static void playCritHitSound(ServerPlayer player) {
      player.m_284548_()
         .m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 0.72F, 0.9F);
   }

   private static boolean isCombatModeActive(ServerPlayer player) {
      return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
         .map(variables -> variables.Combat_mode)
         .orElse(false);
   }

   /**
    * Sets horizontal velocity to half the pre-hit value plus 0.45 along the unit horizontal
    * facing, and restores the pre-hit vertical velocity. Example: facing (0.6, y, 0.8) and pre-hit
    * horizontal velocity (0.2, 0) give (0.1 + 0.27, 0 + 0.36) = (0.37, 0.36). When facing is
    * nearly vertical, only the vertical velocity is restored.
    */
   private static void applyJabKnockback(ServerPlayer player, LivingEntity target, Vec3 movementBeforeHit) {
      Vec3 facing = player.m_20252_(1.0F);
      double horizontalLength = Math.sqrt(facing.f_82479_ * facing.f_82479_ + facing.f_82481_ * facing.f_82481_);
      if (horizontalLength < 1.0E-4) {
         target.m_20334_(target.m_20184_().f_82479_, movementBeforeHit.f_82480_, target.m_20184_().f_82481_);
         target.f_19864_ = true;
      } else {
         double directionX = facing.f_82479_ / horizontalLength;
         double directionZ = facing.f_82481_ / horizontalLength;
         target.m_20334_(
            movementBeforeHit.f_82479_ * 0.5 + directionX * JAB_KNOCKBACK_STRENGTH,
            movementBeforeHit.f_82480_,
            movementBeforeHit.f_82481_ * 0.5 + directionZ * JAB_KNOCKBACK_STRENGTH
         );
         target.f_19864_ = true;
      }
   }

   /**
    * Passes the negated unit horizontal facing and the given strength to m_147240_; nothing
    * happens when the player faces nearly straight up or down.
    */
   private static void applyKickKnockback(ServerPlayer player, LivingEntity target, double strength) {
      Vec3 facing = player.m_20252_(1.0F);
      double horizontalLength = Math.sqrt(
         facing.f_82479_ * facing.f_82479_
            + facing.f_82481_ * facing.f_82481_
      );
      if (!(horizontalLength < 1.0E-4)) {
         target.m_147240_(strength, -facing.f_82479_ / horizontalLength,
            -facing.f_82481_ / horizontalLength);
         target.f_19864_ = true;
      }
   }

   private static void applyFinalKickGroupHit(ServerPlayer player, List<LivingEntity> targets) {
      if (player != null && targets != null && !targets.isEmpty()) {
         // Only the first three targets are hit, and the multipliers come from that capped count.
         int targetCount = Math.min(KICK_MAX_GROUP_TARGETS, targets.size());
         float damageMultiplier = 1.0F;
         double knockbackMultiplier = 1.0;
         float wallMultiplier = 1.0F;
         if (targetCount == 2) {
            damageMultiplier = KICK_TWO_TARGET_DAMAGE_MULTIPLIER;
            knockbackMultiplier = KICK_TWO_TARGET_KNOCKBACK_MULTIPLIER;
            wallMultiplier = KICK_TWO_TARGET_WALL_MULTIPLIER;
         } else if (targetCount >= 3) {
            damageMultiplier = KICK_THREE_TARGET_DAMAGE_MULTIPLIER;
            knockbackMultiplier = KICK_THREE_TARGET_KNOCKBACK_MULTIPLIER;
            wallMultiplier = KICK_THREE_TARGET_WALL_MULTIPLIER;
         }

         // Example with two targets: damage 6 × 0.9 = 5.4, knockback 1.0 × 0.5 = 0.5, wall damage
         // 4 × 0.75 = 3.0.
         float damage = 6.0F * damageMultiplier;
         double knockback = KICK_KNOCKBACK_STRENGTH * knockbackMultiplier;
         float wallDamage = KICK_WALL_DAMAGE * wallMultiplier;
         // One direction is taken before the loop, so every target is armed with the same
         // wall-impact direction.
         Vec3 kickWallDirection = player.m_20154_();
         boolean anyDamaged = false;

         for (int index = 0; index < targetCount; index++) {
            LivingEntity target = targets.get(index);
            int previousInvulnerableTime = target.f_19802_;
            target.f_19802_ = 0;
            boolean damaged = target.m_6469_(player.m_269291_().m_269075_(player), damage);
            if (!damaged) {
               target.f_19802_ = previousInvulnerableTime;
            } else {
               // The counter is zeroed again after a successful hit, so it stays 0 whatever the
               // hit set it to.
               target.f_19802_ = 0;
               anyDamaged = true;
               spawnCritParticles(player, target);
               applyKickKnockback(player, target, knockback);
               CombatWallImpactRuntime.arm(player, target, wallDamage, kickWallDirection, true,
                  true);
               ComboStunRuntime.applyStun(target, 10);
            }
         }

         // The hit sound plays once per kick, not once per target.
         if (anyDamaged) {
            playCritHitSound(player);
         }
      }
   }

   /**
    * Collects living candidates that pass player.m_142582_ and sit in the primary target's box
    * inflated by 1.75 sideways and 1.25 vertically. It keeps those whose centre is within 1.75
    * plus half their m_20205_ of the primary box centre, measured horizontally.
    */
   private static List<LivingEntity> findFinalKickGroupTargets(ServerPlayer player, LivingEntity primaryTarget) {
      if (player != null && primaryTarget != null) {
         Vec3 impactCenter = primaryTarget.m_20191_().m_82399_();
         AABB impactArea = primaryTarget.m_20191_().m_82377_(KICK_GROUP_RADIUS, KICK_GROUP_VERTICAL_INFLATION,
            KICK_GROUP_RADIUS);
         List<LivingEntity> targets = new ArrayList<>();

         for (LivingEntity candidate : player.m_9236_()
            .m_6443_(LivingEntity.class, impactArea,
               nearby -> nearby != player && isValidTarget(nearby))) {
            if (player.m_142582_(candidate)) {
               Vec3 candidateCenter = candidate.m_20191_().m_82399_();
               double allowedRadius = KICK_GROUP_RADIUS + candidate.m_20205_() * 0.5;
               double deltaX = candidateCenter.f_82479_ - impactCenter.f_82479_;
               double deltaZ = candidateCenter.f_82481_ - impactCenter.f_82481_;
               double horizontalDistanceSquared = deltaX * deltaX + deltaZ * deltaZ;
               // Example: a candidate with m_20205_ 0.6 is kept when its centre is within 2.05
               // horizontally, that is a squared distance of at most 4.2025.
               if (!(horizontalDistanceSquared > allowedRadius * allowedRadius)) {
                  targets.add(candidate);
               }
            }
         }

         // The primary target is added even if it failed the line-of-sight or radius checks, so
         // the kick always includes the target findTarget chose.
         if (!targets.contains(primaryTarget)) {
            targets.add(primaryTarget);
         }

         // Sorted nearest to the impact centre first, then trimmed to the three nearest.
         targets.sort(Comparator.comparingDouble(candidate -> candidate.m_20191_().m_272282_(impactCenter)));
         if (targets.size() > KICK_MAX_GROUP_TARGETS) {
            return new ArrayList<>(targets.subList(0, KICK_MAX_GROUP_TARGETS));
         }

         return targets;
      } else {
         return List.of();
      }
   }

   /**
    * The entry is removed whatever the outcome, so each payment backs at most one strike. It
    * matches only for the same stage and level with an age of 0 to 20 ticks; a negative age fails.
    */
   private static boolean consumePaidStage(ServerPlayer player, int stage) {
      if (player == null) {
         return false;
      } else {
         UUID playerId = player.m_20148_();
         PaidComboStage paidStage = PAID_COMBO_STAGES.remove(playerId);
         if (paidStage != null && paidStage.stage() == stage && paidStage.level() == player.m_284548_()) {
            long elapsedTicks = player.m_284548_().m_46467_() - paidStage.gameTime();
            return elapsedTicks >= 0L && elapsedTicks <= MAX_PAID_STAGE_AGE_TICKS;
         } else {
            return false;
         }
      }
   }

   /**
    * Stage 1 restarts the chain unless it comes fewer than 5 ticks after the last accepted stage.
    * Stage n > 1 needs the stored stage to be n - 1 and a gap of 5 to 20 ticks. Example: stage 1
    * at tick 100 allows stage 2 from tick 105 through 120; a stage 2 at tick 103 is refused and
    * leaves the state unchanged.
    */
   private static boolean acceptStage(ServerPlayer player, int stage) {
      long gameTime = player.m_284548_().m_46467_();
      UUID playerId = player.m_20148_();
      ComboState previous = COMBO_STATES.get(playerId);
      // State from another level is dropped so that game times from different levels are never
      // compared.
      if (previous != null && previous.level() != player.m_284548_()) {
         COMBO_STATES.remove(playerId);
         previous = null;
      }

      if (stage == 1) {
         if (previous != null) {
            long elapsedSincePrevious = gameTime - previous.gameTime();
            // A negative gap, with the level time behind the stored time, does not block stage 1.
            if (elapsedSincePrevious >= 0L && elapsedSincePrevious < MIN_STAGE_INTERVAL_TICKS) {
               return false;
            }
         }

         COMBO_STATES.put(playerId, new ComboState(1, gameTime, player.m_284548_()));
         return true;
      } else if (previous != null && previous.stage() == stage - 1) {
         long elapsedTicks = gameTime - previous.gameTime();
         if (elapsedTicks >= MIN_STAGE_INTERVAL_TICKS && elapsedTicks <= MAX_STAGE_INTERVAL_TICKS) {
            COMBO_STATES.put(playerId, new ComboState(stage, gameTime, player.m_284548_()));
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Searches a box from start to 2.75 along the normalized view direction, inflated by 1.35
    * sideways and 1.5 vertically. Candidates must be in front (non-negative projection), have
    * their box within reach, and lie within 1.35 plus half their m_20205_ of the view ray. The
    * candidate whose centre is closest to start wins.
    */
   private static LivingEntity findTarget(ServerPlayer player) {
      Vec3 start = player.m_146892_();
      Vec3 viewDirection = player.m_20252_(1.0F).m_82541_();
      Vec3 intendedEnd = start.m_82549_(viewDirection.m_82490_(ATTACK_REACH));
      AABB searchArea = new AABB(start, intendedEnd).m_82377_(ATTACK_HALF_WIDTH, ATTACK_VERTICAL_INFLATION, ATTACK_HALF_WIDTH);
      LivingEntity closestTarget = null;
      double closestDistanceSquared = Double.MAX_VALUE;

      for (LivingEntity candidate : player.m_9236_()
         .m_6443_(LivingEntity.class, searchArea,
            nearby -> nearby != player && isValidTarget(nearby))) {
         if (player.m_142582_(candidate)) {
            Vec3 targetCenter = candidate.m_20191_().m_82399_();
            Vec3 relativeTargetPosition = targetCenter.m_82546_(start);
            double forwardDistance = relativeTargetPosition.m_82526_(viewDirection);
            double targetRadius = candidate.m_20205_() * 0.5;
            // Example: a centre 2 ahead and 1.5 to the side, with m_20205_ 0.6, passes the
            // sideways test because 1.5 ≤ 1.35 + 0.3 = 1.65.
            if (!(forwardDistance < 0.0) && !(candidate.m_20191_().m_272282_(start) > ATTACK_REACH * ATTACK_REACH)) {
               Vec3 sidewaysOffset = relativeTargetPosition.m_82546_(
                  viewDirection.m_82490_(forwardDistance));
               double allowedSidewaysDistance = ATTACK_HALF_WIDTH + targetRadius;
               if (!(sidewaysOffset.m_82556_() > allowedSidewaysDistance * allowedSidewaysDistance)) {
                  double distanceSquared = relativeTargetPosition.m_82556_();
                  if (distanceSquared < closestDistanceSquared) {
                     closestDistanceSquared = distanceSquared;
                     closestTarget = candidate;
                  }
               }
            }
         }
      }

      return closestTarget;
   }

   /**
    * Anything that is not a LivingEntity is rejected; living ones must pass m_6084_ and m_6087_
    * and fail m_5833_.
    */
   private static boolean isValidTarget(Entity entity) {
      return !(entity instanceof LivingEntity livingEntity)
         ? false
         : livingEntity.m_6084_() && entity.m_6087_() && !entity.m_5833_();
   }

   /**
    * Last accepted combo stage per player, with the game time and level it was accepted in.
    */
   private record ComboState(int stage, long gameTime, ServerLevel level) {
   }

   /**
    * Stamina payment awaiting its strike.
    */
   private record PaidComboStage(int stage, long gameTime, ServerLevel level) {
   }
}
