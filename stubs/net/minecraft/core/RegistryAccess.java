// Stand-in for Minecraft 1.20.1's RegistryAccess (not the real game): looks registries up by their key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

@FunctionalInterface
public interface RegistryAccess {
	<E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key); // registryOrThrow
}
