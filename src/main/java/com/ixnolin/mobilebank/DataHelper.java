/*
 * Formats dates and numbers for display. When the app language is Persian, dates use the Jalali
 * calendar and numbers use a comma grouping separator. Each call builds a new formatter.
 */
package com.ixnolin.mobilebank;

import com.kishware.date.JalaliCalendar;
import com.telvavex.Language;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.gartavex.Validator;

public final class DataHelper {
    public static String formatDate(Date data) {
        String result;
        // Null gives "?", while a value that Validator.isNull accepts gives an empty string.
        if (data == null) result = "?";
        else if (Validator.isNull(data)) result = "";
        else {
            // Year/month/day followed by a 24-hour time; with the Jalali calendar the same fields
            // show Persian calendar values.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd, HH:mm");
            if (AppConfig.getLanguage() == Language.Persian) {
                df.setCalendar(new JalaliCalendar());
                result = df.format(data);
            }
            else result = df.format(data);
        }
        return result;
    }

    public static String formatNumber(BigDecimal data) {
        String result;
        if (Validator.isNull(data)) result = "...";
        else {
            // Groups by threes with at most two fraction digits and no forced zeros: 1234567.891
            // becomes "1,234,567.89" and 5 becomes "5".
            DecimalFormat df = new DecimalFormat("###,###,###,###,###.##");
            if (AppConfig.getLanguage() == Language.Persian) {
                // Keeps the default locale's other symbols, such as its digits and decimal mark,
                // and forces only the grouping separator.
                DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.getDefault());
                s.setGroupingSeparator(",".charAt(0));
                df.setDecimalFormatSymbols(s);
            }
            result = df.format(data);
        }
        return result;
    }

    public static String formatNumber(Double data) {
        String result;
        if (Validator.isNull(data)) result = "...";
        else {
            // No grouping and at most two decimals: 3.14159 becomes "3.14" and 2.0 becomes "2".
            DecimalFormat df = new DecimalFormat("#.##");
            if (AppConfig.getLanguage() == Language.Persian) {
                DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.getDefault());
                s.setGroupingSeparator(",".charAt(0));
                df.setDecimalFormatSymbols(s);
            }
            result = df.format(data);
        }
        return result;
    }

}
