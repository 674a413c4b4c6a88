package com.ixnolin.ebank.mobilebanking.api.utilites;

import com.ixnolin.escape.ParamEscaper;

/**
 * Command arguments: quoting so one argument stays one space-separated token, and the words sent
 * for a slot left empty.
 */
public final class ParameterUtil {
    private ParameterUtil() {
    }

    /**
     * Escapes a value with ParamEscaper's rules; a missing value goes out as the empty string word.
     */
    public static String quote(String value) {
        return value == null ? getEmptyStringParameter() : ParamEscaper.escape(value);
    }

    public static String getEmptyStringParameter() {
        return "null";
    }

    public static String getEmptyDateParameter() {
        return "null";
    }

    public static String getEmptyNumberParameter() {
        return "null";
    }

    public static String getEmptyDepositParameter() {
        return "0-0-0-0";
    }

    /**
     * Asks for the rates of all currencies.
     */
    public static String getEmptyCurrencyCodeInCurrencyRate() {
        return "ALL";
    }
}
