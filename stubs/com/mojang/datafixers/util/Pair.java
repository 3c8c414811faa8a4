// Stand-in for DataFixerUpper's Pair (not the real game): two values held together.
package com.mojang.datafixers.util;

import java.util.Objects;

/**
 * This stub keeps only the two values, the accessors and equality; DataFixerUpper's Pair also
 * offers swap, mapFirst and mapSecond.
 */
public class Pair<F, S> {
	private final F first;
	private final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public static <F, S> Pair<F, S> of(F first, S second) {
		return new Pair<>(first, second);
	}

	public F getFirst() {
		return this.first;
	}

	public S getSecond() {
		return this.second;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof Pair<?, ?> pair && Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.first, this.second);
	}

	@Override
	public String toString() {
		return "(" + this.first + ", " + this.second + ")";
	}
}
