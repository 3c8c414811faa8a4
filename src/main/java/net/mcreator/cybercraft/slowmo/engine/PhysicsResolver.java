/*
 * Rescales motion vectors by factors from SpeedResolver, with one method for each kind of motion;
 * each method returns a new Vec3.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PhysicsResolver {

    /**
     * Escala Movement
     */
    public static Vec3 resolveMovement(Entity entity, Vec3 movement) {

        // Only the first and third components are scaled, while f_82480_ passes through.
        double speed = SpeedResolver.movement(entity);

        return new Vec3(
                movement.f_82479_ * speed,
                movement.f_82480_,
                movement.f_82481_ * speed);
    }

    /**
     * Escala Jump
     */
    public static Vec3 resolveJump(Entity entity, Vec3 jump) {

        // Only the middle component changes, and the other two pass through.
        double speed = SpeedResolver.jump(entity);

        return new Vec3(
                jump.f_82479_,
                jump.f_82480_ * speed,
                jump.f_82481_);
    }

    /**
     * Escala Gravity
     */
    public static Vec3 resolveGravity(Entity entity, Vec3 velocity) {

        return new Vec3(
                velocity.f_82479_,
                velocity.f_82480_ * SpeedResolver.gravity(entity),
                velocity.f_82481_);
    }

    /**
     * Escala Knockback
     */
    public static Vec3 resolveKnockback(Entity entity, Vec3 velocity) {

        // Unlike the other methods, this scales the whole vector, through m_82490_ with
        // SpeedResolver.knockback.
        return velocity.m_82490_(SpeedResolver.knockback(entity));
    }
}
