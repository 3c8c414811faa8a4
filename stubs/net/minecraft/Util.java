// Stand-in for Minecraft 1.20.1's Util (not the real game): the memoizing helper the mod uses for its render types.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Util {
	public static <T, R> Function<T, R> m_143827_(Function<T, R> function) { // memoize
		return new Function<T, R>() {
			private final Map<T, R> cache = new ConcurrentHashMap<>();

			@Override
			public R apply(T key) {
				return this.cache.computeIfAbsent(key, function);
			}

			@Override
			public String toString() {
				return "memoize/1[function=" + function + ", size=" + this.cache.size() + "]";
			}
		};
	}
}
