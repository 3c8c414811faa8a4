/*
 * Holds one global slowmo switch plus six speed factors in static fields shared by every caller in
 * the same JVM. start() sets all factors to their slowed values and stop() puts all of them back
 * to 1, so a reader sees either the full slowed set or the full normal set after either call.
 * SlowmoHooks reads isActive and the movement factor; the other getters expose the rest.
 */
package net.mcreator.cybercraft.slowmo;

public class SlowmoManager {

    /**
     * Read by SlowmoHooks.shouldSlow; the factors matter only while this is true.
     */
    private static boolean active = false;

    // BASELINE (normal speed reference)
    private static final float NORMAL = 1F;

    // SYSTEM SPEEDS
    private static float movementSpeed   = NORMAL;
    private static float projectileSpeed = NORMAL;
    private static float gravitySpeed    = NORMAL;
    private static float jumpSpeed       = NORMAL;
    private static float knockbackSpeed  = NORMAL;
    private static float aiSpeed         = NORMAL;


    // ===== START SLOWMO =====
    public static void start() {
        active = true;

        // apply slowdowns
        movementSpeed   = 0.10F;
        projectileSpeed = 0.10F;
        gravitySpeed    = 0.10F;
        jumpSpeed       = 0.10F;
        // Knockback keeps twice the fraction of the other systems, 0.20 against 0.10.
        knockbackSpeed  = 0.20F;
        aiSpeed         = 0.10F;
    }


    // ===== STOP SLOWMO =====
    public static void stop() {
        active = false;

        // reset everything to normal
        movementSpeed   = NORMAL;
        projectileSpeed = NORMAL;
        gravitySpeed    = NORMAL;
        jumpSpeed       = NORMAL;
        knockbackSpeed  = NORMAL;
        aiSpeed         = NORMAL;
    }


    // ===== STATE CHECK =====
    public static boolean isActive() {
        return active;
    }


    // ===== GETTERS =====
    public static float getMovementSpeed() {
        return movementSpeed;
    }

    public static float getProjectileSpeed() {
        return projectileSpeed;
    }

    public static float getGravitySpeed() {
        return gravitySpeed;
    }

    public static float getJumpSpeed() {
        return jumpSpeed;
    }

    public static float getKnockbackSpeed() {
        return knockbackSpeed;
    }

    public static float getAISpeed() {
        return aiSpeed;
    }
}
