// Stand-in for Minecraft 1.20.1's PotionUtils (not the real game): reads and writes the "Potion" name in a stack's tag.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
	/**
	 * The effects of the stack's potion (the stand-in keeps no custom effect lists).
	 */
	public static List<MobEffectInstance> m_43547_(ItemStack stack) { // getMobEffects
		return new ArrayList<>(m_43579_(stack).m_43488_());
	}

	public static Potion m_43579_(ItemStack stack) { // getPotion
		CompoundTag tag = stack.m_41783_();
		return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_("Potion"));
	}

	public static ItemStack m_43549_(ItemStack stack, Potion potion) { // setPotion
		if (potion == Potions.f_43598_)
			stack.m_41784_().m_128473_("Potion");
		else
			stack.m_41784_().m_128359_("Potion", potion.standInName());
		return stack;
	}
}
