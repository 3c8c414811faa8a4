// Stand-in for Minecraft 1.20.1's DamageTypeTags (not the real game): the damage type tag keys the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
	TagKey<DamageType> f_268738_ = create("bypasses_invulnerability"); // BYPASSES_INVULNERABILITY
	TagKey<DamageType> f_268524_ = create("is_projectile"); // IS_PROJECTILE
	TagKey<DamageType> f_268415_ = create("is_explosion"); // IS_EXPLOSION

	private static TagKey<DamageType> create(String name) {
		return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
	}
}
