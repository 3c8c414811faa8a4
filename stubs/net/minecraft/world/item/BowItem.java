// Stand-in for Minecraft 1.20.1's BowItem (not the real game): a bow, drawn while in use.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
	public BowItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
		return UseAnim.BOW;
	}

	@Override
	public int m_8105_(ItemStack stack) { // getUseDuration
		return 72000;
	}
}
