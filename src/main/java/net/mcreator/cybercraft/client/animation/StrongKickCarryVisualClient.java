/*
 * Keeps living entities carried by a strong kick drawn in front of the local player, then hands
 * them back to their real positions after release. addTarget registers an entity id in an
 * insertion-ordered map of per-entity state. onRenderLiving shifts each registered entity's pose
 * stack from its real interpolated position to a computed position, and onClientTick prunes and
 * advances that state. beginReleaseHandoff freezes each target's offset at release, and the offset
 * fades out once the real entity catches up. Each registered entity has its f_19811_ flag forced
 * true, and the first value seen is put back when its entry is removed or clear runs.
 */
package net.mcreator.cybercraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class StrongKickCarryVisualClient {
   /**
    * Extra gap in blocks added to the two half-widths when working out how far ahead of the player
    * a target is placed.
    */
   private static final double FRONT_ANCHOR_EXTRA_GAP = 0.3D;
   /**
    * Lateral spacing between neighbouring targets. Slots are centred on the player's facing line,
    * so three targets sit at -0.55, 0 and 0.55, and two sit at -0.275 and 0.275.
    */
   private static final double MULTI_TARGET_SIDE_SPACING = 0.55D;
   /**
    * How far short of the frozen anchor, measured along the release direction, the real entity may
    * still be and count as caught up.
    */
   private static final double HANDOFF_BEHIND_TOLERANCE = 0.1D;
   private static final double HANDOFF_NEAR_DISTANCE = 0.35D;
   /**
    * Number of END ticks over which the frozen offset fades to nothing once the entity has caught
    * up.
    */
   private static final int HANDOFF_BLEND_TICKS = 4;
   /**
    * Upper bound on waiting for catch-up: once waitTicks reaches 16, catch-up is forced wherever
    * the entity is.
    */
   private static final int HANDOFF_MAX_WAIT_TICKS = 16;
   /**
    * After catch-up, an entry is dropped once the entity is this far horizontally from its anchor,
    * or after the tick limit on the next line, whichever comes first.
    */
   private static final double HANDOFF_VISIBLE_FLIGHT_DISTANCE = 6.0D;
   private static final int HANDOFF_VISIBLE_FLIGHT_MAX_TICKS = 24;
   /**
    * Per-entity state keyed by entity id. Insertion order matters because getValidTargets walks
    * this map to assign side slots, so each target keeps the same slot while it is carried and
    * when it is released.
    */
   private static final Map<Integer, StrongKickCarryVisualClient.VisualTargetState> TARGETS = new LinkedHashMap<>();

   private StrongKickCarryVisualClient() {
   }

   /**
    * Negative ids are ignored. The state is created even if the entity isn't loaded yet, so later
    * ticks and renders can pick it up, and re-adding an id keeps its existing state. If the entity
    * is present and is the player's own held mob, it is removed instead; otherwise its flag is
    * forced on at once.
    */
   public static void addTarget(int entityId) {
      if (entityId >= 0) {
         StrongKickCarryVisualClient.VisualTargetState state = TARGETS.computeIfAbsent(entityId, ignored -> new StrongKickCarryVisualClient.VisualTargetState());
         Minecraft mc = Minecraft.m_91087_();
         if (mc.f_91073_ != null) {
            Entity entity = mc.f_91073_.m_6815_(entityId);
            if (entity instanceof LivingEntity living) {
               if (isOwnHeldMob(mc.f_91074_, living)) {
                  removeTarget(mc, entityId);
               } else {
                  forceNoCulling(living, state);
               }
            }

         }
      }
   }

   /**
    * For each valid target, freezes the horizontal offset between where it really stands and where
    * it is being drawn, so that after release it keeps being drawn at that offset on top of its
    * real motion. The anchor uses the player's tick position, not a partial-tick one. With no
    * player or level, everything is cleared.
    */
   public static void beginReleaseHandoff() {
      if (!TARGETS.isEmpty()) {
         Minecraft mc = Minecraft.m_91087_();
         LocalPlayer player = mc.f_91074_;
         if (player != null && mc.f_91073_ != null) {
            List<LivingEntity> valid = getValidTargets(mc);
            Vec3 dir = directionFromCommittedYaw();
            // Horizontal perpendicular of dir, which is (-z, 0, x). For dir (0,0,1) this gives
            // side (-1,0,0).
            Vec3 side = new Vec3(-dir.f_82481_, 0.0D, dir.f_82479_);
            Vec3 rootRenderPos = player.m_20182_();

            for(int i = 0; i < valid.size(); ++i) {
               LivingEntity target = valid.get(i);
               StrongKickCarryVisualClient.VisualTargetState state = TARGETS.get(target.m_19879_());
               if (state != null) {
                  forceNoCulling(target, state);
                  double sideOffset = ((double)i - ((double)valid.size() - 1.0D) * 0.5D) * MULTI_TARGET_SIDE_SPACING;
                  // With both m_20205_ values at 0.6, forwardDistance is 0.3 + 0.3 + 0.3 = 0.9
                  // blocks.
                  double forwardDistance = (double)player.m_20205_() * 0.5D + (double)target.m_20205_() * 0.5D + FRONT_ANCHOR_EXTRA_GAP;
                  Vec3 actualPos = target.m_20182_();
                  // Only X and Z are moved. Y keeps the target's own height, so releaseOffset
                  // below is purely horizontal.
                  Vec3 virtualRenderPos = new Vec3(rootRenderPos.f_82479_ + dir.f_82479_ * forwardDistance + side.f_82479_ * sideOffset, actualPos.f_82480_, rootRenderPos.f_82481_ + dir.f_82481_ * forwardDistance + side.f_82481_ * sideOffset);
                  state.realReleasePosition = actualPos;
                  state.releaseAnchor = virtualRenderPos;
                  state.releaseDirection = dir;
                  state.releaseOffset = new Vec3(virtualRenderPos.f_82479_ - actualPos.f_82479_, 0.0D, virtualRenderPos.f_82481_ - actualPos.f_82481_);
                  // Resetting every counter lets a repeated release restart the handoff from the
                  // waiting stage.
                  state.handoff = true;
                  state.caughtRealEntity = false;
                  state.waitTicks = 0;
                  state.blendTicks = 0;
                  state.visibleFlightTicks = 0;
               }
            }

         } else {
            clear();
         }
      }
   }

   /**
    * Puts back each entry's saved flag before emptying the map. An entry whose entity the level no
    * longer returns is dropped without anything being put back.
    */
   public static void clear() {
      Minecraft mc = Minecraft.m_91087_();

      for(Map.Entry<Integer, StrongKickCarryVisualClient.VisualTargetState> entry : TARGETS.entrySet()) {
         restoreNoCulling(mc, entry.getKey(), entry.getValue());
      }

      TARGETS.clear();
   }

   /**
    * Runs on both tick phases. Own-held mobs are removed and the flag is re-forced on every phase,
    * but state advances and expires only on END. If the player or level is missing, or the player
    * fails m_6084_, every target is cleared.
    */
   @SubscribeEvent
   public static void onClientTick(TickEvent.ClientTickEvent event) {
      if (!TARGETS.isEmpty()) {
         Minecraft mc = Minecraft.m_91087_();
         LocalPlayer player = mc.f_91074_;
         if (player != null && mc.f_91073_ != null && player.m_6084_()) {
            // Ids are collected first and removed afterwards, because removing inside the entrySet
            // loop would throw ConcurrentModificationException.
            List<Integer> ownHeldIds = new ArrayList<>();

            for(Map.Entry<Integer, StrongKickCarryVisualClient.VisualTargetState> entry : TARGETS.entrySet()) {
               Entity entity = mc.f_91073_.m_6815_(entry.getKey());
               if (entity instanceof LivingEntity living && isOwnHeldMob(player, living)) {
                  ownHeldIds.add(entry.getKey());
               }
            }

            for(int id : ownHeldIds) {
               removeTarget(mc, id);
            }

            if (!TARGETS.isEmpty()) {
               for(Map.Entry<Integer, StrongKickCarryVisualClient.VisualTargetState> entry : TARGETS.entrySet()) {
                  Entity entity = mc.f_91073_.m_6815_(entry.getKey());
                  if (entity instanceof LivingEntity living) {
                     forceNoCulling(living, entry.getValue());
                  }
               }

               if (event.phase != TickEvent.Phase.END) {
                  return;
               }

               List<Integer> toRemove = new ArrayList<>();

               for(Map.Entry<Integer, StrongKickCarryVisualClient.VisualTargetState> entry : TARGETS.entrySet()) {
                  Entity entity = mc.f_91073_.m_6815_(entry.getKey());
                  if (entity instanceof LivingEntity living && living.m_6084_() && !living.m_213877_()) {
                     StrongKickCarryVisualClient.VisualTargetState state = entry.getValue();
                     // Still in the carried stage: the entry lives only while StrongKickClient
                     // reports an active release and no torso impact pause.
                     if (!state.handoff) {
                        if (!StrongKickClient.isReleaseActive() || StrongKickClient.isTorsoImpactPauseActive()) {
                           toRemove.add(entry.getKey());
                        }
                     } else {
                        ++state.waitTicks;
                        if (!state.caughtRealEntity) {
                           Vec3 currentPos = living.m_20182_();
                           Vec3 rel = currentPos.m_82546_(state.releaseAnchor);
                           // Signed distance the entity has travelled past the anchor along the
                           // release direction. A negative value means it has not yet reached the
                           // anchor.
                           double behind = rel.f_82479_ * state.releaseDirection.f_82479_ + rel.f_82481_ * state.releaseDirection.f_82481_;
                           double nearSq = StrongKickCarryVisualClient.horizontalDistanceSquared(currentPos, state.releaseAnchor);
                           boolean catchUp = behind >= -HANDOFF_BEHIND_TOLERANCE;
                           // 0.35 blocks, squared
                           boolean deterministicNear = nearSq <= HANDOFF_NEAR_DISTANCE * HANDOFF_NEAR_DISTANCE;
                           // Example: at waitTicks 3, behind = -0.5 with the entity 1 block away
                           // keeps waiting. behind = -0.05 counts as caught up, and so does any
                           // position once waitTicks reaches 16.
                           if (!catchUp && !deterministicNear && state.waitTicks < HANDOFF_MAX_WAIT_TICKS) {
                              continue;
                           }

                           // The blend starts from zero on the next END tick. The continue skips
                           // flight counting for this tick.
                           state.caughtRealEntity = true;
                           state.blendTicks = 0;
                           state.visibleFlightTicks = 0;
                           continue;
                        }

                        // Capped at 4 so that the render-side fade reaches its end and stays
                        // there.
                        if (state.blendTicks < HANDOFF_BLEND_TICKS) {
                           ++state.blendTicks;
                        }

                        ++state.visibleFlightTicks;
                        double releaseTravelSq = StrongKickCarryVisualClient.horizontalDistanceSquared(living.m_20182_(), state.releaseAnchor);
                        // Squared distances are compared to avoid a square root, so 6 blocks
                        // becomes 36.
                        boolean farEnough = releaseTravelSq >= HANDOFF_VISIBLE_FLIGHT_DISTANCE * HANDOFF_VISIBLE_FLIGHT_DISTANCE;
                        boolean flightTimedOut = state.visibleFlightTicks >= HANDOFF_VISIBLE_FLIGHT_MAX_TICKS;
                        if (farEnough || flightTimedOut) {
                           toRemove.add(entry.getKey());
                        }
                     }
                  } else {
                     // Entities the level no longer returns as living, or that fail the m_6084_ or
                     // m_213877_ checks, are dropped.
                     toRemove.add(entry.getKey());
                  }
               }

               for(int idx : toRemove) {
                  removeTarget(mc, idx);
               }

            }
         } else {
            StrongKickCarryVisualClient.clear();
         }
      }
   }

   /**
    * Runs at HIGHEST priority before the entity is drawn. It translates the pose stack by the gap
    * between the entity's interpolated position and where it should appear, so only the drawing
    * moves and the real position is untouched. Entities in another level, the player's own held
    * mob, and every target during a torso impact pause are drawn where they actually are.
    */
   @SubscribeEvent(
      priority = EventPriority.HIGHEST
   )
   public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
      if (!TARGETS.isEmpty()) {
         LivingEntity entity = event.getEntity();
         if (entity != null) {
            StrongKickCarryVisualClient.VisualTargetState state = TARGETS.get(entity.m_19879_());
            if (state != null) {
               Minecraft mc = Minecraft.m_91087_();
               LocalPlayer player = mc.f_91074_;
               if (player != null && mc.f_91073_ != null && entity.m_9236_() == mc.f_91073_ && !isOwnHeldMob(player, entity)) {
                  if (StrongKickClient.isTorsoImpactPauseActive()) {
                     return;
                  } else {
                     forceNoCulling(entity, state);
                     float partialTick = event.getPartialTick();
                     Vec3 actualRenderPos = entity.m_20318_(partialTick);
                     Vec3 targetRenderPos;
                     if (!state.handoff) {
                        // While carried, the anchor is recomputed every frame from the player's
                        // interpolated position, so the target follows smoothly. A target missing
                        // from the valid list is drawn normally.
                        targetRenderPos = StrongKickCarryVisualClient.getLiveCarryAnchor(mc, player, entity, partialTick);
                        if (targetRenderPos == null) {
                           return;
                        }
                     } else {
                        double offsetAlpha = 1.0D;
                        if (state.caughtRealEntity) {
                           // smoothstep fade of the visual offset once the real entity caught up
                           float t = Mth.m_14036_(((float)state.blendTicks + partialTick) / HANDOFF_BLEND_TICKS, 0.0F, 1.0F);
                           // Example: blendTicks 2 at partialTick 0 gives t 0.5 and smooth 0.5, so
                           // half the offset remains. From blendTicks 4 onward the offset is zero.
                           float smooth = t * t * (3.0F - 2.0F * t);
                           offsetAlpha = 1.0D - (double)smooth;
                        }

                        // Before catch-up, alpha stays 1, so the full frozen offset rides on top
                        // of the entity's real movement.
                        targetRenderPos = actualRenderPos.m_82549_(state.releaseOffset.m_82490_(offsetAlpha));
                     }

                     // The Y component is zero in both branches, since both anchors reuse the
                     // entity's own height.
                     Vec3 deltaFromActual = targetRenderPos.m_82546_(actualRenderPos);
                     event.getPoseStack().m_85837_(deltaFromActual.f_82479_, deltaFromActual.f_82480_, deltaFromActual.f_82481_);
                  }
               }
            }
         }
      }
   }

   /**
    * Uses the same slot layout as beginReleaseHandoff, but with partial-tick positions of both
    * player and target. Returns null when the target is not among the valid targets.
    */
   private static Vec3 getLiveCarryAnchor(Minecraft mc, LocalPlayer player, LivingEntity target, float partialTick) {
      List<LivingEntity> valid = getValidTargets(mc);
      int index = valid.indexOf(target);
      if (index < 0) {
         return null;
      } else {
         Vec3 dir = directionFromCommittedYaw();
         Vec3 side = new Vec3(-dir.f_82481_, 0.0D, dir.f_82479_);
         double sideOffset = ((double)index - ((double)valid.size() - 1.0D) * 0.5D) * MULTI_TARGET_SIDE_SPACING;
         double forwardDistance = (double)player.m_20205_() * 0.5D + (double)target.m_20205_() * 0.5D + FRONT_ANCHOR_EXTRA_GAP;
         Vec3 rootRenderPos = player.m_20318_(partialTick);
         Vec3 targetRenderPos = target.m_20318_(partialTick);
         return new Vec3(rootRenderPos.f_82479_ + dir.f_82479_ * forwardDistance + side.f_82479_ * sideOffset, targetRenderPos.f_82480_, rootRenderPos.f_82481_ + dir.f_82481_ * forwardDistance + side.f_82481_ * sideOffset);
      }
   }

   /**
    * Turns StrongKickClient's committed yaw in degrees into a horizontal unit vector: yaw 0 gives
    * (0,0,1) and yaw 90 gives (-1,0,0).
    */
   private static Vec3 directionFromCommittedYaw() {
      double radians = Math.toRadians((double)StrongKickClient.getCommittedYaw());
      return new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians));
   }

   /**
    * Keeps registered ids that resolve to a living entity passing the m_6084_ and m_213877_ checks
    * and not held by the local player, in map insertion order. The list is rebuilt on every call,
    * so a target's index shifts when an earlier target drops out.
    */
   private static List<LivingEntity> getValidTargets(Minecraft mc) {
      List<LivingEntity> result = new ArrayList<>();
      if (mc != null && mc.f_91073_ != null) {
         for(int id : TARGETS.keySet()) {
            Entity entity = mc.f_91073_.m_6815_(id);
            if (entity instanceof LivingEntity living && living.m_6084_() && !living.m_213877_() && !isOwnHeldMob(mc.f_91074_, living)) {
               result.add(living);
            }
         }
      }

      return result;
   }

   /**
    * A target counts as held if it matches either the client-side carried mob or the mob
    * MobCarryRuntime reports for this player.
    */
   private static boolean isOwnHeldMob(LocalPlayer player, LivingEntity target) {
      return player != null && target != null && (MobCarryClient.getLocalCarriedMob() == target || MobCarryRuntime.getCarriedMob(player) == target);
   }

   /**
    * Saves the entity's flag only the first time for a given state, so repeated forcing never
    * overwrites the saved value with the forced true.
    */
   private static void forceNoCulling(LivingEntity target, StrongKickCarryVisualClient.VisualTargetState state) {
      if (target != null && state != null) {
         if (!state.originalNoCullingCaptured) {
            state.originalNoCulling = target.f_19811_;
            state.originalNoCullingCaptured = true;
         }

         target.f_19811_ = true;
      }
   }

   /**
    * Puts the value back only if one was captured. An entity the level no longer returns keeps
    * whatever value it has.
    */
   private static void restoreNoCulling(Minecraft mc, int entityId, StrongKickCarryVisualClient.VisualTargetState state) {
      if (mc != null && mc.f_91073_ != null && state != null && state.originalNoCullingCaptured) {
         Entity entity = mc.f_91073_.m_6815_(entityId);
         if (entity != null) {
            entity.f_19811_ = state.originalNoCulling;
         }
      }
   }

   private static void removeTarget(Minecraft mc, int entityId) {
      StrongKickCarryVisualClient.VisualTargetState state = TARGETS.remove(entityId);
      if (state != null) {
         restoreNoCulling(mc, entityId, state);
      }
   }

   private static double horizontalDistanceSquared(Vec3 a, Vec3 b) {
      double dx = a.f_82479_ - b.f_82479_;
      double dz = a.f_82481_ - b.f_82481_;
      return dx * dx + dz * dz;
   }

   /**
    * Per-target record. handoff marks the release stage, and caughtRealEntity marks the blend
    * stage within it. The three tick counters are only advanced by onClientTick.
    */
   private static final class VisualTargetState {
      private boolean handoff;
      private boolean caughtRealEntity;
      private Vec3 realReleasePosition = Vec3.f_82478_;
      private Vec3 releaseAnchor = Vec3.f_82478_;
      private Vec3 releaseDirection = Vec3.f_82478_;
      private Vec3 releaseOffset = Vec3.f_82478_;
      private int waitTicks;
      private int blendTicks;
      private int visibleFlightTicks;
      private boolean originalNoCullingCaptured;
      private boolean originalNoCulling;
   }
}
