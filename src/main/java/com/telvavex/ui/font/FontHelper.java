/*
 * Loads one font from the app's assets, caches it for all callers, and applies it to text views,
 * optionally rewriting their text and hint through ShapingTables first. Rewriting goes line by
 * line, then word by word: words with none of the table's characters pass through unchanged, words
 * made only of them are reshaped whole, and mixed words are cut into runs that are reshaped one by
 * one. Reshaping stays off until setReshapeEnabled(true) is called.
 */
package com.telvavex.ui.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class FontHelper {

	public static Typeface getTypeface(Context ctx) {
		// The font is loaded on first use and kept in a static field that applyFont shares.
		if (typeface == null) {
			AssetManager manager = ctx.getAssets();
			Typeface tf12 = Typeface.createFromAsset(manager, "koodak.ttf");
			typeface = tf12;
		}
		return typeface;
	}

	public static TextView applyFont(Context context, TextView textView) {
		// A view whose text and hint are both null is returned untouched.
		if (textView.getText() != null || textView.getHint() != null) {
			if (typeface == null) {
				AssetManager manager = context.getAssets();
				typeface = Typeface.createFromAsset(manager, "koodak.ttf");
			}
			/* Fix text to be shaped. */
			if (reshapeEnabled) {
				textView.setText(fixLines(textView.getText().toString()));
				if (textView.getHint() != null) {
					textView.setHint(fixLines(textView.getHint().toString()));
				}
			}
			textView.setTypeface(typeface);
		}
		return textView;
	}

	/**
	 * Public entry for reshaping a string that ignores reshapeEnabled; null comes back as null.
	 */
	public static String fixText(String source) {
		if (source != null) {
			return fixLines(source);
		}
		return source;
	}

	public static void setReshapeEnabled(boolean enabled) {
		reshapeEnabled = enabled;
	}

	private static boolean containsSpecial(String string) {
		for (int i = 0; i < string.length(); i++) {
			if (isSpecialChar(string.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isAllSpecial(String string) {
		for (int i = 0; i < string.length(); i++) {
			if (!isSpecialChar(string.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Cuts a string into maximal runs that alternate between table characters and other
	 * characters. With S a table character and n any other, "SSnnS" gives "SS", "nn", "S". An
	 * empty run counts as all-special, so the first character always starts the first run.
	 */
	private static String[] splitRuns(String string) {
		List<String> result = new ArrayList<String>();
		String run = "";
		for (int i = 0; i < string.length(); i++) {
			if (isSpecialChar(string.charAt(i))) {
				if (run.equals("") || isAllSpecial(run)) {
					run = run + string.charAt(i);
				} else {
					result.add(run);
					run = "" + string.charAt(i);
				}
			} else {
				if (run.equals("") || !isAllSpecial(run)) {
					run = run + string.charAt(i);
				} else {
					result.add(run);
					run = "" + string.charAt(i);
				}
			}
		}
		if (!run.equals("")) {
			result.add(run);
		}
		return result.toArray(new String[result.size()]);
	}

	private static String fixLines(String source) {
		if (source == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		// split drops trailing empty pieces, so trailing newlines are lost: "a\n\n" comes back as
		// "a".
		String[] lines = source.split("\n");
		for (int i = 0; i < lines.length; i++) {
			buffer.append(fixWords(lines[i]));
			if (i < lines.length - 1) {
				buffer.append("\n");
			}
		}
		return buffer.toString();
	}

	private static String fixWords(String source) {
		String[] words = null;
		if (source != null) {
			// Splits on each single whitespace character and rejoins with one space, so a tab
			// becomes a space. Two spaces stay two, because the empty word between them is kept;
			// trailing whitespace is dropped.
			words = source.split("\\s");
		} else {
			words = new String[0];
		}
		StringBuffer result = new StringBuffer("");
		for (int i = 0; i < words.length; i++) {
			if (containsSpecial(words[i])) {
				if (isAllSpecial(words[i])) {
					ShapingTables helper = new ShapingTables(words[i]);
					result.append(helper.reshape());
				} else {
					// Runs without table characters also go through ShapingTables here.
					String[] runs = splitRuns(words[i]);
					for (int x = 0; x < runs.length; x++) {
						ShapingTables helper = new ShapingTables(runs[x]);
						result.append(helper.reshape());
					}
				}
			} else {
				result.append(words[i]);
			}
			if (i < words.length - 1) {
				result.append(" ");
			}
		}
		return result.toString();
	}

	private static boolean isSpecialChar(char c) {
		// Table characters are the first entries of the letterForms rows plus the entries of
		// otherChars, found by a linear scan for each character checked.
		for (int i = 0; i < ShapingTables.letterForms.length; i++) {
			if (ShapingTables.letterForms[i][0] == c) {
				return true;
			}
		}
		for (int i = 0; i < ShapingTables.otherChars.length; i++) {
			if (ShapingTables.otherChars[i] == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * False until setReshapeEnabled(true) is called, so by default applyFont only sets the
	 * typeface.
	 */
	private static boolean reshapeEnabled;
	private static Typeface typeface;

}
