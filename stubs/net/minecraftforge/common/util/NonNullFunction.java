// Stand-in for Forge 47's NonNullFunction (not the real game): a function of a non-null value giving a non-null result.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
	R apply(T t);
}
