/*
 * Controls both the swell direction a Creeper stores and the one it reports. On the server,
 * setSwellDir stores -2 while ComboStunRuntime reports a stun and 0 while
 * CreeperCinematicFuseRuntime reports a freeze. getSwellDir turns a stored -2, or a stun it sees
 * itself, into -1 and resets the fuse state, and returns 0 while frozen. While MobTemporalHooks
 * slows the creeper, it lets a nonzero direction through only on every tenth new value of
 * f_19797_.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.combat.ComboStunRuntime;
import net.mcreator.cybercraft.combat.CreeperCinematicFuseRuntime;
import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Creeper.class)
public abstract class CreeperTemporalMixin {
	// Swell direction synced by the server while the creeper is stunned
	@Unique
	private static final int cybercraft$STUN_SYNC_DIRECTION = -2;

	@Unique
	private double cybercraft$fuseProgress;
	/**
	 * Integer.MIN_VALUE means no tick has been counted yet, so the first slowed call always
	 * counts.
	 */
	@Unique
	private int cybercraft$lastProcessedTick = Integer.MIN_VALUE;
	@Unique
	private int cybercraft$temporalSwellDirection;
	/**
	 * Set when a positive vanilla direction is seen while slowed. From then on, any nonzero
	 * vanilla direction is reported as 1 until a stun clears the flag.
	 */
	@Unique
	private boolean cybercraft$fuseCommitted;

	@Inject(method = "getSwellDir", at = @At("RETURN"), cancellable = true)
	private void cybercraft$controlFuseDirection(CallbackInfoReturnable<Integer> cir) {
		Creeper creeper = (Creeper) (Object) this;
		int vanillaDirection = cir.getReturnValue();
		if (vanillaDirection == cybercraft$STUN_SYNC_DIRECTION) {
			cybercraft$fuseCommitted = false;
			cybercraft$fuseProgress = 0.0D;
			cybercraft$lastProcessedTick = Integer.MIN_VALUE;
			cybercraft$temporalSwellDirection = -1;
			cir.setReturnValue(-1);
			return;
		}
		if (ComboStunRuntime.isStunned(creeper)) {
			cybercraft$fuseCommitted = false;
			cybercraft$fuseProgress = 0.0D;
			cybercraft$lastProcessedTick = Integer.MIN_VALUE;
			cybercraft$temporalSwellDirection = -1;
			cir.setReturnValue(-1);
			return;
		}
		if (CreeperCinematicFuseRuntime.isFrozen(creeper)) {
			cir.setReturnValue(0);
			return;
		}
		boolean sandevistanApplied = MobTemporalHooks.shouldSlow(creeper);
		if (sandevistanApplied && vanillaDirection > 0) {
			cybercraft$fuseCommitted = true;
		}
		// Example: a committed fuse with vanilla direction -1 gives 1, and vanilla 0 always gives
		// 0.
		int effectiveDirection = vanillaDirection == 0 ? 0 : cybercraft$fuseCommitted ? 1 : vanillaDirection;
		if (!sandevistanApplied) {
			cybercraft$fuseProgress = 0.0D;
			cybercraft$lastProcessedTick = Integer.MIN_VALUE;
			cybercraft$temporalSwellDirection = effectiveDirection;
			cir.setReturnValue(effectiveDirection);
			return;
		}
		if (effectiveDirection == 0) {
			cybercraft$temporalSwellDirection = 0;
			cir.setReturnValue(0);
			return;
		}
		// While slowed, the fuse only advances once every ten ticks
		if (cybercraft$lastProcessedTick != creeper.f_19797_) {
			cybercraft$lastProcessedTick = creeper.f_19797_;
			cybercraft$fuseProgress += 1.0D;
			// Example: starting from 0, the tenth distinct tick reaches 10, returns
			// effectiveDirection and drops back to 0, while ticks one to nine return 0. Repeat
			// calls within one tick return the cached direction.
			if (cybercraft$fuseProgress >= 10.0D) {
				cybercraft$fuseProgress -= 10.0D;
				cybercraft$temporalSwellDirection = effectiveDirection;
			} else {
				cybercraft$temporalSwellDirection = 0;
			}
		}
		cir.setReturnValue(cybercraft$temporalSwellDirection);
	}

	@ModifyVariable(method = "setSwellDir", at = @At("HEAD"), argsOnly = true)
	private int cybercraft$syncSwellDirection(int requestedDirection) {
		Creeper creeper = (Creeper) (Object) this;
		if (creeper.m_9236_().f_46443_)
			return requestedDirection;
		if (ComboStunRuntime.isStunned(creeper))
			return cybercraft$STUN_SYNC_DIRECTION;
		if (CreeperCinematicFuseRuntime.isFrozen(creeper))
			return 0;
		return requestedDirection;
	}

}
