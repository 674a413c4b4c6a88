/*
 * Holds 23 public static int fields, not final, with no methods. Together they take every value
 * from 2131361792 through 2131361814 exactly once, so no two fields share a value.
 */
package com.telvavex;

public final class StringIds {

    public static int res7f0b000a = 2131361802;
    public static int res7f0b0013 = 2131361811;
    public static int res7f0b0012 = 2131361810;
    public static int res7f0b0014 = 2131361812;
    public static int res7f0b000f = 2131361807;
    public static int res7f0b000d = 2131361805;
    public static int res7f0b000b = 2131361803;
    public static int res7f0b0010 = 2131361808;
    public static int res7f0b0011 = 2131361809;
    public static int res7f0b0008 = 2131361800;
    public static int res7f0b000e = 2131361806;
    public static int res7f0b0016 = 2131361814;
    public static int tertiaryTranslations = 2131361799;
    public static int res7f0b0015 = 2131361813;
    public static int res7f0b0009 = 2131361801;
    public static int periodic_types = 2131361793;
    public static int persianMonths = 2131361794;
    /**
     * The eight descriptive names hold the lowest eight values, 2131361792 to 2131361799, with
     * period_types at the bottom; the res-prefixed fields take the other fifteen.
     */
    public static int period_types = 2131361792;
    public static int secondaryTranslations = 2131361797;
    public static int errorRulesArray = 2131361798;
    public static int primaryTranslations = 2131361795;
    public static int quaternaryTranslations = 2131361796;
    public static int res7f0b000c = 2131361804;

}
