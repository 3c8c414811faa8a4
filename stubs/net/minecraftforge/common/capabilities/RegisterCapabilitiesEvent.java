// Stand-in for Forge 47's RegisterCapabilitiesEvent (not the real game): posted on the mod bus; register marks a capability type registered.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
	public <T> void register(Class<T> type) {
		CapabilityManager.INSTANCE.get(type.getName().replace('.', '/'), true);
	}
}
