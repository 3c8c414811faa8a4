// Stand-in for Minecraft 1.20.1's ProjectileUtil (not the real game): the hit tests of a moving projectile (blocks by raycast, entities by their boxes) and turning it along its motion.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
	private ProjectileUtil() {
	}

	/** What the projectile hits over its next step: the nearest entity the filter accepts, else the block hit (or a miss). */
	public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) { // getHitResultOnMoveVector
		Vec3 motion = projectile.m_20184_();
		Level level = projectile.m_9236_();
		Vec3 from = projectile.m_20182_();
		Vec3 to = from.m_82549_(motion);
		HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
		if (hit.m_6662_() != HitResult.Type.MISS)
			to = hit.m_82450_();
		HitResult entityHit = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter);
		return entityHit != null ? entityHit : hit;
	}

	/** The entity in the box (other than the shooter) whose box, grown by 0.3, the segment enters first. */
	@Nullable
	public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) { // getEntityHitResult
		double best = Double.MAX_VALUE;
		Entity found = null;
		for (Entity candidate : level.m_6443_(Entity.class, box, entity -> entity != projectile && filter.test(entity))) {
			Optional<Vec3> clip = candidate.m_20191_().m_82400_(0.3D).m_82371_(from, to);
			if (clip.isPresent()) {
				double distance = from.m_82557_(clip.get());
				if (distance < best) {
					best = distance;
					found = candidate;
				}
			}
		}
		return found == null ? null : new EntityHitResult(found, found.m_20182_());
	}

	/**
	 * The entity the shooter's look segment meets first within the squared distance: one whose box holds
	 * the start is met at once.
	 */
	@Nullable
	public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) { // getEntityHitResult
		double best = maxDistanceSqr;
		Entity found = null;
		Vec3 foundAt = null;
		for (Entity candidate : shooter.m_9236_().m_6443_(Entity.class, box, entity -> entity != shooter && filter.test(entity))) {
			AABB target = candidate.m_20191_();
			Optional<Vec3> clip = target.m_82371_(from, to);
			if (target.m_82390_(from)) {
				if (best >= 0.0D) {
					found = candidate;
					foundAt = clip.orElse(from);
					best = 0.0D;
				}
			} else if (clip.isPresent()) {
				double distance = from.m_82557_(clip.get());
				if (distance < best || best == 0.0D && found == null) {
					found = candidate;
					foundAt = clip.get();
					best = distance;
				}
			}
		}
		return found == null ? null : new EntityHitResult(found, foundAt);
	}

	/** Turns the entity a fraction of the way toward its direction of motion. */
	public static void m_37284_(Entity entity, float fraction) { // rotateTowardsMovement
		Vec3 motion = entity.m_20184_();
		if (motion.m_82556_() == 0.0D)
			return;
		double horizontal = motion.m_165924_();
		entity.m_146922_((float) (Math.atan2(motion.f_82481_, motion.f_82479_) * (180.0D / Math.PI)) + 90.0F);
		entity.m_146926_((float) (Math.atan2(horizontal, motion.f_82480_) * (180.0D / Math.PI)) - 90.0F);
		while (entity.m_146909_() - entity.f_19860_ < -180.0F)
			entity.f_19860_ -= 360.0F;
		while (entity.m_146909_() - entity.f_19860_ >= 180.0F)
			entity.f_19860_ += 360.0F;
		while (entity.m_146908_() - entity.f_19859_ < -180.0F)
			entity.f_19859_ -= 360.0F;
		while (entity.m_146908_() - entity.f_19859_ >= 180.0F)
			entity.f_19859_ += 360.0F;
		entity.m_146926_(Mth.m_14179_(fraction, entity.f_19860_, entity.m_146909_()));
		entity.m_146922_(Mth.m_14179_(fraction, entity.f_19859_, entity.m_146908_()));
	}
}
