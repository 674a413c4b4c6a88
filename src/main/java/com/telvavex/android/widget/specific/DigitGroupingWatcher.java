/*
 * Reformats a DigitGroupingTextEdit after each edit. It keeps only the digits, regroups them in
 * threes with commas, writes the result back and moves the cursor to match. beforeTextChanged
 * notes whether the edit deleted exactly one comma, and afterTextChanged reads and clears that
 * flag, so the two calls must come in that order for each edit.
 */
package com.telvavex.android.widget.specific;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvavex.android.widget.TextEdit;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class DigitGroupingWatcher implements TextWatcher {

	public DigitGroupingWatcher(DigitGroupingTextEdit textEdit, TextEdit editText) {
		edit = textEdit;
		this.textEdit = editText;
	}

	@Override
	public void afterTextChanged(Editable text) {
		int index = textEdit.getCursorPosition();
		// The watcher is detached while the text is rewritten, since setTextValue would otherwise
		// call afterTextChanged again; every path adds it back at the end.
		textEdit.removeTextWatcher(this);
		if (textEdit.getText2() != null && textEdit.getText2().length() != 0) {
			String original = textEdit.getText2();
			StringBuilder filtered = new StringBuilder();
			for (int i = 0; i < original.length(); i++) {
				if (Character.isDigit(original.charAt(i))) {
					filtered.append(original.charAt(i));
				}
			}
			String res = filtered.toString();
			if (res.length() > 0) {
				BigDecimal n = new BigDecimal(res);
				// Grouping size is three, so 1234567 formats as 1,234,567; only digits reach this
				// point, so no fraction is ever shown.
				DecimalFormat format = new DecimalFormat("###,###,###,###,###.##", new DecimalFormatSymbols(Locale.US));
				// The grouping separator is a comma in every locale, and is forced to a comma again
				// for the "fr" locale, so getAmount's comma stripping still applies.
				boolean rtl = edit.getResources().getConfiguration().locale.equals(new Locale("fr"));
				if (rtl) {
					DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.getDefault());
					s.setGroupingSeparator(",".charAt(0));
					format.setDecimalFormatSymbols(s);
				}
				res = format.format(n);
				textEdit.setTextValue(res);
				edit.applyDirection();
				// Keep the cursor at the same distance from the end of the text
				textEdit.setCursorPosition(res.length() - text.length() + index);
				// Backspacing over a comma: "1,234" with the cursor at 2 becomes "1234" with the
				// cursor at 1. If text then still holds those four characters, the regrouped
				// "1,234" puts the cursor at 5-4+1 = 2, and this step moves it to 1, in front of
				// the comma.
				if (commaRemoved) {
					textEdit.setCursorPosition(textEdit.getCursorPosition() - 1);
					commaRemoved = false;
				}
			} else {
				// Text with no digits at all, such as a lone comma, is cleared.
				textEdit.setTextValue("");
			}
		}
		textEdit.addTextWatcher(this);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
		// Only a replaced span that is exactly one comma sets the flag; deleting a comma together
		// with other characters leaves it false.
		commaRemoved = ",".equals(text.subSequence(start, start + count).toString());
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

	}

	/**
	 * DigitGroupingTextEdit passes the same object as both textEdit and edit; textEdit is used for
	 * text and cursor access, and edit for resources and applyDirection.
	 */
	private TextEdit textEdit;

	private boolean commaRemoved;

	final DigitGroupingTextEdit edit;

}
