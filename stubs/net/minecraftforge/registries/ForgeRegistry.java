// Stand-in for Forge 47's ForgeRegistry (not the real game): the values registered under each name, in registration order; written through to the game's registry where the stand-in has one.
package net.minecraftforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final ResourceKey<Registry<V>> key;
	private final ResourceLocation name;
	private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
	private final MappedRegistry<V> vanilla;

	ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation name, MappedRegistry<V> vanilla) {
		this.key = key;
		this.name = name;
		this.vanilla = vanilla;
	}

	@Override
	public ResourceKey<Registry<V>> getRegistryKey() {
		return key;
	}

	/** The registry's name; null for a registry first met through a vanilla key. */
	@Override
	public ResourceLocation getRegistryName() {
		return name;
	}

	@Override
	public void register(String key, V value) {
		register(new ResourceLocation(key), value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public synchronized void register(ResourceLocation key, V value) {
		if (value == null)
			throw new NullPointerException("Can't register null object under " + key);
		V old = byName.get(key);
		if (old != null)
			throw new IllegalArgumentException(String.format("The name %s has been registered twice, for %s and %s.", key, old, value));
		ResourceLocation oldName = byValue.get(value);
		if (oldName != null)
			throw new IllegalArgumentException(String.format("The object %s has been registered twice, under %s and %s.", value, oldName, key));
		byName.put(key, value);
		byValue.put(value, key);
		// Forge's registries wrap the game's: what is registered here is in the game's registry too.
		if (vanilla != null) {
			Holder<V> holder = vanilla.m_255290_(ResourceKey.m_135785_(this.key, key), value); // register
			// Forge's point-of-interest callback: the block states of a registered type map to it.
			if (value instanceof PoiType)
				PoiTypes.standInMapStates((Holder<PoiType>) holder);
		}
	}

	@Override
	public synchronized boolean containsKey(ResourceLocation key) {
		return byName.containsKey(key);
	}

	@Override
	public synchronized boolean containsValue(V value) {
		return byValue.containsKey(value);
	}

	@Override
	public synchronized boolean isEmpty() {
		return byName.isEmpty();
	}

	@Override
	public synchronized V getValue(ResourceLocation key) {
		return byName.get(key);
	}

	@Override
	public synchronized ResourceLocation getKey(V value) {
		return byValue.get(value);
	}

	@Override
	public synchronized Set<ResourceLocation> getKeys() {
		return Collections.unmodifiableSet(byName.keySet());
	}

	@Override
	public synchronized Collection<V> getValues() {
		return Collections.unmodifiableCollection(byName.values());
	}

	@Override
	public Iterator<V> iterator() {
		return getValues().iterator();
	}

	@Override
	public String toString() {
		return "ForgeRegistry[" + (name != null ? name : key) + "]";
	}
}
