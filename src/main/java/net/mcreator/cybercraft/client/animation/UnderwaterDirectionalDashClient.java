/*
 * Starts the client side of a forward or backward dash. A forward dash made underwater while
 * swimming keeps the swim pose and sets the player's motion along the look vector; every other
 * dash plays a dash animation instead. One static flag records the swim-dash case:
 * shouldPreserveSwimmingPose reads it, and finishDirectionalDash or reset clears it.
 */
package net.mcreator.cybercraft.client.animation;

import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.mcreator.cybercraft.network.DashPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Pose;

public final class UnderwaterDirectionalDashClient {
   private static final double UNDERWATER_FORWARD_LAUNCH_STRENGTH = 0.85D;
   private static boolean underwaterForwardSwimDashActive = false;

   private UnderwaterDirectionalDashClient() {
   }

   public static void beginDirectionalDash(LocalPlayer player, DashPacket.Direction direction) {
      if (player != null && direction != null) {
         boolean underwater = player.m_20069_();
         // The flag is overwritten on each call, so a later dash that is not a swim dash ends an
         // earlier one.
         underwaterForwardSwimDashActive = direction == DashPacket.Direction.FORWARD && underwater && isActuallySwimming(player);
         if (underwaterForwardSwimDashActive) {
            CombatAnimationPlayer.stop(player);
            keepSwimmingPose(player);
            applyLookVectorForwardPrediction(player);
         } else {
            // If the animation does not start, any running animation is stopped instead of being
            // left to play.
            boolean started = direction == DashPacket.Direction.FORWARD ? CombatAnimationPlayer.playDashForward(player, false) : CombatAnimationPlayer.playDashBack(player, false);
            if (!started) {
               CombatAnimationPlayer.stop(player);
            }
         }

         playDirectionalDashSound(player);
      } else {
         underwaterForwardSwimDashActive = false;
      }
   }

   /**
    * Picks one of two sounds by the m_20069_ check. Either sound is bound to the player and seeded
    * from the player's random source.
    */
   public static void playDirectionalDashSound(AbstractClientPlayer player) {
      if (player != null) {
         Minecraft mc = Minecraft.m_91087_();
         if (player.m_20069_()) {
            mc.m_91106_().m_120367_(new EntityBoundSoundInstance(SoundEvents.f_11777_, SoundSource.PLAYERS, 0.9F, 1.0F, player, player.m_217043_().m_188505_()));
         } else {
            mc.m_91106_().m_120367_(new EntityBoundSoundInstance(CybercraftModSounds.DASH.get(), SoundSource.PLAYERS, 0.85F, 1.0F, player, player.m_217043_().m_188505_()));
         }

      }
   }

   public static boolean shouldPreserveSwimmingPose(LocalPlayer player) {
      return underwaterForwardSwimDashActive && player != null && player.m_20069_();
   }

   public static void keepSwimmingPose(LocalPlayer player) {
      if (player != null) {
         player.m_20282_(true);
         player.m_20124_(Pose.SWIMMING);
      }
   }

   /**
    * Reports whether the dash that just ended was a swim dash, and clears the flag in the same
    * step.
    */
   public static boolean finishDirectionalDash(LocalPlayer player) {
      boolean wasForward = underwaterForwardSwimDashActive;
      underwaterForwardSwimDashActive = false;
      return wasForward;
   }

   public static void reset() {
      underwaterForwardSwimDashActive = false;
   }

   private static boolean isActuallySwimming(LocalPlayer player) {
      // Counts as swimming if m_6069_ is true or the pose is already SWIMMING.
      return player != null && (player.m_6069_() || player.m_20089_() == Pose.SWIMMING);
   }

   /**
    * Replaces the current motion rather than adding to it, using the look direction scaled by
    * 0.85. Yaw 0 and pitch 0 give (0, 0, 0.85); pitch -90 gives roughly (0, 0.85, 0).
    */
   private static void applyLookVectorForwardPrediction(LocalPlayer player) {
      double yawRadians = Math.toRadians((double)player.m_146908_());
      double pitchRadians = Math.toRadians((double)player.m_146909_());
      double cosPitch = Math.cos(pitchRadians);
      double lookX = -Math.sin(yawRadians) * cosPitch;
      double lookY = -Math.sin(pitchRadians);
      double lookZ = Math.cos(yawRadians) * cosPitch;
      player.m_20334_(lookX * UNDERWATER_FORWARD_LAUNCH_STRENGTH, lookY * UNDERWATER_FORWARD_LAUNCH_STRENGTH, lookZ * UNDERWATER_FORWARD_LAUNCH_STRENGTH);
   }
}
