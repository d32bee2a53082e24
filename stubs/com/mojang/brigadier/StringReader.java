// Stand-in for Brigadier's StringReader: a typed line and how far it has been read.
package com.mojang.brigadier;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	// One unquoted word (letters, digits and _ - . +), or a "double-quoted phrase" with \" and \\ escapes.
	public String readString() {
		if (canRead() && peek() == '"') {
			StringBuilder result = new StringBuilder();
			for (skip(); canRead(); skip()) {
				char c = peek();
				if (c == '"') {
					skip();
					return result.toString();
				}
				if (c == '\\') {
					skip();
					if (!canRead() || (peek() != '"' && peek() != '\\')) {
						throw new IllegalArgumentException("Invalid escape sequence in quoted string");
					}
					c = peek();
				}
				result.append(c);
			}
			throw new IllegalArgumentException("Unclosed quoted string");
		}
		int start = cursor;
		while (canRead() && (Character.isLetterOrDigit(peek()) || "_-.+".indexOf(peek()) >= 0)) {
			skip();
		}
		// An empty word throws here, where Brigadier returns an empty string; Brigadier also takes
		// single quotes and only ASCII letters and digits.
		if (cursor == start) {
			throw new IllegalArgumentException("Expected string");
		}
		return string.substring(start, cursor);
	}
}
