/*
 * Gives wing-flapping mobs a separate animation age that runs at one tenth of the normal rate
 * while MobTemporalHooks.shouldSlow is true. getVisualAge takes the age vanilla would use and
 * returns either that age unchanged or an accumulated visual age held in a per-entity State. A
 * State is made the first time a listed mob is seen slowed, and the WeakHashMap drops it once the
 * entity is no longer referenced. After that the mob keeps the accumulated age even when unslowed,
 * advancing at full rate, so the wings do not snap back.
 */
package net.mcreator.cybercraft.client.slowmo;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Vex;

public final class WingAnimationTemporalClock {
   private static final Map<LivingEntity, WingAnimationTemporalClock.State> STATES = new WeakHashMap<>();

   private WingAnimationTemporalClock() {
   }

   /**
    * Only these types get a separate clock; every other entity gets the vanilla age back.
    */
   public static boolean usesAgeDrivenWingAnimation(LivingEntity entity) {
      return entity instanceof Bat
         || entity instanceof Bee
         || entity instanceof Parrot
         || entity instanceof Allay
         || entity instanceof Vex
         || entity instanceof Phantom;
   }

   public static float getVisualAge(LivingEntity entity, float vanillaAge) {
      if (!usesAgeDrivenWingAnimation(entity)) {
         return vanillaAge;
      } else {
         boolean slowed = MobTemporalHooks.shouldSlow(entity);
         WingAnimationTemporalClock.State state = STATES.get(entity);
         if (state == null) {
            if (!slowed) {
               return vanillaAge;
            } else {
               state = new WingAnimationTemporalClock.State(vanillaAge);
               STATES.put(entity, state);
               return vanillaAge;
            }
         } else {
            float delta = vanillaAge - state.previousVanillaAge;
            // Ignore jumps backwards or large skips in the vanilla age
            if (delta < 0.0F || delta > 5.0F) {
               delta = 0.0F;
            }

            // The baseline moves even when the delta was ignored, so the next frame measures from
            // the new vanilla age.
            state.previousVanillaAge = vanillaAge;
            // Vanilla age going from 100 to 101 while slowed moves the visual age from 100 to
            // 100.1; unslowed, it moves by the full 1 and keeps its offset.
            state.visualAge += delta * (slowed ? 0.1F : 1.0F);
            return state.visualAge;
         }
      }
   }

   private static final class State {
      private float previousVanillaAge;
      private float visualAge;

      private State(float startingAge) {
         this.previousVanillaAge = startingAge;
         this.visualAge = startingAge;
      }
   }
}
