// Stand-in for Forge 47's Event (not the real game): base of every event, with cancellation (for @Cancelable events), a result (for @HasResult events) and the phase it is at.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class Event {
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface HasResult {
	}

	public enum Result {
		DENY, DEFAULT, ALLOW
	}

	private boolean isCanceled = false;
	private Result result = Result.DEFAULT;
	private EventPriority phase = null;

	public Event() {
	}

	/** True when this class or a superclass is annotated @Cancelable. */
	public boolean isCancelable() {
		return hasAnnotation(getClass(), Cancelable.class);
	}

	public boolean isCanceled() {
		return isCanceled;
	}

	public void setCanceled(boolean cancel) {
		if (!isCancelable())
			throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
		isCanceled = cancel;
	}

	/** True when this class or a superclass is annotated @HasResult. */
	public boolean hasResult() {
		return hasAnnotation(getClass(), HasResult.class);
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result value) {
		result = value;
	}

	/** The priority of the listeners currently being called; null before the event is posted. */
	public EventPriority getPhase() {
		return phase;
	}

	public void setPhase(EventPriority value) {
		if (value == null)
			throw new NullPointerException("setPhase argument must not be null");
		int prev = phase == null ? -1 : phase.ordinal();
		if (prev >= value.ordinal())
			throw new IllegalArgumentException("Attempted to set event phase to " + value + " when already " + phase);
		phase = value;
	}

	private static boolean hasAnnotation(Class<?> type, Class<? extends java.lang.annotation.Annotation> annotation) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			if (c.isAnnotationPresent(annotation))
				return true;
		}
		return false;
	}
}
