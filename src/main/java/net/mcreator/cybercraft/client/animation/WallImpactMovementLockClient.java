/*
 * Locks the local player's movement for a set number of ticks after a wall impact. While the
 * counter is positive, movement input has its two axes zeroed and two boolean flags cleared. Seven
 * key mappings are also released at each tick start, and the counter drops by one at each tick
 * end.
 */
package net.mcreator.cybercraft.client.animation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class WallImpactMovementLockClient {
   private static int lockTicksRemaining = 0;

   private WallImpactMovementLockClient() {
   }

   /**
    * Zero or less cancels the lock; a positive value can only extend it. With 5 ticks left,
    * setting 3 keeps 5 and setting 8 gives 8.
    */
   public static void setLockTicks(int ticks) {
      if (ticks <= 0) {
         lockTicksRemaining = 0;
      } else {
         lockTicksRemaining = Math.max(lockTicksRemaining, ticks);
      }
   }

   public static boolean isMovementLocked() {
      return lockTicksRemaining > 0;
   }

   @SubscribeEvent
   public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
      LocalPlayer player = Minecraft.m_91087_().f_91074_;
      if (isMovementLocked() && player != null && event.getEntity() == player) {
         event.getInput().f_108566_ = 0.0F;
         event.getInput().f_108567_ = 0.0F;
         event.getInput().f_108572_ = false;
         event.getInput().f_108573_ = false;
      }
   }

   @SubscribeEvent
   public static void onClientTick(TickEvent.ClientTickEvent event) {
      Minecraft minecraft = Minecraft.m_91087_();
      if (minecraft.f_91074_ != null && minecraft.f_91073_ != null) {
         if (!isMovementLocked()) {
            return;
         }

         // Keys are released before the tick runs, and the count drops only on END, so a lock of 3
         // covers three full ticks.
         if (event.phase == TickEvent.Phase.START) {
            lockMovementKeys(minecraft);
         } else {
            --lockTicksRemaining;
         }
      } else {
         // Without a player or level, the lock is dropped so that it cannot carry over into the
         // next world.
         lockTicksRemaining = 0;
      }

   }

   private static void lockMovementKeys(Minecraft minecraft) {
      minecraft.f_91066_.f_92085_.m_7249_(false);
      minecraft.f_91066_.f_92087_.m_7249_(false);
      minecraft.f_91066_.f_92086_.m_7249_(false);
      minecraft.f_91066_.f_92088_.m_7249_(false);
      minecraft.f_91066_.f_92089_.m_7249_(false);
      minecraft.f_91066_.f_92090_.m_7249_(false);
      minecraft.f_91066_.f_92091_.m_7249_(false);
   }
}
