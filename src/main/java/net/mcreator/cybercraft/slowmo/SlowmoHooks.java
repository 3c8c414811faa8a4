/*
 * Applies the global slowmo state to entities: non-player entities are slowed while SlowmoManager
 * is active, and only their horizontal movement is scaled by its movement factor.
 */
package net.mcreator.cybercraft.slowmo;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class SlowmoHooks {

    /**
     * Players are never slowed, whatever the manager state.
     */
    public static boolean shouldSlow(Entity entity) {
        if (!SlowmoManager.isActive()) return false;
        if (entity instanceof Player) return false;
        return true;
    }

    /** Scales horizontal movement only; vertical movement is left unchanged. */
    public static Vec3 scaleMovement(Entity entity, Vec3 movement) {
        if (!shouldSlow(entity)) return movement;
        // Example: with the active factor 0.10, movement (2, -1, 4) becomes (0.2, -1, 0.4).
        double factor = SlowmoManager.getMovementSpeed();
        double x = movement.f_82479_;
        double y = movement.f_82480_;
        double z = movement.f_82481_;
        x *= factor;
        z *= factor;
        return new Vec3(x, y, z);
    }
}
