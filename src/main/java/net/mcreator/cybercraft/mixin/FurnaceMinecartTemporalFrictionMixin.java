/*
 * Softens only the applyNaturalSlowdown step of a furnace minecart while
 * MobTemporalHooks.shouldSlow reports it slowed. HEAD saves m_20184_ before vanilla runs. RETURN
 * keeps one tenth of the X and Z change vanilla made and leaves Y as vanilla set it.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.vehicle.MinecartFurnace;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecartFurnace.class)
public abstract class FurnaceMinecartTemporalFrictionMixin {
	@Unique
	private Vec3 reaperdork$velocityBeforeNaturalDrag;

	@Unique
	private boolean reaperdork$timeScaleNaturalDrag;

	@Inject(method = "applyNaturalSlowdown", at = @At("HEAD"))
	private void reaperdork$captureMinecartVelocity(CallbackInfo ci) {
		MinecartFurnace minecart = (MinecartFurnace) (Object) this;
		this.reaperdork$timeScaleNaturalDrag = MobTemporalHooks.shouldSlow(minecart);
		// The saved vector is null whenever the cart is not slowed; the RETURN hook relies on
		// this.
		this.reaperdork$velocityBeforeNaturalDrag = this.reaperdork$timeScaleNaturalDrag ? minecart.m_20184_() : null;
	}

	@Inject(method = "applyNaturalSlowdown", at = @At("RETURN"))
	private void reaperdork$slowOnlyNaturalDrag(CallbackInfo ci) {
		Vec3 before = this.reaperdork$velocityBeforeNaturalDrag;
		boolean slowed = this.reaperdork$timeScaleNaturalDrag;
		// Both fields are cleared before any early return, so a stale vector cannot carry into the
		// next call.
		this.reaperdork$velocityBeforeNaturalDrag = null;
		this.reaperdork$timeScaleNaturalDrag = false;
		if (!slowed || before == null) {
			return;
		}

		MinecartFurnace minecart = (MinecartFurnace) (Object) this;
		Vec3 vanillaAfter = minecart.m_20184_();
		// Example: X going from 0.4 to 0.2 becomes 0.4 + (-0.2 × 0.1) = 0.38.
		double timeScale = 0.1D;
		minecart.m_20256_(new Vec3(before.f_82479_ + (vanillaAfter.f_82479_ - before.f_82479_) * timeScale,
				vanillaAfter.f_82480_, before.f_82481_ + (vanillaAfter.f_82481_ - before.f_82481_) * timeScale));
	}
}
