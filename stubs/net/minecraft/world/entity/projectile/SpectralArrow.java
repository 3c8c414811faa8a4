// Stand-in for Minecraft 1.20.1's SpectralArrow (not the real game): the spectral arrow entity class; it holds the state of the entity classes above it and is picked up as a spectral arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SpectralArrow extends net.minecraft.world.entity.projectile.AbstractArrow {
	public SpectralArrow(net.minecraft.world.entity.EntityType<? extends SpectralArrow> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	protected ItemStack m_7941_() { // getPickupItem
		return new ItemStack(Items.f_42737_);
	}
}
