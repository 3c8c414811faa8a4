/*
 * Tracks whether the local player is inside another player's Sandevistan field, as pushed into
 * receive, and drives a green-tint blend and a short screen blackout from it. receive records the
 * active users and sets a target, start value and per-tick step for the blend. onClientTick moves
 * the blend toward that target and counts the blackout down, and onGuiRender covers the screen
 * while the blackout lasts. A local player with either Sandevistan effect counts as the owner:
 * they are never exposed and always get the full blend. A change of world resets all of this
 * state.
 */
package net.mcreator.cybercraft.client.slowmo;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT)
public final class SandevistanExposureClient {
   private static final int ACTIVATION_BLACKOUT_TICKS = 6;
   private static final int LATE_ENTRY_FADE_TICKS = 20;
   private static final int EXIT_FADE_TICKS = 10;
   private static boolean inside;
   private static int blackoutTicks;
   private static float blend;
   /**
    * Target of the blend, either 0 or 1.
    */
   private static float destination;
   /**
    * Amount the blend moves per tick toward destination.
    */
   private static float blendStep;
   private static Object world;
   /**
    * Replaced wholesale on each receive, not merged.
    */
   private static final Set<UUID> KNOWN_ACTIVE = new HashSet<>();

   private SandevistanExposureClient() {
   }

   /**
    * Ignored while there is no world. The active set is always replaced, but the blend and
    * blackout are set only when exposure flips, so repeated packets do not restart a fade or
    * blackout.
    */
   public static void receive(boolean exposed, boolean activation, Collection<UUID> activePlayers) {
      if (Minecraft.m_91087_().f_91073_ != null) {
         world = Minecraft.m_91087_().f_91073_;
         KNOWN_ACTIVE.clear();
         KNOWN_ACTIVE.addAll(activePlayers);
         if (exposed != inside) {
            inside = exposed;
            if (exposed) {
               destination = 1.0F;
               if (activation) {
                  // Entered at activation: short blackout, then full effect at once
                  blackoutTicks = ACTIVATION_BLACKOUT_TICKS;
                  blend = 1.0F;
                  blendStep = 0.0F;
               } else {
                  // Walked into an active field: fade in over 20 ticks
                  blackoutTicks = 0;
                  blend = 0.0F;
                  blendStep = 0.05F;
               }
            } else {
               // Fade out over 10 ticks
               blackoutTicks = 0;
               destination = 0.0F;
               // With blend at 0.6 the step is 0.06, reaching 0 in 10 ticks; the 0.001 floor keeps
               // the step non-zero when the blend is already near 0.
               blendStep = Math.max(1.0E-3F, blend / EXIT_FADE_TICKS);
            }
         }
      }
   }

   /**
    * True for players the server listed and for any player carrying either effect locally, so a
    * user counts before the next packet arrives.
    */
   public static boolean isSandevistanUser(Player player) {
      return player != null
         && (
            KNOWN_ACTIVE.contains(player.m_20148_())
               || player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get())
               || player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())
         );
   }

   public static boolean isExposed() {
      return inside && !isOwner();
   }

   /**
    * Currently the same condition as isExposed, kept as the entry point for input delay.
    */
   public static boolean controlsDelayed() {
      return isExposed();
   }

   public static float getGreenBlend() {
      if (isOwner()) {
         return 1.0F;
      } else {
         return Mth.m_14036_(blend, 0.0F, 1.0F);
      }
   }

   public static boolean needsGreenShader() {
      // The 0.001 threshold lets the shader switch off once a fade-out has all but finished.
      return isOwner() || blend > 0.001F;
   }

   private static boolean isOwner() {
      LocalPlayer player = Minecraft.m_91087_().f_91074_;
      return player != null
         && (
            player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()) || player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())
         );
   }

   @SubscribeEvent
   public static void onClientTick(TickEvent.ClientTickEvent event) {
      if (event.phase == TickEvent.Phase.END) {
         Minecraft mc = Minecraft.m_91087_();
         // Clears everything, including inside, so a stale field never carries into a new world.
         if (mc.f_91073_ != world) {
            world = mc.f_91073_;
            inside = false;
            blackoutTicks = 0;
            blend = 0.0F;
            destination = 0.0F;
            blendStep = 0.0F;
            KNOWN_ACTIVE.clear();
         }

         if (mc.f_91073_ != null && !mc.m_91104_()) {
            if (blackoutTicks > 0) {
               blackoutTicks--;
            }

            // Steps are clamped at destination and never overshoot: blend 0.97 with step 0.05
            // becomes 1.0, not 1.02.
            if (blend < destination) {
               blend = Math.min(destination, blend + blendStep);
            } else if (blend > destination) {
               blend = Math.max(destination, blend - blendStep);
            }
         }
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onGuiRender(RenderGuiEvent.Pre event) {
      // Only an exposed player sees the cover; the countdown keeps running in onClientTick
      // regardless.
      if (isExposed() && blackoutTicks > 0) {
         int w = event.getWindow().m_85445_();
         int h = event.getWindow().m_85446_();
         event.getGuiGraphics().m_280509_(0, 0, w, h, -16777216);
      }
   }
}
