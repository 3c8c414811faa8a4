/*
 * Gives per-entity speed multipliers. Each method returns 1.0 when SlowmoManager reports slow
 * motion inactive or the entity is a player, and otherwise returns the matching SlowmoManager
 * speed. shouldSlow is true exactly when those methods would not return the plain 1.0.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.slowmo.SlowmoManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class SpeedResolver {

    /**
     * Players stay at normal speed, so slow motion applies only to non-player entities.
     */
    private static boolean vanilla(Entity entity) {
        return !SlowmoManager.isActive() || entity instanceof Player;
    }

    public static double movement(Entity entity) {
        if (vanilla(entity)) return 1.0;
        return SlowmoManager.getMovementSpeed();
    }

    public static double gravity(Entity entity) {
        if (vanilla(entity)) return 1.0;
        return SlowmoManager.getGravitySpeed();
    }

    public static double jump(Entity entity) {
        if (vanilla(entity)) return 1.0;
        return SlowmoManager.getJumpSpeed();
    }

    public static double projectile(Entity entity) {
        if (vanilla(entity)) return 1.0;
        return SlowmoManager.getProjectileSpeed();
    }

    public static double knockback(Entity entity) {
        if (vanilla(entity)) return 1.0;
        return SlowmoManager.getKnockbackSpeed();
    }

    public static double ai(Entity entity) {
        if (vanilla(entity)) return 1.0;
        return SlowmoManager.getAISpeed();
    }

    public static boolean shouldSlow(Entity entity) {
        return !vanilla(entity);
    }
}
