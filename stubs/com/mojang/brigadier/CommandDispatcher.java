// Stand-in for Brigadier's CommandDispatcher (not the real library): holds the registered command tree, parses command text against it (literals, typed arguments, requires() checks) and runs the matched node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
	private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
	private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
			new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

	private final RootCommandNode<S> root;

	public CommandDispatcher(RootCommandNode<S> root) {
		this.root = root;
	}

	public CommandDispatcher() {
		this(new RootCommandNode<>());
	}

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	/**
	 * Parses the whole input against the tree and runs the command of the node it ends on.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Match<S> match = parseNodes(root, reader, source, new LinkedHashMap<>());
		if (match.cursor < input.length()) {
			if (match.error != null)
				throw match.error;
			StringReader at = new StringReader(input);
			at.setCursor(match.cursor);
			throw (match.node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(at);
		}
		if (match.node == root || match.node.getCommand() == null) {
			StringReader at = new StringReader(input);
			at.setCursor(match.cursor);
			throw UNKNOWN_COMMAND.createWithContext(at);
		}
		// Only runs the matched command and returns its result, whereas Brigadier's execute also
		// follows redirects and forks and reports results to a ResultConsumer.
		CommandContext<S> context = new CommandContext<>(source, input, match.arguments, match.node.getCommand(), match.node);
		return match.node.getCommand().run(context);
	}

	private Match<S> parseNodes(CommandNode<S> node, StringReader original, S source, Map<String, Object> arguments) {
		int start = original.getCursor();
		Match<S> best = new Match<>(node, start, arguments, null);
		for (CommandNode<S> child : node.getRelevantNodes(original)) {
			if (!child.canUse(source))
				continue;
			StringReader reader = new StringReader(original);
			Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
			try {
				child.parse(reader, childArguments);
				if (reader.canRead() && reader.peek() != ' ')
					throw EXPECTED_SEPARATOR.createWithContext(reader);
			} catch (CommandSyntaxException e) {
				if (best.error == null && best.node == node)
					best = new Match<>(node, start, arguments, e);
				continue;
			}
			Match<S> found;
			if (reader.canRead(2)) {
				reader.skip();
				found = parseNodes(child, reader, source, childArguments);
			} else {
				found = new Match<>(child, reader.getCursor(), childArguments, null);
			}
			if (isBetter(found, best))
				best = found;
		}
		return best;
	}

	/**
	 * Prefers the match that read furthest, then one that can run, whereas Brigadier sorts
	 * candidates, putting first those that used all the input and then those without errors.
	 */
	private static boolean isBetter(Match<?> candidate, Match<?> best) {
		boolean candidateRuns = candidate.error == null && candidate.node.getCommand() != null;
		boolean bestRuns = best.error == null && best.node.getCommand() != null;
		if (candidate.cursor != best.cursor)
			return candidate.cursor > best.cursor;
		return candidateRuns && !bestRuns;
	}

	private record Match<S>(CommandNode<S> node, int cursor, Map<String, Object> arguments, CommandSyntaxException error) {
	}
}
