package com.ixnolin.mobilebank.utils;

import java.util.Calendar;
import java.util.Locale;

public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * Compares the day of the given date with today: negative before today, 0 today, positive
     * after. Times of day are ignored.
     */
    public static int compareToToday(Locale locale, Calendar date) {
        Calendar today = Calendar.getInstance(locale);
        Calendar day = Calendar.getInstance(locale);
        day.setTime(date.getTime());
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        for (int field : fields) {
            int diff = day.get(field) - today.get(field);
            if (diff != 0)
                return diff;
        }
        return 0;
    }
}
