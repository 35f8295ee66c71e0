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

	public CommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		String line = input.strip();
		StringReader reader = new StringReader(line);
		Failure failure = new Failure();
		Map<String, Object> arguments = new LinkedHashMap<>();
		Command<S> command = parse(root, reader, source, arguments, failure);
		if (command == null) {
			throw failure.error != null ? failure.error
					: new CommandSyntaxException("Unknown or incomplete command: " + line, 0);
		}
		return command.run(new CommandContext<>(source, line, arguments));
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
			try {
				child.parse(reader, childArguments);
				if (reader.canRead() && !Character.isWhitespace(reader.peek())) {
					throw reader.error("Expected whitespace to end one argument, but found trailing data");
				}
			} catch (CommandSyntaxException e) {
				failure.offer(e);
				continue;
			}
			reader.skipWhitespace();
			if (!reader.canRead()) {
				if (child.getCommand() != null) {
					arguments.clear();
					arguments.putAll(childArguments);
					return child.getCommand();
				}
				failure.offer(reader.error("Unknown or incomplete command"));
				continue;
			}
			Command<S> found = parse(child, reader, source, childArguments, failure);
			if (found != null) {
				arguments.clear();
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
			if (error == null || candidate.getCursor() > error.getCursor()) {
				error = candidate;
			}
		}
	}
}
