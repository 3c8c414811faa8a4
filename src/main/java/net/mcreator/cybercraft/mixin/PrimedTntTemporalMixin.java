/*
 * Slows a primed TNT fuse in slowed areas. Vanilla's tick still lowers the fuse, but the tail hook
 * writes back the fuse value captured at the head. It keeps vanilla's decrement on only one of
 * every ten slowed ticks. Progress resets to zero on any tick that is not slowed, so the count
 * restarts after leaving the area.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.ProjectileTemporalHooks;
import net.minecraft.world.entity.item.PrimedTnt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PrimedTnt.class)
public abstract class PrimedTntTemporalMixin {
	@Unique
	private int cybercraft$fuseBeforeTick;
	/**
	 * Slowed ticks counted toward the next real fuse step. It is kept below 10 between ticks.
	 */
	@Unique
	private double cybercraft$fuseProgress;
	@Unique
	private boolean cybercraft$slowThisTick;

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$captureFuse(CallbackInfo ci) {
		PrimedTnt tnt = (PrimedTnt) (Object) this;
		cybercraft$slowThisTick = ProjectileTemporalHooks.shouldSlow(tnt);
		if (!cybercraft$slowThisTick) {
			cybercraft$fuseProgress = 0.0D;
			return;
		}
		cybercraft$fuseBeforeTick = tnt.m_32100_();
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void cybercraft$slowFuse(CallbackInfo ci) {
		if (!cybercraft$slowThisTick)
			return;
		cybercraft$slowThisTick = false;
		PrimedTnt tnt = (PrimedTnt) (Object) this;
		// A TNT removed during the tick is not touched.
		if (tnt.m_213877_())
			return;
		// The fuse only advances on every tenth slowed tick
		cybercraft$fuseProgress += 1.0D;
		// From 0, slowed ticks one through nine restore the fuse. The tenth reaches 10.0, drops
		// back to 0 and keeps vanilla's decrement, so a fuse of 80 lasts about 800 slowed ticks.
		if (cybercraft$fuseProgress >= 10.0D) {
			cybercraft$fuseProgress -= 10.0D;
			return;
		}
		tnt.m_32085_(cybercraft$fuseBeforeTick);
	}
}
