package com.ixnolin.ebank.mobilebanking.api.utilites;

/**
 * Masks card numbers, session ids and contact values before they are logged.
 */
public final class LogProvider {
    private LogProvider() {
    }

    /**
     * Keeps the first six and last four digits of a card number.
     */
    public static String changePan(String pan) {
        if (pan == null || pan.length() <= 10) {
            return fullMask(pan);
        }
        return pan.substring(0, 6) + mask(pan.length() - 10) + pan.substring(pan.length() - 4);
    }

    public static String fullMask(String value) {
        return value == null ? null : mask(value.length());
    }

    /**
     * Hides the last five characters.
     */
    public static String maskLastFive(String value) {
        if (value == null) {
            return null;
        }
        int keep = Math.max(0, value.length() - 5);
        return value.substring(0, keep) + mask(value.length() - keep);
    }

    private static String mask(int count) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < count; i++) {
            masked.append('*');
        }
        return masked.toString();
    }
}
