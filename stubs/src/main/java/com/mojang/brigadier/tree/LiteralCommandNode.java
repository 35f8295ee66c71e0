// Stand-in for Brigadier's literal node (com.mojang.brigadier.tree.LiteralCommandNode).
package com.mojang.brigadier.tree;

import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(command, requirement);
		this.literal = literal;
	}

	@Override
	public String getName() {
		return literal;
	}

	@Override
	public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
		int start = reader.getCursor();
		// Ends the word at any whitespace, while Brigadier ends literals only at a space.
		while (reader.canRead() && !Character.isWhitespace(reader.peek())) {
			reader.skip();
		}
		if (!reader.getString().substring(start, reader.getCursor()).equals(literal)) {
			reader.setCursor(start);
			throw reader.error("Unknown or incomplete command");
		}
	}
}
