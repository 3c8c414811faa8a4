// Stand-in for Minecraft 1.20.1's Explosion (not the real game): where, how big and by whom; Forge's getPosition.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Only records its inputs: unlike the game, it has no explode or finalizeExplosion, so nothing is
 * damaged.
 */
public class Explosion {
	private final Level level;
	@Nullable
	private final Entity source;
	private final double x;
	private final double y;
	private final double z;
	private final float radius;
	private final boolean fire;
	private final Explosion.BlockInteraction blockInteraction;

	public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, Explosion.BlockInteraction blockInteraction) {
		this.level = level;
		this.source = source;
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.fire = fire;
		this.blockInteraction = blockInteraction;
	}

	public enum BlockInteraction {
		KEEP,
		DESTROY,
		DESTROY_WITH_DECAY;
	}

	public Vec3 getPosition() {
		return new Vec3(this.x, this.y, this.z);
	}
}
