// Stand-in for Forge 47's GenericEvent (not the real game): an event carrying a generic type; listeners declared as E<X> only receive events whose generic type is X.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public class GenericEvent<T> extends Event {
	private final Class<T> type;

	public GenericEvent() {
		this.type = null;
	}

	protected GenericEvent(Class<T> type) {
		this.type = type;
	}

	public Type getGenericType() {
		return type;
	}
}
