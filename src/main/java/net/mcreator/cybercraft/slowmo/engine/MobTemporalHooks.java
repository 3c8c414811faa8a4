/*
 * Decides which entities run slowed and rescales their motion and AI. shouldSlow,
 * shouldSlowElytraPlayer and getPlayerFallScale classify an entity, and scaleMoveVector and
 * scaleContinuousVelocityTarget apply the matching factor to a vector. The push/pop pairs set
 * per-thread markers for the entity that is travelling or under a full impulse. shouldTickMobAi
 * throttles AI with a per-mob fractional counter.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.potion.SandevistanMainMobEffect;
import net.mcreator.cybercraft.slowmo.SandevistanMultiplayerField;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.phys.Vec3;

public final class MobTemporalHooks {
    public static final double MOB_SCALE = 0.1;
    public static final double MOB_AI_SCALE = 0.04;
    public static final double MAIN_PLAYER_FALL_SCALE = 0.5;
    public static final double SUB_PLAYER_FALL_SCALE = 0.8;

    /**
     * Per-thread markers. A push sets one only when the entity is slowed in some way, and a pop
     * clears one only when it is called for that same entity.
     */
    private static final ThreadLocal<LivingEntity> CURRENT_TRAVELLING = new ThreadLocal<>();
    private static final ThreadLocal<LivingEntity> CURRENT_FULL_IMPULSE = new ThreadLocal<>();
    /**
     * Weak keys, so a mob that is no longer referenced elsewhere leaves the map without an
     * explicit remove.
     */
    private static final Map<Mob, Double> AI_PROGRESS = new WeakHashMap<>();

    private MobTemporalHooks() {
    }

    public static boolean hasActiveSandevistan(Player player) {
        if (player == null)
            return false;
        return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(variables -> {
            return variables.SandevistanActiveON;
        }).orElse(false);
    }

    public static boolean shouldSlowElytraPlayer(Entity entity) {
        if (entity instanceof Player player) {
            // Only players for whom m_21255_ is true qualify, and a player running their own
            // Sandevistan is never slowed this way.
            if (!player.m_21255_())
                return false;
            if (hasActiveSandevistan(player))
                return false;
            return ProjectileTemporalHooks.shouldSlow(player);
        }
        return false;
    }

    public static boolean shouldSlow(Entity entity) {
        boolean normalTemporalEntity = entity instanceof Mob || entity instanceof ItemEntity
                || entity instanceof FallingBlockEntity || entity instanceof PrimedTnt || entity instanceof Boat
                || entity instanceof AbstractMinecart;

        // The type list never covers players; only SandevistanMultiplayerField.isAffected can slow
        // them.
        return (normalTemporalEntity && ProjectileTemporalHooks.shouldSlow(entity))
                || (entity instanceof Player player && SandevistanMultiplayerField.isAffected(player));
    }

    public static double getPlayerFallScale(Entity entity) {
        if (entity instanceof Player player) {
            // The main effect takes precedence, so a player with both it and SANDEVISTAN_BOOST
            // gets 0.5, not 0.8.
            boolean mainActive = player.m_21220_().stream().anyMatch(effectInstance -> effectInstance
                    .m_19544_() instanceof SandevistanMainMobEffect);
            if (mainActive)
                return MAIN_PLAYER_FALL_SCALE;

            boolean subActive = player
                    .m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
            if (subActive)
                return SUB_PLAYER_FALL_SCALE;

            return 1.0;
        }
        return 1.0;
    }

    public static boolean shouldSlowPlayerGravity(Entity entity) {
        return getPlayerFallScale(entity) < 1.0;
    }

    public static Vec3 scaleMoveVector(Entity entity, Vec3 movement) {
        if (movement == null)
            return null;

        // Field-affected players are handled first and always return here; when m_20159_ is true
        // their movement passes through unchanged.
        if (entity instanceof Player player && SandevistanMultiplayerField.isAffected(player)) {
            return player.m_20159_() ? movement : movement.m_82490_(MOB_SCALE);
        }

        if (shouldSlow(entity))
            return movement.m_82490_(MOB_SCALE);

        if (shouldSlowElytraPlayer(entity))
            return movement.m_82490_(MOB_SCALE);

        double playerFallScale = getPlayerFallScale(entity);
        // Only a downward move is changed, and only in f_82480_: under the main effect, (0.2,
        // -0.4, 0.1) becomes (0.2, -0.2, 0.1).
        if (playerFallScale < 1.0 && movement.f_82480_ < 0.0) {
            return new Vec3(movement.f_82479_, movement.f_82480_ * playerFallScale, movement.f_82481_);
        }

        return movement;
    }

    public static Vec3 scaleContinuousVelocityTarget(Entity entity, Vec3 requestedVelocity) {
        if (!(entity instanceof LivingEntity living) || requestedVelocity == null)
            return requestedVelocity;
        // The request is returned as is outside a pushLivingTravel bracket for this same entity,
        // or inside a pushFullImpulse bracket for it.
        if (CURRENT_TRAVELLING.get() != living)
            return requestedVelocity;
        if (CURRENT_FULL_IMPULSE.get() == living)
            return requestedVelocity;

        Vec3 currentVelocity = living.m_20184_();
        if (shouldSlow(living))
            return currentVelocity.m_165921_(requestedVelocity, MOB_SCALE);
        if (shouldSlowElytraPlayer(living))
            return currentVelocity.m_165921_(requestedVelocity, MOB_SCALE);

        double playerFallScale = getPlayerFallScale(living);
        if (playerFallScale < 1.0) {
            boolean currentlyFalling = currentVelocity.f_82480_ <= 0.0;
            boolean requestedDownwardMotion = requestedVelocity.f_82480_ < 0.0;
            if (currentlyFalling && requestedDownwardMotion) {
                // The value moves only part of the way toward the requested fall speed: current
                // -0.2, requested -0.4 and scale 0.5 give -0.2 + (-0.2 × 0.5) = -0.3. f_82479_ and
                // f_82481_ come from the request.
                double slowedY = currentVelocity.f_82480_
                        + (requestedVelocity.f_82480_ - currentVelocity.f_82480_) * playerFallScale;
                return new Vec3(requestedVelocity.f_82479_, slowedY, requestedVelocity.f_82481_);
            }
            // If the current f_82480_ is positive or the request is not downward, the request is
            // returned unchanged.
            return requestedVelocity;
        }

        return requestedVelocity;
    }

    public static void pushLivingTravel(LivingEntity living) {
        if (shouldSlow(living) || shouldSlowPlayerGravity(living) || shouldSlowElytraPlayer(living))
            CURRENT_TRAVELLING.set(living);
    }

    public static void popLivingTravel(LivingEntity living) {
        if (CURRENT_TRAVELLING.get() == living)
            CURRENT_TRAVELLING.remove();
    }

    public static void pushFullImpulse(LivingEntity living) {
        if (shouldSlow(living) || shouldSlowPlayerGravity(living) || shouldSlowElytraPlayer(living))
            CURRENT_FULL_IMPULSE.set(living);
    }

    public static void popFullImpulse(LivingEntity living) {
        if (CURRENT_FULL_IMPULSE.get() == living)
            CURRENT_FULL_IMPULSE.remove();
    }

    public static boolean shouldTickMobAi(Mob mob) {
        // A Warden runs its AI on every call and loses any stored progress.
        if (mob instanceof Warden) {
            AI_PROGRESS.remove(mob);
            return true;
        }
        // Unslowed mobs reset too, so a later slowdown starts counting from zero.
        if (!shouldSlow(mob)) {
            AI_PROGRESS.remove(mob);
            return true;
        }
        // Accumulate fractional progress so the AI runs only every few ticks
        double progress = AI_PROGRESS.getOrDefault(mob, 0D);

        // Each call adds 0.04, so a slowed mob's AI runs about once every 25 calls. Any overshoot
        // past 1.0 carries into the next count.
        progress += MOB_AI_SCALE;
        if (progress >= 1.0) {
            AI_PROGRESS.put(mob, progress - 1.0);
            return true;
        }

        AI_PROGRESS.put(mob, progress);
        return false;
    }
}
