package com.ixnolin.mb.translation;

import android.content.Context;

import com.ixnolin.mb.StringResourceIds;

/**
 * Translates values at runtime using key/value pairs stored in string-array resources.
 * 
 */
public final class ResourceTranslator {
    /**
     * Each array is loaded once, on first use, and then reused for the life of the process. Keys
     * sit at even indexes and each key's translation at the next odd index.
     */
    private static String[] pairsPrimary;
    private static String[] pairsSecondary;
    private static String[] pairsTertiary;
    private static String[] pairsQuaternary;

    /**
     * Translates the given string using the primary list.
     * 
     * @param ctx
     *            The current context
     * @param value
     *            The original key
     * @return The translated value if present in the list, otherwise the original value
     */
    public static String translateUsingPrimary(final Context ctx, final String value) {
        if (pairsPrimary == null) {
            // This loads from whichever context calls first. Later calls reuse the cached array
            // even if they pass another context.
            pairsPrimary = ctx.getResources().getStringArray(StringResourceIds.primaryTranslations);
        }
        // The loop steps by two so only keys are compared. For example, {"a","x","b","y"} maps "b"
        // to "y". If a key repeats, the first match wins.
        for (int i = 0; i < pairsPrimary.length; i = i + 2) {
            final String k = pairsPrimary[i];
            if (k.equals(value)) {
                return pairsPrimary[i + 1];
            }
        }
        // Values with no matching key, including null, are returned unchanged. So is every value
        // when the list is empty.
        return value;
    }

    /**
     * Translates the given string using the secondary list.
     * 
     * @param ctx
     *            The current context
     * @param value
     *            The original key
     * @return The translated value if present in the list, otherwise the original value
     */
    public static String translateUsingSecondary(final Context ctx, final String value) {
        if (pairsSecondary == null) {
            // Same lazy loading and key/value layout as the primary list.
            pairsSecondary = ctx.getResources().getStringArray(StringResourceIds.secondaryTranslations);
        }
        for (int i = 0; i < pairsSecondary.length; i = i + 2) {
            final String k = pairsSecondary[i];
            if (k.equals(value)) {
                return pairsSecondary[i + 1];
            }
        }
        return value;
    }

    /**
     * Translates the given string using the tertiary list.
     * 
     * @param ctx
     *            The current context
     * @param value
     *            The original key
     * @return The translated value if present in the list, otherwise the original value
     */
    public static String translateUsingTertiary(final Context ctx, final String value) {
        if (pairsTertiary == null) {
            // Same lazy loading and key/value layout as the primary list.
            pairsTertiary = ctx.getResources().getStringArray(StringResourceIds.tertiaryTranslations);
        }
        for (int i = 0; i < pairsTertiary.length; i = i + 2) {
            final String k = pairsTertiary[i];
            if (k.equals(value)) {
                return pairsTertiary[i + 1];
            }
        }
        return value;
    }

    /**
     * Translates the given string using the quaternary list.
     * 
     * @param ctx
     *            The current context
     * @param value
     *            The original key
     * @return The translated value if present in the list, otherwise the original value
     */
    public static String translateUsingQuaternary(final Context ctx, final String value) {
        if (pairsQuaternary == null) {
            // Same lazy loading and key/value layout as the primary list.
            pairsQuaternary = ctx.getResources().getStringArray(StringResourceIds.quaternaryTranslations);
        }
        for (int i = 0; i < pairsQuaternary.length; i = i + 2) {
            final String k = pairsQuaternary[i];
            if (k.equals(value)) {
                return pairsQuaternary[i + 1];
            }
        }
        return value;
    }
}
