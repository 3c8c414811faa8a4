/*
 * Replaces the sheep's head-eating pose with a slowed timeline, but only on levels whose f_46443_
 * flag is set and only while MobTemporalHooks.shouldSlow holds. At the end of aiStep, a float
 * visual tick counts down by 0.1 per tick instead of following the shadowed counter f_29802_. The
 * two head-scale getters then compute their values from that visual tick and skip the vanilla
 * bodies. When slowing is off, the visual tick snaps to the real counter and the getters fall
 * through to vanilla code.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Sheep;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Sheep.class)
public abstract class SheepTemporalEatingAnimationMixin {
    @Shadow private int f_29802_;

    /**
     * This is the slowed eating timeline in ticks. It equals f_29802_ on every aiStep where
     * slowing is off.
     */
    @Unique private float cybercraft$visualEatAnimationTick = 0.0F;
    /**
     * Holds the f_29802_ value from the previous aiStep. A rise compared with this value is read
     * as a new eating animation starting.
     */
    @Unique private int cybercraft$previousRealEatAnimationTick = 0;

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void cybercraft$advanceTemporalEatingAnimation(CallbackInfo ci) {
        Sheep sheep = (Sheep) (Object) this;
        if (!sheep.m_9236_().f_46443_) {
            return;
        }

        int realTick = this.f_29802_;

        if (!MobTemporalHooks.shouldSlow(sheep)) {
            this.cybercraft$visualEatAnimationTick = realTick;
            this.cybercraft$previousRealEatAnimationTick = realTick;
            return;
        }

        // A rising real tick restarts the animation; otherwise count the visual tick
        // down at the slowed rate instead of following the real tick deltas.
        if (realTick > this.cybercraft$previousRealEatAnimationTick) {
            this.cybercraft$visualEatAnimationTick = realTick;
        } else if (this.cybercraft$visualEatAnimationTick > 0.0F) {
            // At 0.1 per tick, a visual tick that starts at 40 (the top of the range the getters
            // handle) takes 400 ticks to reach zero, and it never goes below zero.
            this.cybercraft$visualEatAnimationTick = Math.max(0.0F, this.cybercraft$visualEatAnimationTick - 0.1F);
        } else if (realTick > 0) {
            // When the visual timeline has ended but the real counter is still positive, the
            // visual tick resyncs to the real counter instead of staying at rest.
            this.cybercraft$visualEatAnimationTick = realTick;
        }

        this.cybercraft$previousRealEatAnimationTick = realTick;
    }

    @Inject(method = "getHeadEatPositionScale", at = @At("HEAD"), cancellable = true)
    private void cybercraft$slowHeadEatPosition(float partialTick, CallbackInfoReturnable<Float> cir) {
        Sheep sheep = (Sheep) (Object) this;
        if (!sheep.m_9236_().f_46443_ || !MobTemporalHooks.shouldSlow(sheep) || this.cybercraft$visualEatAnimationTick <= 0.0F) {
            return;
        }

        // Subtracting a tenth of partialTick interpolates between frames at the same 0.1-per-tick
        // rate the countdown uses.
        float temporalTick = Math.max(0.0F, this.cybercraft$visualEatAnimationTick - partialTick * 0.1F);
        float result;
        // Below 4 the result ramps up linearly, from 4 to 36 it holds at 1, and above 36 it ramps
        // down. For example, a temporalTick of 38 gives (40 - 38) / 4 = 0.5. The clamp catches
        // values above 40, which would otherwise go negative.
        if (temporalTick >= 4.0F && temporalTick <= 36.0F) {
            result = 1.0F;
        } else if (temporalTick < 4.0F) {
            result = temporalTick / 4.0F;
        } else {
            result = (40.0F - temporalTick) / 4.0F;
        }
        cir.setReturnValue(Mth.m_14036_(result, 0.0F, 1.0F));
    }

    @Inject(method = "getHeadEatAngleScale", at = @At("HEAD"), cancellable = true)
    private void cybercraft$slowHeadEatAngle(float partialTick, CallbackInfoReturnable<Float> cir) {
        Sheep sheep = (Sheep) (Object) this;
        if (!sheep.m_9236_().f_46443_ || !MobTemporalHooks.shouldSlow(sheep) || this.cybercraft$visualEatAnimationTick <= 0.0F) {
            return;
        }

        float temporalTick = Math.max(0.0F, this.cybercraft$visualEatAnimationTick - partialTick * 0.1F);
        // Inside the 4 to 36 window, phase runs from 0 to 1, and the angle swings around
        // 0.62831855 by up to 0.21991149 through m_14031_. Just above zero the base angle holds;
        // at zero nothing is set and the vanilla body runs.
        if (temporalTick > 4.0F && temporalTick <= 36.0F) {
            float phase = (temporalTick - 4.0F) / 32.0F;
            cir.setReturnValue(0.62831855F + 0.21991149F * Mth.m_14031_(phase * 28.7F));
        } else if (temporalTick > 0.0F) {
            cir.setReturnValue(0.62831855F);
        }
    }
}
