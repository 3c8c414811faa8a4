// Stand-in for Forge 47's ProjectileImpactEvent (not the real game): a projectile is about to hit something; listeners pick an ImpactResult (cancelling means SKIP_ENTITY).
package net.minecraftforge.event.entity;

import java.util.Objects;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ProjectileImpactEvent extends EntityEvent {
	private final HitResult ray;
	private final Projectile projectile;
	private ImpactResult result = ImpactResult.DEFAULT;

	public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
		super(projectile);
		this.ray = ray;
		this.projectile = projectile;
	}

	public HitResult getRayTraceResult() {
		return ray;
	}

	public Projectile getProjectile() {
		return projectile;
	}

	public void setImpactResult(ImpactResult newResult) {
		this.result = Objects.requireNonNull(newResult, "ImpactResult cannot be null");
	}

	public ImpactResult getImpactResult() {
		return result;
	}

	@Override
	public void setCanceled(boolean cancel) {
		super.setCanceled(cancel);
		if (cancel && result == ImpactResult.DEFAULT)
			result = ImpactResult.SKIP_ENTITY;
	}

	public enum ImpactResult {
		/** The game's own impact. */
		DEFAULT,
		/** Passes through the entity (a block hit still lands). */
		SKIP_ENTITY,
		/** Hits and stops here (no piercing on). */
		STOP_AT_CURRENT,
		/** Stops here without hurting or triggering anything; the projectile is removed. */
		STOP_AT_CURRENT_NO_DAMAGE
	}
}
