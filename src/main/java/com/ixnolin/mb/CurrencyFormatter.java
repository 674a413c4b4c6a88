package com.ixnolin.mb;

import app.payment.Currency;
import app.payment.CurrencyRepository;
import app.registry.Defaults;

import com.telvavex.Language;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class CurrencyFormatter {

	/**
	 * Formats amount considering to {@link AppSettings#isAlphanumericPhraseReversed()} and appends specified unit
	 * @param amount Value that must be formatted
	 * @param unit Unit, just append to amount passed, with an in-between space
	 */
	public static String formatAmountWithUnit(double amount, String unit) {
		String string = null;
		// A default value shows as "...", but the unit is still attached.
		if (((Double) amount).equals(Defaults.defaultFor(((Double) amount).getClass()))) {
			string = "...";
		} else {
			// No grouping and at most two fraction digits, e.g. 1234.567 gives "1234.57".
			DecimalFormat format = new DecimalFormat("#.##");
			if (AppSettings.getLanguage() == Language.Persian) {
				DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
				symbols.setGroupingSeparator(',');
				format.setDecimalFormatSymbols(symbols);
			}
			string = format.format(amount);
		}
		if (AppSettings.isAlphanumericPhraseReversed()) {
			string = unit + " " + string;
		} else {
			string = string + " " + unit;
		}

		return string;
	}

	/**
	 * Has no default check of its own; a default amount shows as "..." through formatAmount. A
	 * null currency throws.
	 */
	public static String formatAmountWithCurrency(String amountText, BigDecimal amountDecimal, Currency currency) {

		String formattedAmount = ValueFormatter.formatAmount(amountDecimal);

		String finalFormat;
		String currencyName;

		if (AppSettings.getLanguage() == Language.Persian) {
			currencyName = currency.getDescription();
		} else {
			currencyName = currency.getName();
		}

		// Reversed order: currency, amount, then text; otherwise text, amount, currency.
		if (AppSettings.isAlphanumericPhraseReversed()) {
			finalFormat = currencyName + " " + formattedAmount + " " + amountText;
		} else {
			finalFormat = amountText + " " + formattedAmount + " " + currencyName;
		}

		return finalFormat;
	}

	/**
	 * Formats amount and appends "Rial" (in current language) to it. EX: 1234 = 1,234 Rial
	 */
	public static String formatRial(BigDecimal amount) {
		String string;
		// A default amount gives an empty string, not the "..." of formatAmount.
		if (Defaults.isDefaultDecimal(amount)) {
			string = "";
		} else {
			String rialText = null;
			String rialUnit = null;
			// Looks up the rial currency on every call; a null result makes the name lookup below
			// throw.
			Currency currency = app.payment.CurrencyRepository.getInstance().findByNameOrCode("IRR");
			if (AppSettings.getLanguage() == Language.Persian) {
				rialUnit = currency.getDescription();
			} else {
				rialUnit = currency.getName();
			}

			String formattedAmount = ValueFormatter.formatAmount(amount);

			if (AppSettings.isAlphanumericPhraseReversed()) {
				rialText = rialUnit + " " + formattedAmount;
			} else {
				rialText = formattedAmount + " " + rialUnit;
			}

			string = rialText;
		}

		return string;
	}

	/**
	 * Formats amount and appends currency name (in current language) to it. EX: 1234 USD
	 */
	public static String formatAmountInCurrency(BigDecimal amount, Currency currency) {
		String string;
		// A default amount gives an empty string.
		if (Defaults.isDefaultDecimal(amount)) {
			string = "";
		} else {
			String currencyText = null;
			String currencyUnit = null;

			if (AppSettings.getLanguage() == Language.Persian) {
				currencyUnit = currency.getDescription();
			} else {
				currencyUnit = currency.getName();
			}

			String formattedAmount = ValueFormatter.formatAmount(amount);

			if (AppSettings.isAlphanumericPhraseReversed()) {
				currencyText = currencyUnit + " " + formattedAmount;
			} else {
				currencyText = formattedAmount + " " + currencyUnit;
			}

			string = currencyText;
		}

		return string;
	}

	/**
	 * Appends specified unit to text according to current {@link AppSettings#isAlphanumericPhraseReversed()}
	 * @param textToAppend Unit that must be appended to this text
	 * @param unit Unit to append
	 */
	public static String appendUnit(String textToAppend, String unit) {
		String formatted = null;
		// Null or empty text gives "" and the unit is dropped.
		if (textToAppend == null || textToAppend.length() == 0) {
			formatted = "";
		} else {
			// Unlike the other methods here, the reversed setting puts the text before the unit.
			if (AppSettings.isAlphanumericPhraseReversed()) {
				formatted = textToAppend + " " + unit;
			} else {
				formatted = unit + " " + textToAppend;
			}
		}
		return formatted;
	}

	public static String getCurrencyName(Currency currency) {
		return AppSettings.getLanguage() == Language.Persian ? currency.getDescription() : currency.getName();
	}
}
