/*
 * Creates the two sandevistan mob effects in a deferred registry under the "reaperdork" namespace.
 * The constructor references are used as suppliers, so each effect is only built when the effect
 * registry is populated.
 */
package net.mcreator.cybercraft.init;

import net.mcreator.cybercraft.potion.SandevistanBoostMobEffect;
import net.mcreator.cybercraft.potion.SandevistanMainMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CybercraftModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "reaperdork");
	public static final RegistryObject<MobEffect> SANDEVISTAN_BOOST = REGISTRY.register("sandevistan_boost", SandevistanBoostMobEffect::new);
	public static final RegistryObject<MobEffect> SANDEVISTAN_MAIN = REGISTRY.register("sandevistan_main", SandevistanMainMobEffect::new);
}
