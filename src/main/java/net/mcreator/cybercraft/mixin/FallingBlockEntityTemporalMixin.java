/*
 * Damps how much a falling block's m_20184_ vector changes in one tick while
 * MobTemporalHooks.shouldSlow reports it slowed. The HEAD hook decides once per tick and saves the
 * vector. The TAIL hook reads that decision and that saved vector. The two hooks therefore work as
 * a pair around the same tick, and the flag is cleared once it has been used.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FallingBlockEntity.class)
public abstract class FallingBlockEntityTemporalMixin {
	/**
	 * Holds the vector saved at HEAD; it only has meaning while cybercraft$slowThisTick is set.
	 */
	@Unique
	private Vec3 cybercraft$velocityBeforeTick = Vec3.f_82478_;

	@Unique
	private boolean cybercraft$slowThisTick;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$captureFallingBlockVelocity(CallbackInfo ci) {
		FallingBlockEntity fallingBlock = (FallingBlockEntity) (Object) this;
		this.cybercraft$slowThisTick = MobTemporalHooks.shouldSlow(fallingBlock);

		if (!this.cybercraft$slowThisTick) {
			return;
		}

		this.cybercraft$velocityBeforeTick = fallingBlock.m_20184_();
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void cybercraft$preserveFallingTrajectory(CallbackInfo ci) {
		if (!this.cybercraft$slowThisTick) {
			return;
		}

		this.cybercraft$slowThisTick = false;
		FallingBlockEntity fallingBlock = (FallingBlockEntity) (Object) this;

		// When m_213877_ reports true, the entity is left exactly as vanilla produced it.
		if (fallingBlock.m_213877_()) {
			return;
		}

		Vec3 previousVelocity = this.cybercraft$velocityBeforeTick;
		Vec3 vanillaVelocity = fallingBlock.m_20184_();
		// Only a tenth of vanilla's change is kept; e.g. Y going from -0.5 to -0.54 becomes -0.5 +
		// (-0.04 × 0.1) = -0.504.
		double scale = 0.1D;

		double velocityX = previousVelocity.f_82479_ + (vanillaVelocity.f_82479_ - previousVelocity.f_82479_) * scale;
		double velocityY = previousVelocity.f_82480_ + (vanillaVelocity.f_82480_ - previousVelocity.f_82480_) * scale;
		double velocityZ = previousVelocity.f_82481_ + (vanillaVelocity.f_82481_ - previousVelocity.f_82481_) * scale;

		// When f_19862_ is set, X and Z take vanilla's values unblended. When f_19863_ or m_20096_
		// holds, Y does the same, so those cases keep vanilla's result untouched.
		if (fallingBlock.f_19862_) {
			velocityX = vanillaVelocity.f_82479_;
			velocityZ = vanillaVelocity.f_82481_;
		}

		if (fallingBlock.f_19863_ || fallingBlock.m_20096_()) {
			velocityY = vanillaVelocity.f_82480_;
		}

		fallingBlock.m_20334_(velocityX, velocityY, velocityZ);
	}
}
