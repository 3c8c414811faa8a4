// Stand-in for Forge 47's IEventBus (not the real game): register subscribers and listeners, post events to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
	/** A Class registers its static @SubscribeEvent methods; any other object its instance @SubscribeEvent methods. */
	void register(Object target);

	/** The event type is the parameter type of the lambda or method reference. */
	<T extends Event> void addListener(Consumer<T> consumer);

	<T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

	void unregister(Object object);

	/** Calls the listeners in priority order; true when the event was cancelled. */
	boolean post(Event event);
}
