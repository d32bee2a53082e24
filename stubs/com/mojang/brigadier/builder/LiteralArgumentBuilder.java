// Stand-in for Brigadier's LiteralArgumentBuilder: a node for a fixed word, such as a command's name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;

	private LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	@Override
	protected LiteralArgumentBuilder<S> getThis() {
		return this;
	}

	@Override
	public String getName() {
		return literal;
	}

	@Override
	public void parse(StringReader reader, Map<String, Object> values) {
		if (!reader.getRemaining().startsWith(literal)) {
			throw new IllegalArgumentException("Expected " + literal);
		}
		reader.setCursor(reader.getCursor() + literal.length());
	}

	@Override
	public void listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		// This check is case-sensitive, while Brigadier compares lower-cased text, so there
		// "spark" is also suggested for "SP".
		if (literal.startsWith(builder.getRemaining())) {
			builder.suggest(literal);
		}
	}
}
