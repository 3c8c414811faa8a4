// Stand-in for Forge 47's NetworkRegistry (not the real game): creates the named channels and keeps them by name.
package net.minecraftforge.network;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
	private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

	public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
			Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
		if (CHANNELS.containsKey(name))
			throw new IllegalArgumentException("Network channel " + name + " already registered.");
		SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
		CHANNELS.put(name, channel);
		return channel;
	}

	/** Every channel made so far, in creation order. */
	public static synchronized Collection<SimpleChannel> getChannels() {
		return Collections.unmodifiableCollection(CHANNELS.values());
	}

	public static synchronized SimpleChannel findChannel(ResourceLocation name) {
		return CHANNELS.get(name);
	}
}
