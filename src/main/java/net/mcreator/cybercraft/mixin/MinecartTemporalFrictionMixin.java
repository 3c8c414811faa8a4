/*
 * Lessens the horizontal drag that applyNaturalSlowdown puts on a slowed minecart. The head
 * handler asks MobTemporalHooks whether to slow this cart and, if so, captures the motion vector
 * from m_20184_. The return handler then blends vanilla's result back toward that captured vector,
 * so only a tenth of the change remains on X and Z. The two unique fields carry state from head to
 * return within one call.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractMinecart.class)
public abstract class MinecartTemporalFrictionMixin {
	@Unique
	private Vec3 reaperdork$velocityBeforeNaturalDrag;

	@Unique
	private boolean reaperdork$timeScaleNaturalDrag;

	@Inject(method = "applyNaturalSlowdown", at = @At("HEAD"))
	private void reaperdork$captureMinecartVelocity(CallbackInfo callbackInfo) {
		AbstractMinecart minecart = (AbstractMinecart) (Object) this;
		this.reaperdork$timeScaleNaturalDrag = MobTemporalHooks.shouldSlow(minecart);
		this.reaperdork$velocityBeforeNaturalDrag = this.reaperdork$timeScaleNaturalDrag ? minecart.m_20184_() : null;
	}

	@Inject(method = "applyNaturalSlowdown", at = @At("RETURN"))
	private void reaperdork$slowOnlyNaturalDrag(CallbackInfo callbackInfo) {
		Vec3 before = this.reaperdork$velocityBeforeNaturalDrag;
		boolean slowed = this.reaperdork$timeScaleNaturalDrag;
		// Both fields are reset before any early exit, so a stale vector cannot leak into a later
		// call that captured nothing.
		this.reaperdork$velocityBeforeNaturalDrag = null;
		this.reaperdork$timeScaleNaturalDrag = false;
		if (!slowed || before == null) {
			return;
		}

		AbstractMinecart minecart = (AbstractMinecart) (Object) this;
		Vec3 vanillaAfter = minecart.m_20184_();
		// Example: X goes from 1.0 before to 0.9 after vanilla, giving 1.0 + (0.9 - 1.0) * 0.1 =
		// 0.99, so drag removes 0.01 instead of 0.1. The vector written via m_20256_ keeps
		// vanilla's Y unchanged.
		double timeScale = 0.1;
		minecart.m_20256_(new Vec3(
				before.f_82479_ + (vanillaAfter.f_82479_ - before.f_82479_) * timeScale,
				vanillaAfter.f_82480_,
				before.f_82481_ + (vanillaAfter.f_82481_ - before.f_82481_) * timeScale));
	}
}
