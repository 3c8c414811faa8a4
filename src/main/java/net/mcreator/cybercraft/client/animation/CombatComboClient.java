/*
 * Runs the local player's client-side hand-to-hand combat. It intercepts attack and use key
 * events, decides whether a press starts a move now or is stored for later, and advances a
 * three-stage normal combo (jab, second jab, kick) on each client tick, sending startup and hit
 * packets to the server. All state is static and shared: the combo stage and tick counters, a
 * dash-attack buffer, and a single prepared-move slot. The slot holds a press made while another
 * action runs, and executePreparedMove replays it later. Package-private accessors let other
 * classes in the package install, read or clear that shared state. resetCombo is the common
 * teardown used by every cancel path.
 */
package net.mcreator.cybercraft.client.animation;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.combat.CombatLoadout;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.ComboAttackPacket;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.StrongAttackPacket;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.mcreator.cybercraft.slowmo.client.ArrowAttackBlocker;
import net.mcreator.cybercraft.slowmo.engine.SandevistanInteractionHooks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent.InteractionKeyMappingTriggered;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent.ClientTickEvent;
import net.minecraftforge.event.TickEvent.Phase;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes on the Forge bus for the client side only. Because every field is static, one
 * instance of this state serves the single local player.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CombatComboClient {
   /**
    * A click can queue the next stage only while stageElapsedTicks is at most this value. For
    * example, a click at elapsed tick 15 of the first jab is accepted and one at tick 16 is
    * ignored.
    */
   private static final int JAB_2_INPUT_WINDOW_TICKS = 15;
   /**
    * Input window used while stage 2 runs, when the queued follow-up is the stage 3 kick.
    */
   private static final int KICK_INPUT_WINDOW_TICKS = 15;
   /**
    * A queued next stage starts no earlier than this elapsed tick. That is the same tick the hit
    * packet goes out, so each stage sends its hit before the next one begins.
    */
   private static final int COMBO_TRANSITION_TICK = 8;
   /**
    * Elapsed tick of a combo stage at which ComboAttackPacket is sent once for that stage.
    */
   private static final int ATTACK_HIT_TICK = 8;
   /**
    * Tick lengths of stages 1, 2 and 3. If no next stage is queued, a stage ends when
    * animationTicksRemaining counts down to zero, for example after 16 ticks for the first jab.
    */
   private static final int JAB_DURATION_TICKS = 16;
   private static final int JAB_2_DURATION_TICKS = 17;
   private static final int KICK_DURATION_TICKS = 20;
   private static final double ATTACK_LUNGE_DISTANCE = 1.0D;
   /**
    * beginComboLunge moves 0.2 blocks per tick for this many ticks, which is 1.0 block in total.
    */
   private static final int ATTACK_LUNGE_TICKS = 5;
   /**
    * Factor passed to MobilityClient.alignBodyToView while combat animations play.
    */
   private static final float COMBAT_BODY_CAMERA_FOLLOW_FACTOR = 0.25F;
   /**
    * 0 means no combo stage; 1 to 3 are the jab, second jab and kick. The installers for other
    * attacks set 0 while still marking attackAnimationActive true.
    */
   private static int currentStage = 0;
   /**
    * Counts down once per END phase while an animation is active; reaching zero or below ends the
    * current stage.
    */
   private static int animationTicksRemaining = 0;
   /**
    * Counts up once per END phase from 0 when a stage or installed attack starts. The hit and
    * transition thresholds are compared against it.
    */
   private static int stageElapsedTicks = 0;
   /**
    * Set by acceptComboClick and consumed by startStage; it only matters while currentStage is
    * below 3.
    */
   private static boolean nextStageQueued = false;
   /**
    * True while any attack owns the shared animation state. While it is set, movement input is
    * zeroed, use-item presses are cancelled and facing is locked.
    */
   private static boolean attackAnimationActive = false;
   /**
    * Guards the single hit packet per stage. Installers can set it in advance so that no combo hit
    * packet is sent for that attack.
    */
   private static boolean hitSentForCurrentStage = false;
   /**
    * Dash-attack buffer: a press made during an ordinary dash is held here until the dash can be
    * interrupted or ends. It is then resolved as a tap or a strong charge depending on how long
    * the key was held.
    */
   private static boolean dashAttackBuffered = false;
   private static int dashAttackHoldTicks = 0;
   private static boolean dashAttackReleased = false;
   private static boolean dashAttackStrong = false;
   private static boolean dashAttackKick = false;
   private static boolean dashAttackFeintBoost = false;
   /**
    * Which situation a stored press belongs to. Execution paths check this value so a move
    * buffered for one follow-up is not consumed by another.
    */
   private static CombatComboClient.PreparedMoveLock preparedMoveLock = CombatComboClient.PreparedMoveLock.NONE;
   /**
    * Hold length that upgrades a buffered dash attack, a final-kick follow-up or a strong-kick
    * x-ray follow-up into a strong charge.
    */
   public static final int FINAL_KICK_FOLLOWUP_STRONG_HOLD_TICKS = 5;
   private static final int POST_COMBO_FAST_STRONG_WINDOW_TICKS = 10;
   /**
    * Set to 10 when the stage 3 kick ends without starting a prepared move, and decremented once
    * per END phase. While it is positive, the next attack press starts a strong charge directly.
    */
   private static int postComboFastStrongTicksRemaining;
   private static boolean preparedMoveBuffered;
   private static boolean preparedMoveKick;
   /**
    * Game tick of the stored press, or Long.MIN_VALUE when nothing is stored. executePreparedMove
    * uses it to measure how long the key has been held.
    */
   private static long preparedMovePressedAtTick = Long.MIN_VALUE;
   /**
    * Remembers the previous tick's Sandevistan sub-ability state, so onClientTick can act once on
    * entry and once on exit.
    */
   private static boolean sandevistanSubWasActive;
   /**
    * attackPressConsumed blocks repeat handling until the attack key is seen released at a START
    * phase. lastAcceptedAttackTick stops two events in the same game tick from both being
    * accepted.
    */
   private static boolean attackPressConsumed;
   private static long lastAcceptedAttackTick = Long.MIN_VALUE;
   /**
    * Remaining lunge ticks and the per-tick X/Z displacement. They are computed once at stage
    * start so the lunge keeps its starting direction even if the view turns.
    */
   private static int comboLungeTicksRemaining;
   private static double comboLungeStepX;
   private static double comboLungeStepZ;

   private CombatComboClient() {
   }

   /**
    * Clears every pending input and child hold or pose so a drop kick starts from a neutral state;
    * the prepared move and dash buffer are dropped as well.
    */
   static void prepareForDropKickStart(LocalPlayer player) {
      clearPreparedMove();
      clearDashAttackBuffer();
      StrongPunchClient.clearHoldDecision();
      StrongPunchClient.clearUppercutPoseForNewAction(player);
      StrongKickClient.resetState(player, false);
      clearComboLunge();
   }

   static void installDropKickAttackState(int durationTicks) {
      installChildAttackState(durationTicks, false);
   }

   /**
    * hitSentForCurrentStage is set true so the END-phase loop never sends a combo hit packet
    * during the recovery, and the countdown runs for durationTicks.
    */
   static void installDropKickRecoveryState(int durationTicks) {
      currentStage = 0;
      stageElapsedTicks = 0;
      animationTicksRemaining = durationTicks;
      nextStageQueued = false;
      attackAnimationActive = true;
      hitSentForCurrentStage = true;
      clearComboLunge();
   }

   /**
    * A negative duration is clamped to 0, so the animation ends on the first END phase that
    * decrements it.
    */
   static void installChildAttackState(int durationTicks, boolean hitAlreadySent) {
      currentStage = 0;
      stageElapsedTicks = 0;
      animationTicksRemaining = Math.max(durationTicks, 0);
      nextStageQueued = false;
      attackAnimationActive = true;
      hitSentForCurrentStage = hitAlreadySent;
      clearComboLunge();
   }

   /**
    * keepHitSent lets the caller decide whether a hit already sent should still block another hit
    * packet after the shared state is cleared.
    */
   static void clearSharedAttackStateFromChild(boolean keepHitSent) {
      currentStage = 0;
      animationTicksRemaining = 0;
      stageElapsedTicks = 0;
      nextStageQueued = false;
      attackAnimationActive = false;
      hitSentForCurrentStage = keepHitSent;
      clearComboLunge();
   }

   static void resetComboFromChild(LocalPlayer player) {
      resetCombo(player);
   }

   static void markDropKickHitSent() {
      hitSentForCurrentStage = true;
   }

   static void clearDashAttackBufferFromChild() {
      clearDashAttackBuffer();
   }

   /**
    * The execute methods below run the stored move only when the slot holds their own lock.
    * Otherwise they return false without touching the slot.
    */
   static boolean hasStrongKickXrayPreparedMoveFromChild() {
      return preparedMoveBuffered && preparedMoveLock == CombatComboClient.PreparedMoveLock.STRONG_KICK_XRAY;
   }

   static boolean executeStrongKickXrayPreparedMoveFromChild(LocalPlayer player) {
      if (!hasStrongKickXrayPreparedMoveFromChild()) {
         return false;
      } else {
         return executePreparedMove(player);
      }
   }

   static boolean hasFuryUppercutPreparedMoveFromChild() {
      return preparedMoveBuffered && preparedMoveLock == CombatComboClient.PreparedMoveLock.FURY_UPPERCUT_FINISH;
   }

   static boolean executeFuryUppercutPreparedMoveFromChild(LocalPlayer player) {
      if (!hasFuryUppercutPreparedMoveFromChild()) {
         return false;
      } else {
         return executePreparedMove(player);
      }
   }

   /**
    * Clears the slot only when it belongs to this follow-up, so a move stored under another lock
    * survives.
    */
   static void clearFuryUppercutPreparedMoveFromChild() {
      if (preparedMoveLock == CombatComboClient.PreparedMoveLock.FURY_UPPERCUT_FINISH) {
         clearPreparedMove();
      }

   }

   static boolean hasNormalUppercutPreparedMoveFromChild() {
      return preparedMoveBuffered && preparedMoveLock == CombatComboClient.PreparedMoveLock.NORMAL_UPPERCUT_FINISH;
   }

   static boolean executeNormalUppercutPreparedMoveFromChild(LocalPlayer player) {
      if (!hasNormalUppercutPreparedMoveFromChild()) {
         return false;
      } else {
         return executePreparedMove(player);
      }
   }

   static void clearNormalUppercutPreparedMoveFromChild() {
      if (preparedMoveLock == CombatComboClient.PreparedMoveLock.NORMAL_UPPERCUT_FINISH) {
         clearPreparedMove();
      }

   }

   static boolean isSharedAttackAnimationActiveForChild() {
      return attackAnimationActive;
   }

   static int getStageElapsedTicksForChild() {
      return stageElapsedTicks;
   }

   /**
    * Both setters clamp negative values to 0 so the END-phase comparisons never see negative
    * elapsed or remaining ticks.
    */
   static void setStageElapsedTicksFromChild(int ticks) {
      stageElapsedTicks = Math.max(ticks, 0);
   }

   static int getAnimationTicksRemainingForChild() {
      return animationTicksRemaining;
   }

   static void setAnimationTicksRemainingFromChild(int ticks) {
      animationTicksRemaining = Math.max(ticks, 0);
   }

   static boolean isHitSentForCurrentStageForChild() {
      return hitSentForCurrentStage;
   }

   static void setHitSentForCurrentStageFromChild(boolean hitSent) {
      hitSentForCurrentStage = hitSent;
   }

   static float getBodyCameraFollowFactorForChild() {
      return COMBAT_BODY_CAMERA_FOLLOW_FACTOR;
   }

   /**
    * The public methods from here to beginStrongUppercutFollowup forward to the package's drop
    * kick, strong kick and strong punch classes, giving callers outside the package a single entry
    * point.
    */
   public static void confirmForwardDropKickHit() {
      DropKickClient.confirmForwardHit();
   }

   public static void confirmStrongKickWallBreak() {
      StrongKickClient.confirmWallBreak();
   }

   public static void beginForwardDropKickImpactPause(int targetEntityId) {
      DropKickClient.beginForwardImpactPause(targetEntityId);
   }

   public static boolean beginFuryStrongCharge(LocalPlayer player) {
      return StrongPunchClient.beginFuryStrongCharge(player);
   }

   public static void tickFuryStrongCharge(LocalPlayer player) {
      StrongPunchClient.tickFuryStrongCharge(player);
   }

   public static boolean releaseFuryStrongCharge(LocalPlayer player) {
      return StrongPunchClient.releaseFuryStrongCharge(player);
   }

   public static void cancelFuryStrongCharge() {
      StrongPunchClient.cancelFuryStrongCharge();
   }

   public static void confirmStrongFullImpact() {
      StrongPunchClient.confirmFullImpact();
   }

   public static void beginStrongUppercutFollowup() {
      StrongPunchClient.beginUppercutFollowup();
   }

   /**
    * Checks run in a fixed priority order and the first one that applies decides the outcome.
    * Sandevistan sub-ability, stun, projectile and fireball targets, the uppercut and torso
    * follow-up buffers, Fury barrage, use-item lockout, guard, then the normal attack routing.
    * When the event is cancelled, the vanilla swing and action do not happen; returning without
    * cancelling leaves the vanilla interaction in place.
    */
   @SubscribeEvent
   public static void onInteractionKey(InteractionKeyMappingTriggered event) {
      Minecraft minecraft = Minecraft.m_91087_();
      LocalPlayer player = minecraft.f_91074_;
      // Does nothing without a player and world, or while f_91080_ is non-null.
      if (player != null && minecraft.f_91073_ != null && minecraft.f_91080_ == null) {
         // While the sub-ability is active, every path returns here. An accepted attack press is
         // only stored as a SANDEVISTAN_SUB prepared move, which onClientTick executes once the
         // ability ends.
         if (CombatLockClient.isSandevistanSubAbilityActive(player)) {
            if (event.isAttack()) {
               boolean mainHandHasItem = !player.m_21205_().m_41619_();
               // A non-empty main hand aimed at a block counts as mining, so that press and
               // projectile interactions keep their vanilla behaviour.
               boolean miningBlock = minecraft.f_91077_ instanceof BlockHitResult && mainHandHasItem;
               boolean sandevistanProjectileInteraction = ArrowAttackBlocker.isProjectileInteractionTargeted(player);
               if (!miningBlock && !sandevistanProjectileInteraction) {
                  event.setCanceled(true);
                  event.setSwingHand(false);
                  // The key f_92090_ being down turns the press into a kick variant; kicks are
                  // allowed even when CombatLoadout forbids hand-to-hand.
                  boolean kickInput = minecraft.f_91066_.f_92090_.m_90857_();
                  boolean canPrepareCombatMove = isCombatModeActive(player) && !CombatStunClient.isStunned() && (kickInput || CombatLoadout.canUseHandToHand(player));
                  if (!canPrepareCombatMove) {
                     return;
                  }

                  long currentGameTick = minecraft.f_91073_.m_46467_();
                  // The press is rejected if it was already consumed during this key hold or if
                  // another press was accepted in the same game tick.
                  if (attackPressConsumed || lastAcceptedAttackTick == currentGameTick) {
                     return;
                  }

                  attackPressConsumed = true;
                  lastAcceptedAttackTick = currentGameTick;
                  storePreparedMove(CombatComboClient.PreparedMoveLock.SANDEVISTAN_SUB, kickInput);
               }
            }

            return;
         }

         // While stunned, both attack and use presses are cancelled without any swing.
         if (CombatStunClient.isStunned() && (event.isAttack() || event.isUseItem())) {
            event.setCanceled(true);
            event.setSwingHand(false);
            return;
         }

         // These early returns leave projectile and large-fireball interactions uncancelled, so
         // the normal attack or use action handles them.
         if (event.isAttack() && ArrowAttackBlocker.isProjectileInteractionTargeted(player)) {
            return;
         }

         if (event.isUseItem() && ArrowAttackBlocker.isCatchableProjectileInteractionTargeted(player)) {
            return;
         }

         if (event.isAttack() && !SandevistanInteractionHooks.isActive(player) && minecraft.f_91077_ instanceof EntityHitResult entityHitResult && entityHitResult.m_82443_() instanceof LargeFireball) {
            return;
         }

         // While the Fury uppercut finisher's follow-up buffer is open, an eligible press is
         // cancelled and stored under its own lock. If the press is not eligible, checking falls
         // through to the checks below.
         if (event.isAttack() && FuryBarrageClient.isUppercutFinisherFollowupBufferOpen()) {
            boolean kickInput = minecraft.f_91066_.f_92090_.m_90857_();
            boolean canPrepareCombatMove = isCombatModeActive(player) && !CombatStunClient.isStunned() && (kickInput || CombatLoadout.canUseHandToHand(player));
            if (canPrepareCombatMove) {
               event.setCanceled(true);
               event.setSwingHand(false);
               long currentGameTick = minecraft.f_91073_.m_46467_();
               if (!attackPressConsumed && lastAcceptedAttackTick != currentGameTick) {
                  attackPressConsumed = true;
                  lastAcceptedAttackTick = currentGameTick;
                  storePreparedMove(CombatComboClient.PreparedMoveLock.FURY_UPPERCUT_FINISH, kickInput);
               }

               return;
            }
         }

         // The same buffering for the normal strong-punch uppercut follow-up, stored under
         // NORMAL_UPPERCUT_FINISH.
         if (event.isAttack() && StrongPunchClient.isNormalUppercutFollowupBufferOpen()) {
            boolean kickInput = minecraft.f_91066_.f_92090_.m_90857_();
            boolean canPrepareCombatMove = isCombatModeActive(player) && !CombatStunClient.isStunned() && (kickInput || CombatLoadout.canUseHandToHand(player));
            if (canPrepareCombatMove) {
               event.setCanceled(true);
               event.setSwingHand(false);
               long currentGameTick = minecraft.f_91073_.m_46467_();
               if (!attackPressConsumed && lastAcceptedAttackTick != currentGameTick) {
                  attackPressConsumed = true;
                  lastAcceptedAttackTick = currentGameTick;
                  storePreparedMove(CombatComboClient.PreparedMoveLock.NORMAL_UPPERCUT_FINISH, kickInput);
               }

               return;
            }
         }

         // While the Fury barrage is busy, attack presses are swallowed entirely.
         if (event.isAttack() && FuryBarrageClient.isBusy()) {
            event.setCanceled(true);
            event.setSwingHand(false);
         } else {
            boolean combatMode = isCombatModeActive(player);
            boolean strongKickModifier = minecraft.f_91066_.f_92090_.m_90857_();
            // During the strong kick's torso-impact follow-up window, the press is stored as
            // STRONG_KICK_XRAY. executePreparedMove later upgrades it to a strong charge if the
            // key is held long enough.
            if (event.isAttack() && combatMode && StrongKickClient.isTorsoImpactFollowupBufferWindowOpen()) {
               if (!strongKickModifier && !CombatLoadout.canUseHandToHand(player)) {
                  return;
               }

               event.setCanceled(true);
               event.setSwingHand(false);
               long currentGameTick = minecraft.f_91073_.m_46467_();
               if (!attackPressConsumed && lastAcceptedAttackTick != currentGameTick) {
                  attackPressConsumed = true;
                  lastAcceptedAttackTick = currentGameTick;
                  storePreparedMove(CombatComboClient.PreparedMoveLock.STRONG_KICK_XRAY, strongKickModifier);
               }

            } else {
               // Use-item presses are cancelled while any attack animation owns the player.
               if (attackAnimationActive && event.isUseItem()) {
                  event.setCanceled(true);
                  event.setSwingHand(false);
               } else {
                  if (!event.isAttack() || !combatMode) {
                     return;
                  }

                  // Guard combinations: the key f_92095_ held together with attack is first
                  // offered to the Fury barrage, and is otherwise swallowed while guarding.
                  if (minecraft.f_91066_.f_92095_.m_90857_() && FuryBarrageClient.claimGuardAttackInput(player)) {
                     event.setCanceled(true);
                     event.setSwingHand(false);
                     return;
                  }

                  if (CombatGuardClient.isGuarding() && minecraft.f_91066_.f_92095_.m_90857_()) {
                     event.setCanceled(true);
                     event.setSwingHand(false);
                     return;
                  }

                  if (!strongKickModifier && !CombatLoadout.canUseHandToHand(player)) {
                     return;
                  }

                  event.setCanceled(true);
                  event.setSwingHand(false);
                  long currentGameTick = minecraft.f_91073_.m_46467_();
                  // From here on the event is already cancelled, so a press rejected by the
                  // duplicate check or by a busy state below does nothing at all.
                  if (!attackPressConsumed && lastAcceptedAttackTick != currentGameTick) {
                     attackPressConsumed = true;
                     lastAcceptedAttackTick = currentGameTick;
                     // Leftover drop kick state is cleared only when no attack or hold is in
                     // progress, so an ongoing drop kick is not disturbed by a new click.
                     if (!attackAnimationActive && !StrongPunchClient.isHoldPending() && !StrongKickClient.isHoldPending()) {
                        DropKickClient.clearResidualBeforeFreshInput(player);
                     }

                     // A kick press while airborne during a forward dash burst becomes a forward
                     // drop kick, but only if the dash can be interrupted. The press is consumed
                     // either way.
                     if (strongKickModifier && !player.m_20096_() && !player.m_20069_() && !player.m_21023_(MobEffects.f_19620_) && CombatDashInput.isForwardDashBurstActive(player)) {
                        if (!attackAnimationActive && !StrongKickClient.isHoldPending() && !DropKickClient.isActive()) {
                           if (CombatDashInput.interruptForwardDashForDropKick(player)) {
                              DropKickClient.start(player, true);
                           }

                           return;
                        }

                        return;
                     }

                     // A kick press while airborne right after a physical jump starts a drop kick,
                     // forward only when the movement input is strictly forward. If any attack is
                     // already running the press is dropped.
                     if (strongKickModifier && !player.m_20096_() && DropKickClient.hasRecentPhysicalJumpPress(minecraft) && !player.m_20069_() && !player.m_21023_(MobEffects.f_19620_) && !CombatDashInput.isMovementAnimationActive(player)) {
                        if (!attackAnimationActive && !StrongKickClient.isHoldPending() && !DropKickClient.isActive()) {
                           boolean forwardDropKick = DropKickClient.isStrictForwardInput(minecraft, player);
                           DropKickClient.start(player, forwardDropKick);
                           return;
                        }

                        return;
                     }

                     // Presses during a forward dash burst or while the forward-slide buffer is
                     // open are stored. onClientTick executes them once the dash, slide and
                     // movement animations have finished.
                     if (CombatDashInput.isForwardDashBurstActive(player)) {
                        storePreparedMove(CombatComboClient.PreparedMoveLock.FORWARD_DASH, strongKickModifier);
                        return;
                     }

                     if (CombatDashInput.isForwardSlidePreparedMoveBufferOpen(player)) {
                        storePreparedMove(CombatComboClient.PreparedMoveLock.FORWARD_SLIDE, strongKickModifier);
                        return;
                     }

                     // Presses during an ordinary dash go into the dash buffer. A pending feint
                     // follow-up is consumed immediately and makes the buffered attack start as
                     // strong.
                     if (CombatDashInput.isOrdinaryDashActive(player)) {
                        boolean feintBoost = CombatDashInput.hasFeintStrongFollowup(player);
                        beginDashAttackBuffer(strongKickModifier, feintBoost);
                        if (feintBoost) {
                           CombatDashInput.consumeFeintStrongFollowup(player);
                        }

                        return;
                     }

                     // Other movement animations swallow the press.
                     if (CombatDashInput.isMovementAnimationActive(player)) {
                        return;
                     }

                     // Inside the 10-tick window after the kick finisher, the press starts a
                     // strong charge straight away, a kick if the kick key is held and a punch
                     // otherwise. The window closes on use.
                     if (postComboFastStrongTicksRemaining > 0 && !attackAnimationActive && !StrongPunchClient.isAttackActive() && !StrongKickClient.isBusy() && !DropKickClient.isActive() && !DropKickClient.isRecoveryActive()) {
                        postComboFastStrongTicksRemaining = 0;
                        if (strongKickModifier) {
                           StrongKickClient.beginComboFollowupCharge(player);
                        } else {
                           StrongPunchClient.startChargeFromComboFollowup(player);
                        }

                        return;
                     }

                     // A feint follow-up left by a dash turns this press into the feint-boosted
                     // strong charge.
                     if (CombatDashInput.consumeFeintStrongFollowup(player)) {
                        if (strongKickModifier) {
                           StrongKickClient.beginFeintCharge(player);
                        } else {
                           StrongPunchClient.startChargeFromFeintDash(player);
                        }

                        return;
                     }

                     // A press during the stage 3 kick is stored as FINAL_KICK and resolved when
                     // the kick ends, either as a strong follow-up or not at all.
                     if (attackAnimationActive && currentStage == 3 && !StrongPunchClient.isAttackActive() && !StrongKickClient.isAttackActive() && !DropKickClient.isActive() && !DropKickClient.isRecoveryActive()) {
                        storePreparedMove(CombatComboClient.PreparedMoveLock.FINAL_KICK, strongKickModifier);
                        return;
                     }

                     // Otherwise a kick press starts the strong kick hold decision, and only when
                     // no attack is animating.
                     if (strongKickModifier) {
                        if (!attackAnimationActive && !StrongKickClient.isHoldPending()) {
                           StrongKickClient.beginHoldDecision(player);
                           return;
                        }

                        return;
                     }

                     // During a running combo a punch click queues the next stage, unless a strong
                     // punch is charging or releasing.
                     if (attackAnimationActive) {
                        if (!StrongPunchClient.isCharging() && !StrongPunchClient.isReleaseActive()) {
                           acceptComboClick(player);
                           return;
                        } else {
                           return;
                        }
                     }

                     // An idle punch press starts the hold decision. onClientTick resolves it each
                     // END phase, and a START_JAB result begins stage 1.
                     StrongPunchClient.beginHoldDecision();
                     return;
                  }
               }

            }
         }
      }
   }

   /**
    * Zeroes forward, strafe and the two boolean inputs on the local player's movement input while
    * an attack animates or a strong kick hold is pending, so the player stands still during those.
    * Nothing here runs while the Sandevistan sub-ability is active.
    */
   @SubscribeEvent
   public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
      LocalPlayer player = Minecraft.m_91087_().f_91074_;
      if (!CombatLockClient.isSandevistanSubAbilityActive(player)) {
         if (player != null && event.getEntity() == player) {
            StrongPunchClient.clearUppercutPoseIfMovementStarts(player, event.getInput().f_108566_, event.getInput().f_108567_, event.getInput().f_108572_, event.getInput().f_108573_);
         }

         if ((attackAnimationActive || StrongKickClient.isHoldPending()) && player != null && event.getEntity() == player) {
            event.getInput().f_108566_ = 0.0F;
            event.getInput().f_108567_ = 0.0F;
            event.getInput().f_108572_ = false;
            event.getInput().f_108573_ = false;
         }

      }
   }

   /**
    * Runs twice per client tick. The START phase handles movement, lunge and facing for active
    * attacks. The END phase makes input decisions, advances the stage counters and sends hit
    * packets.
    */
   @SubscribeEvent
   public static void onClientTick(ClientTickEvent event) {
      Minecraft minecraft = Minecraft.m_91087_();
      LocalPlayer player = minecraft.f_91074_;
      // Seeing the key f_92096_ up at START re-arms attack input, so holding the key never yields
      // more than one accepted press.
      if (event.phase == Phase.START && !minecraft.f_91066_.f_92096_.m_90857_()) {
         attackPressConsumed = false;
      }

      if (player != null && minecraft.f_91073_ != null) {
         // The fast-strong window shrinks only in END, so it counts exactly once per tick; for
         // example, 10 becomes 0 after ten ticks.
         if (event.phase == Phase.END && postComboFastStrongTicksRemaining > 0) {
            --postComboFastStrongTicksRemaining;
         }

         boolean sandevistanSubActive = CombatLockClient.isSandevistanSubAbilityActive(player);
         // On the first tick of the sub-ability, every other prepared move is dropped and the
         // combo is reset. The whole tick then stops here while the ability stays active.
         if (sandevistanSubActive) {
            if (!sandevistanSubWasActive) {
               if (preparedMoveLock != CombatComboClient.PreparedMoveLock.SANDEVISTAN_SUB) {
                  clearPreparedMove();
               }

               resetCombo(player);
               sandevistanSubWasActive = true;
            }

            return;
         } else if (sandevistanSubWasActive) {
            // Exit is handled on a START phase only, so the stored SANDEVISTAN_SUB press is
            // replayed once and that tick's other work is skipped.
            if (event.phase != Phase.START) {
               return;
            }

            sandevistanSubWasActive = false;
            if (preparedMoveBuffered && preparedMoveLock == CombatComboClient.PreparedMoveLock.SANDEVISTAN_SUB) {
               executePreparedMove(player);
               return;
            }
         }

         if (player != null) {
            DropKickClient.syncLowHitbox(player);
         }

         if (event.phase == Phase.START) {
            DropKickClient.trackPhysicalJumpPress(minecraft);
         }

         if (event.phase == Phase.END && player != null) {
            resyncFacingAfterDamage(player);
         }

         // While the strong kick torso pause or the drop kick impact pause handles this phase,
         // nothing else in the tick runs.
         if (!StrongKickClient.handleTorsoImpactPause(player, event.phase)) {
            if (DropKickClient.handleImpactPause(player, event.phase)) {
               return;
            }

            // A drop kick in progress is cancelled when either of the two checked player
            // conditions becomes true, and stun cancels any attack, hold or dash buffer.
            if (player != null && DropKickClient.isActive() && (player.m_20069_() || player.m_21023_(MobEffects.f_19620_))) {
               resetCombo(player);
            } else if (CombatStunClient.isStunned()) {
               if (attackAnimationActive || StrongPunchClient.isHoldPending() || StrongKickClient.isHoldPending() || dashAttackBuffered) {
                  resetCombo(player);
               }

            } else if (event.phase == Phase.START) {
               // A strong punch start movement that claims the tick ends START processing early.
               if (player != null && StrongPunchClient.tickIndependentStartMovement(player)) {
                  return;
               }

               if (player != null && DropKickClient.isBackwardRecoilActive()) {
                  DropKickClient.applyIndependentBackwardMomentum(player);
               }

               if (player != null && (attackAnimationActive || StrongKickClient.isHoldPending())) {
                  // A backward drop kick whose hit has been sent latches its recoil once, and from
                  // then on the attacker movement lock is skipped so the recoil momentum can move
                  // the player.
                  if (DropKickClient.isActive() && !DropKickClient.isForward() && hitSentForCurrentStage && !DropKickClient.isBackwardRecoilActive()) {
                     DropKickClient.latchConfirmedBackwardRecoil(player);
                  }

                  boolean backwardDropKickImpactReleased = DropKickClient.isActive() && !DropKickClient.isForward() && hitSentForCurrentStage;
                  if (!backwardDropKickImpactReleased) {
                     MobilityClient.lockAttackerMovement(minecraft, player);
                  }

                  // Facing priority: the drop kick keeps its own committed facing. Otherwise the
                  // strong punch release (pitch-only during an uppercut) and the strong kick
                  // release keep theirs, and the body follows the view otherwise.
                  if (!DropKickClient.isActive() && !DropKickClient.isRecoveryActive()) {
                     if (StrongPunchClient.isReleaseActive() && StrongPunchClient.isReleaseUppercut()) {
                        StrongPunchClient.keepUppercutPitchOnlyFacing(player);
                     } else if (StrongPunchClient.isReleaseActive()) {
                        StrongPunchClient.keepCommittedFacing(player);
                     } else if (StrongKickClient.isReleaseActive()) {
                        StrongKickClient.keepCommittedFacing(player);
                     } else {
                        MobilityClient.alignBodyToView(player, COMBAT_BODY_CAMERA_FOLLOW_FACTOR);
                     }
                  } else {
                     DropKickClient.keepCommittedFacing(player);
                  }

                  // Only one START-phase movement source applies per tick, and the combo lunge is
                  // used only when no strong punch, drop kick or strong kick attack is active.
                  if (attackAnimationActive) {
                     if (StrongPunchClient.isAttackActive()) {
                        StrongPunchClient.applyActiveStartMovement(player);
                     } else if (DropKickClient.isActive()) {
                        DropKickClient.applyMotion(player, stageElapsedTicks, hitSentForCurrentStage);
                     } else if (DropKickClient.isRecoveryActive()) {
                        DropKickClient.applyRecoverySlide(player);
                     } else if (StrongKickClient.isAttackActive()) {
                        StrongKickClient.applyActiveStartMovement(player);
                     } else {
                        applyComboLunge(player);
                     }
                  }
               }

            } else {
               if (player == null || minecraft.f_91073_ == null) {
                  resetCombo(player);
                  return;
               }

               // After combat mode is switched off, running actions may finish. Once none remain,
               // pending holds and dash buffers are reset and the END phase stops.
               if (!isCombatModeActive(player)) {
                  boolean combatActionStillFinishing = attackAnimationActive || StrongPunchClient.isAttackActive() || StrongPunchClient.isFuryChargeActive() || StrongPunchClient.isUppercutSetupSlideActive() || StrongPunchClient.isUppercutPoseHoldActive() || StrongPunchClient.isFullImpactSlideActive() || StrongPunchClient.isFullMissSlideActive() || StrongKickClient.isAttackActive() || DropKickClient.isActive() || DropKickClient.isRecoveryActive() || DropKickClient.isBackwardRecoilActive();
                  if (!combatActionStillFinishing) {
                     if (dashAttackBuffered || StrongPunchClient.isHoldPending() || StrongKickClient.isHoldPending()) {
                        resetCombo(player);
                     }

                     return;
                  }
               }

               // Kick-based states are exempt from the hand-to-hand loadout check. Only punch
               // holds, punch dash buffers and non-kick animations are reset when hand-to-hand is
               // unavailable.
               boolean unrestrictedKickState = StrongKickClient.isBusy() || DropKickClient.isActive() || DropKickClient.isRecoveryActive() || DropKickClient.isBackwardRecoilActive() || dashAttackBuffered && dashAttackKick;
               boolean restrictedHandToHandState = StrongPunchClient.isHoldPending() || dashAttackBuffered && !dashAttackKick || attackAnimationActive && !unrestrictedKickState;
               if (!CombatLoadout.canUseHandToHand(player) && restrictedHandToHandState) {
                  resetCombo(player);
               } else {
                  if (attackAnimationActive && currentStage >= 1 && currentStage <= 3 && !StrongPunchClient.isReleaseActive() && !StrongKickClient.isTapActive() && !StrongKickClient.isReleaseActive() && !DropKickClient.isActive() && !DropKickClient.isRecoveryActive()) {
                     MobilityClient.alignBodyToView(player, COMBAT_BODY_CAMERA_FOLLOW_FACTOR);
                  }

                  // A busy Fury barrage cancels the punch hold decision and any buffered punch
                  // dash attack, but keeps a buffered kick.
                  if (FuryBarrageClient.isBusy()) {
                     StrongPunchClient.clearHoldDecision();
                     if (dashAttackBuffered && !dashAttackKick) {
                        clearDashAttackBuffer();
                     }
                  }

                  // Forward dash and forward slide prepared moves wait, re-checked every END
                  // phase, until the burst or slide and any movement animation have ended. They
                  // then execute once.
                  if (preparedMoveBuffered && (preparedMoveLock == CombatComboClient.PreparedMoveLock.FORWARD_DASH || preparedMoveLock == CombatComboClient.PreparedMoveLock.FORWARD_SLIDE)) {
                     if (preparedMoveLock == CombatComboClient.PreparedMoveLock.FORWARD_DASH && CombatDashInput.isForwardDashBurstActive(player)) {
                        return;
                     }

                     if (preparedMoveLock == CombatComboClient.PreparedMoveLock.FORWARD_SLIDE && CombatDashInput.isForwardSlideActive(player)) {
                        return;
                     }

                     if (CombatDashInput.isMovementAnimationActive(player)) {
                        return;
                     }

                     executePreparedMove(player);
                  } else if (StrongKickClient.isHoldPending()) {
                     StrongKickClient.tickHoldDecision(player);
                  } else if (dashAttackBuffered) {
                     boolean attackStillHeld = minecraft.f_91066_.f_92096_.m_90857_();
                     if (!dashAttackReleased && !dashAttackStrong) {
                        if (attackStillHeld) {
                           ++dashAttackHoldTicks;
                           if (dashAttackHoldTicks >= FINAL_KICK_FOLLOWUP_STRONG_HOLD_TICKS) {
                              dashAttackStrong = true;
                           }
                        } else {
                           dashAttackReleased = true;
                        }
                     }

                     boolean dashStillActive = CombatDashInput.isOrdinaryDashActive(player);
                     boolean dashCanBeInterrupted = CombatDashInput.canAttackInterruptEvasive(player);
                     // A stored dash attack fires as soon as the dash allows interruption or has
                     // ended. A strong press becomes a strong charge, a released press becomes a
                     // tap or jab, and feint-boosted presses always become feint charges.
                     boolean canExecuteStoredAttack = dashCanBeInterrupted || !dashStillActive;
                     if (canExecuteStoredAttack && dashAttackStrong) {
                        if (dashCanBeInterrupted) {
                           CombatDashInput.interruptEvasiveForAttack(player);
                        }

                        boolean executeKick = dashAttackKick;
                        boolean feintBoost = dashAttackFeintBoost;
                        clearDashAttackBuffer();
                        if (executeKick) {
                           if (feintBoost) {
                              StrongKickClient.beginFeintCharge(player);
                           } else {
                              StrongKickClient.beginBufferedCharge(player);
                           }
                        } else if (feintBoost) {
                           StrongPunchClient.startChargeFromFeintDash(player);
                        } else {
                           StrongPunchClient.startChargeFromBufferedDash(player);
                        }
                     } else if (canExecuteStoredAttack && dashAttackReleased) {
                        if (dashCanBeInterrupted) {
                           CombatDashInput.interruptEvasiveForAttack(player);
                        }

                        boolean executeKick = dashAttackKick;
                        boolean feintBoost = dashAttackFeintBoost;
                        clearDashAttackBuffer();
                        if (feintBoost) {
                           if (executeKick) {
                              StrongKickClient.beginFeintCharge(player);
                           } else {
                              StrongPunchClient.startChargeFromFeintDash(player);
                           }
                        } else if (executeKick) {
                           StrongKickClient.beginBufferedTap(player);
                        } else {
                           startStage(player, 1);
                        }
                     }
                  } else if (StrongPunchClient.isHoldPending()) {
                     StrongPunchClient.HoldDecisionResult result = StrongPunchClient.tickHoldDecision(player);
                     if (result == StrongPunchClient.HoldDecisionResult.START_JAB) {
                        startStage(player, 1);
                     }

                  } else if (!attackAnimationActive) {
                  } else {
                     MobilityClient.lockAttackerMovement(minecraft, player);
                     if (!DropKickClient.isActive() && !DropKickClient.isRecoveryActive()) {
                        if (StrongPunchClient.isReleaseActive()) {
                           StrongPunchClient.keepCommittedFacing(player);
                        } else if (StrongKickClient.isReleaseActive()) {
                           StrongKickClient.keepCommittedFacing(player);
                        } else {
                           MobilityClient.alignBodyToView(player, COMBAT_BODY_CAMERA_FOLLOW_FACTOR);
                        }
                     } else {
                        DropKickClient.keepCommittedFacing(player);
                     }

                     // Worked example for a first jab with a click queued: at elapsed tick 8 the
                     // hit packet is sent, then stage 2 starts. With no click queued, remaining
                     // reaches 0 at elapsed tick 16 and the combo resets.
                     ++stageElapsedTicks;
                     --animationTicksRemaining;
                     // Drop kick, drop kick recovery, strong kick and strong punch each handle
                     // their own end. The combo hit and transition logic below only applies to
                     // plain combo stages.
                     if (DropKickClient.tickActiveEnd(player, stageElapsedTicks, hitSentForCurrentStage)) {
                        return;
                     }

                     if (DropKickClient.isRecoveryActive()) {
                        DropKickClient.tickRecoveryGetUpTransition(player, stageElapsedTicks);
                        // The recovery ends once its installed duration has counted down.
                        if (animationTicksRemaining <= 0) {
                           finishDropKickRecoveryCleanly(player);
                        }

                     } else if (StrongKickClient.tickActiveEnd(player)) {
                        return;
                     } else if (StrongPunchClient.tickActiveEnd(player)) {
                        return;
                     } else {
                        if (!hitSentForCurrentStage && stageElapsedTicks >= ATTACK_HIT_TICK) {
                           ReaperDork.PACKET_HANDLER.sendToServer(new ComboAttackPacket(currentStage));
                           hitSentForCurrentStage = true;
                        }

                        // Only stages 1 and 2 can advance; stage 3 always ends when its countdown
                        // does.
                        if (nextStageQueued && currentStage < 3 && stageElapsedTicks >= COMBO_TRANSITION_TICK) {
                           startStage(player, currentStage + 1);
                        } else if (animationTicksRemaining <= 0) {
                           // resetCombo runs before executePreparedMove because that method only
                           // starts a move from a fully idle state. If the FINAL_KICK press starts
                           // nothing, the 10-tick fast-strong window opens instead.
                           if (currentStage == 3 && preparedMoveBuffered && preparedMoveLock == CombatComboClient.PreparedMoveLock.FINAL_KICK) {
                              resetCombo(player);
                              boolean preparedMoveStarted = executePreparedMove(player);
                              if (!preparedMoveStarted) {
                                 postComboFastStrongTicksRemaining = POST_COMBO_FAST_STRONG_WINDOW_TICKS;
                              }

                           } else if (currentStage == 3) {
                              resetCombo(player);
                              postComboFastStrongTicksRemaining = POST_COMBO_FAST_STRONG_WINDOW_TICKS;
                           } else {
                              resetCombo(player);
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         // Without a player or world, every buffer and flag is cleared.
         postComboFastStrongTicksRemaining = 0;
         clearPreparedMove();
         sandevistanSubWasActive = false;
         resetCombo(player);
      }
   }

   /**
    * A new press overwrites any stored move and records the current game tick, or Long.MIN_VALUE
    * if there is no world. NONE or null is ignored.
    */
   private static void storePreparedMove(CombatComboClient.PreparedMoveLock lock, boolean kickInput) {
      if (lock == null || lock == CombatComboClient.PreparedMoveLock.NONE) {
         return;
      }

      preparedMoveBuffered = true;
      preparedMoveLock = lock;
      preparedMoveKick = kickInput;
      Minecraft minecraft = Minecraft.m_91087_();
      preparedMovePressedAtTick = minecraft.f_91073_ != null ? minecraft.f_91073_.m_46467_() : Long.MIN_VALUE;
   }

   private static void clearPreparedMove() {
      preparedMoveBuffered = false;
      preparedMoveLock = CombatComboClient.PreparedMoveLock.NONE;
      preparedMoveKick = false;
      preparedMovePressedAtTick = Long.MIN_VALUE;
   }

   /**
    * Consumes the slot before checking conditions, so a move that cannot start is discarded rather
    * than retried. Returns true only when a strong charge, tap or jab was started.
    */
   private static boolean executePreparedMove(LocalPlayer player) {
      if (!preparedMoveBuffered) {
         return false;
      } else {
         Minecraft minecraft = Minecraft.m_91087_();
         boolean kickInput = preparedMoveKick;
         CombatComboClient.PreparedMoveLock sourceLock = preparedMoveLock;
         long sourcePressTick = preparedMovePressedAtTick;
         boolean attackStillHeld = minecraft.f_91066_.f_92096_.m_90857_();
         boolean strongFollowupRequested = attackStillHeld;
         // For FINAL_KICK and STRONG_KICK_XRAY, strong needs the key still held at least 5 ticks
         // after the press: pressed at tick 100 and run at tick 106 gives 6, which is strong.
         // Other locks count as strong whenever the key is still held.
         if (sourceLock == CombatComboClient.PreparedMoveLock.FINAL_KICK || sourceLock == CombatComboClient.PreparedMoveLock.STRONG_KICK_XRAY) {
            long now = minecraft.f_91073_ != null ? minecraft.f_91073_.m_46467_() : sourcePressTick;
            long heldTicks = sourcePressTick == Long.MIN_VALUE ? 0L : Math.max(0L, now - sourcePressTick);
            strongFollowupRequested = attackStillHeld && heldTicks >= FINAL_KICK_FOLLOWUP_STRONG_HOLD_TICKS;
         }

         clearPreparedMove();
         if (player != null && minecraft.f_91073_ != null && minecraft.f_91080_ == null && !CombatStunClient.isStunned() && isCombatModeActive(player) && !CombatDashInput.isMovementAnimationActive(player) && !FuryBarrageClient.isBusy()) {
            // A non-kick, non-strong FINAL_KICK press starts nothing. Marking the press consumed
            // while the key is held stops it from firing again as a new click.
            if (sourceLock == CombatComboClient.PreparedMoveLock.FINAL_KICK && !kickInput && !strongFollowupRequested) {
               attackPressConsumed = attackStillHeld;
               return false;
            } else if (!kickInput && !CombatLoadout.canUseHandToHand(player)) {
               return false;
            } else if (!attackAnimationActive && !StrongPunchClient.isAttackActive() && !StrongPunchClient.isHoldPending() && !StrongKickClient.isBusy() && !DropKickClient.isActive() && !DropKickClient.isRecoveryActive()) {
               DropKickClient.clearResidualBeforeFreshInput(player);
               attackPressConsumed = attackStillHeld;
               if (kickInput) {
                  if (strongFollowupRequested) {
                     if (sourceLock == CombatComboClient.PreparedMoveLock.FINAL_KICK) {
                        StrongKickClient.beginComboFollowupCharge(player);
                     } else {
                        StrongKickClient.beginBufferedCharge(player);
                     }
                  } else {
                     StrongKickClient.beginBufferedTap(player);
                  }

                  return true;
               } else {
                  if (strongFollowupRequested) {
                     if (sourceLock == CombatComboClient.PreparedMoveLock.FINAL_KICK) {
                        StrongPunchClient.startChargeFromComboFollowup(player);
                     } else {
                        StrongPunchClient.startChargeFromBufferedDash(player);
                     }
                  } else {
                     startStage(player, 1);
                  }

                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   /**
    * Only the first press during a dash is kept. A feint boost marks the buffer strong
    * immediately, so no hold counting is needed.
    */
   private static void beginDashAttackBuffer(boolean kickInput, boolean feintBoost) {
      if (dashAttackBuffered) {
         return;
      }

      dashAttackBuffered = true;
      dashAttackHoldTicks = 0;
      dashAttackReleased = false;
      dashAttackStrong = feintBoost;
      dashAttackKick = kickInput;
      dashAttackFeintBoost = feintBoost;
   }

   private static void clearDashAttackBuffer() {
      dashAttackBuffered = false;
      dashAttackHoldTicks = 0;
      dashAttackReleased = false;
      dashAttackStrong = false;
      dashAttackKick = false;
      dashAttackFeintBoost = false;
   }

   /**
    * Tells the server the drop kick is cancelled. Shared state and the recovery animation are
    * cleared only when no other attack has taken over the animation layer; otherwise that attack's
    * facing is kept.
    */
   private static void finishDropKickRecoveryCleanly(LocalPlayer player) {
      if (player != null) {
         ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.dropKickCancel());
         boolean anotherAttackOwnsLayer = StrongPunchClient.isAttackActive() || StrongKickClient.isHoldPending() || StrongKickClient.isAttackActive() || currentStage >= 1;
         if (!anotherAttackOwnsLayer) {
            CombatAnimationPlayer.stopDropKickRecovery(player);
            clearSharedAttackStateFromChild(false);
         }

         DropKickClient.resetState(player, true);
         if (!anotherAttackOwnsLayer) {
            MobilityClient.hardSyncFacingToView(player);
         } else if (StrongPunchClient.isReleaseActive()) {
            StrongPunchClient.keepCommittedFacing(player);
         } else if (StrongKickClient.isReleaseActive()) {
            StrongKickClient.keepCommittedFacing(player);
         } else {
            MobilityClient.alignBodyToView(player, COMBAT_BODY_CAMERA_FOLLOW_FACTOR);
         }

      }
   }

   /**
    * Stage 3 and an already queued click are ignored. Clicks after the stage's input window are
    * dropped, not carried over.
    */
   private static void acceptComboClick(LocalPlayer player) {
      if (!attackAnimationActive) {
         startStage(player, 1);
      } else if (currentStage < 3 && !nextStageQueued) {
         int currentInputWindow = currentStage == 1 ? JAB_2_INPUT_WINDOW_TICKS : KICK_INPUT_WINDOW_TICKS;
         if (stageElapsedTicks > currentInputWindow) {
            return;
         }

         nextStageQueued = true;
      }
   }

   /**
    * Stamina is checked first. When the next stage cannot be afforded the queued click is dropped,
    * and a fresh stage 1 simply does not start.
    */
   private static void startStage(LocalPlayer player, int stage) {
      if (player == null) {
         return;
      }

      if (!CombatStaminaRuntime.canAfford(player, CombatStaminaRuntime.comboCost(stage))) {
         if (stage > 1) {
            nextStageQueued = false;
         }
         return;
      }

      // A fresh stage 1 with no combo running cancels every other attack before the jab begins.
      if (stage == 1 && !attackAnimationActive) {
         prepareFreshNormalComboAttack(player);
      }

      clearDashAttackBuffer();
      DropKickClient.clearFacingForNewAction(player);
      StrongPunchClient.clearUppercutPoseForNewAction(player);
      MobilityClient.hardSyncFacingToView(player);
      if (stage == 1 && !attackAnimationActive) {
         CombatDashInput.beginComboFeintWindow();
      }

      boolean animationStarted;
      int duration;
      if (stage == 1) {
         animationStarted = CombatAnimationPlayer.playJab(player);
         duration = JAB_DURATION_TICKS;
      } else if (stage == 2) {
         animationStarted = CombatAnimationPlayer.playJab2(player);
         duration = JAB_2_DURATION_TICKS;
      } else {
         // Any stage number other than 1, 2 or 3 resets the combo.
         if (stage != 3) {
            resetCombo(player);
            return;
         }

         animationStarted = CombatAnimationPlayer.playKick(player);
         duration = KICK_DURATION_TICKS;
      }

      // If the third-person animation fails to start, the combo resets and no state or packet is
      // set for the stage.
      if (!animationStarted) {
         resetCombo(player);
      } else {
         if (stage == 1) {
            FirstPersonCombatClient.playJab();
         } else if (stage == 2) {
            FirstPersonCombatClient.playJab2();
         } else if (stage == 3) {
            FirstPersonCombatClient.playKick();
         }

         // The shared counters are set before the startup packet is sent and the lunge begins.
         currentStage = stage;
         animationTicksRemaining = duration;
         stageElapsedTicks = 0;
         nextStageQueued = false;
         attackAnimationActive = true;
         hitSentForCurrentStage = false;
         ReaperDork.PACKET_HANDLER.sendToServer(ComboAttackPacket.startup(stage));
         MobilityClient.alignBodyToView(player, COMBAT_BODY_CAMERA_FOLLOW_FACTOR);
         beginComboLunge(player);
      }
   }

   /**
    * Drops stored follow-ups tied to earlier actions, keeping FORWARD_DASH and SANDEVISTAN_SUB.
    * Sends the three cancel packets, stops both animation layers, resets the strong punch, strong
    * kick and drop kick state, and commits all their facings to the current view.
    */
   private static void prepareFreshNormalComboAttack(LocalPlayer player) {
      if (player == null) {
         return;
      }

      if (preparedMoveLock == CombatComboClient.PreparedMoveLock.FINAL_KICK
            || preparedMoveLock == CombatComboClient.PreparedMoveLock.STRONG_KICK_XRAY
            || preparedMoveLock == CombatComboClient.PreparedMoveLock.FURY_UPPERCUT_FINISH
            || preparedMoveLock == CombatComboClient.PreparedMoveLock.NORMAL_UPPERCUT_FINISH
            || preparedMoveLock == CombatComboClient.PreparedMoveLock.FORWARD_SLIDE) {
         clearPreparedMove();
      }

      ReaperDork.PACKET_HANDLER.sendToServer(StrongAttackPacket.cancel());
      ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.cancel());
      ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.dropKickCancel());
      CombatAnimationPlayer.stop(player);
      FirstPersonCombatClient.stop();
      StrongPunchClient.resetForFreshNormalAttack(player);
      StrongKickClient.resetForFreshNormalAttack(player);
      DropKickClient.resetState(player, true);
      clearComboLunge();
      float viewYaw = player.m_146908_();
      StrongPunchClient.setCommittedFacingToView(player);
      StrongKickClient.setCommittedFacingToView(player);
      DropKickClient.setCommittedFacing(viewYaw, player.m_146909_());
      MobilityClient.hardSyncFacingToView(player);
      CombatDashInput.beginComboFeintWindow();
   }

   /**
    * Converts yaw to a horizontal step of 0.2 blocks: yaw 0 gives (0, 0.2) along +Z, and yaw 90
    * gives (-0.2, 0).
    */
   private static void beginComboLunge(LocalPlayer player) {
      double radians = Math.toRadians((double)player.m_146908_());
      double step = 0.2D;
      comboLungeStepX = -Math.sin(radians) * step;
      comboLungeStepZ = Math.cos(radians) * step;
      comboLungeTicksRemaining = ATTACK_LUNGE_TICKS;
   }

   /**
    * Called in the START phase of active combo ticks. Each call moves the player one step through
    * the normal collision-aware move until the 5 ticks run out.
    */
   private static void applyComboLunge(LocalPlayer player) {
      if (comboLungeTicksRemaining <= 0) {
      } else {
         player.m_6478_(MoverType.SELF, new Vec3(comboLungeStepX, 0.0D, comboLungeStepZ));
         --comboLungeTicksRemaining;
      }
   }

   private static void clearComboLunge() {
      comboLungeTicksRemaining = 0;
      comboLungeStepX = 0.0D;
      comboLungeStepZ = 0.0D;
   }

   /**
    * The drop kick has priority over the strong punch, which has priority over the strong kick.
    * The yaw getter follows the same order and falls back to the player's f_20883_ field.
    */
   public static boolean shouldLockSandevistanAfterimageFacing(LocalPlayer player) {
      if (player == null) {
         return false;
      } else {
         return DropKickClient.shouldLockAfterimageFacing() || StrongPunchClient.shouldLockAfterimageFacing() || StrongKickClient.shouldLockAfterimageFacing();
      }
   }

   public static float getSandevistanAfterimageFacingYaw(LocalPlayer player) {
      if (player == null) {
         return 0.0F;
      } else if (DropKickClient.shouldLockAfterimageFacing()) {
         return DropKickClient.getCommittedYaw();
      } else if (StrongPunchClient.shouldLockAfterimageFacing()) {
         return StrongPunchClient.getCommittedYaw();
      } else {
         return StrongKickClient.shouldLockAfterimageFacing() ? StrongKickClient.getCommittedYaw() : player.f_20883_;
      }
   }

   /**
    * Runs at END while f_20916_ is positive. It snaps facing back to the view unless a committed
    * attack or the drop kick owns facing.
    */
   private static void resyncFacingAfterDamage(LocalPlayer player) {
      if (player == null || player.f_20916_ <= 0) {
         return;
      }

      if (StrongPunchClient.isCommittedForHurtFacing()
            || StrongKickClient.isCommittedForHurtFacing()
            || DropKickClient.isActive()
            || DropKickClient.isRecoveryActive()
            || DropKickClient.isForwardImpactPauseActive()) {
         return;
      }

      MobilityClient.hardSyncFacingToView(player);
      StrongPunchClient.setCommittedFacingToView(player);
      StrongKickClient.setCommittedFacingToView(player);
      DropKickClient.clearCommittedFacing();
   }

   public static boolean isForwardDropKickImpactPauseActive() {
      return DropKickClient.isForwardImpactPauseActive();
   }

   public static float getForwardDropKickImpactProgress() {
      return DropKickClient.getForwardImpactProgress();
   }

   public static float getForwardDropKickImpactDarkness() {
      return DropKickClient.getForwardImpactDarkness();
   }

   public static int getForwardDropKickImpactTargetEntityId() {
      return DropKickClient.getForwardImpactTargetEntityId();
   }

   /**
    * Reads the Combat_mode player variable; a player without the capability counts as not in
    * combat mode.
    */
   private static boolean isCombatModeActive(LocalPlayer player) {
      return (Boolean)player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map((playerVariables) -> {
         return playerVariables.Combat_mode;
      }).orElse(false);
   }

   /**
    * Only the local player is reported, since the shared state belongs to it alone.
    */
   public static boolean isAttackAnimationActive(AbstractClientPlayer player) {
      return attackAnimationActive && player != null && player == Minecraft.m_91087_().f_91074_;
   }

   public static boolean isCombatInputBusyForGuard(AbstractClientPlayer player) {
      return player != null
            && player == Minecraft.m_91087_().f_91074_
            && (attackAnimationActive
            || StrongPunchClient.isHoldPending()
            || StrongKickClient.isHoldPending()
            || dashAttackBuffered
            || FuryBarrageClient.isBusy());
   }

   /**
    * The kick recovery may be cancelled only after stage 3 has sent its hit and passed tick 8,
    * with no other attack active.
    */
   private static boolean canCancelCompletedKickRecovery(AbstractClientPlayer player) {
      return !isAttackAnimationActive(player) ? false : currentStage == 3
            && hitSentForCurrentStage
            && stageElapsedTicks >= ATTACK_HIT_TICK
            && !StrongPunchClient.isAttackActive()
            && !StrongKickClient.isAttackActive()
            && !DropKickClient.isActive()
            && !DropKickClient.isRecoveryActive();
   }

   public static boolean canDashCancelKickRecovery(AbstractClientPlayer player) {
      return canCancelCompletedKickRecovery(player);
   }

   public static boolean interruptKickRecoveryForDash(LocalPlayer player) {
      if (!canDashCancelKickRecovery(player)) {
         return false;
      } else {
         resetCombo(player);
         return true;
      }
   }

   /**
    * Feintable strong attacks may always be interrupted, and committed ones, the drop kick and its
    * recovery never. A plain combo stage may be interrupted only before its hit at tick 8.
    */
   public static boolean canEvasiveInterruptAttack(AbstractClientPlayer player) {
      if (!isAttackAnimationActive(player)) {
         return false;
      }

      if (StrongPunchClient.canFeintCurrentAttack() || StrongKickClient.canFeintCurrentAttack()) {
         return true;
      }

      if (StrongPunchClient.isCommittedNonFeintableAttack()
            || StrongKickClient.isCommittedNonFeintableAttack()
            || DropKickClient.isActive()
            || DropKickClient.isRecoveryActive()) {
         return false;
      }

      return !hitSentForCurrentStage && stageElapsedTicks < ATTACK_HIT_TICK;
   }

   public static boolean interruptAttackForEvasive(LocalPlayer player) {
      if (!canEvasiveInterruptAttack(player)) {
         return false;
      }

      resetCombo(player);
      return true;
   }

   /**
    * The hyper-armor clear packet is sent only if a combo stage 1 to 3 was running. The drop kick
    * cancel packet is sent before the drop kick state is reset, because it depends on the drop
    * kick still being active.
    */
   private static void resetCombo(LocalPlayer player) {
      boolean ordinaryComboWasActive = currentStage >= 1 && currentStage <= 3;
      boolean hadCombatFacingState = attackAnimationActive
            || currentStage > 0
            || dashAttackBuffered
            || StrongPunchClient.isHoldPending()
            || StrongPunchClient.isAttackActive()
            || StrongPunchClient.isFuryChargeActive()
            || StrongPunchClient.isUppercutSetupSlideActive()
            || StrongPunchClient.isUppercutPoseHoldActive()
            || StrongPunchClient.isFullImpactSlideActive()
            || StrongPunchClient.isFullMissSlideActive()
            || StrongKickClient.isBusy()
            || DropKickClient.isActive()
            || DropKickClient.isRecoveryActive()
            || DropKickClient.isBackwardRecoilActive();
      if (ordinaryComboWasActive) {
         ReaperDork.PACKET_HANDLER.sendToServer(ComboAttackPacket.clearHyperArmor());
      }

      clearDashAttackBuffer();
      StrongPunchClient.resetState(player, true);
      StrongKickClient.resetState(player, true);
      if (DropKickClient.isActive()) {
         ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.dropKickCancel());
      }

      if (attackAnimationActive && player != null) {
         CombatAnimationPlayer.stop(player);
      }

      FirstPersonCombatClient.stop();
      currentStage = 0;
      animationTicksRemaining = 0;
      stageElapsedTicks = 0;
      nextStageQueued = false;
      attackAnimationActive = false;
      hitSentForCurrentStage = false;
      clearComboLunge();
      DropKickClient.resetState(player, true);
      // Facing is hard-synced only if some combat state was active, but the punch and kick
      // committed facings are always reset to the view.
      if (player != null) {
         if (hadCombatFacingState) {
            MobilityClient.hardSyncFacingToView(player);
         }

         StrongPunchClient.setCommittedFacingToView(player);
         StrongKickClient.setCommittedFacingToView(player);
      }
   }

   /**
    * NONE marks an empty slot. Each other value names the situation in which the press was stored,
    * and that determines when and how executePreparedMove runs it.
    */
   private static enum PreparedMoveLock {
      NONE, FORWARD_DASH, SANDEVISTAN_SUB, FINAL_KICK, STRONG_KICK_XRAY, FURY_UPPERCUT_FINISH, NORMAL_UPPERCUT_FINISH, FORWARD_SLIDE;

      private PreparedMoveLock() {
      }
   }
}
