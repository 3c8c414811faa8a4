// Stand-in for Brigadier's CommandNode (not the real library): a node of the command tree with children, a command and a requirement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
	private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement;
	}

	public Command<S> getCommand() {
		return command;
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public Predicate<S> getRequirement() {
		return requirement;
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	/** Adds a child; a child of the same name is merged (its command and children join the existing one). */
	public void addChild(CommandNode<S> node) {
		if (node instanceof RootCommandNode)
			throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
		CommandNode<S> existing = children.get(node.getName());
		if (existing != null) {
			if (node.getCommand() != null)
				existing.command = node.getCommand();
			for (CommandNode<S> grandchild : node.getChildren())
				existing.addChild(grandchild);
			return;
		}
		children.put(node.getName(), node);
		if (node instanceof LiteralCommandNode<S> literal)
			literals.put(node.getName(), literal);
		else if (node instanceof ArgumentCommandNode<S, ?> argument)
			arguments.put(node.getName(), argument);
	}

	/** The children worth trying at the reader's cursor: the literal spelled there, else every argument child. */
	public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader input) {
		if (!literals.isEmpty()) {
			int cursor = input.getCursor();
			while (input.canRead() && input.peek() != ' ')
				input.skip();
			String text = input.getString().substring(cursor, input.getCursor());
			input.setCursor(cursor);
			LiteralCommandNode<S> literal = literals.get(text);
			if (literal != null)
				return Collections.singleton(literal);
		}
		return arguments.values();
	}

	public abstract String getName();

	/**
	 * Nodes here write parsed values into a plain map. Brigadier's nodes take a
	 * CommandContextBuilder instead.
	 */
	public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

	@Override
	public int compareTo(CommandNode<S> other) {
		if (this instanceof LiteralCommandNode == other instanceof LiteralCommandNode)
			return getName().compareTo(other.getName());
		return other instanceof LiteralCommandNode ? 1 : -1;
	}
}
