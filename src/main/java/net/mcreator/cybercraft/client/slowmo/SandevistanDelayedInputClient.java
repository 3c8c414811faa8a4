/*
 * Delays the local player's keyboard, mouse-button and look input by a fixed number of client
 * ticks while SandevistanExposureClient.controlsDelayed() is true. Input hooks call the queue
 * methods, which store each event with a due tick and return true so the caller drops the live
 * event. At the end of each processed tick, onTick advances the shared tick counter and feeds due
 * events back through the keyboard handler, the mouse invoker and the player's turn method. The
 * replaying flag makes capture refuse those re-fed events. A world change or the end of the delay
 * wipes the queues and the remembered key states.
 */
package net.mcreator.cybercraft.client.slowmo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.mcreator.cybercraft.mixin.SandevistanMouseInvoker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT)
public final class SandevistanDelayedInputClient {
   /**
    * An event captured when tick is 100 gets due 120 and is replayed at the end of the tick that
    * raises the counter to 120.
    */
   public static final int DELAY_TICKS = 20;
   private static final ArrayDeque<SandevistanDelayedInputClient.KeyAction> KEYS = new ArrayDeque<>();
   private static final ArrayDeque<SandevistanDelayedInputClient.MouseAction> MOUSE = new ArrayDeque<>();
   private static final ArrayDeque<SandevistanDelayedInputClient.LookAction> LOOK = new ArrayDeque<>();
   /**
    * Pressed state per key as last replayed: true for any non-zero action, false for zero.
    * getDelayedPhysicalKey reads it so that polled key state follows the delayed stream instead of
    * the real keyboard.
    */
   private static final Map<Integer, Boolean> PHYSICAL_DELAYED_KEYS = new HashMap<>();
   /**
    * Advances only on ticks that onTick processes, so due times hold still while no world or
    * player is present or m_91104_ is true.
    */
   private static long tick;
   private static boolean replaying;
   /**
    * Lets onTick tell the first tick after the delay ends, so the flush below runs once per delay.
    */
   private static boolean previouslyDelayed;
   /**
    * Compared by identity with the current world; any change clears the queues, so events never
    * replay into a different world.
    */
   private static Object world;

   private SandevistanDelayedInputClient() {
   }

   /**
    * The replaying check is what stops replayed events from being captured and queued again
    * without end.
    */
   private static boolean capturing() {
      Minecraft mc = Minecraft.m_91087_();
      return !replaying
         && mc.f_91074_ != null
         && mc.f_91073_ != null
         && mc.f_91080_ == null
         && !mc.m_91104_()
         && SandevistanExposureClient.controlsDelayed();
   }

   /**
    * Returns true when the event was queued and the caller must not handle it now, and false to
    * let it through. Only events for the game's own window are queued.
    */
   public static boolean queueKey(long window, int key, int scan, int action, int modifiers) {
      Minecraft mc = Minecraft.m_91087_();
      if (capturing() && window == mc.m_91268_().m_85439_()) {
         // Escape, F3, F1, F2 and F11 are never delayed
         if (key == 256 || key == 292 || key == 290 || key == 291 || key == 300) {
            return false;
         } else {
            KEYS.addLast(new SandevistanDelayedInputClient.KeyAction(tick + DELAY_TICKS, window, key, scan, action, modifiers));
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Same contract as queueKey, but every button is delayed, with no exemptions.
    */
   public static boolean queueMouse(long window, int button, int action, int modifiers) {
      Minecraft mc = Minecraft.m_91087_();
      if (capturing() && window == mc.m_91268_().m_85439_()) {
         MOUSE.addLast(new SandevistanDelayedInputClient.MouseAction(tick + DELAY_TICKS, window, button, action, modifiers));
         return true;
      } else {
         return false;
      }
   }

   /**
    * Deltas are stored raw; the scaling is applied when they are replayed.
    */
   public static boolean queueLook(LocalPlayer player, double horizontal, double vertical) {
      if (capturing() && player == Minecraft.m_91087_().f_91074_) {
         LOOK.addLast(new SandevistanDelayedInputClient.LookAction(tick + DELAY_TICKS, horizontal, vertical));
         return true;
      } else {
         return false;
      }
   }

   /**
    * Returns null to mean no override, so the caller uses the real key state; otherwise it returns
    * the replayed state, which is false for keys not replayed since the last clear. Unlike
    * capturing(), this ignores the replaying flag and m_91104_.
    */
   public static Boolean getDelayedPhysicalKey(int key) {
      Minecraft mc = Minecraft.m_91087_();
      if (mc.f_91074_ != null && mc.f_91073_ != null && mc.f_91080_ == null && SandevistanExposureClient.controlsDelayed()) {
         return key != 256 && key != 292 && key != 290 && key != 291 && key != 300 ? PHYSICAL_DELAYED_KEYS.getOrDefault(key, false) : null;
      } else {
         return null;
      }
   }

   @SubscribeEvent
   public static void onTick(TickEvent.ClientTickEvent event) {
      if (event.phase == TickEvent.Phase.END) {
         Minecraft mc = Minecraft.m_91087_();
         // Runs before the null checks, so leaving a world also clears pending input.
         if (world != mc.f_91073_) {
            world = mc.f_91073_;
            clear();
         }

         if (mc.f_91073_ != null && mc.f_91074_ != null && !mc.m_91104_()) {
            tick++;
            boolean delayed = SandevistanExposureClient.controlsDelayed();
            if (!delayed) {
               // When the delay ends, pending input is dropped, not replayed.
               if (previouslyDelayed) {
                  clear();
                  KeyMapping.m_90847_();
               }

               previouslyDelayed = false;
            } else {
               previouslyDelayed = true;
               replaying = true;

               // The finally block resets replaying even if a handler throws; otherwise
               // capturing() would stay false and nothing would be delayed again.
               try {
                  KeyboardHandler keyboard = mc.f_91068_;

                  // Due values only grow in each queue because tick never decreases, so stopping
                  // at the first entry not yet due is enough. All keys replay before all mouse
                  // clicks and looks, so their order across types within one tick is not kept.
                  while (!KEYS.isEmpty() && KEYS.peekFirst().due <= tick) {
                     SandevistanDelayedInputClient.KeyAction key = KEYS.removeFirst();
                     // A key of -1 still replays but is not recorded as a physical key state.
                     if (key.key != -1) {
                        PHYSICAL_DELAYED_KEYS.put(key.key, key.action != 0);
                     }

                     keyboard.m_90893_(key.window, key.key, key.scan, key.action, key.modifiers);
                  }

                  MouseHandler mouse = mc.f_91067_;

                  while (!MOUSE.isEmpty() && MOUSE.peekFirst().due <= tick) {
                     SandevistanDelayedInputClient.MouseAction click = MOUSE.removeFirst();
                     ((SandevistanMouseInvoker)mouse)
                        .reaperdork$replayMousePress(click.window, click.button, click.action, click.modifiers);
                  }

                  while (!LOOK.isEmpty() && LOOK.peekFirst().due <= tick) {
                     SandevistanDelayedInputClient.LookAction look = LOOK.removeFirst();
                     // Same scaling the vanilla turn applies to raw mouse deltas
                     mc.f_91074_.m_19884_(look.horizontal * 0.1, look.vertical * 0.1);
                  }
               } finally {
                  replaying = false;
               }
            }
         }
      }
   }

   /**
    * tick and previouslyDelayed are left as they are, so due times stay monotonic across clears.
    */
   private static void clear() {
      KEYS.clear();
      MOUSE.clear();
      LOOK.clear();
      PHYSICAL_DELAYED_KEYS.clear();
      replaying = false;
   }

   private static record KeyAction(long due, long window, int key, int scan, int action, int modifiers) {
   }

   private static record LookAction(long due, double horizontal, double vertical) {
   }

   private static record MouseAction(long due, long window, int button, int action, int modifiers) {
   }
}
