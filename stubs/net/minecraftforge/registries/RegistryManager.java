// Stand-in for Forge 47's RegistryManager (not the real game): every registry by its key, in the order they were made (ForgeRegistries makes them in the game's order).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
	private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

	private RegistryManager() {
	}

	/** Makes the registry named name (a vanilla registry name such as "item"). */
	static synchronized <V> ForgeRegistry<V> create(String name) {
		return create(name, null);
	}

	/** Makes the registry named name, writing through to the game's registry vanilla. */
	static synchronized <V> ForgeRegistry<V> create(String name, Registry<V> vanilla) {
		ResourceLocation location = new ResourceLocation(name);
		ResourceKey<Registry<V>> key = ResourceKey.m_135788_(location); // createRegistryKey
		ForgeRegistry<V> registry = new ForgeRegistry<>(key, location, vanilla instanceof MappedRegistry<V> mapped ? mapped : null);
		REGISTRIES.put(key, registry);
		return registry;
	}

	/** The registry with this key, made empty on first use. */
	@SuppressWarnings("unchecked")
	public static synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
		return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key, null, null));
	}

	/** Every registry, in the order RegisterEvents are posted for them. */
	public static synchronized List<ForgeRegistry<?>> getRegistries() {
		return new ArrayList<>(REGISTRIES.values());
	}
}
