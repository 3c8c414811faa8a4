// Stand-in for Minecraft 1.20.1's TagKey (not the real game): an interned (registry, tag id) pair naming a tag.
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game's TagKey, which is a record, this stub offers no accessors, so neither the
 * registry nor the tag id can be read back.
 */
public final class TagKey<T> {
	private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
	private final ResourceKey<? extends Registry<T>> registry;
	private final ResourceLocation location;

	private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		this.registry = registry;
		this.location = location;
	}

	@SuppressWarnings("unchecked")
	public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { // create
		return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + " / " + location, name -> new TagKey<>(registry, location));
	}

	@Override
	public String toString() {
		return "TagKey[" + this.registry.m_135782_() + " / " + this.location + "]";
	}
}
