// Stand-in for Brigadier's StringReader (not the real library): a cursor over command text that reads words, ints and strings.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public StringReader(StringReader other) {
		this.string = other.string;
		this.cursor = other.cursor;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public String getRemaining() {
		return string.substring(cursor);
	}

	public boolean canRead(int length) {
		return cursor + length <= string.length();
	}

	public boolean canRead() {
		return canRead(1);
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public char read() {
		return string.charAt(cursor++);
	}

	public void skip() {
		cursor++;
	}

	public void skipWhitespace() {
		while (canRead() && Character.isWhitespace(peek()))
			skip();
	}

	public static boolean isAllowedNumber(char c) {
		return c >= '0' && c <= '9' || c == '.' || c == '-';
	}

	public static boolean isAllowedInUnquotedString(char c) {
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		while (canRead() && isAllowedNumber(peek()))
			skip();
		String number = string.substring(start, cursor);
		if (number.isEmpty())
			throw error("Expected integer");
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			cursor = start;
			throw error("Invalid integer '" + number + "'");
		}
	}

	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && isAllowedInUnquotedString(peek()))
			skip();
		return string.substring(start, cursor);
	}

	public String readQuotedString() throws CommandSyntaxException {
		if (!canRead())
			return "";
		char quote = peek();
		if (quote != '"' && quote != '\'')
			throw error("Expected quote to start a string");
		skip();
		StringBuilder result = new StringBuilder();
		boolean escaped = false;
		while (canRead()) {
			char c = read();
			if (escaped) {
				if (c != quote && c != '\\') {
					cursor--;
					throw error("Invalid escape sequence '" + c + "' in quoted string");
				}
				result.append(c);
				escaped = false;
			} else if (c == '\\') {
				escaped = true;
			} else if (c == quote) {
				return result.toString();
			} else {
				result.append(c);
			}
		}
		throw error("Unclosed quoted string");
	}

	public String readString() throws CommandSyntaxException {
		if (canRead() && (peek() == '"' || peek() == '\''))
			return readQuotedString();
		return readUnquotedString();
	}

	/**
	 * Each call makes a new SimpleCommandExceptionType, so these errors share no exception type
	 * with each other or with anything else; Brigadier instead throws from the shared built-in
	 * types in CommandSyntaxException.BUILT_IN_EXCEPTIONS.
	 */
	private CommandSyntaxException error(String text) {
		return new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(this);
	}
}
