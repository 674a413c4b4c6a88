package com.ixnolin.mb;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public final class ColoredStringBuilder extends SpannableStringBuilder {

	/**
	 * Appends the text drawn in the given foreground color.
	 */
	public final ColoredStringBuilder appendColored(CharSequence text, int color) {
		ForegroundColorSpan fcs = new ForegroundColorSpan(color);
		super.append(text);
		// The span start is computed after appending, so it covers exactly the new text: appending
		// "12" to "ab" spans 2 to 4.
		setSpan(fcs, length() - text.length(), length(), 0);
		return this;
	}
}
