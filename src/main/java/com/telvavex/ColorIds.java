/*
 * Holds 92 public static int fields, each an integer value under a field name, with no methods and
 * no other state. The fields are not final, so any code may assign them at runtime. Because they
 * are not compile-time constants, javac does not inline them, and each read sees the value the
 * field holds at that moment. Declaration order is not sorted by value.
 */
package com.telvavex;

/**
 * Every integer from 2131034112 through 2131034203 appears exactly once, so the 92 fields map
 * one-to-one onto 92 consecutive values and no two fields ever compare equal. A new field reusing
 * a value would make two names indistinguishable. Since none of the fields is constant, none can
 * serve as a switch case label.
 */
public final class ColorIds {

    /**
     * The first declared field is not the lowest: 2131034132 is 20 above the value held by
     * label_color.
     */
    public static int res7f060014 = 2131034132;
    public static int res7f060015 = 2131034133;
    public static int res7f060003 = 2131034115;
    public static int res7f060004 = 2131034116;
    /**
     * label_color holds the lowest value in the class, 2131034112, and is the only field here with
     * a descriptive name.
     */
    public static int label_color = 2131034112;
    public static int res7f06000c = 2131034124;
    public static int res7f06000b = 2131034123;
    public static int res7f060001 = 2131034113;
    public static int res7f060002 = 2131034114;
    public static int res7f06000a = 2131034122;
    public static int res7f060009 = 2131034121;
    public static int res7f060007 = 2131034119;
    public static int res7f060008 = 2131034120;
    public static int res7f060031 = 2131034161;
    public static int res7f06002f = 2131034159;
    public static int res7f060030 = 2131034160;
    public static int res7f06002d = 2131034157;
    public static int res7f06002e = 2131034158;
    public static int res7f060032 = 2131034162;
    public static int res7f060041 = 2131034177;
    public static int res7f060040 = 2131034176;
    public static int res7f06003d = 2131034173;
    public static int res7f06003c = 2131034172;
    public static int res7f06003f = 2131034175;
    public static int res7f06003e = 2131034174;
    public static int res7f06003b = 2131034171;
    public static int res7f06003a = 2131034170;
    public static int res7f060046 = 2131034182;
    public static int res7f06004b = 2131034187;
    public static int res7f060050 = 2131034192;
    public static int res7f060039 = 2131034169;
    public static int res7f060045 = 2131034181;
    public static int res7f06004a = 2131034186;
    public static int res7f06004f = 2131034191;
    public static int res7f060037 = 2131034167;
    public static int res7f060043 = 2131034179;
    public static int res7f060048 = 2131034184;
    public static int res7f06004d = 2131034189;
    public static int res7f060036 = 2131034166;
    public static int res7f060042 = 2131034178;
    public static int res7f060047 = 2131034183;
    public static int res7f06004c = 2131034188;
    public static int res7f060038 = 2131034168;
    public static int res7f060044 = 2131034180;
    public static int res7f060049 = 2131034185;
    public static int res7f06004e = 2131034190;
    public static int res7f060051 = 2131034193;
    /**
     * res7f06000e, at 2131034126, sits between fields holding 2131034193 and 2131034194, so
     * neighbours in the file need not be neighbours in value.
     */
    public static int res7f06000e = 2131034126;
    public static int res7f060052 = 2131034194;
    public static int res7f060029 = 2131034153;
    public static int res7f06002a = 2131034154;
    public static int res7f060027 = 2131034151;
    public static int res7f060028 = 2131034152;
    public static int res7f060053 = 2131034195;
    public static int res7f060054 = 2131034196;
    public static int res7f060055 = 2131034197;
    public static int res7f060056 = 2131034198;
    public static int res7f060057 = 2131034199;
    public static int res7f060012 = 2131034130;
    public static int res7f060010 = 2131034128;
    public static int res7f060011 = 2131034129;
    public static int res7f060013 = 2131034131;
    public static int res7f060058 = 2131034200;
    public static int res7f06000f = 2131034127;
    public static int res7f060059 = 2131034201;
    public static int res7f06001b = 2131034139;
    public static int res7f060016 = 2131034134;
    public static int res7f060019 = 2131034137;
    public static int res7f06001a = 2131034138;
    public static int res7f060017 = 2131034135;
    public static int res7f060018 = 2131034136;
    public static int res7f06001c = 2131034140;
    public static int res7f060026 = 2131034150;
    public static int res7f060035 = 2131034165;
    public static int res7f060023 = 2131034147;
    public static int res7f060021 = 2131034145;
    public static int res7f060022 = 2131034146;
    public static int res7f06001f = 2131034143;
    public static int res7f060020 = 2131034144;
    public static int res7f060024 = 2131034148;
    public static int res7f060025 = 2131034149;
    public static int res7f06001d = 2131034141;
    public static int res7f06001e = 2131034142;
    public static int res7f060033 = 2131034163;
    public static int res7f060034 = 2131034164;
    public static int res7f06002b = 2131034155;
    public static int res7f06002c = 2131034156;
    public static int res7f06000d = 2131034125;
    public static int res7f06005a = 2131034202;
    public static int res7f06005b = 2131034203;
    public static int res7f060005 = 2131034117;
    /**
     * The last two declarations take 2131034117 and 2131034118, values from low in the range
     * rather than its top; the highest, 2131034203, belongs to res7f06005b two lines up.
     */
    public static int res7f060006 = 2131034118;

}
