// Stand-in for Minecraft 1.20.1's ThrowableItemProjectile (not the real game): a thrown projectile that carries its item.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
	private ItemStack item = ItemStack.f_41583_;

	protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
		super(type, level);
	}

	public void m_37446_(ItemStack stack) { // setItem
		this.item = stack.m_41777_();
	}

	public ItemStack m_7846_() { // getItem
		return this.item;
	}
}
