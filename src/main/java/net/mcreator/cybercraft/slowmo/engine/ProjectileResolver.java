/*
 * Scales a motion vector by the factor SpeedResolver.projectile returns for the given entity.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ProjectileResolver {

    public static Vec3 resolveMotion(Entity entity, Vec3 motion) {
        double speed = SpeedResolver.projectile(entity);
        return motion.m_82490_(speed);
    }
}
