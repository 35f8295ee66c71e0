// Stand-in for Brigadier's dispatcher (com.mojang.brigadier.CommandDispatcher): parses an input line and runs it.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		// Strips surrounding whitespace first, while Brigadier's execute parses the input exactly
		// as given.
		String line = input.strip();
		Failure failure = new Failure();
		Map<String, Object> arguments = new LinkedHashMap<>();
		Command<S> command = parse(root, new StringReader(line), source, arguments, failure);
		if (command == null) {
			throw failure.error != null ? failure.error
					: new CommandSyntaxException("Unknown or incomplete command: " + line, 0);
		}
		return command.run(new CommandContext<>(source, arguments));
	}

	private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
			Failure failure) {
		int start = reader.getCursor();
		for (CommandNode<S> child : node.getChildren()) {
			if (!child.canUse(source)) {
				continue;
			}
			reader.setCursor(start);
			Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
			Command<S> found;
			try {
				child.parse(reader, childArguments);
				if (reader.canRead() && !Character.isWhitespace(reader.peek())) {
					throw reader.error("Expected whitespace to end one argument, but found trailing data");
				}
				reader.skipWhitespace();
				found = reader.canRead() ? parse(child, reader, source, childArguments, failure) : child.getCommand();
				if (found == null && !reader.canRead()) {
					throw reader.error("Unknown or incomplete command");
				}
			} catch (CommandSyntaxException e) {
				failure.offer(e);
				continue;
			}
			if (found != null) {
				arguments.putAll(childArguments);
				return found;
			}
		}
		reader.setCursor(start);
		return null;
	}

	private static final class Failure {
		private CommandSyntaxException error;

		private void offer(CommandSyntaxException candidate) {
			// Keeps the error that got furthest, while Brigadier rethrows a child's error only
			// when exactly one child failed.
			if (error == null || candidate.getCursor() > error.getCursor()) {
				error = candidate;
			}
		}
	}
}
