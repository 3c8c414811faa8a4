/*
 * Damps the motion of primed TNT in slowed areas. Velocity is captured before each tick, and after
 * vanilla's tick only a tenth of the change vanilla made is kept. The head hook sets a per-tick
 * flag and the tail hook reads and clears it, so they work as a pair within one tick. On a
 * collision axis, vanilla's velocity is kept as it is.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PrimedTnt.class)
public abstract class PrimedTntPhysicsTemporalMixin {
	/**
	 * Velocity at the start of the current slowed tick. It is only written when that tick is
	 * slowed.
	 */
	@Unique
	private Vec3 cybercraft$velocityBeforeTick = Vec3.f_82478_;
	@Unique
	private boolean cybercraft$slowThisTick;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$captureTntVelocity(CallbackInfo ci) {
		PrimedTnt tnt = (PrimedTnt) (Object) this;
		cybercraft$slowThisTick = MobTemporalHooks.shouldSlow(tnt);
		if (!cybercraft$slowThisTick)
			return;
		cybercraft$velocityBeforeTick = tnt.m_20184_();
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void cybercraft$preserveTntTrajectory(CallbackInfo ci) {
		if (!cybercraft$slowThisTick)
			return;
		cybercraft$slowThisTick = false;
		PrimedTnt tnt = (PrimedTnt) (Object) this;
		// A TNT removed during the tick, for example by exploding, is left alone.
		if (tnt.m_213877_())
			return;
		Vec3 previousVelocity = cybercraft$velocityBeforeTick;
		Vec3 vanillaVelocity = tnt.m_20184_();
		// Apply only a tenth of this tick's velocity change
		double scale = 0.1;
		// Each axis moves a tenth of the way toward vanilla's value. A previous y of -0.5 and a
		// vanilla y of -0.54 give -0.5 + (-0.04 × 0.1) = -0.504.
		double velocityX = previousVelocity.f_82479_ + (vanillaVelocity.f_82479_ - previousVelocity.f_82479_) * scale;
		double velocityY = previousVelocity.f_82480_ + (vanillaVelocity.f_82480_ - previousVelocity.f_82480_) * scale;
		double velocityZ = previousVelocity.f_82481_ + (vanillaVelocity.f_82481_ - previousVelocity.f_82481_) * scale;
		// After a horizontal collision, vanilla's x and z are used so the damped blend doesn't
		// carry speed into a wall.
		if (tnt.f_19862_) {
			velocityX = vanillaVelocity.f_82479_;
			velocityZ = vanillaVelocity.f_82481_;
		}
		// On a vertical collision or on the ground, vanilla's y is kept, so landing and bouncing
		// are not damped.
		if (tnt.f_19863_ || tnt.m_20096_())
			velocityY = vanillaVelocity.f_82480_;
		tnt.m_20334_(velocityX, velocityY, velocityZ);
	}
}
