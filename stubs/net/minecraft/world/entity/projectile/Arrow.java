// Stand-in for Minecraft 1.20.1's Arrow (not the real game): the arrow entity class; it holds the state of the entity classes above it and is picked up as an arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Arrow extends net.minecraft.world.entity.projectile.AbstractArrow {
	public Arrow(net.minecraft.world.entity.EntityType<? extends Arrow> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	protected ItemStack m_7941_() { // getPickupItem
		return new ItemStack(Items.f_42412_);
	}
}
