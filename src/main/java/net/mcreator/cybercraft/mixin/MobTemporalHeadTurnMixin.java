/*
 * Limits how fast a slowed mob's head, body and pitch turn, and on the server aims
 * delayed-perception mobs at a perceived target position. Around Mob.tick, the head handler puts
 * back the angles shown last tick so vanilla starts from them. Vanilla then writes new angles. The
 * tail handler takes any changed angles as new goals and steps the shown angles toward them by a
 * small fixed amount. The shown fields hold what the mob displays, the wanted fields hold goals,
 * and turnThisTick links the head and tail of the same tick.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.MobTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.TemporalRangedPerceptionRuntime;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobTemporalHeadTurnMixin {
	/**
	 * Per-tick step sizes in degrees passed to Mth.m_14148_ at the tail; the head's step is larger
	 * than the body's and pitch's.
	 */
	@Unique
	private static final float REAPERDORK_HEAD_YAW_PER_TICK = 1.5F;

	@Unique
	private static final float REAPERDORK_BODY_YAW_PER_TICK = 1.0F;

	@Unique
	private static final float REAPERDORK_LOOK_PITCH_PER_TICK = 1.0F;

	/**
	 * True while a slowed turn is running; false means the next slowed tick re-seeds shown and
	 * wanted angles from the mob.
	 */
	@Unique
	private boolean reaperdork$turnActive;

	/**
	 * Set at the head of each tick so the tail handler acts only when the head found the mob
	 * slowed.
	 */
	@Unique
	private boolean reaperdork$turnThisTick;

	/**
	 * Angles the mob is made to show while slowed, carried across ticks.
	 */
	@Unique
	private float reaperdork$shownHead;

	@Unique
	private float reaperdork$shownBody;

	@Unique
	private float reaperdork$shownPitch;

	/**
	 * Yaw stepped separately for delayed ranged aiming and written to the mob via m_146922_.
	 */
	@Unique
	private float reaperdork$shownEntityYaw;

	/**
	 * Goals the shown angles move toward, replaced whenever something writes a different angle to
	 * the mob.
	 */
	@Unique
	private float reaperdork$wantedHead;

	@Unique
	private float reaperdork$wantedBody;

	@Unique
	private float reaperdork$wantedPitch;

	@Inject(method = "tick", at = @At("HEAD"))
	private void reaperdork$beginSlowedHeadTurn(CallbackInfo callbackInfo) {
		Mob mob = (Mob) (Object) this;
		this.reaperdork$turnThisTick = MobTemporalHooks.shouldSlow(mob);
		if (!this.reaperdork$turnThisTick) {
			this.reaperdork$turnActive = false;
			return;
		}

		// On the first slowed tick, the current angles are copied so the turn starts where the mob
		// already faces, with no jump.
		if (!this.reaperdork$turnActive) {
			this.reaperdork$turnActive = true;
			this.reaperdork$shownHead = mob.f_20885_;
			this.reaperdork$shownBody = mob.f_20883_;
			this.reaperdork$shownPitch = mob.m_146909_();
			this.reaperdork$shownEntityYaw = mob.m_146908_();
			this.reaperdork$wantedHead = this.reaperdork$shownHead;
			this.reaperdork$wantedBody = this.reaperdork$shownBody;
			this.reaperdork$wantedPitch = this.reaperdork$shownPitch;
			return;
		}

		// Catches any angle written between last tick's tail and this head before the shown angles
		// are put back.
		this.reaperdork$captureNewTargets(mob);
		mob.f_20885_ = this.reaperdork$shownHead;
		mob.f_20883_ = this.reaperdork$shownBody;
		mob.m_146926_(this.reaperdork$shownPitch);
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void reaperdork$finishSlowedHeadTurn(CallbackInfo callbackInfo) {
		if (!this.reaperdork$turnThisTick) {
			return;
		}

		Mob mob = (Mob) (Object) this;
		// Angles vanilla AI wrote during this tick become the new goals.
		this.reaperdork$captureNewTargets(mob);
		this.reaperdork$updateRangedAimTarget(mob);
		// Each angle steps toward its goal by up to its limit; for example, a body 30 degrees off
		// its goal needs 30 ticks at 1.0 per tick.
		this.reaperdork$shownBody = Mth.m_14148_(this.reaperdork$shownBody, this.reaperdork$wantedBody, REAPERDORK_BODY_YAW_PER_TICK);
		this.reaperdork$shownHead = Mth.m_14148_(this.reaperdork$shownHead, this.reaperdork$wantedHead, REAPERDORK_HEAD_YAW_PER_TICK);
		this.reaperdork$shownPitch = Mth.m_14148_(this.reaperdork$shownPitch, this.reaperdork$wantedPitch, REAPERDORK_LOOK_PITCH_PER_TICK);

		mob.f_20883_ = this.reaperdork$shownBody;
		mob.f_20885_ = this.reaperdork$shownHead;
		mob.m_146926_(this.reaperdork$shownPitch);
	}

	@Unique
	private void reaperdork$captureNewTargets(Mob mob) {
		// A difference above 0.01 degrees means something other than this mixin set the angle, so
		// it becomes the goal; the mixin's own written values stay within that margin.
		if (Mth.m_14145_(this.reaperdork$shownHead, mob.f_20885_) > 1.0E-2F) {
			this.reaperdork$wantedHead = mob.f_20885_;
		}
		if (Mth.m_14145_(this.reaperdork$shownBody, mob.f_20883_) > 1.0E-2F) {
			this.reaperdork$wantedBody = mob.f_20883_;
		}
		if (Mth.m_14145_(this.reaperdork$shownPitch, mob.m_146909_()) > 1.0E-2F) {
			this.reaperdork$wantedPitch = mob.m_146909_();
		}
	}

	@Unique
	private void reaperdork$updateRangedAimTarget(Mob mob) {
		if (mob.m_9236_().f_46443_) {
			return;
		}
		// When delayed aiming does not apply, this yaw tracks the mob's own yaw so it holds no
		// stale value once aiming resumes.
		if (!TemporalRangedPerceptionRuntime.supportsDelayedPerception(mob) || mob.m_20159_()) {
			this.reaperdork$shownEntityYaw = mob.m_146908_();
			return;
		}
		LivingEntity target = mob.m_5448_();
		if (target == null || !target.m_6084_() || target.m_9236_() != mob.m_9236_()) {
			this.reaperdork$shownEntityYaw = mob.m_146908_();
			return;
		}

		Vec3 delayedTargetPos = TemporalRangedPerceptionRuntime.getPerceivedLookPosition(mob, target);
		double dx = delayedTargetPos.f_82479_ - mob.m_20185_();
		double dz = delayedTargetPos.f_82481_ - mob.m_20189_();
		double horizontalSq = dx * dx + dz * dz;
		// A target almost straight above or below gives no stable horizontal direction, so the
		// previous goals are kept.
		if (horizontalSq < 1.0E-8) {
			return;
		}
		double dy = delayedTargetPos.f_82480_ - mob.m_20188_();
		// atan2 gives the angle from +X, and subtracting 90 turns it into this yaw: a target at dx
		// 0, dz 1 gives 90 - 90 = 0.
		float desiredYaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
		// Pitch is negative when the target is above the height from m_20188_: dy 1 over a
		// horizontal distance of 1 gives -45 degrees.
		float desiredPitch = (float) -(Math.atan2(dy, Math.sqrt(horizontalSq)) * (180.0 / Math.PI));
		this.reaperdork$wantedHead = desiredYaw;
		this.reaperdork$wantedBody = desiredYaw;
		this.reaperdork$wantedPitch = Mth.m_14036_(desiredPitch, -90.0F, 90.0F);
		// Unlike head and body, this yaw is stepped and written to the mob here rather than at the
		// tail.
		this.reaperdork$shownEntityYaw = Mth.m_14148_(this.reaperdork$shownEntityYaw, desiredYaw, REAPERDORK_BODY_YAW_PER_TICK);
		mob.m_146922_(this.reaperdork$shownEntityYaw);
	}
}
