// Stand-in for Minecraft 1.20.1's Registry (not the real game): id <-> value lookups of one registry, and registration.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
	ResourceKey<? extends Registry<T>> m_123023_(); // key

	ResourceLocation m_7981_(T value); // getKey

	T m_7745_(ResourceLocation id); // get

	Holder.Reference<T> m_246971_(ResourceKey<T> key); // getHolderOrThrow

	@SuppressWarnings("unchecked")
	static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) { // register
		ResourceKey<V> key = ResourceKey.m_135785_(registry.m_123023_(), id);
		((MappedRegistry<V>) registry).m_255290_(key, value);
		return value;
	}
}
