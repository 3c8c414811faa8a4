// Stand-in for Forge 47's LazyOptional (not the real game): Forge's lazily resolved, invalidatable optional, as in Forge.
package net.minecraftforge.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Resolves the supplier once, under the lock, and keeps the result; after invalidate, every getter
 * reports empty and the listeners are notified once.
 */
public class LazyOptional<T> {
	private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

	private final NonNullSupplier<T> supplier;
	private final Object lock = new Object();
	private T resolved;
	private boolean isValid = true;
	private final List<NonNullConsumer<LazyOptional<T>>> listeners = new ArrayList<>();

	private LazyOptional(NonNullSupplier<T> instanceSupplier) {
		this.supplier = instanceSupplier;
	}

	/** An optional resolving to the supplier's value on first use; empty for a null supplier. */
	public static <T> LazyOptional<T> of(NonNullSupplier<T> instanceSupplier) {
		return instanceSupplier == null ? empty() : new LazyOptional<>(instanceSupplier);
	}

	@SuppressWarnings("unchecked")
	public static <T> LazyOptional<T> empty() {
		return (LazyOptional<T>) EMPTY;
	}

	/** This same optional, typed as another type (for capabilities already checked equal). */
	@SuppressWarnings("unchecked")
	public <X> LazyOptional<X> cast() {
		return (LazyOptional<X>) this;
	}

	private T getValue() {
		if (!isValid || supplier == null)
			return null;
		if (resolved == null) {
			synchronized (lock) {
				if (resolved == null) {
					T temp = supplier.get();
					if (temp == null)
						throw new IllegalStateException("Supplier should not return null value");
					resolved = temp;
				}
			}
		}
		return resolved;
	}

	private T getValueUnsafe() {
		T ret = getValue();
		if (ret == null)
			throw new IllegalStateException("LazyOptional is empty or otherwise returned null from getValue() unexpectedly");
		return ret;
	}

	public boolean isPresent() {
		return supplier != null && isValid;
	}

	public void ifPresent(NonNullConsumer<? super T> consumer) {
		Objects.requireNonNull(consumer);
		T val = getValue();
		if (isValid && val != null)
			consumer.accept(val);
	}

	/**
	 * Here map is lazy and returns a LazyOptional, unlike Forge, where map returns an eagerly
	 * mapped Optional.
	 */
	public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
		Objects.requireNonNull(mapper);
		return isPresent() ? of(() -> mapper.apply(getValueUnsafe())) : empty();
	}

	/**
	 * Here lazyMap applies the mapper at once and returns an Optional, unlike Forge, where lazyMap
	 * is the one returning a LazyOptional.
	 */
	public <U> Optional<U> lazyMap(NonNullFunction<? super T, ? extends U> mapper) {
		Objects.requireNonNull(mapper);
		return isPresent() ? Optional.of(mapper.apply(getValueUnsafe())) : Optional.empty();
	}

	public Optional<T> filter(Predicate<? super T> predicate) {
		Objects.requireNonNull(predicate);
		T value = getValue();
		return value != null && predicate.test(value) ? Optional.of(value) : Optional.empty();
	}

	public Optional<T> resolve() {
		return isPresent() ? Optional.of(getValueUnsafe()) : Optional.empty();
	}

	public T orElse(T other) {
		T val = getValue();
		return val != null ? val : other;
	}

	public T orElseGet(NonNullSupplier<? extends T> other) {
		T val = getValue();
		return val != null ? val : other.get();
	}

	public <X extends Throwable> T orElseThrow(NonNullSupplier<? extends X> exceptionSupplier) throws X {
		T val = getValue();
		if (val != null)
			return val;
		throw exceptionSupplier.get();
	}

	public void addListener(NonNullConsumer<LazyOptional<T>> listener) {
		if (isPresent())
			listeners.add(listener);
		else
			listener.accept(this);
	}

	/** Makes this optional empty for good and tells its listeners. */
	public void invalidate() {
		if (isValid) {
			isValid = false;
			for (NonNullConsumer<LazyOptional<T>> listener : new ArrayList<>(listeners))
				listener.accept(this);
			listeners.clear();
		}
	}
}
