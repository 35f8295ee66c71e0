// Stand-in for Brigadier's input reader (com.mojang.brigadier.StringReader).
package com.mojang.brigadier;

import java.util.function.Function;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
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

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	public void skipWhitespace() {
		while (canRead() && Character.isWhitespace(peek())) {
			skip();
		}
	}

	public CommandSyntaxException error(String message) {
		String shown = string.substring(0, cursor) + "<--[HERE]";
		return new CommandSyntaxException(message + " at position " + cursor + ": " + shown, cursor);
	}

	private <T> T readNumber(String kind, Function<String, T> parser) throws CommandSyntaxException {
		int start = cursor;
		// Also takes '+' and any Unicode digit, while Brigadier's reader accepts only 0-9, '.' and
		// '-'.
		while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-' || peek() == '+')) {
			skip();
		}
		String text = string.substring(start, cursor);
		try {
			return parser.apply(text);
		} catch (NumberFormatException e) {
			cursor = start;
			throw error(text.isEmpty() ? "Expected " + kind : "Invalid " + kind + " '" + text + "'");
		}
	}

	public int readInt() throws CommandSyntaxException {
		return readNumber("integer", Integer::parseInt);
	}

	public double readDouble() throws CommandSyntaxException {
		return readNumber("double", Double::parseDouble);
	}
}
