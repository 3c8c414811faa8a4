/*
 * Item that applies m_41487_(1) to the properties it is given before passing them on to Item.
 */
package net.mcreator.cybercraft.item;

import net.minecraft.world.item.Item;

public final class ArmorImplantItem extends Item {
	public ArmorImplantItem(Properties properties) {
		super(properties.m_41487_(1));
	}
}
