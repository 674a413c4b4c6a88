/*
 * Turns amounts and dates into display text, picking separators and the calendar from
 * AppSettings.getLanguage.
 */
package com.ixnolin.mb;

import app.registry.Defaults;

import com.kishware.date.JalaliCalendar;
import com.telvavex.Language;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ValueFormatter {

	public static String formatAmount(BigDecimal amount) {
		String string;
		// A default decimal, as Defaults judges it, prints "..." instead of a number.
		if (Defaults.isDefaultDecimal(amount)) {
			string = "...";
		} else {
			// Groups digits by threes and keeps up to two decimals, so 1234567.891 prints
			// 1,234,567.89 with default symbols.
			DecimalFormat format = new DecimalFormat("###,###,###,###,###.##");
			if (AppSettings.getLanguage() == Language.Persian) {
				// Persian takes the decimal sign and digits from the default locale but forces ','
				// as the grouping separator.
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(
						Locale.getDefault());
				symbols.setGroupingSeparator(',');
				format.setDecimalFormatSymbols(symbols);
			}
			string = format.format(amount);
		}

		return string;
	}

	public static String formatDate(Date date) {
		String formattedDate;
		// A null date prints "?" and a default date prints nothing.
		if (date == null) {
			formattedDate = "?";
		} else {
			if (Defaults.isDefaultDate(date)) {
				formattedDate = "";
			} else {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy/MM/dd, HH:mm");
				if (AppSettings.getLanguage() == Language.Persian) {
					format.setCalendar(new JalaliCalendar());
					formattedDate = format.format(date);
				} else {
					formattedDate = format.format(date);
				}
			}
		}

		return formattedDate;
	}
}
