// Stand-in for Minecraft 1.20.1's ShieldItem (not the real game): a shield, raised to block while in use.
package net.minecraft.world.item;

public class ShieldItem extends Item {
	public ShieldItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
		return UseAnim.BLOCK;
	}
}
