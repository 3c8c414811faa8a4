// Stand-in for Minecraft 1.20.1's DamageType (not the real game): a damage type's key, message id, exhaustion and the damage-type tags it belongs to.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public final class DamageType {
	final ResourceKey<DamageType> key;
	final String msgId;
	final float exhaustion;
	final Set<TagKey<DamageType>> tags;

	DamageType(ResourceKey<DamageType> key, String msgId, float exhaustion, Set<TagKey<DamageType>> tags) {
		this.key = key;
		this.msgId = msgId;
		this.exhaustion = exhaustion;
		this.tags = Set.copyOf(tags);
	}

	@Override
	public String toString() {
		return "DamageType[" + this.msgId + "]";
	}
}
