// Stand-in for Minecraft 1.20.1's Projectile (not the real game): the owner, what the projectile may hit, and the hit dispatch.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity {
	@Nullable
	private UUID ownerUUID;
	@Nullable
	private Entity cachedOwner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void m_5602_(@Nullable Entity owner) { // setOwner
		this.ownerUUID = owner == null ? null : owner.m_20148_();
		this.cachedOwner = owner;
	}

	@Nullable
	public Entity m_19749_() { // getOwner
		return this.cachedOwner != null && !this.cachedOwner.m_213877_() ? this.cachedOwner : null;
	}

	/** Living, pickable targets that are not spectators and do not share a vehicle with the owner (or are the owner). */
	protected boolean m_5603_(Entity target) { // canHitEntity
		if (target.m_5833_() || !target.m_6084_() || !target.m_6087_())
			return false;
		Entity owner = this.m_19749_();
		return owner == null || !owner.m_20365_(target);
	}

	/** Sends a hit to onHitEntity or onHitBlock by its type. */
	protected void m_6532_(HitResult result) { // onHit
		HitResult.Type type = result.m_6662_();
		if (type == HitResult.Type.ENTITY) {
			this.m_5790_((EntityHitResult) result);
		} else if (type == HitResult.Type.BLOCK) {
			this.m_8060_((BlockHitResult) result);
		}
	}

	protected void m_5790_(EntityHitResult result) { // onHitEntity
	}

	protected void m_8060_(BlockHitResult result) { // onHitBlock
	}

	/** Eases a rotation a fifth of the way toward the target, taking the short way round. */
	protected static float m_37273_(float from, float to) { // lerpRotation
		while (to - from < -180.0F)
			from -= 360.0F;
		while (to - from >= 180.0F)
			from += 360.0F;
		return Mth.m_14179_(0.2F, from, to);
	}
}
