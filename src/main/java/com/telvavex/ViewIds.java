/*
 * Holds 62 public static int fields and nothing else. Their values fill 2131296256 through
 * 2131296317 exactly once each, so every field is distinct. Because they are not final, any code
 * may reassign them, and they cannot be used as switch case labels.
 */
package com.telvavex;

public final class ViewIds {

    /**
     * The first declared field, at 2131296279, is 23 above the lowest value in the class; position
     * in the file does not track value.
     */
    public static int res7f0a0017 = 2131296279;
    public static int res7f0a0012 = 2131296274;
    public static int res7f0a0014 = 2131296276;
    public static int res7f0a0013 = 2131296275;
    public static int res7f0a0015 = 2131296277;
    public static int res7f0a0016 = 2131296278;
    /**
     * dialogItemPadding and dialogItemTextSize take 2131296258 and 2131296259. These sit just
     * above arrowTextPadding and arrowTextSize, which are declared further down at 2131296256 and
     * 2131296257, so these four descriptive names hold the four lowest values.
     */
    public static int dialogItemPadding = 2131296258;
    public static int dialogItemTextSize = 2131296259;
    public static int res7f0a0007 = 2131296263;
    public static int res7f0a0006 = 2131296262;
    public static int res7f0a0009 = 2131296265;
    public static int arrowTextPadding = 2131296256;
    public static int arrowTextSize = 2131296257;
    public static int res7f0a0008 = 2131296264;
    public static int res7f0a0004 = 2131296260;
    public static int res7f0a0005 = 2131296261;
    public static int res7f0a0030 = 2131296304;
    public static int res7f0a0035 = 2131296309;
    public static int res7f0a0036 = 2131296310;
    public static int res7f0a0032 = 2131296306;
    public static int res7f0a0031 = 2131296305;
    public static int res7f0a0033 = 2131296307;
    public static int res7f0a0034 = 2131296308;
    public static int res7f0a000b = 2131296267;
    public static int res7f0a000c = 2131296268;
    public static int res7f0a000a = 2131296266;
    public static int res7f0a003d = 2131296317;
    public static int res7f0a000d = 2131296269;
    public static int res7f0a002a = 2131296298;
    public static int res7f0a002b = 2131296299;
    public static int res7f0a0027 = 2131296295;
    public static int res7f0a0029 = 2131296297;
    public static int res7f0a0028 = 2131296296;
    public static int res7f0a000e = 2131296270;
    public static int res7f0a000f = 2131296271;
    public static int res7f0a0010 = 2131296272;
    public static int res7f0a0011 = 2131296273;
    public static int res7f0a002f = 2131296303;
    public static int res7f0a003c = 2131296316;
    public static int res7f0a002e = 2131296302;
    public static int res7f0a0018 = 2131296280;
    public static int res7f0a001a = 2131296282;
    public static int res7f0a0019 = 2131296281;
    public static int res7f0a001b = 2131296283;
    public static int res7f0a001c = 2131296284;
    public static int res7f0a0026 = 2131296294;
    public static int res7f0a0025 = 2131296293;
    public static int res7f0a003b = 2131296315;
    public static int res7f0a0020 = 2131296288;
    public static int res7f0a0022 = 2131296290;
    public static int res7f0a0021 = 2131296289;
    public static int res7f0a0023 = 2131296291;
    public static int res7f0a0024 = 2131296292;
    public static int res7f0a001e = 2131296286;
    public static int res7f0a001d = 2131296285;
    public static int res7f0a001f = 2131296287;
    public static int res7f0a0037 = 2131296311;
    public static int res7f0a0039 = 2131296313;
    public static int res7f0a003a = 2131296314;
    public static int res7f0a0038 = 2131296312;
    public static int res7f0a002c = 2131296300;
    /**
     * res7f0a002d closes the file at 2131296301; the highest value, 2131296317, is held by
     * res7f0a003d further up.
     */
    public static int res7f0a002d = 2131296301;

}
