// Stand-in for Forge 47's RegisterKeyMappingsEvent (not the real game): posted on the mod bus; the key mappings registered are kept for the host's options.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
	private final List<KeyMapping> keyMappings = new ArrayList<>();

	public void register(KeyMapping key) {
		keyMappings.add(key);
	}

	public List<KeyMapping> getKeyMappings() {
		return Collections.unmodifiableList(keyMappings);
	}
}
