// Stand-in for Brigadier's CommandContext (not the real library): the source, input text and parsed arguments a command runs with.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

public class CommandContext<S> {
	private final S source;
	private final String input;
	private final Map<String, Object> arguments;
	private final Command<S> command;
	private final CommandNode<S> node;

	public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, CommandNode<S> node) {
		this.source = source;
		this.input = input;
		this.arguments = Map.copyOf(arguments);
		this.command = command;
		this.node = node;
	}

	public S getSource() {
		return source;
	}

	public String getInput() {
		return input;
	}

	public Command<S> getCommand() {
		return command;
	}

	public CommandNode<S> getNode() {
		return node;
	}

	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		Object result = arguments.get(name);
		if (result == null)
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		Class<?> wanted = clazz.isPrimitive() ? wrapperOf(clazz) : clazz;
		if (!wanted.isInstance(result))
			throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
		return (V) result;
	}

	/**
	 * In this stub only int, long, double, float and boolean are mapped. byte, short and char stay
	 * primitive, so isInstance fails and asking for them always throws. Brigadier's
	 * primitive-to-wrapper map also covers those three.
	 */
	private static Class<?> wrapperOf(Class<?> primitive) {
		if (primitive == int.class)
			return Integer.class;
		if (primitive == long.class)
			return Long.class;
		if (primitive == double.class)
			return Double.class;
		if (primitive == float.class)
			return Float.class;
		if (primitive == boolean.class)
			return Boolean.class;
		return primitive;
	}
}
