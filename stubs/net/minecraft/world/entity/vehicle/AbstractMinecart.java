// Stand-in for Minecraft 1.20.1's AbstractMinecart (not the real game): the abstract minecart entity class; it holds the state of the entity classes above it, and the game's natural slowdown of a cart on rails.
package net.minecraft.world.entity.vehicle;

public abstract class AbstractMinecart extends net.minecraft.world.entity.Entity {
	protected AbstractMinecart(net.minecraft.world.entity.EntityType<? extends AbstractMinecart> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	/** The game's drag on rails: 0.997 with a rider, else 0.96, no vertical motion, and 0.95 more in water. */
	protected void m_7114_() { // applyNaturalSlowdown
		double drag = this.m_20160_() ? 0.997D : 0.96D;
		net.minecraft.world.phys.Vec3 motion = this.m_20184_().m_82542_(drag, 0.0D, drag);
		if (this.m_20069_())
			motion = motion.m_82490_(0.95F);
		this.m_20256_(motion);
	}
}
