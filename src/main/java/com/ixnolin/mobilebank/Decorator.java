/*
 * Builds display strings that join a number or value with a unit or currency label. The label is
 * the currency description when the language is Persian and its name otherwise. The AppConfig
 * alphanumeric-reversed flag decides which side of the number the label goes on, and numbers go
 * through DataHelper.formatNumber. Several overloads return an empty string for null-like input.
 */
package com.ixnolin.mobilebank;

import com.telvavex.Language;

import java.math.BigDecimal;

import net.gartavex.Validator;
import net.gartavex.objectmodel.Amount;
import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.CurrencyRepository;

public class Decorator {
    public static String decorate(Currency value) {
        return value == null ? "" :
                AppConfig.getLanguage() == Language.Persian ?
                        value.getDescription() : value.getName();
    }

    public static String decorate(BigDecimal value) {
        String result;
        if (Validator.isNull(value)) result = "";
        else {
            // The label always comes from the "IRR" entry of the CurrencyRepository, whatever the
            // value.
            Currency cu = CurrencyRepository.getCurrent().get("IRR");
            String c = AppConfig.getLanguage() == Language.Persian ? cu.getDescription() : cu.getName();
            String v = DataHelper.formatNumber(value);
            // With value 1500 and label L this gives "1,500 L", or "L 1,500" when reversed.
            result = AppConfig.isAlphanumericPhraseReversed() ? c + " " + v : v + " " + c;
        }
        return result;
    }

    public static String decorate(BigDecimal value, Currency unit) {
        String result;
        if (Validator.isNull(value)) result = "";
        else {
            String c = AppConfig.getLanguage() == Language.Persian ? unit.getDescription() : unit.getName();
            String v = DataHelper.formatNumber(value);
            result = AppConfig.isAlphanumericPhraseReversed() ? c + " " + v : v + " " + c;
        }
        return result;
    }


    public static String decorate(String value, String unit) {
        String result;
        if (value == null || value.length() == 0) result = "";
        else {
            result = AppConfig.isAlphanumericPhraseReversed() ? value + " " + unit : unit + " " + value;
        }
        return result;
    }

    public static String decorate(double value, String unit) {
        String a = DataHelper.formatNumber(value);
        // A primitive cannot be null, so there is no empty case; it is boxed into the Double
        // overload, giving 2.5 with unit u as "2.5 u".
        return AppConfig.isAlphanumericPhraseReversed() ? unit + " " + a : a + " " + unit;
    }

    public static String decorate(String title, BigDecimal value, Currency unit) {
        String a = DataHelper.formatNumber(value);
        String b = AppConfig.getLanguage() == Language.Persian ? unit.getDescription() : unit.getName();
        // Not reversed gives title, number, label; reversed mirrors all three.
        return AppConfig.isAlphanumericPhraseReversed() ? b + " " + a + " " + title : title + " " + a + " " + b;
    }

    public static String decorate(Amount value) {
        String result;
        if (AmountIsNull(value)) result = "";
        else {
            String b = AppConfig.getLanguage() == Language.Persian ? value.getCurrency().getDescription() : value.getCurrency().getName();
            String a = DataHelper.formatNumber(value.getValue());
            result = AppConfig.isAlphanumericPhraseReversed() ? b + " " + a : a + " " + b;
        }
        return result;
    }

    /**
     * A missing value, a missing currency or the value -1 counts as absent. BigDecimal.equals is
     * scale-sensitive, so -1.00 does not match.
     */
    private static boolean AmountIsNull(Amount value) {
        return value.getValue() == null ||
                value.getCurrency() == null ||
                value.getValue().equals(new BigDecimal("-1"));
    }

    public static String decorate(String title, Amount value, boolean isSigned) {
        String a, b;
        // Missing parts blank the number and the label but keep the title, so the result still
        // holds the title and spaces.
        if (value.getValue() == null || value.getCurrency() == null) {
            a = "";
            b = "";
        } else {
            // Unsigned mode shows the magnitude, so -2500 becomes "2,500".
            a = DataHelper.formatNumber(isSigned ? value.getValue() : value.getValue().abs());
            b = AppConfig.getLanguage() == Language.Persian ?
                    value.getCurrency().getDescription() : value.getCurrency().getName();
        }
        return AppConfig.isAlphanumericPhraseReversed() ? b + " " + a + " " + title : title + " " + a + " " + b;
    }

    public static String trim(String value) {
        // Text over 16 characters is cut to its first 16, with "..." on the side the reversed flag
        // picks; text of exactly 16 characters is returned unchanged.
        return value.length() > 16 ?
                AppConfig.isAlphanumericPhraseReversed() ? value.substring(0, 16) + "..." : "..." + value.substring(0, 16) :
                value;
    }
}
