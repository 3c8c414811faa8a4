/*
 * Captures one afterimage: a frozen AfterimagePlayer copy of a player, placed at the given
 * coordinates and yaw, plus the age count that AfterimageManager.tick advances until maxAge.
 */
package net.mcreator.cybercraft.client.afterimage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

public class AfterimageSnapshot {
    public final AfterimagePlayer player;
    public final double x, y, z;
    public final float yaw;
    public int age;
    public final int maxAge;
    public final float hueOffset;

    public AfterimageSnapshot(
            AbstractClientPlayer original,
            double x,
            double y,
            double z,
            float yaw,
            int maxAge
    ) {
        this(original, x, y, z, yaw, maxAge, false, false);
    }

    public AfterimageSnapshot(
            AbstractClientPlayer original,
            double x,
            double y,
            double z,
            float yaw,
            int maxAge,
            boolean lockBodyFacingToYaw,
            boolean lockHeadToBody
    ) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.maxAge = maxAge;
        this.age = 0;

        // Retro-offset: Cada fantasma empieza una posicion adelantado del anterior a la hora de aparecer
        this.hueOffset = (AfterimageManager.AFTERIMAGES.size() * 5.0f) % 360.0f;
        // The hue offset above uses the list size at construction: with 3 stored afterimages it is
        // 15, and with 72 it wraps to 0. The clone is built from the client's f_91073_ and the
        // original's m_36316_.
        this.player = new AfterimagePlayer(
            Minecraft.m_91087_().f_91073_,
            original.m_36316_()
        );
        this.player.copyFrom(original);

        if (lockBodyFacingToYaw) {
            player.f_20883_ = yaw;
            player.f_20884_ = yaw;
        }
        // lockHeadToBody sets m_146922_ and every head and body rotation field to yaw, which
        // covers what lockBodyFacingToYaw sets; pitch stays as copied.
        if (lockHeadToBody) {
            player.m_146922_(yaw);
            player.f_19859_ = yaw;
            player.f_20883_ = yaw;
            player.f_20884_ = yaw;
            player.f_20885_ = yaw;
            player.f_20886_ = yaw;
        }

        // copyFrom places the clone at the source's position; move it to the snapshot position.
        player.m_6034_(x, y, z);
    }

    /**
     * Every snapshot reports full alpha, so the only fade AfterimageRenderer applies is its
     * first-person distance factor.
     */
    public float getAlpha() {
        return 1.0f;
    }
}
