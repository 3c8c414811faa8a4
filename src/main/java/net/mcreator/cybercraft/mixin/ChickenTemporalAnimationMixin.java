/*
 * Slows a chicken's animation values while ProjectileTemporalHooks.shouldSlow accepts it. The head
 * of aiStep stores the decision and three starting values. The tail reads what aiStep produced and
 * replaces each value using those starting values. The two head and tail injections share the flag
 * field, so they must run as a pair on the same call.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Chicken;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Chicken.class)
public abstract class ChickenTemporalAnimationMixin {
	@Unique
	private static final float cybercraft$CHICKEN_WING_SCALE = 0.025F;

	@Shadow
	public float f_28226_;
	@Shadow
	public float f_28227_;
	@Shadow
	public float f_28229_;
	@Shadow
	public float f_28228_;
	@Shadow
	public float f_28230_;

	@Unique
	private boolean cybercraft$slowChickenAnimation;
	@Unique
	private float cybercraft$oldFlap;
	@Unique
	private float cybercraft$oldFlapSpeed;
	@Unique
	private float cybercraft$oldFlapping;

	@Inject(method = "aiStep", at = @At("HEAD"))
	private void cybercraft$captureChickenAnimation(CallbackInfo ci) {
		Chicken chicken = (Chicken) (Object) this;
		cybercraft$slowChickenAnimation = ProjectileTemporalHooks.shouldSlow(chicken);
		if (!cybercraft$slowChickenAnimation)
			return;
		cybercraft$oldFlap = f_28226_;
		cybercraft$oldFlapSpeed = f_28227_;
		cybercraft$oldFlapping = f_28230_;
	}

	@Inject(method = "aiStep", at = @At("TAIL"))
	private void cybercraft$slowChickenAnimation(CallbackInfo ci) {
		if (!cybercraft$slowChickenAnimation)
			return;
		float vanillaFlap = f_28226_;
		float vanillaFlapSpeed = f_28227_;
		float vanillaFlapping = f_28230_;
		f_28229_ = cybercraft$oldFlap;
		// Each new value comes from Mth.m_14179_ with cybercraft$CHICKEN_WING_SCALE (0.025) as the
		// first argument, the stored start as the second and the vanilla result as the third.
		f_28226_ = Mth.m_14179_(cybercraft$CHICKEN_WING_SCALE, cybercraft$oldFlap, vanillaFlap);
		f_28228_ = cybercraft$oldFlapSpeed;
		f_28227_ = Mth.m_14179_(cybercraft$CHICKEN_WING_SCALE, cybercraft$oldFlapSpeed, vanillaFlapSpeed);
		f_28230_ = Mth.m_14179_(cybercraft$CHICKEN_WING_SCALE, cybercraft$oldFlapping, vanillaFlapping);
		// Clearing the flag means a tail run without a matching head capture changes nothing.
		cybercraft$slowChickenAnimation = false;
	}

}
