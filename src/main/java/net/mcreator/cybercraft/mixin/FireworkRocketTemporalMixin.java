/*
 * Slows firework rockets by scaling each tick's position change, vector change and fuse countdown
 * by ProjectileTemporalHooks.getScale. The HEAD hook saves the position and m_20184_, then
 * rewrites f_37023_ from a fractional fuse counter. The RETURN hook uses the saved values to
 * shrink what vanilla did that tick. The fractional counter persists across slowed ticks and is
 * turned back into a whole-tick f_37023_ on the first unslowed tick.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FireworkRocketEntity.class)
public abstract class FireworkRocketTemporalMixin {
	@Shadow
	private int f_37022_;

	@Shadow
	private int f_37023_;

	@Unique
	private boolean cybercraft$slowedThisTick;

	@Unique
	private boolean cybercraft$trackingTemporalFuse;

	/**
	 * Fuse ticks left, kept as a fraction while tracking is on; each slowed tick lowers it by the
	 * scale instead of by one.
	 */
	@Unique
	private double cybercraft$remainingFuseTicks;

	@Unique
	private double cybercraft$scaleThisTick;

	@Unique
	private double cybercraft$startX;

	@Unique
	private double cybercraft$startY;

	@Unique
	private double cybercraft$startZ;

	@Unique
	private Vec3 cybercraft$startVelocity = Vec3.f_82478_;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$beginTemporalTick(CallbackInfo ci) {
		FireworkRocketEntity firework = (FireworkRocketEntity) (Object) this;
		boolean shouldSlow = ProjectileTemporalHooks.shouldSlow(firework);
		if (!shouldSlow) {
			this.cybercraft$slowedThisTick = false;
			if (this.cybercraft$trackingTemporalFuse) {
				// Converting back: with 2.3 ticks left, ceil gives 3 and f_37023_ becomes f_37022_
				// + 2.
				int remainingWholeTicks = Math.max(1, (int) Math.ceil(this.cybercraft$remainingFuseTicks));
				this.f_37023_ = this.f_37022_ + remainingWholeTicks - 1;
				this.cybercraft$trackingTemporalFuse = false;
				this.cybercraft$remainingFuseTicks = 0.0D;
			}
			return;
		}

		this.cybercraft$slowedThisTick = true;
		this.cybercraft$scaleThisTick = ProjectileTemporalHooks.getScale(firework);
		this.cybercraft$startX = firework.m_20185_();
		this.cybercraft$startY = firework.m_20186_();
		this.cybercraft$startZ = firework.m_20189_();
		this.cybercraft$startVelocity = firework.m_20184_();

		if (!this.cybercraft$trackingTemporalFuse) {
			// Tracking starts from f_37023_ - f_37022_ + 1, at least 1; e.g. f_37022_ 5 and
			// f_37023_ 20 gives 16.
			this.cybercraft$remainingFuseTicks = Math.max(1.0D, this.f_37023_ - this.f_37022_ + 1.0D);
			this.cybercraft$trackingTemporalFuse = true;
		}

		// At scale 0.25, a counter of 16 reaches zero after 64 slowed ticks.
		this.cybercraft$remainingFuseTicks -= this.cybercraft$scaleThisTick;
		// The tiny threshold absorbs floating-point residue; at zero, f_37023_ is set equal to
		// f_37022_.
		if (this.cybercraft$remainingFuseTicks <= 0.000001D) {
			this.cybercraft$remainingFuseTicks = 0.0D;
			this.f_37023_ = this.f_37022_;
		} else {
			// Otherwise f_37023_ stays at least one above f_37022_; e.g. 2.3 left gives f_37022_ +
			// 3.
			int protectedRemainingTicks = Math.max(1, (int) Math.ceil(this.cybercraft$remainingFuseTicks));
			this.f_37023_ = this.f_37022_ + protectedRemainingTicks;
		}
	}

	@Inject(method = "tick", at = @At("RETURN"))
	private void cybercraft$finishTemporalTick(CallbackInfo ci) {
		if (!this.cybercraft$slowedThisTick) {
			return;
		}

		this.cybercraft$slowedThisTick = false;
		FireworkRocketEntity firework = (FireworkRocketEntity) (Object) this;
		if (firework.m_213877_()) {
			return;
		}

		double scale = this.cybercraft$scaleThisTick;
		// Vanilla's movement this tick is measured from the HEAD values and scaled; e.g. a 1.0
		// step at scale 0.25 ends 0.25 from the start.
		double movementX = firework.m_20185_() - this.cybercraft$startX;
		double movementY = firework.m_20186_() - this.cybercraft$startY;
		double movementZ = firework.m_20189_() - this.cybercraft$startZ;
		firework.m_6034_(this.cybercraft$startX + movementX * scale, this.cybercraft$startY + movementY * scale,
				this.cybercraft$startZ + movementZ * scale);

		Vec3 vanillaVelocity = firework.m_20184_();
		// Only the change vanilla made to the vector is scaled and added back onto the saved
		// vector. The rocket keeps its previous vector plus a fraction of this tick's change.
		Vec3 velocityChange = vanillaVelocity.m_82546_(this.cybercraft$startVelocity);
		firework.m_20256_(this.cybercraft$startVelocity.m_82549_(velocityChange.m_82490_(scale)));
	}
}
