// Stand-in for Minecraft 1.20.1's ParticleTypes (not the real game): the vanilla particle types the mod spawns, by id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
	public static final SimpleParticleType f_123792_ = register("angry_villager", false); // ANGRY_VILLAGER
	public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<BlockParticleOption>(false) {
	}); // BLOCK
	public static final SimpleParticleType f_123795_ = register("bubble", false); // BUBBLE
	public static final SimpleParticleType f_123778_ = register("campfire_signal_smoke", true); // CAMPFIRE_SIGNAL_SMOKE
	public static final SimpleParticleType f_123796_ = register("cloud", false); // CLOUD
	public static final SimpleParticleType f_123797_ = register("crit", false); // CRIT
	public static final SimpleParticleType f_123776_ = register("dolphin", false); // DOLPHIN
	public static final SimpleParticleType f_123804_ = register("falling_water", false); // FALLING_WATER
	public static final SimpleParticleType f_123815_ = register("firework", false); // FIREWORK
	public static final SimpleParticleType f_123744_ = register("flame", false); // FLAME
	public static final SimpleParticleType f_123747_ = register("flash", false); // FLASH
	public static final SimpleParticleType f_123759_ = register("poof", false); // POOF
	public static final SimpleParticleType f_123762_ = register("smoke", false); // SMOKE
	public static final SimpleParticleType f_123787_ = register("falling_obsidian_tear", false); // FALLING_OBSIDIAN_TEAR
	public static final SimpleParticleType f_175830_ = register("electric_spark", true); // ELECTRIC_SPARK

	private static SimpleParticleType register(String id, boolean overrideLimiter) {
		return register(id, new SimpleParticleType(overrideLimiter));
	}

	/**
	 * This stub only sets the type's id; the game's ParticleTypes also adds each type to the
	 * built-in particle type registry.
	 */
	private static <T extends ParticleType<?>> T register(String id, T type) {
		type.id = new ResourceLocation(id);
		return type;
	}
}
