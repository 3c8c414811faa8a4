/*
 * Pushes the target forward along the flattened attack direction until its projected distance
 * ahead of the attacker reaches a desired center separation, using one SELF move and setting
 * f_19812_.
 */
package net.mcreator.cybercraft.combat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

/**
 * Repousse la cible vers l'avant au moment d'un coup serveur pour garder
 * un ecart minimal entre l'attaquant et la cible.
 */
public final class CombatTargetSpacingRuntime {
	private static final double EXTRA_VISUAL_GAP = 0.55;
	private static final double MIN_CENTER_SEPARATION = 1.15;
	private static final double MAX_CENTER_SEPARATION = 1.90;

	private CombatTargetSpacingRuntime() {
	}

	public static void ensureForwardSpace(ServerPlayer attacker, LivingEntity target, Vec3 attackFacing) {
		if (attacker == null || target == null || attackFacing == null)
			return;
		if (!attacker.m_6084_() || !target.m_6084_() || target.m_9236_().m_5776_())
			return;

		Vec3 horizontal = new Vec3(attackFacing.f_82479_, 0.0, attackFacing.f_82481_);
		// A vertical or zero facing falls back to the attacker's m_146908_ yaw.
		if (horizontal.m_82556_() < 1.0E-8)
			horizontal = Vec3.m_82498_(0.0F, attacker.m_146908_());
		if (horizontal.m_82556_() < 1.0E-8)
			return;

		horizontal = horizontal.m_82541_();
		// Worked example: widths 0.6 each give 0.3 + 0.3 + 0.55 = 1.15, inside the 1.15 to 1.90
		// clamp.
		double desiredCenterSeparation = Mth.m_14008_(
				attacker.m_20205_() * 0.5 + target.m_20205_() * 0.5 + EXTRA_VISUAL_GAP,
				MIN_CENTER_SEPARATION,
				MAX_CENTER_SEPARATION);

		Vec3 attackerToTarget = target.m_20182_().m_82546_(attacker.m_20182_());
		double currentForwardSeparation = attackerToTarget.f_82479_ * horizontal.f_82479_ + attackerToTarget.f_82481_ * horizontal.f_82481_;
		double missingDistance = desiredCenterSeparation - currentForwardSeparation;
		// A target already far enough ahead isn't moved. A target behind gives a negative
		// projection, so the push exceeds the desired separation.
		if (missingDistance <= 0.0001)
			return;

		Vec3 correction = horizontal.m_82490_(missingDistance);
		target.m_6478_(MoverType.SELF, correction);
		target.f_19812_ = true;
	}
}
