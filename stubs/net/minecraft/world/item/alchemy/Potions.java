// Stand-in for Minecraft 1.20.1's Potions (not the real game): the vanilla potions the mod names.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public class Potions {
	public static final Potion f_43598_ = Potion.standInRegister("empty", new Potion()); // EMPTY
	public static final Potion f_43615_ = Potion.standInRegister("slowness", new Potion(new MobEffectInstance(MobEffects.f_19597_, 1800, 0, false, true))); // SLOWNESS
}
