/*
 * Client-side range checks that decide whether an entity or player lies within a Sandevistan
 * user's field, by squared distance to each player in the entity's world. isWithinActiveField
 * applies to any entity in the client's current world; isAffected applies to players, exempting
 * users themselves and deferring to the server-driven exposure flag for the local player.
 */
package net.mcreator.cybercraft.client.slowmo;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class SandevistanFieldClientQueries {
   private SandevistanFieldClientQueries() {
   }

   /**
    * False for null, for no world, or for an entity in another level. A user counts as inside
    * their own field, since the distance is 0.
    */
   public static boolean isWithinActiveField(Entity entity) {
      Minecraft mc = Minecraft.m_91087_();
      if (entity == null || mc.f_91073_ == null) {
         return false;
      } else if (entity.m_9236_() != mc.f_91073_) {
         return false;
      } else {
         // 2500 is the squared field radius (50 blocks)
         for (Player source : mc.f_91073_.m_6907_()) {
            if (SandevistanExposureClient.isSandevistanUser(source) && source.m_20280_(entity) <= 2500.0) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean isAffected(Player player) {
      if (player != null && player.m_9236_() != null) {
         if (SandevistanExposureClient.isSandevistanUser(player)) {
            return false;
         } else if (player == Minecraft.m_91087_().f_91074_) {
            return SandevistanExposureClient.isExposed();
         } else {
            for (Player source : player.m_9236_().m_6907_()) {
               if (source != player && SandevistanExposureClient.isSandevistanUser(source) && source.m_20280_(player) <= 2500.0) {
                  return true;
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }
}
