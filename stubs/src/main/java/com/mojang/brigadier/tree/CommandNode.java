// Stand-in for Brigadier's command tree node (com.mojang.brigadier.tree.CommandNode).
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement;
	}

	public abstract String getName();

	public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

	public Command<S> getCommand() {
		return command;
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public List<CommandNode<S>> getChildren() {
		List<CommandNode<S>> ordered = new ArrayList<>(children.values());
		// Literals sort first here, while Brigadier returns only the literal matching the next
		// word, so a failed literal branch never falls back to arguments.
		ordered.sort(Comparator.comparing(child -> !(child instanceof LiteralCommandNode)));
		return ordered;
	}

	public void addChild(CommandNode<S> node) {
		CommandNode<S> existing = children.putIfAbsent(node.getName(), node);
		if (existing == null) {
			return;
		}
		if (node.command != null) {
			existing.command = node.command;
		}
		node.children.values().forEach(existing::addChild);
	}
}
