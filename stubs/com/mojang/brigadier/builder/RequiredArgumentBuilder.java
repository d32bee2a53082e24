// Stand-in for Brigadier's RequiredArgumentBuilder: a node for a value that the player types, kept under the node's name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
	private final String name;
	private final ArgumentType<T> type;
	private SuggestionProvider<S> suggestionsProvider;

	private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
		this.name = name;
		this.type = type;
	}

	public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
		return new RequiredArgumentBuilder<>(name, type);
	}

	public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
		this.suggestionsProvider = provider;
		return this;
	}

	@Override
	protected RequiredArgumentBuilder<S, T> getThis() {
		return this;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void parse(StringReader reader, Map<String, Object> values) {
		values.put(name, type.parse(reader));
	}

	@Override
	public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		// The provider's returned future is dropped, so only suggestions added to this shared
		// builder count; Brigadier keeps each node's future.
		if (suggestionsProvider != null) {
			suggestionsProvider.getSuggestions(context, builder);
		}
	}
}
