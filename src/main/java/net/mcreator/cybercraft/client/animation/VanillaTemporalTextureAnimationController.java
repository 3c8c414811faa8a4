/*
 * Slows selected block texture animations while a Sandevistan state is on for the local player.
 * wrapIfTemporallySlowed replaces the ticker of each of the nine listed sprites with a wrapper.
 * The wrapper checks the state on every tick: when the state is off it passes the tick straight
 * through, and when it is on it lets only about one tick in ten through, using a fractional
 * accumulator.
 */
package net.mcreator.cybercraft.client.animation;

import java.util.Set;

import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteTicker;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class VanillaTemporalTextureAnimationController {
   /**
    * Fraction of a wrapped tick credited for each real tick while slowed.
    */
   public static final double TEMPORAL_TEXTURE_ANIMATION_SCALE = 0.1D;
   /**
    * Lookup is by exact name in the minecraft namespace; other sprites keep their original ticker.
    */
   private static final Set<ResourceLocation> SLOWED_TEXTURES = Set.of(texture("block/fire_0"), texture("block/fire_1"), texture("block/campfire_fire"), texture("block/soul_campfire_fire"), texture("block/lava_still"), texture("block/lava_flow"), texture("block/seagrass"), texture("block/tall_seagrass_bottom"), texture("block/tall_seagrass_top"));

   private VanillaTemporalTextureAnimationController() {
   }

   public static SpriteTicker wrapIfTemporallySlowed(ResourceLocation spriteName, SpriteTicker original) {
      // A null sprite name or null ticker returns original unchanged.
      return (SpriteTicker)(original != null && spriteName != null && SLOWED_TEXTURES.contains(spriteName) ? new VanillaTemporalTextureAnimationController.TemporalTextureTicker(original) : original);
   }

   public static boolean isTemporallySlowedTexture(ResourceLocation spriteName) {
      return spriteName != null && SLOWED_TEXTURES.contains(spriteName);
   }

   private static ResourceLocation texture(String path) {
      return new ResourceLocation("minecraft", path);
   }

   /**
    * True if SandevistanExposureClient reports exposure, if the player has either Sandevistan
    * effect, or if the player-variables capability flag is set. A missing capability yields false.
    */
   private static boolean isSandevistanActive() {
      Player player = Minecraft.m_91087_().f_91074_;
      if (player == null) {
         return false;
      } else if (SandevistanExposureClient.isExposed() || player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()) || player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get())) {
         return true;
      } else {
         Object activeFlag = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(variables -> variables.SandevistanActiveON).orElse(false);
         if (activeFlag instanceof Boolean) {
            Boolean value = (Boolean)activeFlag;
            if (value) {
               return true;
            }
         }

         return false;
      }
   }

   private static final class TemporalTextureTicker implements SpriteTicker {
      private final SpriteTicker original;
      private double accumulatedTicks = 0.0D;

      private TemporalTextureTicker(SpriteTicker original) {
         this.original = original;
      }

      public void m_247697_(int atlasX, int atlasY) {
         if (!VanillaTemporalTextureAnimationController.isSandevistanActive()) {
            // Resetting drops any partial credit, so each slowed period starts counting from zero.
            this.accumulatedTicks = 0.0D;
            this.original.m_247697_(atlasX, atlasY);
         } else {
            // advance the wrapped animation only once every ten ticks while slowed
            this.accumulatedTicks += TEMPORAL_TEXTURE_ANIMATION_SCALE;
            if (!(this.accumulatedTicks < 1.0D)) {
               // Subtracting one instead of zeroing carries the leftover fraction into the next
               // cycle.
               --this.accumulatedTicks;
               this.original.m_247697_(atlasX, atlasY);
            }
         }
      }

      public void close() {
         this.original.close();
      }
   }
}
