/*
 * An edit field whose text a DigitGroupingWatcher keeps as digits grouped with commas, and which
 * reads that text back as a BigDecimal.
 */
package com.telvavex.android.widget.specific;

import android.content.Context;
import android.util.AttributeSet;

import com.telvavex.android.widget.TextEdit;

import java.math.BigDecimal;

public final class DigitGroupingTextEdit extends TextEdit {

	public DigitGroupingTextEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		setInputMode(3);
		addTextWatcher(new DigitGroupingWatcher(this, this));
	}

	public final BigDecimal getAmount() {
		if (getText2() == null || getText2().length() == 0) {
			// Empty text yields -1 rather than zero or null, so a caller can tell no entry apart
			// from an amount of zero.
			return new BigDecimal(-1);
		}
		// Removes the grouping commas that the watcher inserts, so "12,345" becomes 12345.
		String amount = getText2().replace(",", "");
		return new BigDecimal(amount);
	}

	/** The newer classes' name for getAmount. */
	public final BigDecimal getNumber() {
		return getAmount();
	}
}
