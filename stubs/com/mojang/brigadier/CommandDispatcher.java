// Stand-in for Brigadier's CommandDispatcher: holds the command trees, runs a typed line, and suggests for a partly typed one.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	// A command registered again under its name replaces the one there.
	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		ArgumentBuilder<S, ?> node = walk(reader, arguments, false);
		if (reader.canRead() || node.getCommand() == null) {
			// Throws IllegalArgumentException here, unlike Brigadier, which throws
			// CommandSyntaxException.
			throw new IllegalArgumentException("Unknown or incomplete command at position " + reader.getCursor() + ": " + input);
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}

	// What may follow the words before the last one, that start with the last one.
	public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		ArgumentBuilder<S, ?> node = walk(reader, arguments, true);
		SuggestionsBuilder builder = new SuggestionsBuilder(input, reader.getCursor());
		CommandContext<S> context = new CommandContext<>(source, arguments);
		for (ArgumentBuilder<S, ?> child : node.getArguments()) {
			child.listSuggestions(context, builder);
		}
		return builder.buildFuture();
	}

	// Goes down the tree a word at a time while a child reads the whole word (and, where partial, a space follows it).
	// Returns the last node reached; the reader stands at the word that no child read, or at the end.
	private ArgumentBuilder<S, ?> walk(StringReader reader, Map<String, Object> arguments, boolean partial) {
		ArgumentBuilder<S, ?> node = root;
		while (true) {
			int start = reader.getCursor();
			ArgumentBuilder<S, ?> next = null;
			for (ArgumentBuilder<S, ?> child : node.getArguments()) {
				try {
					child.parse(reader, arguments);
					if (reader.canRead() ? reader.peek() == ' ' : !partial) {
						next = child;
						break;
					}
				} catch (IllegalArgumentException e) {
					// not this child's word
				}
				reader.setCursor(start);
			}
			if (next == null) {
				return node;
			}
			node = next;
			if (!reader.canRead()) {
				return node;
			}
			reader.skip();
		}
	}
}
