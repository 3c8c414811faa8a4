// Stand-in for Forge 47's EventBus (not the real game): listeners by event type, called in priority order, honouring cancellation, receiveCanceled and generic filters.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners live in one flat list that is filtered and sorted on each post. There is no exception
 * handler here, so an exception from a listener leaves post at once; real Forge first passes it to
 * the bus's exception handler, which logs it by default, and then rethrows it.
 */
public class EventBus implements IEventBus {
	/** One registered listener: what it listens to and how it is called. */
	private record Listener(Object owner, Class<?> eventType, Type genericFilter, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
		boolean accepts(Event event) {
			if (!eventType.isInstance(event))
				return false;
			if (genericFilter != null)
				return event instanceof GenericEvent<?> generic && genericFilter.equals(generic.getGenericType());
			return true;
		}
	}

	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private final Map<Object, Boolean> registered = new IdentityHashMap<>();

	@Override
	public synchronized void register(Object target) {
		if (registered.containsKey(target))
			return;
		registered.put(target, Boolean.TRUE);
		if (target instanceof Class<?> type)
			registerMethods(type, null);
		else
			registerMethods(target.getClass(), target);
	}

	private void registerMethods(Class<?> type, Object instance) {
		boolean statics = instance == null;
		for (Method method : type.getMethods()) {
			if (Modifier.isStatic(method.getModifiers()) != statics)
				continue;
			SubscribeEvent subscribe = findAnnotation(type, method);
			if (subscribe == null)
				continue;
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
				throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent annotation, but requires " + params.length
						+ " arguments; event handler methods must take exactly one argument that is a subtype of Event");
			method.setAccessible(true);
			Type filter = genericFilter(params[0], method.getGenericParameterTypes()[0]);
			Object owner = statics ? type : instance;
			add(new Listener(owner, params[0], filter, subscribe.priority(), subscribe.receiveCanceled(), event -> invoke(method, instance, event)));
		}
	}

	/** The annotation on the method or on the method it overrides in a supertype. */
	private static SubscribeEvent findAnnotation(Class<?> type, Method method) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Method declared = c.getDeclaredMethod(method.getName(), method.getParameterTypes());
				SubscribeEvent annotation = declared.getAnnotation(SubscribeEvent.class);
				if (annotation != null)
					return annotation;
			} catch (NoSuchMethodException e) {
				// not declared at this level
			}
			for (Class<?> itf : c.getInterfaces()) {
				SubscribeEvent annotation = findAnnotation(itf, method);
				if (annotation != null)
					return annotation;
			}
		}
		return null;
	}

	private static Type genericFilter(Class<?> eventType, Type declared) {
		if (!GenericEvent.class.isAssignableFrom(eventType) || !(declared instanceof ParameterizedType parameterized))
			return null;
		Type filter = parameterized.getActualTypeArguments()[0];
		if (filter instanceof ParameterizedType inner)
			return inner.getRawType();
		if (filter instanceof WildcardType)
			return null;
		return filter;
	}

	private static void invoke(Method method, Object instance, Event event) {
		try {
			method.invoke(instance, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException runtime)
				throw runtime;
			if (cause instanceof Error error)
				throw error;
			throw new RuntimeException("Exception in event handler " + method, cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot call event handler " + method, e);
		}
	}

	@Override
	public <T extends Event> void addListener(Consumer<T> consumer) {
		addListener(EventPriority.NORMAL, false, consumer);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
		addListener(priority, false, consumer);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
		Class<T> eventType = LambdaEventType.resolve(consumer, StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
				.walk(frames -> frames.filter(frame -> frame.getDeclaringClass() != EventBus.class).findFirst().orElse(null)));
		addListener(priority, receiveCancelled, eventType, consumer);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
		// This stub sets no generic filter here, so a GenericEvent subtype passed in hears that
		// event for every generic type. Real Forge's addListener rejects GenericEvent types and
		// requires addGenericListener instead.
		add(new Listener(consumer, eventType, null, priority, receiveCancelled, event -> consumer.accept((T) event)));
	}

	private void add(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public synchronized void unregister(Object object) {
		registered.remove(object);
		listeners.removeIf(listener -> listener.owner() == object);
	}

	@Override
	public boolean post(Event event) {
		List<Listener> matching = new ArrayList<>();
		for (Listener listener : listeners) {
			if (listener.accepts(event))
				matching.add(listener);
		}
		// Stable sort: registration order within one priority.
		matching.sort(Comparator.comparing(Listener::priority));
		EventPriority phase = null;
		for (Listener listener : matching) {
			if (listener.priority() != phase) {
				phase = listener.priority();
				event.setPhase(phase);
			}
			if (event.isCanceled() && !listener.receiveCanceled())
				continue;
			listener.call().accept(event);
		}
		return event.isCancelable() && event.isCanceled();
	}
}
