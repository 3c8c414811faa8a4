// Stand-in for Forge 47's RegistryObject (not the real game): a name in a registry whose value is there once its RegisterEvent has run; get() throws before that.
package net.minecraftforge.registries;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements java.util.function.Supplier<T> {
	private final ResourceLocation name;
	private final IForgeRegistry<?> registry;
	private T value;

	private RegistryObject(ResourceLocation name, IForgeRegistry<?> registry) {
		this.name = name;
		this.registry = registry;
	}

	public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
		return new RegistryObject<>(name, registry);
	}

	public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
		return new RegistryObject<>(name, RegistryManager.getRegistry(registryKey));
	}

	/** The registered value; NullPointerException while it is not registered (yet). */
	@Override
	public T get() {
		T ret = resolve();
		Objects.requireNonNull(ret, () -> "Registry Object not present: " + this.name);
		return ret;
	}

	public boolean isPresent() {
		return resolve() != null;
	}

	public ResourceLocation getId() {
		return name;
	}

	@SuppressWarnings("unchecked")
	private synchronized T resolve() {
		if (value == null)
			value = (T) registry.getValue(name);
		return value;
	}

	@Override
	public String toString() {
		return "RegistryObject[" + name + "]";
	}
}
