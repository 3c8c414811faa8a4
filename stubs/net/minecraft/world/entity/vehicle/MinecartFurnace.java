// Stand-in for Minecraft 1.20.1's MinecartFurnace (not the real game): the minecart furnace entity class; it holds the state of the entity classes above it, and the game's slowdown of an unpushed furnace cart.
package net.minecraft.world.entity.vehicle;

public class MinecartFurnace extends net.minecraft.world.entity.vehicle.AbstractMinecart {
	public MinecartFurnace(net.minecraft.world.entity.EntityType<? extends MinecartFurnace> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	/** Without a push (no fuel here), the game keeps 98% of the horizontal motion, then applies the cart's own drag. */
	@Override
	protected void m_7114_() { // applyNaturalSlowdown
		this.m_20256_(this.m_20184_().m_82542_(0.98D, 0.0D, 0.98D));
		super.m_7114_();
	}
}
