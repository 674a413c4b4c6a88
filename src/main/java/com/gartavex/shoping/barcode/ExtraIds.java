package com.gartavex.shoping.barcode;

/**
 * Some Extra info
 */
public final class ExtraIds {
    /**
     * Values run in steps of one from 2130968576, so extraResId49 is 2130968576 + 48 = 2130968624.
     * This base is 65536 above the first value in LayoutIds, so the two tables cannot overlap. As
     * in LayoutIds, the fields are static and not final, so a reassignment is seen by every later
     * reader.
     */
    public static int extraResId1 = 2130968576;
    public static int extraResId2 = 2130968577;
    public static int extraResId3 = 2130968578;
    public static int extraResId4 = 2130968579;
    public static int extraResId5 = 2130968580;
    public static int extraResId6 = 2130968581;
    public static int extraResId7 = 2130968582;
    public static int extraResId8 = 2130968583;

    /**
     * There is no gap here: 2130968584 follows 2130968583.
     */
    public static int extraResId9 = 2130968584;
    public static int extraResId10 = 2130968585;
    public static int extraResId11 = 2130968586;
    public static int extraResId12 = 2130968587;
    public static int extraResId13 = 2130968588;
    public static int extraResId14 = 2130968589;
    public static int extraResId15 = 2130968590;
    public static int extraResId16 = 2130968591;
    public static int extraResId17 = 2130968592;
    public static int extraResId18 = 2130968593;
    public static int extraResId19 = 2130968594;
    public static int extraResId20 = 2130968595;
    public static int extraResId21 = 2130968596;
    public static int extraResId22 = 2130968597;
    public static int extraResId23 = 2130968598;
    public static int extraResId24 = 2130968599;
    public static int extraResId25 = 2130968600;
    public static int extraResId26 = 2130968601;
    public static int extraResId27 = 2130968602;
    public static int extraResId28 = 2130968603;
    public static int extraResId29 = 2130968604;
    public static int extraResId30 = 2130968605;
    public static int extraResId31 = 2130968606;
    public static int extraResId32 = 2130968607;
    public static int extraResId33 = 2130968608;
    public static int extraResId34 = 2130968609;
    public static int extraResId35 = 2130968610;
    public static int extraResId36 = 2130968611;
    public static int extraResId37 = 2130968612;
    public static int extraResId38 = 2130968613;
    public static int extraResId39 = 2130968614;
    public static int extraResId40 = 2130968615;
    public static int extraResId41 = 2130968616;
    public static int extraResId42 = 2130968617;
    public static int extraResId43 = 2130968618;
    public static int extraResId44 = 2130968619;
    public static int extraResId45 = 2130968620;

    /**
     * There is no gap here: 2130968621 follows 2130968620.
     */
    public static int extraResId46 = 2130968621;
    public static int extraResId47 = 2130968622;
    public static int extraResId48 = 2130968623;
    public static int extraResId49 = 2130968624;
}
