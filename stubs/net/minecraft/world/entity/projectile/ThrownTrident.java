// Stand-in for Minecraft 1.20.1's ThrownTrident (not the real game): the thrown trident entity class; it holds the state of the entity classes above it and is picked up as the trident it was.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ThrownTrident extends net.minecraft.world.entity.projectile.AbstractArrow {
	private ItemStack f_37555_ = new ItemStack(Items.f_42713_); // tridentItem

	public ThrownTrident(net.minecraft.world.entity.EntityType<? extends ThrownTrident> type, net.minecraft.world.level.Level level) {
		super(type, level);
	}

	@Override
	protected ItemStack m_7941_() { // getPickupItem
		return this.f_37555_.m_41777_();
	}
}
