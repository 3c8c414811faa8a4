// Stand-in for Minecraft 1.20.1's DamageSource (not the real game): a damage type with the direct and the causing entity.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
	private final DamageType type;
	@Nullable
	private final Entity directEntity;
	@Nullable
	private final Entity causingEntity;

	/** The stand-in's damage sources name their type directly; DamageSources makes them. */
	public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
		this.type = type;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
	}

	public String m_19385_() { // getMsgId
		return this.type.msgId;
	}

	/** The entity that caused the damage (the shooter for a projectile). */
	@Nullable
	public Entity m_7639_() { // getEntity
		return this.causingEntity;
	}

	/** The entity that dealt the hit (the projectile itself for a shot). */
	@Nullable
	public Entity m_7640_() { // getDirectEntity
		return this.directEntity;
	}

	@Nullable
	public Vec3 m_7270_() { // getSourcePosition
		return this.directEntity != null ? this.directEntity.m_20182_() : null;
	}

	public boolean m_269533_(TagKey<DamageType> tag) { // is
		return this.type.tags.contains(tag);
	}

	public boolean m_276093_(ResourceKey<DamageType> key) { // is
		return this.type.key == key;
	}

	@Override
	public String toString() {
		return "DamageSource (" + this.type.msgId + ")";
	}
}
