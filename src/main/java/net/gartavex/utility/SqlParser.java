/*
 * Reads a whole asset as UTF-8 into memory, then walks it one character at a time, tracking
 * whether it is inside a quote. Statements are cut at each unquoted semicolon and dash-dash
 * comments are dropped; each statement is trimmed, and empty ones are skipped.
 */
package net.gartavex.utility;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits an SQL script into its statements: each ends at a ';' outside quotes, and "--" comments
 * (to the end of the line) are dropped.
 */
public final class SqlParser {

	public static Iterable<String> parseSqlFile(String assetPath, AssetManager assets) throws IOException {
		// parse reads the stream to its end before it returns, so closing the stream here loses
		// nothing.
		try (InputStream stream = assets.open(assetPath)) {
			return parse(new InputStreamReader(stream, StandardCharsets.UTF_8));
		}
	}

	private static List<String> parse(Reader reader) throws IOException {
		final StringBuilder text = new StringBuilder();
		final char[] buffer = new char[4096];
		int count;
		while ((count = reader.read(buffer)) != -1) {
			text.append(buffer, 0, count);
		}

		final List<String> statements = new ArrayList<>();
		final StringBuilder statement = new StringBuilder();
		char quote = 0;
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (quote != 0) {
				statement.append(c);
				// A quote ends at the next identical character. A doubled quote closes and then
				// reopens: 'it''s' passes through whole.
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '-' && i + 1 < text.length() && text.charAt(i + 1) == '-') {
				// The loop stops on the newline, which the for loop's i++ then skips; the '\n'
				// appended instead keeps the tokens on either side apart.
				while (i < text.length() && text.charAt(i) != '\n') {
					i++;
				}
				statement.append('\n');
			} else if (c == ';') {
				add(statements, statement);
			} else {
				if (c == '\'' || c == '"') {
					quote = c;
				}
				statement.append(c);
			}
		}
		// Flushes the text after the last semicolon, so a script without a final ';' still yields
		// its last statement.
		add(statements, statement);
		return statements;
	}

	private static void add(List<String> statements, StringBuilder statement) {
		final String text = statement.toString().trim();
		if (!text.isEmpty()) {
			statements.add(text);
		}
		statement.setLength(0);
	}
}
