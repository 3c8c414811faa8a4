// Stand-in for Minecraft 1.20.1's MappedRegistry (not the real game): a registry kept in maps, in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	/** register (the game's also takes a Lifecycle, which this stand-in leaves out). */
	public synchronized Holder.Reference<T> m_255290_(ResourceKey<T> key, T value) { // register
		// This stub has no frozen check and takes registrations at any time; the game's registry
		// refuses new entries once it is frozen.
		if (this.byLocation.containsKey(key.m_135782_()))
			throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
		if (this.byValue.containsKey(value))
			throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
		Holder.Reference<T> holder = new Holder.Reference<>(key, value);
		this.byLocation.put(key.m_135782_(), holder);
		this.byValue.put(value, holder);
		return holder;
	}

	@Override
	public ResourceKey<? extends Registry<T>> m_123023_() { // key
		return this.key;
	}

	@Override
	public synchronized ResourceLocation m_7981_(T value) { // getKey
		Holder.Reference<T> holder = this.byValue.get(value);
		return holder == null ? null : holder.m_205785_().m_135782_();
	}

	@Override
	public synchronized T m_7745_(ResourceLocation id) { // get
		Holder.Reference<T> holder = this.byLocation.get(id);
		return holder == null ? null : holder.m_203334_();
	}

	@Override
	public synchronized Holder.Reference<T> m_246971_(ResourceKey<T> key) { // getHolderOrThrow
		Holder.Reference<T> holder = this.byLocation.get(key.m_135782_());
		if (holder == null)
			throw new IllegalStateException("Missing key in " + this.key + ": " + key);
		return holder;
	}

	@Override
	public String toString() {
		return "Registry[" + this.key + "]";
	}
}
