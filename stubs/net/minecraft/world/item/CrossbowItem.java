// Stand-in for Minecraft 1.20.1's CrossbowItem (not the real game): a crossbow whose charged state lives in the stack's tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class CrossbowItem extends ProjectileWeaponItem {
	public CrossbowItem(Item.Properties properties) {
		super(properties);
	}

	public static boolean m_40932_(ItemStack stack) { // isCharged
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128471_("Charged");
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
		return UseAnim.CROSSBOW;
	}
}
