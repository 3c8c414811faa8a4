/*
 * Item whose name component is built by Component.m_237115_ from the key that m_5671_ returns for
 * the stack, then styled with ChatFormatting.GREEN. All other behaviour comes from Item.
 */
package net.mcreator.cybercraft.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SandevistanImplantItem extends Item {
	public SandevistanImplantItem(Properties properties) {
		super(properties);
	}

	@Override
	public Component m_7626_(ItemStack itemStack) {
		return Component.m_237115_(this.m_5671_(itemStack)).m_130940_(ChatFormatting.GREEN);
	}
}
