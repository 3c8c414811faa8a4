/*
 * Slows how fast a dropped item's velocity changes while MobTemporalHooks.shouldSlow holds for it.
 * The head of tick records that decision and the starting velocity in two fields, and the tail of
 * the same tick keeps only a tenth of the change vanilla made.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class ItemEntityTemporalPhysicsMixin {
	@Unique
	private Vec3 cybercraft$velocityBeforeTick = Vec3.f_82478_;

	@Unique
	private boolean cybercraft$slowThisTick;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$captureItemVelocity(CallbackInfo callback) {
		ItemEntity item = (ItemEntity) (Object) this;

		cybercraft$slowThisTick = MobTemporalHooks.shouldSlow(item);

		// When the item is not slowed, the stored velocity keeps its old value; the tail check on
		// the flag keeps that stale value from being used.
		if (!cybercraft$slowThisTick) {
			return;
		}

		cybercraft$velocityBeforeTick = item.m_20184_();
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void cybercraft$preserveTemporalTrajectory(CallbackInfo callback) {
		if (!cybercraft$slowThisTick) {
			return;
		}

		// Clears the flag so the blend runs at most once for each captured head.
		cybercraft$slowThisTick = false;

		ItemEntity item = (ItemEntity) (Object) this;
		if (item.m_213877_()) {
			return;
		}

		Vec3 velocityBefore = cybercraft$velocityBeforeTick;
		Vec3 vanillaVelocityAfter = item.m_20184_();
		// Keeps a tenth of each axis change. For example, a y velocity of -0.50 that vanilla moves
		// to -0.54 becomes -0.50 + (-0.04 × 0.1) = -0.504.
		double scale = 0.1D;

		double x = velocityBefore.f_82479_ + (vanillaVelocityAfter.f_82479_ - velocityBefore.f_82479_) * scale;
		double y = velocityBefore.f_82480_ + (vanillaVelocityAfter.f_82480_ - velocityBefore.f_82480_) * scale;
		double z = velocityBefore.f_82481_ + (vanillaVelocityAfter.f_82481_ - velocityBefore.f_82481_) * scale;

		// While f_19862_ is set, x and z take vanilla's values, so a blocked axis is not pushed
		// back toward the velocity it had before the tick.
		if (item.f_19862_) {
			x = vanillaVelocityAfter.f_82479_;
			z = vanillaVelocityAfter.f_82481_;
		}

		// On f_19863_ or m_20096_, y takes vanilla's value and the blended fall speed is dropped.
		if (item.f_19863_ || item.m_20096_()) {
			y = vanillaVelocityAfter.f_82480_;
		}

		item.m_20334_(x, y, z);
	}
}
