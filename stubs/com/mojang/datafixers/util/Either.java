// Stand-in for DataFixerUpper's Either (not the real game): one of two values, left or right.
package com.mojang.datafixers.util;

import java.util.Optional;

public abstract class Either<L, R> {
	private Either() {
	}

	public static <L, R> Either<L, R> left(L value) {
		return new Left<>(value);
	}

	public static <L, R> Either<L, R> right(R value) {
		return new Right<>(value);
	}

	public abstract Optional<L> left();

	public abstract Optional<R> right();

	/**
	 * Left and Right here lack equals and hashCode, so two Eithers holding equal values are
	 * unequal. DataFixerUpper's Left and Right compare by value.
	 */
	private static final class Left<L, R> extends Either<L, R> {
		private final L value;

		private Left(L value) {
			this.value = value;
		}

		@Override
		public Optional<L> left() {
			return Optional.of(this.value);
		}

		@Override
		public Optional<R> right() {
			return Optional.empty();
		}

		@Override
		public String toString() {
			return "Left[" + this.value + "]";
		}
	}

	private static final class Right<L, R> extends Either<L, R> {
		private final R value;

		private Right(R value) {
			this.value = value;
		}

		@Override
		public Optional<L> left() {
			return Optional.empty();
		}

		@Override
		public Optional<R> right() {
			return Optional.of(this.value);
		}

		@Override
		public String toString() {
			return "Right[" + this.value + "]";
		}
	}
}
