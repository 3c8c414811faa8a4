// Stand-in for Minecraft 1.20.1's ProjectileWeaponItem (not the real game): a weapon that shoots projectiles.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
	public ProjectileWeaponItem(Item.Properties properties) {
		super(properties);
	}
}
