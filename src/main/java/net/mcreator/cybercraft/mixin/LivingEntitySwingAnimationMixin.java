/*
 * Slows the client-side arm swing of mobs and players that MobTemporalHooks.shouldSlow selects.
 * The head of tick copies the swing counter f_20913_ and flag f_20911_ into two fields. The tail
 * lets vanilla's change stand only when the VisualTemporalAccumulator allows a step; otherwise it
 * restores both fields to their head values. The accumulator is reset whenever slowing stops or a
 * swing starts or ends, so each swing begins from a fresh count.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.VisualTemporalAccumulator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntitySwingAnimationMixin {
	@Shadow
	public int f_20913_;

	@Shadow
	public boolean f_20911_;

	@Unique
	private int cybercraft$previousSwingTime;

	@Unique
	private boolean cybercraft$previousSwinging;

	@Unique
	private final VisualTemporalAccumulator cybercraft$swingAccumulator = new VisualTemporalAccumulator();

	@Inject(method = "tick", at = @At("HEAD"))
	private void cybercraft$captureSwingAnimation(CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;

		// Both hooks return early unless the level's f_46443_ is true, so the fields are only
		// captured and restored where that holds.
		if (!living.m_9236_().f_46443_) {
			return;
		}

		if (!(living instanceof Mob || living instanceof Player)) {
			return;
		}

		// These copies are the values the tail restores when a visual step is refused.
		cybercraft$previousSwingTime = f_20913_;
		cybercraft$previousSwinging = f_20911_;
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void cybercraft$slowSwingAnimation(CallbackInfo callback) {
		LivingEntity living = (LivingEntity) (Object) this;

		if (!living.m_9236_().f_46443_) {
			return;
		}

		if (!(living instanceof Mob || living instanceof Player)) {
			return;
		}

		if (!MobTemporalHooks.shouldSlow(living)) {
			cybercraft$swingAccumulator.reset();
			return;
		}

		// A swing counts as just started when the flag was false at the head and true at the tail.
		boolean swingJustStarted = !cybercraft$previousSwinging && f_20911_;

		if (swingJustStarted) {
			// Zeroing the counter undoes whatever vanilla advanced on the starting tick, so the
			// slowed swing begins at its first frame.
			f_20913_ = 0;
			cybercraft$swingAccumulator.reset();
			return;
		}

		// With no swing before or after this tick there is nothing to slow, and the accumulator is
		// cleared for the next swing.
		if (!f_20911_ && !cybercraft$previousSwinging) {
			cybercraft$swingAccumulator.reset();
			return;
		}

		boolean allowVisualStep = cybercraft$swingAccumulator.allowStep(0.1D);

		if (!allowVisualStep) {
			// Restoring both fields cancels this tick's advance. This also keeps a swing that
			// vanilla just ended running until the accumulator lets a step through.
			f_20913_ = cybercraft$previousSwingTime;
			f_20911_ = cybercraft$previousSwinging;
		}
	}
}
