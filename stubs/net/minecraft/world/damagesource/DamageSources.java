// Stand-in for Minecraft 1.20.1's DamageSources (not the real game): makes the damage sources of the damage types the mod and the stand-in use.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	// Message id and exhaustion as in the game's damage type data; of the tags the mod asks about, only the explosions carry one.
	private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new ConcurrentHashMap<>();

	static {
		register(DamageTypes.f_268468_, "onFire", 0.0F);
		register(DamageTypes.f_268612_, "inWall", 0.0F);
		register(DamageTypes.f_268671_, "fall", 0.0F);
		register(DamageTypes.f_268722_, "drown", 0.0F);
		register(DamageTypes.f_268433_, "generic", 0.0F);
		register(DamageTypes.f_268515_, "magic", 0.0F);
		register(DamageTypes.f_268493_, "wither", 0.0F);
		register(DamageTypes.f_268566_, "mob", 0.1F);
		register(DamageTypes.f_268464_, "player", 0.1F);
		TYPES.put(DamageTypes.f_268565_, new DamageType(DamageTypes.f_268565_, "explosion", 0.1F, Set.of(DamageTypeTags.f_268415_)));
		TYPES.put(DamageTypes.f_268448_, new DamageType(DamageTypes.f_268448_, "explosion.player", 0.1F, Set.of(DamageTypeTags.f_268415_)));
	}

	private static void register(ResourceKey<DamageType> key, String msgId, float exhaustion) {
		TYPES.put(key, new DamageType(key, msgId, exhaustion, Set.of()));
	}

	private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
		return new DamageSource(TYPES.get(key), direct, causing);
	}

	public DamageSource m_269549_() { // onFire
		return this.source(DamageTypes.f_268468_, null, null);
	}

	public DamageSource m_269318_() { // inWall
		return this.source(DamageTypes.f_268612_, null, null);
	}

	public DamageSource m_269063_() { // drown
		return this.source(DamageTypes.f_268722_, null, null);
	}

	public DamageSource m_268989_() { // fall
		return this.source(DamageTypes.f_268671_, null, null);
	}

	public DamageSource m_269264_() { // generic
		return this.source(DamageTypes.f_268433_, null, null);
	}

	public DamageSource m_269425_() { // magic
		return this.source(DamageTypes.f_268515_, null, null);
	}

	public DamageSource m_269251_() { // wither
		return this.source(DamageTypes.f_268493_, null, null);
	}

	public DamageSource m_269333_(LivingEntity attacker) { // mobAttack
		return this.source(DamageTypes.f_268566_, attacker, attacker);
	}

	public DamageSource m_269075_(Player attacker) { // playerAttack
		return this.source(DamageTypes.f_268464_, attacker, attacker);
	}

	/** An explosion's damage: a player's explosion when it has both a direct and a causing entity (both tagged is_explosion). */
	public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) { // explosion
		return this.source(direct != null && causing != null ? DamageTypes.f_268448_ : DamageTypes.f_268565_, direct, causing);
	}
}
