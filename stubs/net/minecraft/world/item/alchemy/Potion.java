// Stand-in for Minecraft 1.20.1's Potion (not the real game): a named set of effects, found by its registry name.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
	private static final Map<String, Potion> BY_NAME = new HashMap<>();
	private final List<MobEffectInstance> effects;
	private String name;

	public Potion(MobEffectInstance... effects) {
		this.effects = List.of(effects);
	}

	public List<MobEffectInstance> m_43488_() { // getEffects
		return this.effects;
	}

	/**
	 * The potion registered under this name (with or without "minecraft:"), else the empty potion, as the game answers.
	 */
	public static Potion m_43489_(String name) { // byName
		Potion potion = BY_NAME.get(name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name);
		return potion != null ? potion : Potions.f_43598_;
	}

	/**
	 * Stand-in: the registry name ("minecraft:" + name) this potion was registered under by Potions.
	 */
	String standInName() {
		return "minecraft:" + this.name;
	}

	static Potion standInRegister(String name, Potion potion) {
		potion.name = name;
		BY_NAME.put(name, potion);
		return potion;
	}
}
