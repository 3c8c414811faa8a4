/*
 * Gives one getter and one setter each for the position, speed and speedOld fields of
 * WalkAnimationState.
 */
package net.mcreator.cybercraft.mixin;

import net.minecraft.world.entity.WalkAnimationState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(WalkAnimationState.class)
public interface WalkAnimationStateAccessor {
    @Accessor("position")
    float cybercraft$getPosition();

    @Accessor("position")
    void cybercraft$setPosition(float position);

    @Accessor("speed")
    float cybercraft$getSpeed();

    @Accessor("speed")
    void cybercraft$setSpeed(float speed);

    @Accessor("speedOld")
    float cybercraft$getSpeedOld();

    @Accessor("speedOld")
    void cybercraft$setSpeedOld(float speedOld);
}
