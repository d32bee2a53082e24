// Stand-in for Brigadier's ArgumentBuilder: a node of a command tree, the nodes below it, and the command that runs when a typed line ends on it.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final Map<String, ArgumentBuilder<S, ?>> arguments = new LinkedHashMap<>();
	private Command<S> command;

	protected abstract T getThis();

	public abstract String getName();

	// Reads this node's word at the reader, keeping an argument's value under its name; throws IllegalArgumentException where the word is not this node's.
	public abstract void parse(StringReader reader, Map<String, Object> values);

	public abstract void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder);

	public T then(ArgumentBuilder<S, ?> argument) {
		// A same-named child is replaced here; Brigadier merges into it.
		arguments.put(argument.getName(), argument);
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public Collection<ArgumentBuilder<S, ?>> getArguments() {
		return arguments.values();
	}

	public Command<S> getCommand() {
		return command;
	}
}
