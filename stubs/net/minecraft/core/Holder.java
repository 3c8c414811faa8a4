// Stand-in for Minecraft 1.20.1's Holder (not the real game): a value as handed out by a registry, either bare or under its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T m_203334_(); // value

	boolean m_203565_(ResourceKey<T> key); // is

	Optional<ResourceKey<T>> m_203543_(); // unwrapKey

	static <T> Holder<T> m_205709_(T value) { // direct
		return new Holder.Direct<>(value);
	}

	record Direct<T>(T value) implements Holder<T> {
		@Override
		public T m_203334_() { // value
			return this.value;
		}

		@Override
		public boolean m_203565_(ResourceKey<T> key) { // is
			return false;
		}

		@Override
		public Optional<ResourceKey<T>> m_203543_() { // unwrapKey
			return Optional.empty();
		}
	}

	class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private final T value;

		protected Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> m_205785_() { // key
			return this.key;
		}

		@Override
		public T m_203334_() { // value
			if (this.value == null)
				throw new IllegalStateException("Trying to access unbound value '" + this.key + "' from registry");
			return this.value;
		}

		@Override
		public boolean m_203565_(ResourceKey<T> key) { // is
			return this.key == key;
		}

		@Override
		public Optional<ResourceKey<T>> m_203543_() { // unwrapKey
			return Optional.of(this.key);
		}

		@Override
		public String toString() {
			return "Reference{" + this.key + "=" + this.value + "}";
		}
	}
}
